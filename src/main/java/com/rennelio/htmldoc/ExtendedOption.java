package com.rennelio.htmldoc;

import javax.swing.text.AttributeSet;
import javax.swing.text.html.Option;

/**
 * @see ExtendedComboView
 */
public class ExtendedOption extends Option {
    /**
     * Creates a new <code>Option</code>.
     */
    public ExtendedOption(AttributeSet attr) {
        super(attr);
    }

    /**
     * 
     * @param op
     *            Option
     */
    public ExtendedOption(Option op) {
        super(op.getAttributes());
        setLabel(op.getLabel());
        super.setSelection(op.isSelected());
    }

    /**
     * Makes setSelection public.
     * 
     * @param state
     *            boolean
     * @see ExtendedComboView#itemStateChanged(java.awt.event.ItemEvent)
     */
    @Override
    public void setSelection(boolean state) {
        super.setSelection(state);
    }
}
