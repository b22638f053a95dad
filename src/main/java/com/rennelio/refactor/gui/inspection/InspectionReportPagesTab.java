/*
 * Shows the template's report pages as a tree above a body editor, both built for the same
 * MetaInspection.
 */
package com.rennelio.refactor.gui.inspection;

import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.gui.inspection.narratives.NarrativeBodyEditorPanel;
import com.rennelio.refactor.gui.inspection.narratives.NarrativeTree;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class InspectionReportPagesTab extends JPanel
{
    private MetaInspection META_INSPECTION = null;
    private NarrativeTree REPORT_PAGES = null;
    private NarrativeBodyEditorPanel EDITOR = null;    

    public InspectionReportPagesTab(MetaInspection inspection)
    {
        META_INSPECTION = inspection;
        init();
    }
    
    public NarrativeBodyEditorPanel getEditor()
    {
        return EDITOR;
    }
    
    public NarrativeTree getTree()
    {
        return REPORT_PAGES;
    }

    public void init()
    {
        // Two rows, with the column count derived from the number of components, so the tree and
        // the editor each take half the height, with the tree on top because it is added first.
        setLayout(new GridLayout(2, 0));
        
        // Passing null for the content pane and editor means this tree is not given the editor
        // created below.
        REPORT_PAGES = new NarrativeTree(META_INSPECTION, "Report Pages", META_INSPECTION.getTemplate().getReportPages(), null, null);
        
        add(REPORT_PAGES);                        
        
        EDITOR = new NarrativeBodyEditorPanel(META_INSPECTION, false);   
        
        add(EDITOR);        
    }    
}
