/*
 * Lays out the inspection area: a name field and inspection toolbar across the top, and below them
 * a vertical split with the inspection preview above the editor workspace. The workspace is taken
 * from the editor panel passed to the constructor. The name field follows InspectionManager
 * notifications, filled and enabled when an inspection opens and cleared and disabled when one
 * closes. Edits in the field are sent back as a rename of the current inspection when the field
 * loses focus or the inspection is closed. The split divider position is stored in the application
 * properties and restored on construction.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.gui.JInspectionToolbar;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.manager.InspectionManager;
import com.rennelio.manager.InspectionManagerListenerAdapter;
import com.rennelio.master.newmodel.Inspection;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class JInspectionPanel extends JPanel {
    /**
     * Property key under which the pixel location of the preview/workspace divider is stored.
     */
    public static final String SPLIT_LOCATION = "inspection_panel.split_location";

    private JInspectionPreview inspectionPreview;
    private JNardocEditorPanel workSpace;
    private JTextField inspectionName;
    private final JSplitPane previewInspectionEditorSplitPane;

    public JInspectionPanel(final InspectionNardocEditorPanel baseLibraryPanel) {
        setName("rightPanel");
        setLayout(new BorderLayout());

        final JPanel panel = new JPanel(new BorderLayout());
        inspectionName = new UndoableTextField();
        inspectionName.setEnabled(false);
        inspectionName.setMargin(new Insets(1, 10, 2, 10));
        panel.add(inspectionName, BorderLayout.NORTH);
        JInspectionToolbar inspectionToolbar = new JInspectionToolbar();
        panel.add(inspectionToolbar, BorderLayout.CENTER);

        inspectionPreview = new JInspectionPreview();
        inspectionPreview.setName("Inspection Preview");
        // Links this panel back onto the given editor panel before its workspace is fetched, so
        // the two panels reference each other.
        baseLibraryPanel.inspectionPanel = this;
        workSpace = baseLibraryPanel.getWorkSpace();
        workSpace.setName("Narrative Workspace");

        previewInspectionEditorSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, inspectionPreview, workSpace);
        // Default of 200 pixels, replaced by restoreProperties whenever a saved value exists.
        previewInspectionEditorSplitPane.setDividerLocation(200);
        previewInspectionEditorSplitPane.setDividerSize(5);

        add(panel, BorderLayout.NORTH);
        add(previewInspectionEditorSplitPane, BorderLayout.CENTER);
        previewInspectionEditorSplitPane.setName("Split Pane Right Base");

        InspectionManagerListenerAdapter inspectionListener = new InspectionManagerListener();
        InspectionManager.getInstance().addListener(inspectionListener);

        // inspection rename handling
        inspectionName.addFocusListener(new FocusAdapter());

        // Restoring happens before the divider listener is attached, so applying the saved
        // location does not immediately write it back.
        restoreProperties();
        previewInspectionEditorSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Fires on every divider move, including programmatic ones, and stores the current
                // pixel location.
                saveProperties();
            }
        });
    }

    private void saveProperties() {
        RenneLio.getInstance().getProperties().setInteger(SPLIT_LOCATION, previewInspectionEditorSplitPane.getDividerLocation());
    }

    private void restoreProperties() {
        // The default -1 stands for no saved value, which leaves the 200 pixel default in place.
        int location = RenneLio.getInstance().getProperties().getInteger(SPLIT_LOCATION, -1);
        if (location != -1) {
            previewInspectionEditorSplitPane.setDividerLocation(location);
        }
    }

    public JInspectionPreview getInspectionPreview() {
        return this.inspectionPreview;
    }

    public JNardocEditorPanel getWorkSpace() {
        return this.workSpace;
    }

    /**
     * Replaces only the field; the workspace component already placed in the split pane stays
     * there.
     */
    public void setWorkSpace(final JNardocEditorPanel workSpace) {
        this.workSpace = workSpace;
    }

    /**
     * Handles inspection rename.
     */
    private void renameInspection() {
        final InspectionManager manager = InspectionManager.getInstance();

        // The text is trimmed, so "  Draft " is sent as "Draft", and an empty field is passed on
        // as an empty name.
        final String name = inspectionName.getText().trim();
        manager.renameCurrentInspection(name);
    }

    /**
     * Updates the inspection name field on inspection changes.
     */
    private class InspectionManagerListener extends InspectionManagerListenerAdapter {
        @Override
        public void notifyInspectionClosed(final Inspection inspection) {
            // Ignores close notifications with no inspection, so the field is neither renamed nor
            // cleared.
            if (null == inspection) {
                return;
            }

            // save inspection name
            renameInspection();
            inspectionName.setText("");
            inspectionName.setEnabled(false);
        }

        @Override
        public void notifyInspectionOpened(final Inspection inspection, final String inspectionAsString) {
            inspectionName.setText(inspectionAsString);
            inspectionName.setEnabled(true);
        }

        @Override
        public void notifyCurrentInspectionNameChanged(final Inspection inspection, final String newName) {
            inspectionName.setText(newName);
            // Editing is enabled only for a non-empty name, so a change to "" also disables the
            // field.
            inspectionName.setEnabled(!"".equals(newName));
        }
    }

    private class FocusAdapter extends java.awt.event.FocusAdapter {
        @Override
        public void focusLost(final FocusEvent e) {
            // Focus loss with no current inspection does nothing, so no rename is issued.
            final Inspection currentInspection = RenneLio.getInstance().getApplicationManager().getCurrentInspection();
            if (null == currentInspection) {
                return;
            }
            renameInspection();
        }
    }
}
