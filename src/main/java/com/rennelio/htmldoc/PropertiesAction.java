/*
 * Opens a properties editor for whatever the caret is in within an HTML document: any tables on
 * the path to the caret, or an image or select element at the caret. actionPerformed walks the
 * element tree and hands each match to a static handler. Each handler reads the current
 * attributes, shows a dialog, and writes changes back through ExtendedHTMLDocument only when the
 * dialog reports OK.
 */
package com.rennelio.htmldoc;

import com.rennelio.RenneLio;
import com.rennelio.reports.TextAlignment;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JEditorPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class PropertiesAction extends ExtendedAbstractAction {

	private static final long serialVersionUID = 2506780173610997315L;

	public PropertiesAction(JEditorPane editor) {
		super(editor);
	}

	/**
	 * Descends from the root, one level at a time, to the child that contains the caret position.
	 * Every TABLE branch passed on the way opens the table editor, so a caret inside nested tables
	 * opens one editor per table, outermost first. On reaching a leaf, an IMG opens the image
	 * editor and a SELECT the combo editor, and the walk then stops.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		JEditorPane editor = getEditor();

		if (editor != null) {
			HTMLDocument htmlDoc = getHTMLDocument(editor);
			int pos = editor.getCaretPosition();
			Element element = htmlDoc.getDefaultRootElement();
			while (!element.isLeaf()) {
				int index = element.getElementIndex(pos);
				element = element.getElement(index);
				if (element instanceof AbstractDocument.LeafElement) {
					
					AbstractDocument.LeafElement leafElement = (AbstractDocument.LeafElement) element;
					
					try {
						String elementName = leafElement.getName();
						if (HTML.Tag.IMG.toString().equals(elementName)) {
							onImageProperty(leafElement);
							return;
						}
						
						if (HTML.Tag.SELECT.toString().equals(elementName)) {
							onComboProperty(leafElement);
						}
						
					} catch (IOException iox) {
						// I/O and position errors are only printed; the walk still ends at this
						// leaf.
						iox.printStackTrace();
					} catch (BadLocationException ble) {
						ble.printStackTrace();
					}
					break;
				} else {
					if(element.getName().equals(HTML.Tag.TABLE.toString())) {
						onTableProperty(element);
					}
				}
			}
		}
	}
	
	/**
	 * Reads the WIDTH of each cell in the first row only, leaving 0 for a missing or non-integer
	 * width. It passes those widths and the table's ALIGN value to TablePropertiesEditor, then
	 * checks isOkPressed after showing it.
	 */
	public static void onTableProperty(Element table) {
		
		Element tableRow = table.getElement(0);
		int elementCount = tableRow.getElementCount();
		
		int [] widths = new int[elementCount];
		
		for (int i = 0; i < elementCount; i++) {
			Element td = tableRow.getElement(i);
			Object attr = td.getAttributes().getAttribute(HTML.Attribute.WIDTH);
			if (null != attr) {
				try {
					widths[i] = Integer.parseInt(String.valueOf(attr));
				} catch (NumberFormatException ignored) {
				}
			}
		}
		
		Object alignment = table.getAttributes().getAttribute(HTML.Attribute.ALIGN);
		// String.valueOf turns a missing ALIGN attribute into the text "null", so
		// TextAlignment.get always receives a non-null string.
		TextAlignment oldAlignment = TextAlignment.get(String.valueOf(alignment));
		TablePropertiesEditor tablePropertiesEditor = new TablePropertiesEditor(widths, oldAlignment);
		tablePropertiesEditor.setVisible(true);
		
		if(tablePropertiesEditor.isOkPressed()) {
	
			int[] changedWidths = tablePropertiesEditor.getWidths();
			// The same first row and cell count are reused, so changedWidths lines up by index
			// with the cells that were measured.
			setWidths(table, elementCount, tableRow, changedWidths);
			setTableAlignment(tablePropertiesEditor.getSelectedAlignment(), table);
		}
		
	}

	/**
	 * Copies all of the table's current attributes and overrides only ALIGN with the enum
	 * constant's name before replacing them.
	 */
	private static void setTableAlignment(TextAlignment alignment, Element table) {
		MutableAttributeSet attr = new SimpleAttributeSet();
		attr.addAttributes(table.getAttributes());
		attr.addAttribute(HTML.Attribute.ALIGN, alignment.name());
		((ExtendedHTMLDocument)table.getDocument()).replaceAttributes(table, attr, HTML.Tag.TABLE);
	}

	private static void setWidths(Element table, int elementCount, Element tableRow, int[] changedWidths) {
		ExtendedHTMLDocument document = (ExtendedHTMLDocument) table.getDocument();
		for (int i = 0; i < elementCount; i++) {
			Element td = tableRow.getElement(i);				
			Object oldWidth = td.getAttributes().getAttribute(HTML.Attribute.WIDTH);
			// A width that was not an integer, e.g. "50%", was shown as 0, and if it is still 0 it
			// is left untouched so the original value survives. A missing or integer width always
			// gets the new number, even 0, e.g. "120" set to 0 becomes "0".
			if (changedWidths[i] == 0 && oldWidth != null && !String.valueOf(oldWidth).matches("[+-]?\\d+")) {
				continue;
			}
			MutableAttributeSet attr = new SimpleAttributeSet();
			attr.addAttributes(td.getAttributes());
			attr.addAttribute(HTML.Attribute.WIDTH, Integer.toString(changedWidths[i]));
			document.replaceAttributes(td, attr, HTML.Tag.TD);
		}
	}
	
	/**
	 * Does nothing when no image name can be read from the element. Otherwise it shows the image
	 * editor over the main frame and changes the source only on OK.
	 */
	public static void onImageProperty(Element elem) throws IOException, BadLocationException {
		String imageName = HTMLHelper.getImageName(elem);
		if(imageName != null) {
			ImagePropertyEditor imagePropertyEditor = new ImagePropertyEditor(RenneLio.getInstance().getMainFrame(), imageName);
			imagePropertyEditor.setVisible(true);
			if(imagePropertyEditor.isOKPressed()) {
				ExtendedHTMLDocument htmlDoc = getExtendedHTMLDocument(elem);
				HTMLHelper.changeImageSource(htmlDoc, elem, imagePropertyEditor.getImagePath());
			}
		}
	}
	
	/**
	 * Acts only when the element's model attribute is a DefaultComboBoxModel. That model is
	 * refilled in place from the editor's model, so the select keeps the same model object.
	 */
	protected static void onComboProperty(Element elem) throws IOException, BadLocationException {
		AttributeSet attr = elem.getAttributes();
		Object model = attr.getAttribute(StyleConstants.ModelAttribute);
		if (model instanceof DefaultComboBoxModel) {
			DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) model;
			ComboPropertyEditor comboPropertyEditor = new ComboPropertyEditor(RenneLio.getInstance().getMainFrame());
			comboPropertyEditor.setList(comboBoxModel);
			comboPropertyEditor.setVisible(true);
			if (comboPropertyEditor.isOKPressed()) {
				comboBoxModel.removeAllElements();
				DefaultComboBoxModel changedModel = comboPropertyEditor.getComboModel();
				int size = changedModel.getSize();
				// Ends as the index of the last option marked selected, or 0 when none is.
				int selectedIndex = 0;
				for (int i = 0; i < size; i++) {
					ExtendedOption op = (ExtendedOption) changedModel.getElementAt(i);
					comboBoxModel.addElement(op);
					if(op.isSelected()) {
						selectedIndex = i;
					}
				}
				// Index 0 needs no call, because DefaultComboBoxModel selects the first element
				// added after removeAllElements has cleared the selection.
				if(selectedIndex > 0) {
					ExtendedOption htOp = (ExtendedOption)changedModel.getElementAt(selectedIndex);
					comboBoxModel.setSelectedItem(htOp);
				}
				
				ExtendedHTMLDocument doc = (ExtendedHTMLDocument) elem.getDocument();
				// Fires a change for the element so that views of the document redraw the select.
				doc.fireChangedUpdate(elem);
			}
		}
	}
}
