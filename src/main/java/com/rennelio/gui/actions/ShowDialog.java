/*
 * Shows any JDialog subclass chosen at construction by building it reflectively through its public
 * one-argument Frame constructor, with the main frame as argument. The dialog is then centred on
 * the screen and shown modally. Each reflection failure, whether a missing constructor or a
 * constructor that throws, is passed to Exceptions.rethrowAsInternalError rather than handled
 * here.
 */
package com.rennelio.gui.actions;

import com.rennelio.gui.MainFrame;
import com.rennelio.utilities.Exceptions;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;

/**
 * Generic class to show JDialog instances from actions. They must
 * have a single argument constructor taking a Frame (the MainFrame
 * object is passed) as argument.
 */

public final class ShowDialog implements ActionListener {
   
   private MainFrame mainFrame;
   private Class<? extends JDialog> clazz;
   
   public ShowDialog(MainFrame mainFrame, Class<? extends JDialog> c) {
      this.mainFrame = mainFrame;
      this.clazz = c;
   }
   
   public void actionPerformed(ActionEvent event) {
      try {
         // getConstructor finds only public constructors with exactly these parameter types, so
         // the dialog must declare a public constructor taking Frame; one taking MainFrame would
         // not match.
         Constructor<? extends JDialog> c = clazz.getConstructor(Frame.class);
         JDialog d = c.newInstance(mainFrame);
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         int xPos = 0;
         // The right shift halves the free space to centre the dialog: a 1920-pixel screen and a
         // 400-pixel dialog give (1920 - 400) >> 1 = 760.
         xPos = (screenSize.width - d.getWidth()) >> 1;
         int yPos = 0;
         yPos = (screenSize.height - d.getHeight()) >> 1;
         d.setLocation(xPos, yPos);
         d.setModal(true);
         d.setVisible(true);
      }
      catch (InstantiationException e) {
         Exceptions.rethrowAsInternalError(e);
      }
      catch (IllegalAccessException e) {
         Exceptions.rethrowAsInternalError(e);
      }
      catch (SecurityException e) {
         Exceptions.rethrowAsInternalError(e);
      }
      catch (NoSuchMethodException e) {
         Exceptions.rethrowAsInternalError(e);
      }
      catch (IllegalArgumentException e) {
         Exceptions.rethrowAsInternalError(e);
      }
      catch (InvocationTargetException e) {
         // InvocationTargetException wraps whatever the dialog's own constructor threw.
         Exceptions.rethrowAsInternalError(e);
      }
   }
}
