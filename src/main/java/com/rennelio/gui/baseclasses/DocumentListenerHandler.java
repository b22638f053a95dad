package com.rennelio.gui.baseclasses;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Singleton class
 * Takes care of adding and removing document listeners from 
 * a <code>Document</code> object. It will remove them from
 * the document when requested (like for example when the wrapped
 * document has been added to another one and there is a need to 
 * link them instead of their text component wrappers)
 */
public class DocumentListenerHandler 
{
	protected Hashtable<Document, Vector<DocumentListener>> hashTable = new Hashtable<Document, Vector<DocumentListener>>();	
	
	private DocumentListenerHandler(){  }
	
	public static DocumentListenerHandler getInstance()
	{
		if (theInstance == null) theInstance = new DocumentListenerHandler();
		return theInstance;
	}
	
	public void addDocumentListener(Document doc, DocumentListener listener){
		// we add it to the document
		doc.addDocumentListener(listener);
		// we add it our table
		Vector<DocumentListener> v = hashTable.get(doc);
		if (v != null){
			v.add(listener);
		}
		else {
			v = new Vector<DocumentListener>();
			v.add(listener);
			hashTable.put(doc, v);
		}
	}
	
	public void removeAllDocumentListeners(Document doc)
	{
		Vector<DocumentListener> v = hashTable.get(doc);

		if (v != null){
			for (DocumentListener listener:v){
				doc.removeDocumentListener(listener);
			}
			hashTable.remove(doc);
		}
	}
	
	private static DocumentListenerHandler theInstance;
}
