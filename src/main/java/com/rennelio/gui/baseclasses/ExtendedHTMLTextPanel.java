/*
 * Extends the HTML editor panel so form fields in the document are handled by code rather than
 * edited directly. It adds a custom editor kit, two toolbar buttons (insert a drop-down, edit
 * properties) and key, mouse and caret listeners on the editor pane. A typed character that
 * follows a form element with content is inserted by hand. A double click, or a click with the
 * menu shortcut key, is passed down the view tree to the image view under the pointer. Each caret
 * move re-decides whether the properties button is enabled, which relies on setComponents having
 * created that button.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.htmldoc.ExtendedHTMLEditorKit;
import com.rennelio.htmldoc.ExtendedImageView;
import com.rennelio.htmldoc.HTMLHelper;
import com.rennelio.htmldoc.InsertDropDownAction;
import com.rennelio.htmldoc.PropertiesAction;
import com.rennelio.resource.ResourceHandler;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.CaretEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

/**
 * Class that extends the functionality of HTMLTextPanel to not allow the user to directly
 * manipulate the form fields in the document
 */

public class ExtendedHTMLTextPanel extends HTMLTextPanel implements MouseListener
{
	private static final Logger logger = Logger.getLogger(ExtendedHTMLTextPanel.class.getName());

	private static final long serialVersionUID = 1373571249126205311L;	

	protected JButton btnInsertDropDown, btnProperties;
	
	/**
	 * Creates a Text Editor Pane Without Menu
	 */
	public ExtendedHTMLTextPanel()
	{
		// default constructor
		super();		
	}
	
	/**
	 * Creates a new HTMLTextPanel.
	 * @param b - <tt>boolean</tt>, whether or not to display the edit menu.
	 */
	public ExtendedHTMLTextPanel(boolean b)
	{
		super(b);
	}	
	
	@Override
	public StyledEditorKit getEditorKit()
	{
		// The kit is created on the first call and reused, so every later call returns the same
		// instance.
		if (htmlEditorKit == null)
			htmlEditorKit = new ExtendedHTMLEditorKit();
		return htmlEditorKit;
	}
	
