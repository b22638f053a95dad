/*
 * Displays an HTML select element as a combo box whose plain options are swapped for
 * ExtendedOption wrappers when the component is built. Item events then keep each wrapper's
 * selection flag in step with the model's selected item. Once building has finished, they also
 * fire a changed update on the document for the element. A static creationComplete flag is cleared
 * while a combo is being built and set again afterwards. Focus on the combo moves the text caret
 * to the element's start offset.
 */
package com.rennelio.gui.narratives;

import com.rennelio.htmldoc.ExtendedOption;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

import sferyx.administration.editors.EditorHTMLDocument;

public class JNardocHTMLComboView extends FormView implements ItemListener, FocusListener 
{
    
    /**
     * Static, so one view's createComponent suppresses document notifications from every view
     * until it finishes.
     */
    private static boolean creationComplete = false;

    /**
     * Constructs a new JNardocHTMLComboView for the given component element.
     */
    public JNardocHTMLComboView(Element elem) 
    {
        super(elem);
    }

    public void itemStateChanged(ItemEvent e) 
    {
        AttributeSet attr = getElement().getAttributes();
        HTML.Tag t = (HTML.Tag) attr.getAttribute(StyleConstants.NameAttribute);
        Object model = attr.getAttribute(StyleConstants.ModelAttribute);
        if (t == HTML.Tag.SELECT && model instanceof DefaultComboBoxModel) 
        {
            DefaultComboBoxModel comboModel = (DefaultComboBoxModel) model;
            // The cast holds because createComponent fills the model with ExtendedOption objects.
            ExtendedOption op = (ExtendedOption) e.getItem();

            if (op == null)
                return;

            if (e.getStateChange() == ItemEvent.DESELECTED)
                op.setSelection(false);
            else 
            {                
                comboModel.setSelectedItem(op);
                op.setSelection(true);
            }

            if (JNardocHTMLComboView.creationComplete) 
            {
                Element el = getElement();
                int start = el.getStartOffset(), len = el.getEndOffset() - start;
                // An element whose end equals its start gives zero length and fires no
                // notification.
                if (len > 0) 
                {
                    EditorHTMLDocument doc = (EditorHTMLDocument) getDocument();
                    // Tells the document's listeners that this element's content changed.
                    doc.fireChangedUpdate(doc.getDefautEvent(el));
                }
            }
        }
    }

    @Override
    protected Component createComponent() {
        JNardocHTMLComboView.creationComplete = false;

        Component c = super.createComponent();
        JComboBox combo = (JComboBox) c;
        // 0.7 places the alignment point 70 percent of the way down the combo.
        combo.setAlignmentY(0.7f);

        DefaultComboBoxModel model = (DefaultComboBoxModel) combo.getModel();

        Vector<Option> v = new Vector<Option>();

        int size = model.getSize(), selectedIndex = 0;

        for (int i = 0; i < size; i++) {
            Option op = (Option) model.getElementAt(i);
            v.addElement(op);
            if (op.isSelected()) {
                // If several options are marked selected, the last one wins; if none is marked,
                // the index stays 0.
                selectedIndex = i;
            }
        }

        if (size > 0) {
            model.removeAllElements();
        }

        // replace the plain options with extended ones
        for (Option o : v) {
            model.addElement(new ExtendedOption(o));
        }

        combo.setModel(model);

        // For example, a third marked option gives index 2, whose wrapper is selected and flagged;
        // index 0 is skipped because DefaultComboBoxModel selects the first element added to an
        // emptied model on its own.
        if (selectedIndex > 0) {
            ExtendedOption htOp = (ExtendedOption) model
                .getElementAt(selectedIndex);
            model.setSelectedItem(htOp);
            htOp.setSelection(true);
        }

        // Listeners are attached only after the model is rebuilt, so the rebuild fires no
        // itemStateChanged on this view.
        combo.addItemListener(this);
        combo.addFocusListener(this);

        JNardocHTMLComboView.creationComplete = true;
        return combo;
    }

    public void focusGained(FocusEvent e) 
    {
        JTextComponent comp = (JTextComponent) getContainer();
        if (comp != null) 
        {
            Element element = getElement();
            int start = element.getStartOffset();
            int mark = comp.getCaret().getMark();
            // Moving the caret only when the mark is elsewhere avoids a needless caret update.
            if (mark != start)
                comp.setCaretPosition(start);
        }
    }

    public void focusLost(FocusEvent entity) {
    }

}
