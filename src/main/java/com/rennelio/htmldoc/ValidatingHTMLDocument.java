package com.rennelio.htmldoc;

import com.rennelio.gui.baseclasses.MacroCompanyNameChecker;
import com.rennelio.utilities.IUtility;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * An {@link ExtendedHTMLDocument} that checks its content after each change and
 * notifies observers about the validity. When validation is enabled, changes that
 * would make the content invalid are rejected.
 *
 * @see com.rennelio.htmldoc.ExtendedHTMLDocument
 */
public class ValidatingHTMLDocument extends ExtendedHTMLDocument {

	private boolean validate;

	private boolean valid;

	private MyObservable observable = new MyObservable();

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observable#addObserver(java.util.Observer)
	 */
	public void addObserver(Observer o) {
		this.observable.addObserver(o);
	}

	/**
	 * Creates a new instance of ValidatingHTMLDocument
	 */
	public ValidatingHTMLDocument(StyleSheet ss) {
		super(ss);
		this.validate = false;
		this.valid = true;
	}

	/**
	 * Creates a new instance of ValidatingHTMLDocument
	 */
	public ValidatingHTMLDocument(boolean validate) {
		super();
		this.validate = validate;
		this.valid = true;
	}

	/**
	 * Creates a new instance of ValidatingHTMLDocument
	 */
	public ValidatingHTMLDocument() {
		super();
		this.validate = false;
		this.valid = true;
	}

	/**
	 * Gets if document is valid
	 * 
	 * @return boolean <code>true</code> if it's valid
	 */
	public boolean isValid() {
		return this.valid;
	}

	public void setCharacterAttributes(int offset, int length, AttributeSet s, boolean replace) {
		if (this.validate) {
			ExtendedHTMLDocument doc = createCopy();
			doc.setCharacterAttributes(offset, length, s, replace);

			if (isValidContent(doc)) {
				super.setCharacterAttributes(offset, length, s, replace);
			}
		} else {
			super.setCharacterAttributes(offset, length, s, replace);
		}

		isValidContent(this);
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (this.validate) {
			ExtendedHTMLDocument doc = createCopy();
			doc.insertString(offs, str, a);

			if (isValidContent(doc)) {
				super.insertString(offs, str, a);
			}
		} else {
			super.insertString(offs, str, a);
		}

		isValidContent(this);
	}

	private void notifyObservers() {
		this.observable.setChanged();
		this.observable.notifyObservers(Boolean.valueOf(this.valid));
	}

	private ExtendedHTMLDocument createCopy() {
		return com.rennelio.utilities.IUtility.getDocument(
			com.rennelio.utilities.IUtility.getCharArrayFromDocument(this), false);
	}

	public void remove(int offs, int len) throws BadLocationException {
		if (this.validate) {
			ExtendedHTMLDocument doc = createCopy();
			doc.remove(offs, len);

			if (isValidContent(doc)) {
				super.remove(offs, len);
			}
		} else {
			super.remove(offs, len);
		}

		isValidContent(this);
	}

	private boolean isValidContent(HTMLDocument d) {
		// TODO pluggable validation would be nice
		this.valid = MacroCompanyNameChecker.isValid(d);

		notifyObservers();

		return this.valid;
	}

	private static class MyObservable extends Observable implements Serializable {
		protected synchronized void setChanged() {
			super.setChanged();
		}
	}

	/**
	 * Enables or disables rejecting changes that make the content invalid.
	 * 
	 * @param b
	 */
	public void setValidate(boolean b) {
		this.validate = b;
	}

	/**
	 * Checks the current content and notifies the observers.
	 */
	public void doValidate() {
		isValidContent(this);
	}
}
