/*
 * Builds a panel with a category toolbar above one database panel. The database panel lists either
 * the template's report pages or its narratives, chosen once by the constructor flag. The toolbar
 * is also handed to a control panel, which gets the same flag.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.refactor.data.template.Template;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TemplateTreePanel extends JPanel {
	private static final long serialVersionUID = -5432541340466486650L;
	/**
	 * The final fields are assigned exactly once in the constructor, on both branches.
	 */
	private final JTextField databaseName;
	private final NewJNardocDatabasePanel librariesTabPane;
	private final NewJCategoryToolBar categoryToolBar;
	private NewNardocControlPanel NARDOC_CONTROL_PANEL = null;
	private volatile boolean disableRename = true;
	private DocumentRenamingFieldListener documentRenamingFieldListener;
	private Template TEMPLATE = null;
	private boolean REPORT_PAGES = false;
	
	public TemplateTreePanel(Template template, boolean reportPages){
		TEMPLATE = template;
		REPORT_PAGES = reportPages;
		
		setLayout(new BorderLayout());

		Box outerBox = Box.createVerticalBox();

		// The database name
		databaseName = new UndoableTextField(500);
		databaseName.setEnabled(false);
		// Capping the maximum at the preferred size keeps a BoxLayout from stretching the field.
		databaseName.setMaximumSize(databaseName.getPreferredSize());
		databaseName.setAlignmentX(Component.LEFT_ALIGNMENT);
		databaseName.setName("DatabaseName");
		documentRenamingFieldListener = new DocumentRenamingFieldListener();

		// The tool bar
		categoryToolBar = new NewJCategoryToolBar(this, TEMPLATE);
		categoryToolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		categoryToolBar.setName("CategoryToolbar");
		// Created after the toolbar because it takes the toolbar as an argument.
		NARDOC_CONTROL_PANEL = new NewNardocControlPanel(TEMPLATE, categoryToolBar, reportPages);

		// Layout the panel
		Box controlPanel = Box.createHorizontalBox();
		controlPanel.add(categoryToolBar);
		outerBox.add(controlPanel);

		// Create the database panel
		if(reportPages){
			librariesTabPane = new NewJNardocDatabasePanel(TEMPLATE, "Report Pages", TEMPLATE.getReportPages());
			databaseName.setText("Report Pages");
		}
		else{
			librariesTabPane = new NewJNardocDatabasePanel(TEMPLATE, "Narratives", TEMPLATE.getNarratives());
			databaseName.setText("Narratives");
		}
		
		outerBox.add(librariesTabPane);

		// The glue absorbs spare height, so the toolbar and database panel stay at the top.
		outerBox.add(Box.createVerticalGlue());

		add(outerBox, BorderLayout.CENTER);
		
		setName("NardocDatabasePanel");
	}


	/**
	 * Reads the name from the database panel, not from the text field.
	 */
	public String getSelectedLibraryName() {
		return librariesTabPane.getDatabaseName();
	}

	/**
	 * There is only one database panel, so it is always the one returned.
	 */
	public NewJNardocDatabasePanel getSelectedNardocDatabase() {
		return librariesTabPane;

	}
	private class DocumentRenamingFieldListener implements DocumentListener{

		public void insertUpdate(DocumentEvent documentEvent){

		}

		public void removeUpdate(DocumentEvent documentEvent){

		}

		public void changedUpdate(DocumentEvent documentEvent){

		}
	}
	
}
