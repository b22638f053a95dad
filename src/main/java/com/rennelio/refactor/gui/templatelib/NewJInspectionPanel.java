/*
 * Right-hand inspection area: a name field and inspection toolbar on top, and below them a
 * vertical split with the inspection preview above the nardoc editing workspace. The workspace
 * comes from the owning NewInspectionNardocEditorPanel, which the constructor first links back to
 * this panel. The divider position is restored from and saved to the application properties. A
 * listener on the InspectionManager keeps the name field in step with the opened, closed or
 * renamed inspection, and edited names are committed back through renameInspection.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.RenneLio;
import com.rennelio.gui.JInspectionToolbar;
import com.rennelio.gui.baseclasses.JInspectionPreview;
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

public class NewJInspectionPanel extends JPanel
{

  /** Remember the weight or divider location key. */
  public static final String SPLIT_LOCATION = "inspection_panel.split_location";

  private JInspectionPreview inspectionPreview;
  private NewJNardocEditorPanel workSpace;
  private JTextField inspectionName;
  private final JSplitPane previewInspectionEditorSplitPane;

  public NewJInspectionPanel(NewInspectionNardocEditorPanel baseLibraryPanel)
  {
    this.setName("rightPanel");
    this.setLayout(new BorderLayout());

    // Create the top half tool bar.
    JPanel inspectionPanel = new JPanel(new BorderLayout());

    // Stays disabled until an inspection is opened, so there is nothing to edit before then.
    inspectionName = new UndoableTextField();
    inspectionName.setEnabled(false);
    inspectionName.setMargin(new Insets(1, 10, 2, 10));
    inspectionPanel.add(inspectionName, BorderLayout.NORTH);

    // Creation a Inspection toolbar.
    JInspectionToolbar inspectionToolbar = new JInspectionToolbar();
    inspectionPanel.add(inspectionToolbar, BorderLayout.CENTER);

    // Top of the split pane.
    inspectionPreview = new JInspectionPreview();
    inspectionPreview.setName("Inspection Preview");

    // Bottom of the split pane.
    baseLibraryPanel.inspectionPanel = this;
    workSpace = baseLibraryPanel.getWorkSpace();
    workSpace.setName("Narrative Workspace");

    previewInspectionEditorSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, inspectionPreview, workSpace);

    // Set a default inspection size.
    previewInspectionEditorSplitPane.setDividerLocation(200);
    previewInspectionEditorSplitPane.setDividerSize(5);

    this.add(inspectionPanel, BorderLayout.NORTH);
    this.add(previewInspectionEditorSplitPane, BorderLayout.CENTER);

    previewInspectionEditorSplitPane.setName("Split Pane Right Base");

    InspectionManagerListenerAdapter inspectionListener = new InspectionManagerListener();
    InspectionManager.getInstance().addListener(inspectionListener);

    inspectionName.addFocusListener(new FocusAdapter());

    // Runs before the divider listener is added, so neither the default nor the restored location
    // is written back.
    restoreProperties();

    // Every later divider move, including one made by the user, is stored immediately.
    previewInspectionEditorSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener()
    {
      @Override
      public void propertyChange(PropertyChangeEvent evt)
      {
        saveProperties();
      }
    });
  }

  /** Save the divider location to properties. */
  private void saveProperties()
  {
    RenneLio.getInstance().getProperties()
        .setInteger(SPLIT_LOCATION, previewInspectionEditorSplitPane.getDividerLocation());
  }

  /** Restore the divider location from properties. */
  private void restoreProperties()
  {
    // -1 is returned when no location was saved and leaves the 200 fallback in place.
    int location = RenneLio.getInstance().getProperties().getInteger(SPLIT_LOCATION, -1);
    if (location != -1)
    {
      previewInspectionEditorSplitPane.setDividerLocation(location);
    }
  }

  /* Provide access to the inspection preview. */
  public JInspectionPreview getInspectionPreview()
  {
    return inspectionPreview;
  }

  public NewJNardocEditorPanel getWorkSpace()
  {
    return workSpace;
  }

  public void setWorkSpace(NewJNardocEditorPanel workSpace)
  {
    this.workSpace = workSpace;
  }

  private class InspectionManagerListener extends InspectionManagerListenerAdapter
  {
    @Override
    public void notifyInspectionClosed(Inspection inspection)
    {
      if (null == inspection)
      {
        return;
      }

      // Save the in-line edited name before clearing the field.
      renameInspection();
      inspectionName.setText("");
      inspectionName.setEnabled(false);
    }

    @Override
    public void notifyInspectionOpened(Inspection inspection, String name)
    {
      inspectionName.setText(name);
      inspectionName.setEnabled(true);
    }

    @Override
    public void notifyCurrentInspectionNameChanged(Inspection inspection, String newName)
    {
      inspectionName.setText(newName);
      // An empty new name disables the field, as when closed; any other name enables editing.
      inspectionName.setEnabled(!"".equals(newName));
    }
  }

  private class FocusAdapter extends java.awt.event.FocusAdapter
  {
    @Override
    public void focusLost(FocusEvent e)
    {

      // Losing focus commits the typed name only while an inspection is current; otherwise nothing
      // is renamed.
      Inspection inspection = RenneLio.getInstance().getApplicationManager().getCurrentInspection();
      if (null != inspection)
      {
        renameInspection();
      }
    }
  }

  private void renameInspection()
  {
    InspectionManager manager = InspectionManager.getInstance();
    // Whitespace is trimmed before renaming, so an all-blank field is passed on as an empty name.
    String name = inspectionName.getText().trim();

    manager.renameCurrentInspection(name);
  }
}
