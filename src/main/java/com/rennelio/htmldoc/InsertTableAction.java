/*
 * Supplies HTML for a one-cell bordered table followed by an empty paragraph, and the TABLE tag,
 * by overriding two methods of the parent insertion action.
 */
package com.rennelio.htmldoc;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTML;

public class InsertTableAction extends InsertFormFieldAction {

	public InsertTableAction(JEditorPane editor) {
		super(editor);
	}

	@Override
	protected String getInsertionText() {
		return "<table border=\"1\"><tr><td><p>The Cell Content</p></td></tr></table><p> </p>";
	}

	@Override
	protected HTML.Tag getInsertionTag() {
		return HTML.Tag.TABLE;
	}
}
