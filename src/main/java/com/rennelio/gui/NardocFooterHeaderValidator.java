/*
 * Keeps a header and a footer HTML editor checked by MacroCompanyNameChecker. install gives each
 * pane a ValidatorFilter, which becomes both the document's filter and the editor's listener. Each
 * insert, remove or replace is first applied to a copy of the document and checked; the edit
 * reaches the live document only when isValid then holds. Caret moves probe whether typing over
 * the selection would pass, and enable or disable the macro, table, image, paste, cut and colour
 * buttons. Cut and paste key bindings are rebound to BlockingAction, which runs only while the
 * macro button is enabled.
 */
package com.rennelio.gui;

import com.rennelio.gui.baseclasses.IMHTMLEditor;
import com.rennelio.gui.baseclasses.IMHTMLEditorListsner;
import com.rennelio.gui.baseclasses.MacroCompanyNameChecker;
import com.rennelio.utilities.IUtility;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Keymap;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.TextAction;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import sferyx.administration.editors.HTMLEditor;

public class NardocFooterHeaderValidator {

	private IMHTMLEditor footerPane;
	private IMHTMLEditor headerPane;

	/**
	 * Shared by both filters and by BlockingAction; both start true, are written by checkValid,
	 * and are set back to true after a rejected edit.
	 */
	private boolean footerValid = true;
	private boolean headerValid = true;

	private ValidatorFilter headerValidatorFilter;
	private ValidatorFilter footerValidatorFilter;


	public NardocFooterHeaderValidator(IMHTMLEditor footerPane, IMHTMLEditor headerPane) {
		this.footerPane = footerPane;
		this.headerPane = headerPane;
	}

	/**
	 * Must run before any checking: it creates both filters, and each filter's constructor
	 * installs itself and rebinds the cut and paste keys.
	 */
	public void install() {

		footerValidatorFilter = new ValidatorFilter(footerPane);
		headerValidatorFilter = new ValidatorFilter(headerPane);

		headerPane.setEditorListsner(this.headerValidatorFilter);
		footerPane.setEditorListsner(this.footerValidatorFilter);

	}

	private void checkValid(HTMLDocument document, boolean isFooter) {
		setValid(MacroCompanyNameChecker.isValid(document), isFooter);
	}


	/**
	 * Picks the footer or header flag; the other pane's flag is left unchanged.
	 */
	private void setValid(boolean valid, boolean isFooter) {
		if (isFooter) {
			footerValid = valid;
		} else {
			headerValid = valid;
		}
	}


