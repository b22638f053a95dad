/*
 * Shows an HTML document in a styled text panel and turns a typed Enter into a new paragraph at
 * the caret. The kit is created lazily, and a subclass can override getEditorKit to supply
 * another. main is a manual check that shows the panel in a frame and prints the document's
 * characters.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.htmldoc.ExtendedHTMLEditorKit;
import com.rennelio.utilities.IUtility;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTML panel that will show formatted HTML HTMLDocument.
 */

public class HTMLTextPanel extends StyledTextPanel implements KeyListener
{
	private static final Logger logger = Logger.getLogger(HTMLTextPanel.class.getName());
	
	private static final long serialVersionUID = 1L;
	
	protected HTMLEditorKit htmlEditorKit;

	/**
	 * Default constructor
	 */
	public HTMLTextPanel() {
		super();
	}		
	
	/**
	 * Constructor
	 * @param withEditMenu
	 */
	public HTMLTextPanel(boolean withEditMenu) {
		super(withEditMenu);
	}
	
	@Override
	public StyledEditorKit getEditorKit() {
		// The kit is created on the first call and kept, so later calls return the same instance.
		if (htmlEditorKit == null)
			htmlEditorKit = new HTMLEditorKit();
		return htmlEditorKit;
	}	
	
	public void keyTyped(KeyEvent e) {
		if (e.getKeyChar() == '\n'){
			
			int pos = editorPane.getCaretPosition();
			HTMLDocument htmlDocument = (HTMLDocument)editorPane.getDocument();
			// The cast requires the pane's kit to be an ExtendedHTMLEditorKit, as
			// ExtendedHTMLTextPanel.getEditorKit supplies; any other kit throws ClassCastException
			// here.
			ExtendedHTMLEditorKit kit = (ExtendedHTMLEditorKit)editorPane.getEditorKit();
			try{
				// Pop and push depths of 0 insert the paragraph tag at the caret without closing
				// or opening enclosing elements.
				kit.insertHTML(htmlDocument, pos, "<p>", 0, 0, HTML.Tag.P);
				// The same document is set back on the pane and repainted so the pane shows the
				// inserted paragraph.
				editorPane.setDocument(htmlDocument);
				editorPane.repaint();
			} catch (BadLocationException e1){
				logger.warning(e1.toString());
				e1.printStackTrace();
			} catch (IOException e1)
			{
				logger.warning(e1.toString());
				e1.printStackTrace();
			}			
			
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
	
	// Manual test entry point
	public static void main(String[] args){
		HTMLTextPanel panel = new HTMLTextPanel();
		panel.setEnabled(true);
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(panel);
		frame.setVisible(true);
		// Prints the document's content once, right after the frame is shown, before any user
		// input.
		System.out.println(new String(IUtility.getCharArrayFromDocument((HTMLDocument)panel.getEditor().getDocument())));
	}

}
