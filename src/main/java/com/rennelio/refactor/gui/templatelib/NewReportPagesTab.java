/*
 * Builds a template-library tab for report pages. The left side holds the command panel and the
 * page tree, and the right side holds a tabbed pane with a single Content editor, both in a
 * horizontal split. Unlike the narratives tab, it registers no selection listener, so the right
 * side never changes with the tree selection.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.tree.ReportPagesPackage;
import com.rennelio.refactor.gui.tree.WalkingException;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class NewReportPagesTab extends JPanel {

	/**
	 * Set before init, which reads the report pages database from it.
	 */
	private Template TEMPLATE			= null;
    private ReportPagesPackage REPORT_PAGES_PACKAGE	= null;

    public NewReportPagesTab(Template template) throws WalkingException {
    	TEMPLATE = template;
        init();
    }

    // Initializes GUI System

	public void init() throws WalkingException	{
		setLayout(new BorderLayout());

        // The command, tree and content panels placed below all come from this package.
        REPORT_PAGES_PACKAGE = new ReportPagesPackage(TEMPLATE.getReportPagesDb(), false);
        setVisible(true);
        
        //LEFT PANEL - tree panel and controls
		JPanel leftpanel = new JPanel();
        leftpanel.setLayout(new BorderLayout());
        leftpanel.add(REPORT_PAGES_PACKAGE.getCommandPanel(), BorderLayout.NORTH);
        leftpanel.add(REPORT_PAGES_PACKAGE.getTreePanel(), BorderLayout.CENTER);

        //CONTENT PANEL
        JTabbedPane rightpanel = new JTabbedPane();
        rightpanel.addTab("Content", REPORT_PAGES_PACKAGE.getContentEditorPanel());

        JSplitPane splitPane;
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        Dimension minimumSize = new Dimension(350, 50);
        splitPane.setLeftComponent(leftpanel);
        // This gives the left side about 55 percent of the split pane's width.
        splitPane.setDividerLocation(.55);
        splitPane.setRightComponent(rightpanel);

        splitPane.setDividerSize(5);

        //SYSTEM PANEL
        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);
    }
}
