/*
 * Shows the child nodes of one category as a check-box list whose boxes mirror each narrative's
 * own selected flag. load fills the list model and a parallel node list in the same order, so a
 * row index also indexes the node. A click in the box area, or anywhere when the cobrand is
 * COUNTYWIDE, flips the narrative's flag and reloads the list. Selecting a row selects the
 * matching path in the owner's tree panel.
 */
package com.rennelio.refactor.gui.tree.listview;

import com.rennelio.refactor.Cobrand;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.gui.tree.TreeViewNode;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

public class NarrativeList extends JList implements ListSelectionListener
{
    /**
     * Display model; row i holds a CheckListItem whose node is entry i of OBJECTS.
     */
    private DefaultListModel MODEL = null;
    private ArrayList<TreeViewNode> OBJECTS = new ArrayList<>();
    private ListView BOX_VIEW = null;
    /**
     * Category last passed to load, used by reload; it is null until then, and reload does nothing
     * in that case.
     */
    private TreeViewNode CATEGORY = null;

    /**
     * Constructor.
     *
     * @param boxview Box view this list view belongs to
     */
    public NarrativeList(ListView boxview)
    {
        BOX_VIEW = boxview;
        init();
    }

    public void init()
    {
        // Create the narrative list
        MODEL = new DefaultListModel<>();
        setModel(MODEL);
        addListSelectionListener(this);
        setCellRenderer(new CheckListRenderer());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Toggling is handled here rather than in the renderer, because a renderer component only
        // paints and never receives clicks.
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
            JList list = (JList)event.getSource();
            // locationToIndex returns -1 for an empty list; with rows present it returns the
            // nearest row, even for a click below the last one.
            int index = list.locationToIndex(event.getPoint());
            // Nothing to toggle in an empty list
            if (index < 0)
            {
                return;
            }
            CheckListItem item = (CheckListItem)
                    list.getModel().getElementAt(index);
            int x = (int)event.getPoint().getX();
            int y = (int)event.getPoint().getY();
            boolean checked = false;
            // A click on the check box area toggles the narrative
            if (x >= 5 && x <= 17)
            {
                checked = true;
            }
            else if (Cobrand.getCobrand().equals("COUNTYWIDE"))
            {
                checked = true;
            }
            // With checked true the narrative's flag is inverted and the list rebuilt; with
            // checked false the flag stays as it was.
            item.setSelected(!item.isSelected(), checked);
            // Selecting the row fires valueChanged, which syncs the tree; the index stays valid
            // because reload rebuilds the rows in the same child order.
            list.setSelectedIndex(index);
            // Repaints only the clicked row so its box shows the current flag.
            list.repaint(list.getCellBounds(index, index));
            }
        });
    }

    public void reload()
    {
        if (CATEGORY != null)
        {
            load(CATEGORY);
        }
    }

    /**
     * Replaces all rows with the category's direct children in their stored order; each child must
     * be a TreeViewNode or the cast throws ClassCastException.
     */
    public void load(TreeViewNode category)
    {
        CATEGORY = category;

        // Clear out any cdata
        MODEL.clear();
        OBJECTS.clear();

        // Now walk the tree
        for (NarrativeDatabaseNode child : category.getChildren())
        {
            TreeViewNode node = (TreeViewNode) child;
            MODEL.addElement(new CheckListItem(node.getNode().getName(), node));
            OBJECTS.add(node);
        }
    }

    public void clear()
    {
        MODEL.clear();
        OBJECTS.clear();
    }

    /**
     * Ignores intermediate adjusting events and anything other than exactly one selected row, then
     * turns that row's node into a root-first TreePath.
     */
    public void valueChanged(final ListSelectionEvent evt)
    {
        if (evt.getValueIsAdjusting()) {
            return;
        }

        final JList list = (JList) evt.getSource();
        final int[] selections = list.getSelectedIndices();

        if (selections.length != 1) {
            // Only 1 selected value at a time
            return;
        }

        // Get the selected node
        TreeViewNode node = OBJECTS.get(selections[0]);
        ArrayList<TreeViewNode> tmplist = new ArrayList<>();
        TreeViewNode parent = node;
        // Walk up the tree
        while (parent != null)
        {
            tmplist.add(parent);
            parent = (TreeViewNode)parent.getParent();
        }
        Collections.reverse(tmplist);
        TreeViewNode[] path = tmplist.toArray(new TreeViewNode[0]);
        TreePath tpath = new TreePath(path);
        BOX_VIEW.getOwner().getTreePanel().selectPath(tpath);
    }

    /**
     * Row value pairing the display label with its node; the checked state lives in the node's
     * Narrative rather than in the item, so rebuilt items keep it.
     */
    class CheckListItem
    {
        private String label;
        private boolean isChecked = false;
        private TreeViewNode NODE = null;

        public CheckListItem(String label, TreeViewNode node)
        {
            this.label = label;
            NODE = node;
        }

        public TreeViewNode getNode()
        {
            return (NODE);
        }

        /**
         * Assumes the node wraps a Narrative; the cast throws otherwise.
         */
        public boolean isSelected()
        {
            return (((Narrative)NODE.getNode()).getSelected());
        }

        public void setSelected(boolean isSelected, boolean checked)
        {
            this.isChecked = isSelected();
            if (checked)
            {
                this.isChecked = !this.isChecked;
                ((Narrative)NODE.getNode()).setSelected(this.isChecked);
                // Rebuilding the list creates fresh items from the category, so this item is no
                // longer in the model after the call.
                reload();
            }
        }

        public String toString()
        {
            return label;
        }
    }

    /**
     * One JCheckBox paints every row; each call resets colors, enabled state, font, text and check
     * state so nothing carries over from the previous row.
     */
    class CheckListRenderer extends JCheckBox implements ListCellRenderer
    {

        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index, boolean isSelected, boolean hasFocus)
        {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setEnabled(list.isEnabled());
            // The box reflects the narrative flag, while list selection only sets the colors
            // above.
            setSelected(((CheckListItem)value).isSelected());
            setFont(list.getFont());
            setText(value.toString());
            return this;
        }
    }
}
