/*
 * Maps each paragraph style to a Swing text action and a localized display name. Each constant's
 * toString reads its label from the application's resource bundle, so the labels follow the
 * current locale. Heading actions make the selected text bold, set its font size and record the
 * action name under a plain "style" attribute. The body action does the same but turns bold off,
 * and the no-style action does nothing. Each font size is a multiplier times the application's
 * default font size, truncated to an int.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

enum TextStyle {
	/**
	 * The "dummy" action name is passed on, but this action's actionPerformed is empty, so
	 * choosing this entry leaves the text unchanged.
	 */
	NO_STYLE(new NoStyleAction("dummy", 1.0)) {
		public @Override String toString() {
			return RenneLio.getInstance().getProperties().getBundle().getString("StyledTextPanel.style.NoStyle");
		}
	},
	/**
	 * If the default font size were 12, H1 would give (int) (1.7 * 12) = (int) 20.4 = 20, and H5
	 * would give (int) 12.6 = 12.
	 */
	H1(new HeadingAction("heading1", 1.7)) {
		public @Override String toString() {
			return RenneLio.getInstance().getProperties().getBundle().getString("StyledTextPanel.style.Heading1");
		}
	},
	H2(new HeadingAction("heading2", 1.4)) {
		public @Override String toString() {
			return RenneLio.getInstance().getProperties().getBundle().getString("StyledTextPanel.style.Heading2");
		}
	},
	H3(new HeadingAction("heading3", 1.2)) {
		public @Override String toString() {
			return RenneLio.getInstance().getProperties().getBundle().getString("StyledTextPanel.style.Heading3");
		}
	},
	H4(new HeadingAction("heading4", 1.1)) {
		public @Override String toString() {
			return RenneLio.getInstance().getProperties().getBundle().getString("StyledTextPanel.style.Heading4");
		}
	},
	H5(new HeadingAction("heading5", 1.05)) {
		public @Override String toString() {
			return RenneLio.getInstance().getProperties().getBundle().getString("StyledTextPanel.style.Heading5");
		}
	},
	H6(new HeadingAction("heading6", 1.0)) {
		public @Override String toString() {
			return RenneLio.getInstance().getProperties().getBundle().getString("StyledTextPanel.style.Heading6");
		}
	},
	BODY(new BodyStyleAction("body", 1.0)) {
		public @Override String toString() {
			return RenneLio.getInstance().getProperties().getBundle().getString("StyledTextPanel.style.Body");
		}
	};

	private static final Logger logger = Logger.getLogger(TextStyle.class.getName());

	/**
	 * Every constant stores its action as the shared HeadingAction base type, so callers can
	 * invoke any style the same way.
	 */
	private final HeadingAction action;

	public HeadingAction getAction() {
		return action;
	}

	private TextStyle(HeadingAction action) {
		this.action = action;
	}

	static class HeadingAction extends StyledEditorKit.StyledTextAction {

		protected final String actionName;

		protected final double fontMultiplifier;

		public String getActionName() {
			return actionName;
		}

		HeadingAction(String actionName, double fontMultiplifier) {
			super(actionName);
			this.actionName = actionName;
			this.fontMultiplifier = fontMultiplifier;
		}

		public void actionPerformed(ActionEvent e) {
			// getEditor returns null when no editor pane can be found for the event, and then no
			// attributes are applied.
			JEditorPane editor = getEditor(e);
			if (editor != null) {
				SimpleAttributeSet sas = new SimpleAttributeSet();
				sas.addAttribute(StyleConstants.Bold, true);
				// The default font size is read each time the action runs, so later changes to
				// that setting affect the next use.
				sas.addAttribute(StyleConstants.FontSize, (int) (fontMultiplifier * RenneLio.getInstance().getProperties().getDefaultFontSize()));
				sas.addAttribute("style", actionName);
				// With replace set to false, these attributes are merged into the existing ones on
				// the selected text rather than replacing all of them.
				setCharacterAttributes(editor, sas, false);
			}
		}
	}

	private static class NoStyleAction extends HeadingAction {

		NoStyleAction(String actionName, double fontSize) {
			super(actionName, fontSize);
		}

		public @Override void actionPerformed(ActionEvent e) {
		}
	}

	/**
	 * Style action for the body non-heading paragraph
	 * 
	 */
	private static class BodyStyleAction extends HeadingAction {

		BodyStyleAction(String actionName, double fontSize) {
			super(actionName, fontSize);
		}

		public @Override void actionPerformed(ActionEvent e) {
			JEditorPane editor = getEditor(e);
			if (editor != null) {
				SimpleAttributeSet sas = new SimpleAttributeSet();
				sas.addAttribute(StyleConstants.FontSize, (int) (fontMultiplifier * RenneLio.getInstance().getProperties().getDefaultFontSize()));
				// Bold must be set to false explicitly, because the merge would otherwise keep
				// bold from an earlier heading style.
				sas.addAttribute(StyleConstants.Bold, false);
				sas.addAttribute("style", actionName);
				setCharacterAttributes(editor, sas, false);
			}
		}
	}
}
