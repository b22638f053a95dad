/*
 * Builds the preferences tab of an inspection with two visible tabs: an attributes editor for the
 * MetaInspection and a cover picture panel for its Inspection. Five further property panels are
 * created for the same Inspection but never added to the layout. Both init and saveAll call
 * onOKPressed on each of those five.
 */
package com.rennelio.refactor.gui.inspection;

import com.rennelio.gui.PropertyPanel;
import com.rennelio.gui.inspection.properties.BuyerAgentPanel;
import com.rennelio.gui.inspection.properties.ClientPanel;
import com.rennelio.gui.inspection.properties.InspectionPanel;
import com.rennelio.gui.inspection.properties.PersonPanel;
import com.rennelio.gui.inspection.properties.PicturePanel;
import com.rennelio.gui.inspection.properties.SellerAgentPanel;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.gui.common.AttributesEditor;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PreferencesTab extends JPanel
{
    private JTabbedPane TABBED_PANE = null;
    private Inspection INSPECTION = null;
    private MetaInspection META_INSPECTION = null;
    /**
     * Declared as PersonPanel but holds the ClientPanel built in init.
     */
    private PersonPanel CLIENT_INFO = null;
    private PropertyPanel PROPERTY_INFO = null;
    private PicturePanel PROPERTY_PICTURE = null;
    private BuyerAgentPanel BUYER_AGENT = null;
    private SellerAgentPanel SELLER_AGENT = null;
    private InspectionPanel INSPECTION_INFO = null;     
    private AttributesEditor ATTRIBUTES = null;

    public PreferencesTab(MetaInspection inspection)
    {
        META_INSPECTION = inspection;
        // The Inspection is fetched once here, so every panel built in init works on the object
        // held at construction time.
        INSPECTION = META_INSPECTION.getInspection();
        init();
    }
    
    public void init()
    {
        TABBED_PANE = new JTabbedPane();
        PROPERTY_PICTURE = new PicturePanel(INSPECTION);
        CLIENT_INFO = new ClientPanel(INSPECTION, true);
        PROPERTY_INFO = new PropertyPanel(INSPECTION, false);
        BUYER_AGENT = new BuyerAgentPanel(INSPECTION);
        SELLER_AGENT = new SellerAgentPanel(INSPECTION);        
        INSPECTION_INFO = new InspectionPanel(INSPECTION, false);       
        ATTRIBUTES = new AttributesEditor(META_INSPECTION);
        
        TABBED_PANE.addTab("Properties", null, ATTRIBUTES, "Enter Inspection and Property Information");
        TABBED_PANE.addTab("Picture", null, PROPERTY_PICTURE, "Select Image for Cover Page");
       
        // Runs once right after the panels are built, starting with the property panel; saveAll
        // makes the same calls but starts with the client panel.
        PROPERTY_INFO.onOKPressed();
        CLIENT_INFO.onOKPressed();
        BUYER_AGENT.onOKPressed();
        SELLER_AGENT.onOKPressed();
        INSPECTION_INFO.onOKPressed();
        
        setLayout(new BorderLayout());
        add(TABBED_PANE, BorderLayout.CENTER);
    }
    
    public void saveAll()
    {
        // Prints to standard output on every call, then repeats the onOKPressed calls; these reach
        // only the five hidden panels, not ATTRIBUTES or PROPERTY_PICTURE.
        System.out.println("SAVE ALL");
        CLIENT_INFO.onOKPressed();
        PROPERTY_INFO.onOKPressed();
        BUYER_AGENT.onOKPressed();
        SELLER_AGENT.onOKPressed();
        INSPECTION_INFO.onOKPressed();       
    }
}
