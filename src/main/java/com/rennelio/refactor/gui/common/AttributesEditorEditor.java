/*
 * Builds a property table listing only the list-type attributes of an inspection, excluding the
 * "Report" category, using each attribute's edit property rather than its normal property. It is
 * built once in the constructor and has no reset. No listener is attached to the model, so edits
 * made here never call MetaInspection.needToSave.
 */
package com.rennelio.refactor.gui.common;

import com.rennelio.refactor.data.attribute.Attribute;
import com.rennelio.refactor.data.attribute.AttributeCollection;
import com.rennelio.refactor.data.attribute.ListAttribute;
import com.rennelio.refactor.data.attribute.PropertyProxy;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AttributesEditorEditor extends JPanel {

	private MetaInspection META_INSPECTION = null;
	private AttributeCollection COLLECTION = null;
	
	public AttributesEditorEditor(MetaInspection inspection) {
		this.META_INSPECTION = inspection;
		COLLECTION = META_INSPECTION.getAttributes();
		init();
	}
	
	private void init() {
		ObjectConverterManager.initDefaultConverter();
    	CellEditorManager.initDefaultEditor();
    	YesNoConverter converter = new YesNoConverter();
    	ObjectConverterManager.registerConverter(Boolean.class, converter, YesNoConverter.CONTEXT);
    	ObjectConverterManager.registerConverter(Boolean.TYPE, converter, YesNoConverter.CONTEXT);
    	
    	ArrayList<PropertyProxy> list = new ArrayList<PropertyProxy>();
    	for (Attribute attribute : COLLECTION.getAttributes())
    		if (!attribute.getCategory().equals("Report") && attribute instanceof ListAttribute)
    			list.add(attribute.getPropertyForEdit());
    	// Without a model listener, changes in this table do not mark the inspection as needing a
    	// save.
    	PropertyTableModel model = new PropertyTableModel(list);
    	
    	PropertyTable table = new PropertyTable(model) {
        };
        table.setPreferredScrollableViewportSize(new Dimension(400, 600));
        table.expandFirstLevel();
        table.setRowAutoResizes(true);
        
        setLayout(new BorderLayout());
        JScrollPane pane = new JScrollPane(table);
        add(pane, BorderLayout.CENTER);
	} //init

} //AttributesEditorEditor
