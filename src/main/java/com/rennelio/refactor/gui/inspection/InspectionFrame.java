package com.rennelio.refactor.gui.inspection;

import com.rennelio.InspectorImpl;
import com.rennelio.gui.SwingUtils;
import com.rennelio.refactor.data.common.Inspectors;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.gui.common.AttributesEditor;
import com.rennelio.refactor.gui.tree.InspectionNarrativePackage;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>{@code InspectionFrame} produces a frame that contains the visual
 * representation of a {@link MetaInspection}. It holds tabs for the narratives,
 * a preview of the selected narratives and the inspection details, with a
 * control panel below them.
 */
public class InspectionFrame extends JFrame implements WindowListener, ChangeListener
{
    /**
     * An inner class, a thread that saves the inspection every 2 minutes
     */
    public class InspectionSaver extends Thread
    {
        private boolean SKIP = false;

        public InspectionSaver()
        {
        }

        public void run()
        {
            try
            {
                while(true)
                {
                    // 120000 ms is the two-minute save interval.
                    Thread.sleep(120000);

                    // While suspended, the loop keeps sleeping and skips only the save.
                    if(SKIP == false)
                        META_INSPECTION.save();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        public void suspendSave()
        {
            SKIP = true;
        }

        public void resumeSave()
        {
            SKIP = false;
        }
    }

    private JTabbedPane TABBED_PANE = null;
    private NewInspectionNarrativesTab NARRATIVES_TAB = null;
    private InspectionReportPagesTab REPORT_PAGES_TAB = null;
    private AttributesEditor ATTRIBUTES = null;
    private MetaInspection META_INSPECTION = null;
    private InspectionFrameControlPanel CONTROL_PANEL = null;
    private InspectionSaver SAVER = null;
    private PreferencesTab PREFERENCES = null;
    private NewInspectionPreview PREVIEW = null;
    private InspectionNarrativePackage NARRATIVE_PACKAGE = null;
    private int LAST_SELETED_TAB = 0;

    /**
     * Builds an {@code InspectionFrame} from the {@code MetaInspection} passed in as the
     * first argument.
     *
     * @param inspection The {@code MetaInspection} the frame is built from.
     */
    public InspectionFrame(MetaInspection inspection)
    {
        // Must be set before init(), since every tab and the control panel are built from it.
        META_INSPECTION = inspection;
        init();
    }

    public void setNarrativePackage(InspectionNarrativePackage npackage)
    {
        NARRATIVE_PACKAGE = npackage;
    }

    public InspectionNarrativePackage getNarrativePackage()
    {
        return NARRATIVE_PACKAGE;
    }

    /**
     * Initializes the inspection frame.
     */
    public void init()
    {
        try
        {
            setIconImage(SwingUtils.getImageIcon("icon-win.png").getImage());
            setSize(800, 650);
            addWindowListener(this);
            setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

            TABBED_PANE = new JTabbedPane();
            TABBED_PANE.addChangeListener(this);
            PREVIEW = new NewInspectionPreview(META_INSPECTION);
            PREFERENCES = new PreferencesTab(META_INSPECTION);
            NARRATIVES_TAB = new NewInspectionNarrativesTab(this, META_INSPECTION);
            // The control panel must exist before the first addTab, because adding the first tab
            // selects index 0 and fires stateChanged, which uses CONTROL_PANEL.
            CONTROL_PANEL = new InspectionFrameControlPanel(this, META_INSPECTION);

            TABBED_PANE.addTab("Narratives", null, NARRATIVES_TAB, "Edit and/or Select Narratives to Appear in Report");
            // Mnemonic indices follow the addTab order, so reordering tabs means updating these
            // and the indices checked in stateChanged.
            TABBED_PANE.setMnemonicAt(0, KeyEvent.VK_1);
            TABBED_PANE.addTab("Preview", null, PREVIEW, "View all Selected Narratives");
            TABBED_PANE.setMnemonicAt(1, KeyEvent.VK_2);
            TABBED_PANE.addTab("Details", null, PREFERENCES, "Inpsection and Property Details");
            TABBED_PANE.setMnemonicAt(2, KeyEvent.VK_3);

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(TABBED_PANE, BorderLayout.CENTER);
            getContentPane().add(CONTROL_PANEL, BorderLayout.SOUTH);

            java.awt.Dimension dimension = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            // Halving the leftover space centres the frame, e.g. a 1920x1080 screen gives x =
            // (1920-800)/2 = 560 and y = (1080-650)/2 = 215.
            int xPos = (dimension.width - getWidth()) >> 1;
            int yPos = (dimension.height - getHeight()) >> 1;
            setLocation(xPos, yPos);

            // Only the first inspector is used for the title; an empty list throws here, the catch
            // below skips setVisible, and the frame stays hidden.
            String inspectorName = Inspectors.getInspectors().getInspectorList().get(0).getName();
            setTitle(inspectorName + " -- " + META_INSPECTION.getName());
            
            // Shown last so the frame appears with its layout, position and title already set.
            setVisible(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Switches the narratives tab between list view and tree view.
     *
     * @param how {@code true} for the list view, {@code false} for the tree view.
     */
    public void setListView(boolean how)
    {
        NARRATIVES_TAB.setListView(how);
    }

    /**
     * Tells whether the narratives tab currently uses the list view.
     *
     * @return {@code true} if the list view is active.
     */
    public boolean getListView()
    {
        return NARRATIVES_TAB.getListView();
    }

    /**
     * Persists the preferences of the {@code InspectionFrame} and marks the inspection as saved.
     */
    public void reallyClosing()
    {
        PREFERENCES.saveAll();
        META_INSPECTION.setSavedState(true);
    }

    /**
     * Persists the preferences when the frame is closing.
     */
    public void windowClosing(WindowEvent e)
    {
        // Preferences are saved here, before DISPOSE_ON_CLOSE disposes the frame; windowClosed
        // then clears the open flag.
        reallyClosing();
    }

    public void windowClosed(WindowEvent e)
    {
        MetaInspection.setInspectionOpen(false);
    }

    public void windowOpened(WindowEvent e)
    {
        MetaInspection.startSave(META_INSPECTION.getFullPath());
        MetaInspection.setInspectionOpen(true);
    }

    public void windowIconified(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowActivated(WindowEvent e)
    {
        // Repeated on every activation, so the frame that last gained focus sets the current
        // inspection.
        MetaInspection.startSave(META_INSPECTION.getFullPath());
        MetaInspection.setInspectionOpen(true);
        MetaInspection.setCurrentInspection(META_INSPECTION.getName());
    }

    public void windowDeactivated(WindowEvent e) {}

    /**
     * Persists the preferences.
     */
    public void savePreferences()
    {
        PREFERENCES.saveAll();
    }

    /**
     * Desides which actions to take when a tab is selected.
     */
    public void stateChanged(ChangeEvent evt) {
        int sel = TABBED_PANE.getSelectedIndex();
        // The change-view control is enabled only on the Narratives tab (index 0).
        if (sel == 0)
            CONTROL_PANEL.setChangeViewEnabled(true);
        else
            CONTROL_PANEL.setChangeViewEnabled(false);

        if (sel == 1){ //If the preview tab was just selected
            try{
                PREVIEW.activate();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        //If the user was just on the preferences tab and now has left
        if (LAST_SELETED_TAB == 2){ //If the preferences tab is now not the selected tab
            savePreferences();
        }
        // Record the new index only after the check above, so that leaving the Details tab (index
        // 2) still saves preferences.
        LAST_SELETED_TAB = sel;
    }
}
