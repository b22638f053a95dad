/*
 * Non-floating toolbar of inspection actions whose buttons take captions and icons from the
 * application's resources. It follows the InspectionManager singleton: opening a non-null
 * inspection enables the inspection-bound buttons, and closing one disables them. The constructor
 * must create the buttons before laying them out and before registering the listener, because both
 * use the fields. newInspection and openInspection stay enabled throughout, since
 * enableInspectionButtons does not touch them.
 */
package com.rennelio.gui;

import com.rennelio.RenneLio;
import com.rennelio.manager.InspectionManager;
import com.rennelio.manager.InspectionManagerListenerAdapter;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.resource.ResourceHandler;

import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class JInspectionToolbar extends JToolBar
{

    protected JButton collapseAll;
    private JButton inspectionProperties;
    private JButton generateReport;
    private JButton newInspection;
    private JButton openInspection;
    private JButton deleteInspection;
    private JButton closeInspection;
    private static final long serialVersionUID = -1315339410800987868L;
    /**
     * Held in a field so the same listener instance is registered with InspectionManager and stays
     * referenced by the toolbar.
     */
    private final InspectionManagerListener inspectionListener = new InspectionManagerListener();

    public JInspectionToolbar()
    {
        setFloatable(false);
        // initComponents must run first, because layoutComponents adds the buttons it creates.
        initComponents();
        layoutComponents();
        InspectionManager.getInstance().addListener(inspectionListener);
    }

    protected void initComponents()
    {
        collapseAll = new JButton("");
        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
        // The caption serves as the component name, and as the tooltip when the icon loads or as
        // the button text when it does not.
        final String caption = resourceBundle.getString("JInspectionToolbar.collapseAll");
        collapseAll.setName(caption);
        ImageIcon icon = ResourceHandler.getInstance().getImage("com/rennelio/resource/ca.png");
        if (icon != null)
        {
            collapseAll.setFocusable(false);
            collapseAll.setToolTipText(caption);
            collapseAll.setIcon(icon);
        }
        else
        {
            collapseAll.setText(caption);
        }

        inspectionProperties = new JButton();
        SwingUtils.initButton(inspectionProperties, "MainFrame.inspection.properties", "inspection_properties.png");

        generateReport = new JButton();
        SwingUtils.initButton(generateReport, "JInspectionToolbar.generateReports", "generate_report.png");
        // generateReport also shows its caption as text, read with the same key that was passed to
        // initButton.
        generateReport.setText(resourceBundle.getString("JInspectionToolbar.generateReports"));

        newInspection = new JButton();
        SwingUtils.initButton(newInspection, "JInspectionToolbar.newReport", "new_report.png");

        openInspection = new JButton();
        SwingUtils.initButton(openInspection, "InspectionOpenDlg.title", "open_inspection.png");

        deleteInspection = new JButton();
        SwingUtils.initButton(deleteInspection, "JInspectionToolbar.deleteReport", "delete_report.png");

        closeInspection = new JButton();
        SwingUtils.initButton(closeInspection, "JInspectionToolbar.closeReport", "close_report.png");

        // Buttons tied to an open inspection start disabled until notifyInspectionOpened runs.
        enableInspectionButtons(false);

        RenneLio.getInstance().getMainFrame();
    }

    public void layoutComponents()
    {
        add(collapseAll);
        addSeparator();
        add(newInspection);
        add(openInspection);

        addSeparator();

        add(inspectionProperties);
        addSeparator();
        // Horizontal glue before the button absorbs the panel's spare width, which pushes
        // generateReport toward the toolbar's right end.
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));
        rightPanel.add(Box.createHorizontalGlue());
        rightPanel.add(generateReport);
        add(rightPanel);
    }

    private void enableInspectionButtons(boolean enabled)
    {
        collapseAll.setEnabled(enabled);
        inspectionProperties.setEnabled(enabled);
        generateReport.setEnabled(enabled);
        deleteInspection.setEnabled(enabled);
        closeInspection.setEnabled(enabled);
    }

    private class InspectionManagerListener extends InspectionManagerListenerAdapter
    {

        @Override
        public void notifyInspectionOpened(Inspection inspection, String inspectionName)
        {
            // A null inspection counts as nothing open and disables the buttons.
            enableInspectionButtons(inspection != null);
        }

        @Override
        public void notifyInspectionClosed(Inspection inspection)
        {
            // Any close disables them, whichever inspection was closed.
            enableInspectionButtons(false);
        }
    }
}
