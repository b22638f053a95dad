/*
 * An about dialog that paints a bundled image as its whole background, puts a version label near
 * the top and an OK button at the bottom, and centres itself on the screen. The constructor lays
 * everything out but leaves the dialog hidden, so a caller must show it; OK only hides it again,
 * so one instance can be shown repeatedly.
 */
package com.rennelio.refactor.gui.main;

import com.rennelio.gui.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class About extends JDialog implements ActionListener {

    private class MainPanel
        extends JPanel {

        private ImageIcon HOUSE_IMAGE = null;

        MainPanel() {
            HOUSE_IMAGE = SwingUtils.getImageIcon("About.png");
        }

        /**
         * Draws only the image, unscaled at the origin, without calling the superclass, so the
         * image is the full backdrop behind the label and button children added in init.
         */
        public void paintComponent(Graphics g) {
            g.drawImage(HOUSE_IMAGE.getImage(), 0, 0, null);            
        }

    }

    public About() {
        init();
    }

    public void init() {
        setSize(400, 441);
        setTitle("About");
        getContentPane().setLayout(new BorderLayout());
        MainPanel mainpanel = new MainPanel();
        getContentPane().add(mainpanel, BorderLayout.CENTER);
        JLabel label = new JLabel("Version 3.0");
        label.setOpaque(false);
        Box labelpanel = Box.createHorizontalBox();
        // A fixed 150-pixel strut offsets the version label from the left edge instead of centring
        // it.
        labelpanel.add(Box.createHorizontalStrut(150));
        labelpanel.add(label);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(this);
        JPanel okButtonPanel = new JPanel();
        okButtonPanel.setLayout(new FlowLayout());
        okButtonPanel.add(okButton);
        mainpanel.setLayout(new BorderLayout());
        mainpanel.add(labelpanel, BorderLayout.NORTH);
        mainpanel.add(okButtonPanel, BorderLayout.SOUTH);
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Shifting right by one halves the spare screen space, e.g. a 1920-wide screen gives (1920
        // - 400) >> 1 = 760.
        int xPos = (dimension.width - getWidth()) >> 1;
        int yPos = (dimension.height - getHeight()) >> 1;
        setLocation(xPos, yPos);
        setVisible(false);
    }

    /**
     * Hides rather than disposes, so the dialog can be shown again.
     */
    public void actionPerformed(ActionEvent e) {
        setVisible(false);
    }

}
