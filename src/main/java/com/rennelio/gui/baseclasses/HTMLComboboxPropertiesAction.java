/*
 * Opens a property editor for the combo box model of the HTML SELECT element at the caret. Both
 * actionPerformed and checkEnabled find that element with fingCurrentElement, so the action's
 * enabled test and its work follow the same rule. IO and location errors raised while opening the
 * editor are printed, not rethrown.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.htmldoc.ExtendedAbstractAction;
import com.rennelio.htmldoc.NewComboPropertyEditor;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JEditorPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * This action pops up the combo properties dialog.
 */
public class HTMLComboboxPropertiesAction extends ExtendedAbstractAction
{	
	
	public HTMLComboboxPropertiesAction(JEditorPane editor){
		super(editor);
	}	
	
	public void actionPerformed(ActionEvent actionEvent)
	{		
		AbstractDocument.LeafElement leafElement = fingCurrentElement();
		if (leafElement != null){
			if (HTML.Tag.SELECT.toString().equals(leafElement.getName())){
				try {
					onComboProperty(leafElement);
				} catch (IOException iox){
					iox.printStackTrace();
				} catch (BadLocationException ble){
					ble.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Descends from the root by the caret offset and returns the first
	 * AbstractDocument.LeafElement met; it returns null if the walk ends at a leaf of another type
	 * or the root is already a leaf.
	 */
	private AbstractDocument.LeafElement fingCurrentElement(){
		JEditorPane editor = getEditor();
		HTMLDocument htmlDoc = getHTMLDocument(editor);
		int pos = editor.getCaretPosition();
		Element element = htmlDoc.getDefaultRootElement();							
		while (!element.isLeaf()){
			int index = element.getElementIndex(pos);
			element = element.getElement(index);
			if (element instanceof AbstractDocument.LeafElement){
				return (AbstractDocument.LeafElement)element;
			}
		}		
		return null;
	}
	
	public boolean checkEnabled(){
		AbstractDocument.LeafElement leafElement = fingCurrentElement();
		if (leafElement != null){
			// Only a SELECT leaf enables the action, matching the check in actionPerformed.
			if (HTML.Tag.SELECT.toString().equals(leafElement.getName()))
			{
				return true;
			}
		}
		return false;
	}

	private void onComboProperty(Element elem) throws IOException, BadLocationException
	{			
		AttributeSet attr = elem.getAttributes();
		
		Object model = attr.getAttribute(StyleConstants.ModelAttribute);
	
		// Only a DefaultComboBoxModel opens the editor; a missing model attribute or any other
		// model type does nothing.
		if (model instanceof DefaultComboBoxModel){
			DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel)model;	
			new NewComboPropertyEditor(null, comboBoxModel);
		}		
	}
		

}
