/*
 * Builds the narratives tab around an InspectionNarrativePackage, which supplies every panel shown
 * here: a list view and a tree view with command and search bars on top, and below them a card
 * panel that switches between narrative tabs and category tabs. This tab registers for node events
 * on the package's tree panel and flips the cards by the type of the selected node. The package is
 * also handed to the owning frame, so the frame must be set before init runs, as the constructor
 * does.
 */
package com.rennelio.refactor.gui.inspection;

import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.gui.inspection.narratives.NarrativeBodyEditorPanel;
import com.rennelio.refactor.gui.inspection.narratives.NarrativeTree;
import com.rennelio.refactor.gui.inspection.narratives.boxview.TemplateBoxView;
import com.rennelio.refactor.gui.tree.ContentEditorPanel;
import com.rennelio.refactor.gui.tree.ImageStrip;
import com.rennelio.refactor.gui.tree.InspectionNarrativePackage;
import com.rennelio.refactor.gui.tree.NodeEvent;
import com.rennelio.refactor.gui.tree.NodeEventListener;
import com.rennelio.refactor.gui.tree.WalkingException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NewInspectionNarrativesTab extends JPanel implements NodeEventListener
{
    private MetaInspection META_INSPECTION = null;
    private JPanel CONTENT_PANEL = null;
    private JPanel HIERARCHY_PANEL = null;
    private CardLayout CONTENT_CARDS = null;
    private NarrativeBodyEditorPanel EDITOR = null;
    private NarrativeTree TREE = null;
    private TemplateBoxView BOX_VIEW = null;
    private InspectionNarrativePackage NARRATIVE_PACKAGE = null;
    private InspectionFrame OWNER = null;
    /**
     * Only stored and returned through setListView and getListView; nothing else in this class
     * reads it.
     */
    private boolean LIST_VIEW = true;
    
    public NewInspectionNarrativesTab(InspectionFrame frame, MetaInspection inspection) throws WalkingException
    {
        OWNER = frame;
        META_INSPECTION = inspection;
        init();
    }
    
    public NarrativeTree getTree()
    {
        return TREE;
    }

    public TemplateBoxView getBoxView()
    {
        return BOX_VIEW;
    }

    public void init() throws WalkingException
    {            
        NARRATIVE_PACKAGE = new InspectionNarrativePackage(META_INSPECTION, OWNER);
        OWNER.setNarrativePackage(NARRATIVE_PACKAGE);
        // This registration is what lets nodeSelected switch the editor cards when a tree node is
        // chosen.
        NARRATIVE_PACKAGE.getTreePanel().addNodeEventListener(this);
        
        JPanel treeViewPanel = new JPanel();
        treeViewPanel.setLayout(new BorderLayout());
                
        Box commandbar = Box.createHorizontalBox();
        commandbar.add(NARRATIVE_PACKAGE.getCommandPanel());        
        commandbar.add(NARRATIVE_PACKAGE.getSearchPanel());                
        
        treeViewPanel.add(commandbar, BorderLayout.NORTH);   
        // BorderLayout gives the tree panel all the space left after the command bar's preferred
        // height.
        treeViewPanel.add(NARRATIVE_PACKAGE.getTreePanel(), BorderLayout.CENTER);   
        
        //LIST AND TREE VIEW TAB MENU
        JTabbedPane hierarchyTabs = new JTabbedPane();
        hierarchyTabs.addTab("List View", NARRATIVE_PACKAGE.getListView());
        hierarchyTabs.addTab("Tree View", treeViewPanel);        
                
        //MAIN VIEW
        HIERARCHY_PANEL = new JPanel();
        HIERARCHY_PANEL.setLayout(new GridLayout(1, 1));
        HIERARCHY_PANEL.add(hierarchyTabs);
        
        //NARRATIVE DESCRIPTION PAGE VIEW TABS
        JTabbedPane narrativeTabs = new JTabbedPane();
        narrativeTabs.addTab("Narrative", null, NARRATIVE_PACKAGE.getContentEditorPanel(), "Manage Selected Narrative");                    
        narrativeTabs.addTab("Images", null, NARRATIVE_PACKAGE.getImageStrip(), "Import and Manage Images");
        // The body editor's command bar is a single component, and a Swing component can have only
        // one parent, so this listener moves it into whichever tab is selected rather than showing
        // copies.
        narrativeTabs.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                JTabbedPane narrativeTabs = (JTabbedPane)e.getSource();
                Component selectedComponent =  narrativeTabs.getSelectedComponent();
                ContentEditorPanel contentEditorPanel = NARRATIVE_PACKAGE.getContentEditorPanel();
                ImageStrip imageStrip = NARRATIVE_PACKAGE.getImageStrip();
                
                //This keeps only one body editor toolbar active. 
                if (selectedComponent == contentEditorPanel)
                {
                    // The bar is detached from the image strip first, then placed back in the
                    // editor panel's north region.
                    imageStrip.toolBarPanel.remove(contentEditorPanel.commandbar);
                    contentEditorPanel.add(contentEditorPanel.commandbar, BorderLayout.NORTH);
                }
                else if (selectedComponent == imageStrip)
                {                    
                    contentEditorPanel.remove(contentEditorPanel.commandbar);
                    imageStrip.toolBarPanel.add(contentEditorPanel.commandbar, BorderLayout.NORTH);
                }
            }
        });
        
        //CATEGORY VIEW TABS
        JTabbedPane categoryTabs = new JTabbedPane();
        categoryTabs.addTab("Codes", NARRATIVE_PACKAGE.getCodesEditorPanel());
        categoryTabs.addTab("Notes", NARRATIVE_PACKAGE.getNotesEditorPanel());
                            
        // CardLayout sizes itself to its largest card, so giving both cards the same preferred
        // size keeps the south region's height steady when the cards flip.
        narrativeTabs.setPreferredSize(new Dimension(600, 225));
        categoryTabs.setPreferredSize(new Dimension(600, 225));        
        
        //NARRATIVE EDITOR VIEW        
        this.CONTENT_CARDS = new CardLayout();        
        this.CONTENT_PANEL = new JPanel(this.CONTENT_CARDS);
        this.CONTENT_PANEL.add(narrativeTabs, "narrative");  
        this.CONTENT_PANEL.add(categoryTabs, "category");
        // Shows the narrative card at start; nodeSelected relies on narrative being the first card
        // added and category the last.
        this.CONTENT_CARDS.first(CONTENT_PANEL);
        
        setLayout(new BorderLayout());
        add(HIERARCHY_PANEL, BorderLayout.CENTER);
        add(CONTENT_PANEL, BorderLayout.SOUTH);
    }     
    
    /**
     * Called for node selections on the package's tree panel: a Narrative node shows the first
     * card with the Narrative and Images tabs, and any other node type shows the last card with
     * the Codes and Notes tabs.
     */
    public void nodeSelected(NodeEvent evt)
    {
        if (evt.getNode().getNode() instanceof Narrative)
        {
            this.CONTENT_CARDS.first(this.CONTENT_PANEL);
        }
        else
        {
            this.CONTENT_CARDS.last(this.CONTENT_PANEL);
        }
    }        
    
    public void setListView(boolean how)
    {
        if (how) LIST_VIEW = true;
        else LIST_VIEW = false;
    }
    
    public boolean getListView()
    {
        return LIST_VIEW;
    }
}
