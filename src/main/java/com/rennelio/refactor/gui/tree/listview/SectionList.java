/*
 * Lists the names of the direct children of the owner view's root and reports a chosen one to the
 * owning ListView. reload keeps OBJECTS in the same order as the name model, so a selected index
 * picks the matching node. Selection is forwarded only while the view's update flag is set, and is
 * deferred to a later event-queue turn.
 */
package com.rennelio.refactor.gui.tree.listview;

import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.gui.tree.TreeViewNode;

import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SectionList extends JList implements ListSelectionListener
{
    private ListView BOX_VIEW = null;
    private DefaultListModel MODEL = null;
    private ArrayList<TreeViewNode> OBJECTS = new ArrayList<>();

    /**
     * Constructor.
     *
     * @param boxview box view this list view belongs to
     */
    public SectionList(ListView boxview)
    {
        // Must be set before init, because reload reads the root through it.
        BOX_VIEW = boxview;
        init();
    }

    public void init()
    {
        // Create the section list
        MODEL = new DefaultListModel<>();
        setModel(MODEL);
        reload();

        // Register to get notified of any section changes
        addListSelectionListener(this);
        // Sizes the preferred viewport to three rows.
        setVisibleRowCount(3);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    public void reload()
    {
        OBJECTS.clear();
        MODEL.clear();
        for (NarrativeDatabaseNode child : BOX_VIEW.getOwner().getView().getRoot().getChildren())
        {
            TreeViewNode node = (TreeViewNode) child;
            MODEL.addElement(node.getNode().getName());
            OBJECTS.add(node);
        }
    }

    public void valueChanged(final ListSelectionEvent evt)
    {
        if (evt.getValueIsAdjusting()) {
            return;
        }

        final JList list = (JList) evt.getSource();
        final int[] selections = list.getSelectedIndices();

        if (selections.length == 0) {
            return;
        }

        // When getUpdate returns false the list selection still changes but is not reported.
        if (BOX_VIEW.getUpdate())
        {
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    // selections was captured when the event fired, so it is rechecked against
                    // OBJECTS, which a reload may have cleared in the meantime; selected index 2
                    // needs at least three entries.
                    if (evt.getFirstIndex() >= 0
                            && OBJECTS.size() >= selections[0]+1
                            && OBJECTS.get(selections[0]) != null)
                    {
                        BOX_VIEW.selectedSection(OBJECTS.get(selections[0]));
                    }
                }
            });
        }
    }
}
