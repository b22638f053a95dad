package com.rennelio.htmldoc;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.Option;

/**
 * Form view for a SELECT element. Replaces the combo box options with ExtendedOption(s), keeps the option
 * selection in sync with the document and opens the combo properties on ctrl-click, double-click or popup trigger.
 *
 * @see ExtendedOption
 */
public class ExtendedComboView extends FormView implements MouseListener, ItemListener, FocusListener {
    private static boolean creationComplete = false;

    /**
     *
     * @param elem
     *            Element
     */
    public ExtendedComboView(Element elem) {
        super(elem);
    }

    /**
     * Shows the property dialog on ctrl-click, double-click or popup trigger.
     *
     * @param e
     *            MouseEvent
     */
    public void mouseClicked(MouseEvent e) {
        if ((e.isControlDown()) || (e.getClickCount() == 2) || e.isPopupTrigger()) {
            new PropertiesAction(null);
            try {
                PropertiesAction.onComboProperty(getElement());
            } catch (IOException ioException) {
                ioException.printStackTrace();
            } catch (BadLocationException badLocationException) {
                badLocationException.printStackTrace();
            }
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Updates the selection state of the changed option and, once the component is created, notifies the document.
     *
     * @param e
     *            ItemEvent
     */
    public void itemStateChanged(ItemEvent e) {
        AttributeSet attr = getElement().getAttributes();
        HTML.Tag t = (HTML.Tag) attr.getAttribute(StyleConstants.NameAttribute);
        Object model = attr.getAttribute(StyleConstants.ModelAttribute);
        if ((t == HTML.Tag.SELECT) && (model instanceof DefaultComboBoxModel)) {
            DefaultComboBoxModel comboModel = (DefaultComboBoxModel) model;
            ExtendedOption op = (ExtendedOption) e.getItem();
            if (op == null) {
                return;
            }
            if (e.getStateChange() == ItemEvent.DESELECTED) {
                op.setSelection(false);
            } else {
                comboModel.setSelectedItem(op);
                op.setSelection(true);
            }
            if (creationComplete) {
                ExtendedHTMLDocument doc = (ExtendedHTMLDocument) getDocument();
                doc.fireChangedUpdate(getElement());
            }
        }
    }

    /**
     *
     * @return Component
     */
    @Override
    protected Component createComponent() {
        creationComplete = false; // ExtendedOption(s) not created yet
        Component c = super.createComponent();
        JComboBox combo = (JComboBox) c;
        DefaultComboBoxModel model = (DefaultComboBoxModel) combo.getModel();
        Vector<Option> v = new Vector<Option>();
        int size = model.getSize();
        int selectedIndex = 0;

        for (int i = 0; i < size; i++) {
            Option op = (Option) model.getElementAt(i);
            v.addElement(op);
            if (op.isSelected()) {
                selectedIndex = i;
            }
        }
        if (size > 0) {
            model.removeAllElements(); // remove Option(s), create & add ExtendedOption(s)
        }
        for (Option o : v) {
            model.addElement(new ExtendedOption(o));
        }

        combo.setModel(model);
        if (selectedIndex > 0) {
            ExtendedOption htOp = (ExtendedOption) model.getElementAt(selectedIndex);
            model.setSelectedItem(htOp);
            htOp.setSelection(true);
        }
        combo.addMouseListener(this);
        combo.addItemListener(this);
        combo.addFocusListener(this);
        creationComplete = true; // ExtendedOption(s) created
        return c;
    }

    /**
     * Moves the caret of the containing text component to the start of this element.
     *
     * @param e FocusEvent
     */
    public void focusGained(FocusEvent e) {
        JTextComponent textComp = (JTextComponent) getContainer();
        if (textComp != null) {
            Element element = getElement();
            int start = element.getStartOffset();
            int mark = textComp.getCaret().getMark();
            if (mark != start) {
                textComp.setCaretPosition(start);
            }
        }
    }

    /**
     *
     * @param e FocusEvent
     */
    public void focusLost(FocusEvent e) {
    }

}
