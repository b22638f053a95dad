/*
 * Base editor action that inserts an HTML form-field fragment at the caret. Subclasses supply the
 * markup and the tag passed to insertHTML.
 */
package com.rennelio.htmldoc;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

public abstract class InsertFormFieldAction extends ExtendedAbstractAction {
    private static final long serialVersionUID = -918565979468196530L;

    public InsertFormFieldAction(final JEditorPane editor) {
        super(editor);
    }

    public void actionPerformed(final ActionEvent e) {
        final JEditorPane editor = getEditor();
        if (editor == null){
            return;
        }

        final HTMLEditorKit kit = getExtendedHTMLEditorKit(editor);
        // Read before the insert, so the fragment goes where the caret was when the action fired.
        int pos = editor.getCaretPosition();

        try {
            final String insertionText = getInsertionText();
            // Null markup cancels the action. This return also skips the updateUI call at the end.
            if (insertionText == null){
                return;
            }

            final HTML.Tag insertionTag = getInsertionTag();
            final HTMLDocument htmlDoc = getHTMLDocument(editor);

            // Both pop and push depths are 0, so the fragment is inserted at the current element
            // nesting with insertionTag as its top tag.
            kit.insertHTML(htmlDoc, pos, insertionText, 0, 0, insertionTag);

            //Content inserted at offset 1: reload the text and move the caret past it
            if (pos == 1) {
                // For offset 1 only, the whole document is re-parsed from its own text and the
                // caret is moved to offset 2.
                editor.setText(editor.getText());
                editor.setCaretPosition(pos + 1);
            }
        } catch (Exception ex) {
            // Failures are printed rather than rethrown, so updateUI below still runs after a
            // failed insert.
            ex.printStackTrace(System.err);
        }

        editor.updateUI();
    }

    protected abstract String getInsertionText();

    protected abstract HTML.Tag getInsertionTag();
}
