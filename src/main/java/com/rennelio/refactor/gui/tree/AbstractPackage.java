/*
 * Holds the state shared by the panels of one tree-editing session: the narrative database, an
 * inspection flag, an optional template, and a TreeView built by walking the whole database during
 * construction. Subclasses decide which of the protected panel fields to create. Any they skip
 * stay null, and the matching getter then returns null. The constructors never set the
 * meta-inspection, so it stays null until setMetaInspection is called.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.tree.listview.ListView;
import com.rennelio.refactor.gui.tree.walker.WholeTreeWalker;

public class AbstractPackage {
	protected NarrativeDatabase DATABASE = null;
	
	protected TreePanel TREE_PANEL = null;
	protected TreePanel PRESELECT_TREE_PANEL = null;
	protected ContentEditorPanel CONTENT_PANEL = null;
	protected CommandPanel COMMAND_PANEL = null;
	protected CodesEditorPanel CODES_PANEL = null;
	protected NotesEditorPanel NOTES_PANEL = null;
	protected ListView LIST_VIEW = null;
	protected ImageStrip IMAGE_STRIP = null;
	protected CancelUpdatePanel CANCEL_UPDATE_PANEL = null;
	protected SearchPanel SEARCH_PANEL = null;
	protected RemovePdfPanel REMOVE_PDF_PANEL = null;
	protected PreselectCommandPanel PRESELECT_COMMAND_PANEL = null;
	
	/**
	 * Subclasses pass this on to their panels; ChooseReportPagesPackage always sets it true.
	 */
	protected boolean INSPECTION = false;
	private TreeView VIEW = null;
	private MetaInspection META_INSPECTION = null;
	private Template TEMPLATE = null;

	/**
	 * Passes a null template, so getTemplate returns null for packages built this way.
	 */
	public AbstractPackage(NarrativeDatabase db, boolean inspection) throws WalkingException {
		this(db, inspection, null);
	}
	
	public AbstractPackage(NarrativeDatabase db, boolean inspection, Template template) throws WalkingException {		
		DATABASE = db;
		INSPECTION = inspection;
		TEMPLATE = template;
		
		// The walk runs inside the constructor. A WalkingException from it propagates to the
		// caller, so no package object is obtained.
		WholeTreeWalker walker = new WholeTreeWalker(DATABASE);
		VIEW = walker.walk();	
	}
	
	public boolean isInspection() {
		return INSPECTION;
	}
	
	public Template getTemplate() {
		return TEMPLATE;
	}
	
	public MetaInspection getMetaInspection() {
		return META_INSPECTION;
	}
	
	public void setMetaInspection(MetaInspection value) {
		META_INSPECTION = value;
	}
	
	public ImageStrip getImageStrip() {
		return IMAGE_STRIP;
	}
	
	public TreeView getView() {
		return VIEW;
	}
	
	public NarrativeDatabase getDatabase() {
		return DATABASE;
	}
	
	public SearchPanel getSearchPanel() {
		return SEARCH_PANEL;
	}
	
	public RemovePdfPanel getRemovePdfPanel() {
		return REMOVE_PDF_PANEL;
	}
	
	public CancelUpdatePanel getCancelUpdatePanel() {
		return CANCEL_UPDATE_PANEL;
	}
	
	public ListView getListView() {
		return LIST_VIEW;
	}
	
	public TreePanel getTreePanel() {
		return TREE_PANEL;
	}
    
	public TreePanel getPreselectTreePanel() {
		return PRESELECT_TREE_PANEL;
	}
	
	public ContentEditorPanel getContentEditorPanel() {
		return CONTENT_PANEL;
	}
    
	public CommandPanel getCommandPanel() {
		return COMMAND_PANEL;
	}
	
	public PreselectCommandPanel getPreselectCommandPanel() {
		return PRESELECT_COMMAND_PANEL;
	}
    
	public CodesEditorPanel getCodesEditorPanel() {
		return CODES_PANEL;
	}
	
	public NotesEditorPanel getNotesEditorPanel() {
		return NOTES_PANEL;
	}
}
