/*
 * Form-field insert action that supplies markup for an empty single-row select element and the
 * SELECT tag, which the base action inserts at the caret.
 */
package com.rennelio.htmldoc;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTML;

public class InsertDropDownAction extends InsertFormFieldAction {
    private static final long serialVersionUID = 5533758475793524332L;

    public InsertDropDownAction(final JEditorPane editor) {
        super(editor);
    }

    @Override
    protected String getInsertionText() {
        return "<select size=\"1\" color=\"red\" name=\"not_used\"></select>";
    }

    @Override
    protected HTML.Tag getInsertionTag() {
        return HTML.Tag.SELECT;
    }
}
