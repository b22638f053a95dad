/*
 * Opens a Swing window holding one text field, and prints each key press and release on that field
 * to standard output, while typed-character events are ignored.
 */
package com.rennelio.master.newmodel.importing;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class KeyTest {
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        Container container = frame.getContentPane();
        frame.setSize(500, 500);
        frame.setEnabled(true);
        frame.setVisible(true);

        JTextField textField = new JTextField("This is a label");
        textField.setFocusable(true);
        textField.setEnabled(true);
        textField.setVisible(true);
        textField.setSize(500, 500);
        frame.getContentPane().setLayout(new BorderLayout());
        
        frame.getContentPane().add(textField, BorderLayout.CENTER);
        container.add(textField);
        // The listener fires only while the text field has keyboard focus, so keys pressed
        // elsewhere produce no output.
        textField.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                System.out.println("keyPressed: " + e);
            }

            public void keyReleased(KeyEvent e) {
                System.out.println("keyReleased: " + e);
            }
           
        });

        // pack resizes the frame to fit the field's preferred size, replacing the 500 by 500 size
        // set earlier.
        frame.pack();
    }
}
