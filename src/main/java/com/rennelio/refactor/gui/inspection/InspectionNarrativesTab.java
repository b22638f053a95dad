/*
 * Assembles a narratives tab from one MetaInspection: a hierarchy pane that switches between a
 * list view and a tree view sits above a content pane holding the narrative editor and the image
 * strip. The tree is given both the content pane and the editor, so the editor it drives is the
 * same instance that getEditor returns. The constructor runs init once; calling init again builds
 * new panes and adds them to this panel alongside the old ones.
 */
package com.rennelio.refactor.gui.inspection;

import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.gui.common.SwapPane;
import com.rennelio.refactor.gui.inspection.image.NewJImageStrip;
import com.rennelio.refactor.gui.inspection.narratives.InspectionNotesCodes;
import com.rennelio.refactor.gui.inspection.narratives.NarrativeBodyEditorPanel;
import com.rennelio.refactor.gui.inspection.narratives.NarrativeTree;
import com.rennelio.refactor.gui.inspection.narratives.boxview.TemplateBoxView;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class InspectionNarrativesTab extends JPanel
{
    private MetaInspection META_INSPECTION = null;
    private SwapPane HIERARCHY_PANE = null;
    private SwapPane CONTENT_PANE = null;
    private NarrativeBodyEditorPanel EDITOR = null;
    private NarrativeTree TREE = null;
    private TemplateBoxView BOX_VIEW = null;

    public InspectionNarrativesTab(MetaInspection inspection)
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
        return TREE;
    }

    public TemplateBoxView getBoxView()
    {
        return BOX_VIEW;
    }

    public void init()
    {
        HIERARCHY_PANE = new SwapPane();
        CONTENT_PANE = new SwapPane();

        EDITOR = new NarrativeBodyEditorPanel(META_INSPECTION);
        TREE = new NarrativeTree(META_INSPECTION, "Sample Narratives", META_INSPECTION.getTemplate().getNarratives(), CONTENT_PANE, EDITOR);
        BOX_VIEW = new TemplateBoxView(META_INSPECTION);

        HIERARCHY_PANE.addTab("List View", BOX_VIEW);
        HIERARCHY_PANE.addTab("Tree View", TREE);

        CONTENT_PANE.addTab("Narrative", null, EDITOR, "Manage Selected Narrative");
        CONTENT_PANE.addTab("Images", null, new NewJImageStrip(META_INSPECTION), "Import and Manage Images");

        // No reference to this object is kept; it receives the tree's lib tree, the template
        // narratives and CONTENT_PANE, the same pane whose tabs are disabled next.
        new InspectionNotesCodes(TREE.getLibTree(), META_INSPECTION.getTemplate().getNarratives(), CONTENT_PANE);

        //Content tabs start disabled
        CONTENT_PANE.setEnabledAt(0, false);
        // Index 0 is the Narrative tab and index 1 the Images tab added above; indexes 2 and 3
        // address further tabs the pane holds by this point.
        CONTENT_PANE.setEnabledAt(1, false);
        CONTENT_PANE.setEnabledAt(2, false);
        CONTENT_PANE.setEnabledAt(3, false);

        // Only a preferred size is set; BorderLayout uses its height for the south region and
        // gives all remaining height to the hierarchy pane.
        CONTENT_PANE.setPreferredSize(new Dimension(600, 225));

        setLayout(new BorderLayout());
        add(HIERARCHY_PANE, BorderLayout.CENTER);
        add(CONTENT_PANE, BorderLayout.SOUTH);
    }
}
