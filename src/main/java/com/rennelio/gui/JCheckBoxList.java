/*
 * JList that draws each element as a checkbox beside a label, where every element is a Pair of a
 * key and a Boolean check flag. The shared CheckRenderer paints the flag and the key's name. A
 * click at or left of the checkbox's right edge flips the selected Pair's flag in place, and the
 * other methods set or read those flags across the whole model. Elements must be Pair objects
 * supplied through the inherited model methods, and rendering and toggling cast their keys to
 * Heading.
 */
package com.rennelio.gui;

import com.rennelio.master.newmodel.Heading;
import com.rennelio.structures.Pair;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * This is a little beauty. A specialized JList that looks like a CheckBoxList.
 *
 * @param <T>
 */
public class JCheckBoxList<T extends Serializable> extends JList
{

    private static final long serialVersionUID = 7650152806763878866L;
    private final MyMouseListener mouseListener = new MyMouseListener();
    /**
     * One renderer serves every cell; the mouse listener also reads its checkbox bounds to locate
     * the click target.
     */
    private CheckRenderer checkRenderer = new CheckRenderer();

    public JCheckBoxList()
    {
        setCellRenderer(checkRenderer);
        addMouseListener(mouseListener);
        // Single selection means a click toggles exactly one Pair, the selected one.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    class CheckRenderer extends JPanel implements ListCellRenderer
    {

        JLabel label = new JLabel();
        JCheckBox checkBox = new JCheckBox();

        public CheckRenderer()
        {
            label.setOpaque(false);
            checkBox.setOpaque(false);
            setLayout(new BorderLayout());
            add(label, BorderLayout.CENTER);
            add(checkBox, BorderLayout.WEST);
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus)
        {
            @SuppressWarnings("unchecked")
            Pair<Heading, Boolean> val = (Pair<Heading, Boolean>) value;
            label.setText(val.getKey().getName());
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            checkBox.setSelected(val.getValue());

            // The same panel is returned for every cell, so its label, colours and checkbox must
            // be reset on each call, as done above.
            return this;
        }
    }

    public void setCheckedValue(Vector<Heading> headings)
    {
        ListModel listModel = getModel();
        int size = listModel.getSize();
        for (int i = 0; i < size; i++)
        {
            @SuppressWarnings("unchecked")
            Pair<Heading, Boolean> pair = (Pair<Heading, Boolean>) listModel.getElementAt(i);
            // Matching uses equals on the keys and overwrites every flag: with headings [A] and
            // model A, B, A becomes checked and B unchecked.
            pair.setValue(headings.contains(pair.getKey()));
        }
    }

    /**
     * Returns all the checked values to the caller.
     *
     * @return Eine Liste der angehakten Werte
     */
    public List<T> getCheckedValues()
    {
        List<T> headings = new ArrayList<T>();

        int size = getModel().getSize();
        for (int i = 0; i < size; i++)
        {
            @SuppressWarnings("unchecked")
            Pair<T, Boolean> o = ((Pair<T, Boolean>) getModel().getElementAt(i));
            // A null flag would throw on unboxing.
            if (o.getValue())
            {
                headings.add(o.getKey());
            }
        }
        return headings;
    }

    public Vector<Pair<T, Boolean>> getAllValues()
    {
        Vector<Pair<T, Boolean>> headings = new Vector<Pair<T, Boolean>>();

        int size = getModel().getSize();
        for (int i = 0; i < size; i++)
        {
            @SuppressWarnings("unchecked")
            Pair<T, Boolean> o = ((Pair<T, Boolean>) getModel().getElementAt(i));
            // The model's own Pair objects are added rather than copies, so setting their values
            // changes the list's state.
            headings.add(o);
        }
        return headings;
    }

    private class MyMouseListener extends MouseAdapter
    {

        @Override
        public void mouseClicked(MouseEvent event)
        {
            // Only the x coordinate is checked, against the checkbox's right edge inside the
            // renderer, so any click that far left on the list counts.
            Rectangle rectangle = checkRenderer.checkBox.getBounds();
            if (getSelectedValue() != null && event.getX() <= rectangle.x + rectangle.width)
            {
                @SuppressWarnings("unchecked")
                Pair<Heading, Boolean> heading = (Pair<Heading, Boolean>) getSelectedValue();
                // The flag is flipped on the model's own Pair; repaint redraws the cells so the
                // new state shows.
                heading.setValue(!heading.getValue());
                repaint();
            }
        }
    }
}
