/*
 * Models a SCALAR attribute holding one string value, edited as a String in the property grid
 * through a PropertyProxy built by generateProperty. Grid writes land in setPropertyValue, which
 * updates the value, and reads return it as is; mutamorphing is delegated to Attribute.
 */
package com.rennelio.refactor.data.attribute;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.jidesoft.swing.JideSwingUtilities;

public class ScalarAttribute extends Attribute implements Mutamorphable {

    public ScalarAttribute() {
        this("none");
    }

    public ScalarAttribute(String category) {
        super(AttributeType.SCALAR,category);
    }

    /**
     * Files the attribute under the category "none"; the value is set last, after name and
     * description.
     */
    public ScalarAttribute(String name, String description, String value) {
        this("none");
        setName(name);
        setDescription(description);
        setValue(value);
    }

    public ScalarAttribute(String category,String name, String description, String value) {
        this(category);
        setName(name);
        setDescription(description);
        setValue(value);
    }

    public String toString() {
        return "[ScalarAttribute name="+getName()+" description="+getDescription()+" value="+getValue()+"]";
    }

    protected void generateProperty() {
        PROPERTY = new PropertyProxy(this, getDescription(), getDescription(), String.class, getCategory());
    }

    public void setPropertyValue(Object value) {
        Object old = getValue();
        // Skips setValue when the new value equals the current one; otherwise the value must be a
        // String or the cast throws.
        if (!JideSwingUtilities.equals(old, value)) setValue((String) value);
    }

    public Object getPropertyValue() {
        return getValue();
    }

    public boolean hasPropertyValue() {
        return false;
    }

    public String map(String language) {
        return null;
    }

    public void mutamorph(Nobject nobject) {
        super.mutamorph(nobject);
    }

    public void unmutamorph(Nobject nobject) {
        super.unmutamorph(nobject);
    }
}
