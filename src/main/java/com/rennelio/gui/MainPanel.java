/*
 * Builds a panel that fills itself, through a single-cell grid layout, with a horizontal split
 * pane: the libraries panel is on the left and the inspection editor is on the right. The divider
 * starts at a 0.35 proportion, then any saved location replaces it. Each later divider move writes
 * the new pixel location back to the application properties under one key.
 */
package com.rennelio.gui;

import com.rennelio.RenneLio;
import com.rennelio.gui.baseclasses.InspectionNardocEditorPanel;
import com.rennelio.gui.baseclasses.NardocLibrariesPanel;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Main panel of the RenneLio GUI that contains the libraries panel and
 * the inspection editor panel.
 *
 */
public class MainPanel extends JPanel {

    public static final String SPLIT_LOCATION = "main_panel.split_location";

    private final NardocLibrariesPanel nardocLibrariesPanel;

    private final JSplitPane splitPane;

    private final InspectionNardocEditorPanel inspectionNardocEditorPanel;

    public MainPanel() {
        super();
        setLayout(new GridLayout());
        nardocLibrariesPanel = new NardocLibrariesPanel();
        inspectionNardocEditorPanel = new InspectionNardocEditorPanel();
        setName("RenneLioMainWorkspacePanel");
        this.setVisible(true);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(nardocLibrariesPanel);
        Frames.setSize(nardocLibrariesPanel, 0.35);
        splitPane.setDividerLocation(0.35);
        splitPane.setRightComponent(inspectionNardocEditorPanel);
        splitPane.setDividerSize(5);
        add(splitPane);
        // Restoring before the listener is attached keeps the restore itself from being written
        // back as a save.
        restoreProperties();
        splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                saveProperties();

            }

        });
    }

    private void saveProperties() {
        RenneLio.getInstance().getProperties().setInteger(SPLIT_LOCATION, splitPane.getDividerLocation());
    }

    private void restoreProperties() {
        // -1 means no saved value, in which case the 0.35 default set in the constructor stays.
        int location = RenneLio.getInstance().getProperties().getInteger(SPLIT_LOCATION, -1);
        if (location != -1) {
            splitPane.setDividerLocation(location);
        }
    }
}