	/**
	 * 
	 * @return {@code true} if replacing the current selection with {@code text} keeps the document valid, {@code false} otherwise.
	 */
	public static boolean checkFutureModifications(String text, IMHTMLEditor editor) {

		int pos = editor.getInternalJEditorPane().getCaret().getDot();
		int offset = editor.getInternalJEditorPane().getCaret().getMark();

		// Swaps dot and mark so pos is the lower end; with dot 10 and mark 4 this gives pos 4 and
		// offset 10, so six characters are replaced.
		if (pos > offset) {
			pos = editor.getInternalJEditorPane().getCaret().getMark();
			offset = editor.getInternalJEditorPane().getCaret().getDot();
		}

		HTMLDocument documentCopy = createCopy(editor);
		try {
			documentCopy.replace(pos, (offset - pos), text, new SimpleAttributeSet());
			return MacroCompanyNameChecker.isValid(documentCopy);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

		// Reached only when the copy rejects the range, so an unusable selection counts as
		// invalid.
		return false;
	}


	/**
	 * Rebuilds a separate HTMLDocument from the live document's characters through the pane's
	 * editor kit, so trial edits run without changing the live document.
	 */
	private static HTMLDocument createCopy(IMHTMLEditor editor) {
		HTMLDocument document = (HTMLDocument) editor.getInternalJEditorPane().getDocument();
		return IUtility.getHTMLDocument((HTMLEditorKit) editor.getInternalJEditorPane().getEditorKit(), IUtility.getCharArrayFromDocument(document));
	}



	private class ValidatorFilter extends DocumentFilter implements IMHTMLEditorListsner {

		private final IMHTMLEditor editor;

		public ValidatorFilter(IMHTMLEditor editor) {
			// Assigned before isFooter is called below, because isFooter compares this field with
			// the outer footerPane.
			this.editor = editor;
			HTMLDocument document = (HTMLDocument) editor.getInternalJEditorPane().getDocument();
			document.setDocumentFilter(this);
			// Sets the pane's flag from the content already present.
			checkValid(document, isFooter());

			// replace the cut and paste actions of the editor with blocking ones.
			ActionSwitcher actionSwitcher = new ActionSwitcher(HTMLEditor.cutAction.class, editor);
			actionSwitcher.replace();
			ActionSwitcher switcher = new ActionSwitcher(HTMLEditor.pasteAction.class, editor);
			switcher.replace();

		}


		@Override
		public void caretUpdate(IMHTMLEditor imhtmlEditor, CaretEvent event) {

			// Enabled when typing over the current selection would pass the checker, or when the
			// other pane's flag is true.
			boolean result = checkFutureModifications() || (isFooter() ? headerValid : footerValid);
			boolean oldEnable = imhtmlEditor.getBtnMacro().isEnabled();


			// Buttons are touched only when the state changes; the macro button's state stands for
			// the whole group.
			if (result != oldEnable) {
				imhtmlEditor.getBtnMacro().setEnabled(result);

				imhtmlEditor.getInsertTableButton().setEnabled(result);
				imhtmlEditor.getInsertImageButton().setEnabled(result);
				imhtmlEditor.getDesignTableButton().setEnabled(result);

				imhtmlEditor.getPasetButton().setEnabled(result);
				imhtmlEditor.getCutButton().setEnabled(result);
				imhtmlEditor.getSetForegroundButton().setEnabled(result);
			}
		}


		private boolean checkFutureModifications() {

			int pos = editor.getInternalJEditorPane().getCaret().getDot();
			int offset = editor.getInternalJEditorPane().getCaret().getMark();

			if (pos > offset) {
				pos = editor.getInternalJEditorPane().getCaret().getMark();
				offset = editor.getInternalJEditorPane().getCaret().getDot();
			}

			HTMLDocument documentCopy = createCopy(editor);
			try {
				// Uses a fixed probe string in place of real input to test whether any typing at
				// the selection would be accepted.
				documentCopy.replace(pos, offset - pos, "test-string", new SimpleAttributeSet());
				return MacroCompanyNameChecker.isValid(documentCopy);
			} catch (BadLocationException e) {
				e.printStackTrace();
			}

			return false;
		}


		@Override
		public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {

			// The copy is built before each edit, so the trial sees the current content plus only
			// this one change.
			HTMLDocument documentCopy = createCopy(this.editor);
			documentCopy.insertString(offset, string, attr);

			checkValid(documentCopy, isFooter());
			// On success the edit goes through the bypass, so the filter is not entered again; on
			// failure nothing reaches the document.
			if (isValid()) {
				super.insertString(fb, offset, string, attr);
			} else {
				// Resets the flag after a rejected edit, so the next check starts from true.
				setValid(true, isFooter());
			}
		}

		@Override
		public void remove(DocumentFilter.FilterBypass fb, int offset, int length) throws BadLocationException {

			HTMLDocument documentCopy = createCopy(this.editor);
			documentCopy.remove(offset, length);

			checkValid(documentCopy, isFooter());
			if (isValid()) {
				super.remove(fb, offset, length);
			} else {
				setValid(true, isFooter());
			}
		}


		@Override
		public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {

			HTMLDocument documentCopy = createCopy(this.editor);
			documentCopy.replace(offset, length, text, attrs);

			checkValid(documentCopy, isFooter());
			if (isValid()) {
				super.replace(fb, offset, length, text, attrs);
			} else {
				setValid(true, isFooter());
			}
		}

		private boolean isValid() {
			// True when either pane's flag is true, not only the flag of this filter's pane.
			return NardocFooterHeaderValidator.this.footerValid || NardocFooterHeaderValidator.this.headerValid;
		}

		private boolean isFooter() {
			// Identity comparison: any editor other than footerPane is treated as the header.
			return editor == NardocFooterHeaderValidator.this.footerPane;
		}
	}

	/**
	 * 
	 * Custom TextAction that runs the delegate cut or paste action only while the editor's macro button is enabled.
	 */
	private class BlockingAction extends TextAction {

		private final HTMLEditor.CustomTextAction delegateAction;
		private final IMHTMLEditor editor;

		/**
		 * Creates a new TextAction with name.
		 * 
		 * @param delegateAction
		 *            the delegate action.
		 * @param editor
		 *            the editor.
		 */
		public BlockingAction(HTMLEditor.CustomTextAction delegateAction, IMHTMLEditor editor) {
			super((String) delegateAction.getValue(Action.NAME));
			this.delegateAction = delegateAction;
			this.editor = editor;
		}

		/**
		 * 
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(ActionEvent e) {

			// Resolves the editor that actually received the event, which may differ from the one
			// whose keymap was changed.
			IMHTMLEditor currentEditor = (IMHTMLEditor) editor.getActiveHTMLEditor(e, delegateAction);
			if (currentEditor.getBtnMacro().isEnabled()) {
				delegateAction.actionPerformed(e);

				// After the delegate edits the live document, the result is stored in the flag of
				// the pane it came from.
				checkValid((HTMLDocument) currentEditor.getInternalJEditorPane().getDocument(), currentEditor == NardocFooterHeaderValidator.this.footerPane);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private class ActionSwitcher {

		private Class<? extends HTMLEditor.CustomTextAction> actionClass;
		private IMHTMLEditor editor;

		/**
		 * Creates a new ActionSwitcher.
		 * 
		 * @param actionClass
		 * @param editor
		 */
		public ActionSwitcher(Class<? extends HTMLEditor.CustomTextAction> actionClass, IMHTMLEditor editor) {
			this.actionClass = actionClass;
			this.editor = editor;

		}

		/**
		 * Replaces an action.
		 */
		public void replace() {
			HTMLEditor.CustomTextAction action = (HTMLEditor.CustomTextAction) findAction();
			if (action != null) {
				Keymap keymap = this.editor.getInternalJEditorPane().getKeymap();
				// Only the first keystroke bound to the original action is rebound; the
				// BlockingAction goes into the same keymap.
				KeyStroke keystroke = keymap.getKeyStrokesForAction(action)[0];
				BlockingAction blockingAction = new BlockingAction(action, this.editor);
				keymap.addActionForKeyStroke(keystroke, blockingAction);
			}
		}

		/**
		 * finds the action.
		 * 
		 * @return the first bound action of type actionClass, or {@code null} if there is none.
		 */
		private <T> T findAction() {
			Action[] boundActions = this.editor.getInternalJEditorPane().getKeymap().getBoundActions();
			for (Action boundAction : boundActions) {
				// isAssignableFrom also matches subclasses of actionClass, and the loop stops at
				// the first match in bound-action order.
				if (this.actionClass.isAssignableFrom(boundAction.getClass())) {
					return (T) boundAction;
				}
			}
			// A null result makes replace leave the keymap unchanged.
			return null;
		}

	}
}