	@Override
	public void setComponents()
	{
		// The superclass runs first because the code below uses getEditor(), btnToolBar and
		// editorPane.
		super.setComponents();
		
		// Next create the button for inserting a drop down
		btnInsertDropDown = new JButton("");
		btnInsertDropDown.setName("btnInsertCombo");
		btnInsertDropDown.setAction(new InsertDropDownAction(getEditor()));

		ImageIcon iconInsertCombo = ResourceHandler.getInstance().getImage("com/rennelio/resource/insert_dropdown.png");		
		ResourceBundle bundle = RenneLio.getInstance().getProperties().getBundle();

		// With an icon the button gets a tooltip and a compact margin; without one it falls back
		// to a text label from the resource bundle.
		if (iconInsertCombo != null){
			String caption = bundle.getString("ExtendedHTMLTextPanel.tooltipInsertDropDown");
			btnInsertDropDown.setToolTipText(caption);
			btnInsertDropDown.setFocusable(false);
			SwingUtils.setDefaultButtonMargin(btnInsertDropDown);
			btnInsertDropDown.setIcon(iconInsertCombo);
		}
		else {
			String caption =  bundle.getString("ExtendedHTMLTextPanel.labelInsertDropDown");
			btnInsertDropDown.setText(caption);				
		}

		// Next create the button for editing form element properties
		btnProperties = new JButton("");
		btnProperties.setName("btnProperties");
		btnProperties.setAction(new PropertiesAction(getEditor()));

		ImageIcon iconProperties = ResourceHandler.getInstance().getImage("com/rennelio/resource/properties.png");		

		if (iconProperties != null){
			String caption = bundle.getString("ExtendedHTMLTextPanel.tooltipProperties");
			btnProperties.setToolTipText(caption);			
			btnProperties.setFocusable(false);
			SwingUtils.setDefaultButtonMargin(btnProperties);
			btnProperties.setIcon(iconProperties);
		}
		else {
			String caption =  bundle.getString("ExtendedHTMLTextPanel.labelProperties");
			btnProperties.setText(caption);				
		}

		btnToolBar.add(btnInsertDropDown);
		btnToolBar.add(btnProperties);
		
		// One listener instance serves key, mouse and caret events: keyTyped handles form content,
		// mouseClicked handles images, and caretUpdate keeps the properties button in step.
		editorPane.addKeyListener(this);
		editorPane.addMouseListener(this);
		editorPane.addCaretListener(this);
	}
	
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		if (btnInsertDropDown != null)
			btnInsertDropDown.setEnabled(enabled);
		if (btnProperties != null){
			// Disabling always turns the button off, but enabling re-checks the caret so the
			// button is only on over a form element.
			if (enabled == false)
				btnProperties.setEnabled(enabled);			
			else {
				enablePropertiesButton();
			}			
		}
	} 
	
	@Override
	public void keyTyped(KeyEvent e) 
	{
		super.keyTyped(e);
		
		// check if key typed is functionality related and has no content associated with it
		if (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED)
			return;
		
		// Backspace is left to the default handling, so deletion never inserts a character.
		if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE)
			return;
		
		int pos = editorPane.getCaretPosition();
		HTMLDocument htmlDoc = (HTMLDocument)editorPane.getDocument();

		try 
		{
			// The lookup uses pos-1, the character just before the caret, so a caret at offset 0
			// has nothing to inspect.
			if (pos > 0)
			{						
				Element el = htmlDoc.getDefaultRootElement();
				// Descends from the root, at each level taking the child that holds offset pos-1;
				// for a caret at 5 this follows offset 4 down to its leaf.
				while(!el.isLeaf()){
					int index = el.getElementIndex(pos-1);
					el = el.getElement(index);
					// we found a Leaf Element
					if (el instanceof AbstractDocument.LeafElement){						
						AbstractDocument.LeafElement l = (AbstractDocument.LeafElement)el;
						// the element has some content like a table header or a combo-box or a check box or a text button etc
						// then we insert the character ourselves and consume this event
						if (HTMLHelper.isFormElementWithContent(l.getAttributes())){
							// The character goes in at the caret with no attributes, and consuming
							// the event stops the default handler from inserting it a second time.
							htmlDoc.insertString(pos, String.valueOf(e.getKeyChar()), null);
							e.consume();
						}
					}
				}
			}
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}
	}	
	
	/**
	 * Depth-first search of the view tree; the first ExtendedImageView whose bounds contain the
	 * click point is notified and ends the search, and true reports that a view handled it.
	 */
	protected static boolean delegateMouseEvent(View v, MouseEvent e){
		if (v instanceof ExtendedImageView){
			ExtendedImageView imgView = (ExtendedImageView)v;
			Rectangle bounds = imgView.getBounds();
			if (bounds != null && bounds.contains(new Point(e.getX(), e.getY()))){			    
			    imgView.onMouseDoubleClicked();
			    return true; 
			}
		}
		int count = v.getViewCount();
		for (int i =0; i<count; i++){
			View vChild = v.getView(i);
			if (delegateMouseEvent(vChild, e)) return true;				
		}
		return false;		
	}
	
	public void mouseClicked(MouseEvent e) {
	      int menuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();	    
	      // The mask is the platform's menu shortcut modifier, so either that modifier or a double
	      // click starts the search; the result of the search is ignored.
	      if( (e.getModifiers()&menuShortcutKeyMask)==menuShortcutKeyMask ||
	    	  e.getClickCount() == 2)
	      {
	    	  View v = editorPane.getUI().getRootView(editorPane);
			  delegateMouseEvent(v, e);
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
	 * Starts disabled, then walks from the root to the leaf at the caret offset and enables the
	 * button if any element on that path is a form element; a caret at 0 leaves it disabled.
	 */
	protected void enablePropertiesButton(){
		btnProperties.setEnabled(false);
		int pos = editorPane.getCaretPosition();
		HTMLDocument htmlDoc = (HTMLDocument)editorPane.getDocument();		
		if (pos > 0){				
			Element element = htmlDoc.getDefaultRootElement();							
			while (!element.isLeaf())
			{
				int index = element.getElementIndex(pos);
				element = element.getElement(index);
				if (HTMLHelper.isFormElement(element.getAttributes())){
					btnProperties.setEnabled(true);
				}				
			}
	
		}				

	}
	
	@Override
	public void caretUpdate(CaretEvent e)
	{
		// The superclass update runs first, then the button state follows the new caret position.
		super.caretUpdate(e);
		enablePropertiesButton();
	}
	
}
