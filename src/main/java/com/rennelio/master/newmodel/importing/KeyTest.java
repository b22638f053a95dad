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

        JTextField panel = new JTextField("This is a label");
        panel.setFocusable(true);
        panel.setEnabled(true);
        panel.setVisible(true);
        panel.setSize(500, 500);
        frame.getContentPane().setLayout(new BorderLayout());
        
        frame.getContentPane().add(panel, BorderLayout.CENTER);
        container.add(panel);
        panel.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
            }

            public void keyPressed(KeyEvent e) {
                System.out.println("keyPressed: " + e);
            }

            public void keyReleased(KeyEvent e) {
                System.out.println("keyReleased: " + e);
            }
           
        });

        frame.pack();
    }
}
