/*
 * Writes an Inspection as one datasource tag per non-test NardocType, holding that type's
 * database, plus a markedImages tag holding its marked images as a set. Reading starts from a
 * fresh Inspection, merges each stored database under the root category into the inspection's
 * database of the type that database reports, then replaces the marked images.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.util.HashSet;
import java.util.Set;

public class XMLInspectionPersister extends AbstractXMLObjectPersister<Inspection> {

	public XMLInspectionPersister() {
		super(Inspection.class);
	}

	@Override
	public void persistInner(Inspection inspection, XMLWriter w) throws PersistenceException {
		for (NardocType type : NardocType.values()) {
			// Databases of test types are not written and so are not restored.
			if (!type.isTestType()) {
				w.open("datasource");
				XMLObjectPersistenceUtils.persist(inspection.getDatabase(type), w);
				w.close();
			}
		}
		
		w.open("markedImages");
		XMLObjectPersistenceUtils.persist(new HashSet(inspection.getMarkedImages()), w);
		w.close();
	}

	@Override
	public Inspection unpersistInner(XMLInputNode n) throws PersistenceException {
		Inspection inspection = new Inspection();
		
		for (XMLInputNode node : n.children("datasource")) {
			SimpleNardocDatabase database = XMLObjectPersistenceUtils.unpersist(SimpleNardocDatabase.class, node);
			// The database's own reported type picks the target, not the order of the datasource
			// tags.
			inspection.getDatabase(database.getDatabaseType()).insertDatabase(Category.ROOT, database);
		}
		
		Set<MarkedImage> markedImages = XMLObjectPersistenceUtils.unpersist(HashSet.class, n.child("markedImages"));
		inspection.setMarkedImages(markedImages);
		
		return inspection;
	}

}
