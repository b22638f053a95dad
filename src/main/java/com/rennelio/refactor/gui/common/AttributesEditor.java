/*
 * Shows the inspection's attributes as an editable JIDE property table inside a scroll pane, and
 * marks the inspection as needing a save whenever a cell value is updated. The constructor reads
 * the attribute collection once, and init builds the converters, model, table and pane from it.
 * Calling reset discards the current pane and runs init again on the same collection. The panel
 * listens to each model it creates, which is what links table edits to saving.
 */
package com.rennelio.refactor.gui.common;

import com.rennelio.refactor.data.attribute.Attribute;
import com.rennelio.refactor.data.attribute.AttributeCollection;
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class AttributesEditor extends JPanel implements TableModelListener {

	private MetaInspection META_INSPECTION = null;
	private AttributeCollection COLLECTION = null;
	
	private PropertyTable TABLE = null;
	private JScrollPane PANE = null;
	
	public AttributesEditor(MetaInspection inspection) {
		this.META_INSPECTION = inspection;
		COLLECTION = META_INSPECTION.getAttributes();
		setLayout(new BorderLayout());
		init();
	}
	
	public void reset() {
		// The old pane must be removed first, otherwise it would stay a child of the panel next to
		// the new one; PANE is always set here because the constructor already ran init.
		remove(PANE);
		init();
	} //reset
	
	private void init() {
		ObjectConverterManager.initDefaultConverter();
    	CellEditorManager.initDefaultEditor();
    	YesNoConverter converter = new YesNoConverter();
    	// Registered for both the wrapper and the primitive boolean type, so properties of either
    	// type resolve the converter under this context.
    	ObjectConverterManager.registerConverter(Boolean.class, converter, YesNoConverter.CONTEXT);
    	ObjectConverterManager.registerConverter(Boolean.TYPE, converter, YesNoConverter.CONTEXT);
    	
    	ArrayList<PropertyProxy> list = new ArrayList<PropertyProxy>();
    	// Attributes in the "Report" category are left out of the table; getCategory must not
    	// return null here.
    	for (Attribute attribute : COLLECTION.getAttributes())
    		if (!attribute.getCategory().equals("Report"))
    			list.add(attribute.getProperty());
    	PropertyTableModel model = new PropertyTableModel(list);
    	model.addTableModelListener(this);
    	
    	TABLE = new PropertyTable(model) {
        };
        TABLE.setPreferredScrollableViewportSize(new Dimension(400, 600));
        TABLE.expandFirstLevel();
        TABLE.setRowAutoResizes(true);
        
        PANE = new JScrollPane(TABLE);
        add(PANE, BorderLayout.CENTER);
	} //init
	
	public void tableChanged(TableModelEvent e) {
		// Only UPDATE events mark the inspection for saving; insert and delete events are ignored.
		if (e.getType() == TableModelEvent.UPDATE)
			MetaInspection.needToSave();
	} //tableChanged

} //AttributesEditor
