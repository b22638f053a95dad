/*
 * Builds a modal dialog that lets the user switch its InspectionFrame owner between the list
 * layout and the tree view layout. The constructor stores the owner and builds the content with
 * getPanel, which reads the owner's current mode to preselect one of two radio buttons. It then
 * centres the window and shows it. createPane stacks a label and the buttons above an OK button,
 * and pressing OK writes the chosen mode back through setListView and disposes the dialog.
 */
package com.rennelio.refactor.gui.inspection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

/**
 * AdvancedOptionsDialog window for setting the Advanced Options. Currently allows
 * a user to set list/tree view mode.
 */
public class AdvancedOptionsDialog extends JDialog {
    protected InspectionFrame OWNER = null;

    public AdvancedOptionsDialog(InspectionFrame owner) throws HeadlessException {
        super(owner);
        // Must be assigned before getPanel runs on the next line, since getPanel reads the owner's
        // current view mode.
        OWNER = owner;
        setModal(true);
        add(getPanel(), BorderLayout.CENTER);
        setName("Advanced Options");
        setSize(250, 175);
        Dimension dimension = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog by halving the spare screen space; on a 1920 by 1080 screen x is
        // (1920-250)>>1 = 835 and y is (1080-175)>>1 = 452.
        int xPos = (dimension.width - getWidth()) >> 1;
        int yPos = (dimension.height - getHeight()) >> 1;
        setLocation(xPos, yPos);
        // Because the dialog is modal, this call blocks until it is disposed, so the constructor
        // returns only after the dialog closes.
        setVisible(true);
    }

    private JPanel createPane(String description, JRadioButton[] radioButtons, JButton showButton) {
        int numChoices = radioButtons.length;
        JPanel box = new JPanel();
        JLabel label = new JLabel(description);
        box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
        box.add(label);

        for (int i = 0; i < numChoices; i++) {
            box.add(radioButtons[i]);
        }
        
        JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
        pane.add(box, BorderLayout.PAGE_START);
        pane.add(showButton, BorderLayout.PAGE_END);
        return pane;
    }

    private JPanel getPanel() {

        final int numButtons = 2;
        JRadioButton[] radioButtons = new JRadioButton[numButtons];
        final ButtonGroup group = new ButtonGroup();
        final String simpleDialogDesc = "Choose the narrative layout";
        final String listView = "listView";
        final String treeView = "treeView";

        radioButtons[0] = new JRadioButton("Default Layout");
        radioButtons[0].setActionCommand(listView);

        radioButtons[1] = new JRadioButton("Tree View Editable Layout");
        radioButtons[1].setActionCommand(treeView);

        for (int i = 0; i < numButtons; i++) {
            group.add(radioButtons[i]);
        }

        // One button is always selected here, so group.getSelection() in the OK handler is never
        // null.
        if (OWNER.getListView())
        {
            radioButtons[0].setSelected(true);
        }else{
            radioButtons[1].setSelected(true);
        }

        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The command is one of the two constants set above; it maps to setListView(true)
                // for the default layout and setListView(false) for the tree view.
                String command = group.getSelection().getActionCommand();
                if (command == listView) {
                    OWNER.setListView(true);
                } else if (command == treeView) {
                    OWNER.setListView(false);
                }

                dispose();
            }
        });

        return createPane(simpleDialogDesc + ":", radioButtons, okButton);
    }
}
