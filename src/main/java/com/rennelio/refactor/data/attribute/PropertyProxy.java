/*
 * A JIDE grid Property that stores nothing itself and forwards every read and write to its
 * Attribute. The EDITOR flag, fixed at construction, chooses between the attribute's plain
 * property-value methods and its Edit methods for the whole list.
 */
package com.rennelio.refactor.data.attribute;

import com.jidesoft.grid.Property;
import com.jidesoft.swing.JideSwingUtilities;

public class PropertyProxy extends Property {
	private Attribute ATTRIBUTE = null;
	private boolean EDITOR=false;
	public PropertyProxy(Attribute attribute,String name, String description, Class type, String category) {
		this(attribute,name,description,type,category,false);
	}

	public PropertyProxy(Attribute attribute,String name, String description, Class type, String category,boolean editor) {
		super(name, description, type, category);
		ATTRIBUTE = attribute;
		EDITOR = editor;
	}

	public void setValue(Object value) {
		Object old = getValue();
		// An unchanged value is neither forwarded nor announced, so setting the same value twice
		// fires only one change event.
		if (!JideSwingUtilities.equals(old, value)) {

			if(EDITOR) ATTRIBUTE.setPropertyValueEdit(value);
            else ATTRIBUTE.setPropertyValue(value);

			firePropertyChange("value", old, value);
		}
	}


    public Object getValue() {
    	if(EDITOR) return ATTRIBUTE.getPropertyValueEdit();
    	else return ATTRIBUTE.getPropertyValue();
    }


    public boolean hasValue() {
    	if(EDITOR) return ATTRIBUTE.hasPropertyValueEdit();
    	else return ATTRIBUTE.hasPropertyValue();
    }
}
