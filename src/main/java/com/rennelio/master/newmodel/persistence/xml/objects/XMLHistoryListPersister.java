/*
 * Stores a HistoryList as its history entries, copied into an ArrayList and written through the
 * utilities, and restores a new HistoryList from the list read back.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;
import com.rennelio.master.newmodel.services.history.HistoryList;

import java.util.ArrayList;
import java.util.List;

public class XMLHistoryListPersister extends AbstractXMLObjectPersister<HistoryList> {

	public XMLHistoryListPersister() {
		super(HistoryList.class);
	}

	@Override
	public void persistInner(HistoryList historyList, XMLWriter w) throws PersistenceException {
		// The copy makes the written value an ArrayList, the same type named when reading back.
		XMLObjectPersistenceUtils.persist(new ArrayList(historyList.getHistory()), w);
	}

	@Override
	public HistoryList unpersistInner(XMLInputNode n) throws PersistenceException {
		// The list's entries are whatever the utilities restore for each element; they are not
		// checked against Nardoc here.
		List<Nardoc> history = XMLObjectPersistenceUtils.unpersist(ArrayList.class, n);
		return new HistoryList(history);
	}

}
