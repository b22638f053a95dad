/*
 * Builds a template-library tab that shows the template's narrative tree and an editor for the
 * selected node. The tab lays out two sides in a horizontal split. On the left are the command
 * panel, the tree and the search panel. On the right is a card panel: one card holds the narrative
 * editor, the other holds tabbed Codes and Notes editors. The tab listens for node selection on
 * the tree panel and switches cards accordingly. The tree component is also handed back to the
 * template.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.tree.NarrativePackage;
import com.rennelio.refactor.gui.tree.NodeEvent;
import com.rennelio.refactor.gui.tree.NodeEventListener;
import com.rennelio.refactor.gui.tree.WalkingException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class NewNarrativesTab extends JPanel implements NodeEventListener
{
	/**
	 * Set by the constructor before init runs, because init reads the narrative database from it
	 * and stores the tree on it.
	 */
	private Template TEMPLATE			= null;
    private NarrativePackage NARRATIVE_PACKAGE	= null;

    private CardLayout CONTENT_CARDS 	= null;
    private JPanel CONTENT_PANEL		= null;

    public NewNarrativesTab(Template template) throws WalkingException
    {
    	TEMPLATE = template;
        init();
    }

    // Initializes GUI System

	public void init() throws WalkingException
	{
		setLayout(new BorderLayout());

        // Every panel placed below comes from this one package, so it must be created before any
        // layout step.
        NARRATIVE_PACKAGE = new NarrativePackage(TEMPLATE.getNarrativeDb(), false, TEMPLATE);
        // Without this registration nodeSelected is never called, and the right side stays on the
        // narrative card.
        NARRATIVE_PACKAGE.getTreePanel().addNodeEventListener(this);
        setVisible(true);


        //LEFT PANEL - tree panel and controls
		JPanel leftpanel = new JPanel();
        leftpanel.setLayout(new BorderLayout());
        leftpanel.add(NARRATIVE_PACKAGE.getCommandPanel(), BorderLayout.NORTH);
        leftpanel.add(NARRATIVE_PACKAGE.getTreePanel(), BorderLayout.CENTER);
        leftpanel.add(NARRATIVE_PACKAGE.getSearchPanel(), BorderLayout.SOUTH);
        // The template keeps a reference to the same tree component that is shown in this tab.
        TEMPLATE.setNarrativeTree(NARRATIVE_PACKAGE.getTreePanel().getTree());

        
        //CONTENT PANEL
		JPanel narrativePanel = new JPanel();
		narrativePanel.setLayout(new GridLayout(1, 1, 5, 5));
		narrativePanel.setBorder(new CompoundBorder(new EmptyBorder(5,5,5,5), new EtchedBorder()));
		narrativePanel.add(NARRATIVE_PACKAGE.getContentEditorPanel());

        JTabbedPane categoryTabs = new JTabbedPane();
        categoryTabs.addTab("Codes", NARRATIVE_PACKAGE.getCodesEditorPanel());
        categoryTabs.addTab("Notes", NARRATIVE_PACKAGE.getNotesEditorPanel());

		// CardLayout's first and last follow insertion order, so "narrative" is the first card and
		// "category" the last; nodeSelected depends on that order.
		CONTENT_CARDS = new CardLayout();
		CONTENT_PANEL = new JPanel(CONTENT_CARDS);
        CONTENT_PANEL.add(narrativePanel, "narrative");
        CONTENT_PANEL.add(categoryTabs, "category");
        CONTENT_CARDS.first(CONTENT_PANEL);

        JSplitPane splitPane;
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        Dimension minimumSize = new Dimension(350, 50);
        splitPane.setLeftComponent(leftpanel);
        // This gives the left side about 55 percent of the split pane's width.
        splitPane.setDividerLocation(.55);
        splitPane.setRightComponent(CONTENT_PANEL);
        splitPane.setDividerSize(5);

        //SYSTEM PANEL
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }


    public NarrativePackage getNarrativePackage()
    {
        return NARRATIVE_PACKAGE;
    }


    /**
     * If the selected node wraps a Narrative, the narrative editor card is shown; any other node
     * shows the Codes/Notes tabs.
     */
    public void nodeSelected(NodeEvent evt)
    {
        if(evt.getNode().getNode() instanceof Narrative)
    		CONTENT_CARDS.first(CONTENT_PANEL);
    	else // Assume the only other entry is a category
    	    CONTENT_CARDS.last(CONTENT_PANEL);
    }

    /**
     * Only the content editor panel is told about the close; the codes and notes panels get no
     * call here.
     */
    public void closing()
    {
    	NARRATIVE_PACKAGE.getContentEditorPanel().closing();
    }
}
