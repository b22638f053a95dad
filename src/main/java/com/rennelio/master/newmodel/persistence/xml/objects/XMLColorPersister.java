/*
 * Stores an AWT Color as the decimal form of its packed integer and recreates it from that
 * integer.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.awt.Color;

public class XMLColorPersister extends AbstractXMLObjectPersister<Color> {

	public XMLColorPersister() {
		super(Color.class);
	}

	@Override
	public void persistInner(Color color, XMLWriter w) throws PersistenceException {
		w.body(String.valueOf(color.getRGB()));
	}

	@Override
	public Color unpersistInner(XMLInputNode n) throws PersistenceException {
		// The single-int Color constructor treats the value as opaque and ignores its top alpha
		// byte, so a translucent color reloads fully opaque; opaque red, for example, is written
		// as -65536.
		return new Color(n.bodyAsInt());
	}

}
