/*
 * A panel pairing a checkbox with a text label, with the checkbox state read and written under a
 * lock on the checkbox. Font and foreground changes pass through to the label so the text matches
 * the panel's styling.
 */
package com.rennelio.refactor.gui.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StandardCheckboxPanel extends JPanel {

   // Components; checkbox state access is synchronized.
   private final JCheckBox CHECKBOX = new JCheckBox();
   private final JLabel LABEL = new JLabel();

   public StandardCheckboxPanel() {
      setOpaque(true);
      setLayout(new BorderLayout());
      add(CHECKBOX, BorderLayout.WEST);
      add(LABEL, BorderLayout.CENTER);
      // The checkbox is made non-opaque, so the panel's background shows through and its white
      // background is not painted.
      CHECKBOX.setBackground(Color.WHITE);
      CHECKBOX.setOpaque(false);
      LABEL.setOpaque(false);
   }

   public void setText(String text) {
      LABEL.setText(text);
   }

   public void setSelected(boolean b) {
      // Reads and writes lock on the same checkbox object, so concurrent callers never interleave.
      synchronized (CHECKBOX) {
         CHECKBOX.setSelected(b);
      }
   }

   public boolean isSelected() {
      synchronized (CHECKBOX) {
         return CHECKBOX.isSelected();
      }
   }

   

   public String toString() {
      // The checkbox state is read here without the lock.
      return ("CHECKBOXpanel=" + this.hashCode()
              + " is selected=" + CHECKBOX.isSelected()
              + " text=" + LABEL.getText());
   }

   public void setFont(Font font) {
      super.setFont(font);
      // Swing can call setFont and setForeground from the JPanel constructor before this class's
      // fields are set, so LABEL may still be null.
      if (LABEL != null) {
         LABEL.setFont(font);
      }
   }

   public void setForeground(Color fg) {
      super.setForeground(fg);
      if (LABEL != null) {
         LABEL.setForeground(fg);
      }
   }
}
