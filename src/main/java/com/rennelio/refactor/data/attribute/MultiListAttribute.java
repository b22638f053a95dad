/*
 * Wraps a list of strings as a LIST-typed attribute and shows it in a property grid as a String[]
 * property. The grid reads getValues as an array and writes back through setValues with the array
 * it receives. Saving and loading are left entirely to the superclass, because this class keeps no
 * fields of its own.
 */
package com.rennelio.refactor.data.attribute;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;

import java.util.ArrayList;

public class MultiListAttribute extends Attribute implements Mutamorphable {

    public MultiListAttribute() {
        this("none");
    }

    public MultiListAttribute(String category) {
        super(AttributeType.LIST,category);
    }

    public MultiListAttribute(String name, String description, ArrayList<String> value) {
        this("none");
        setName(name);
        setDescription(description);
        setValues(value);
    }

    public MultiListAttribute(String category,String name, String description, ArrayList<String> value) {
        this(category);
        setName(name);
        setDescription(description);
        setValues(value);
    }

    public String toString() {
        return "[MultiListAttribute name="+getName()+" description="+getDescription()+" values="+getValues()+"]";
    }

    protected void generateProperty() {
       PROPERTY = new PropertyProxy(this, getDescription(), getDescription(), String[].class, getCategory());
    }

    public void setPropertyValue(Object value) {
        System.out.println("SETTING VALUE -->" + value);
        // A value that is not a String[] fails this cast with ClassCastException.
        setValues((String[]) value);
    }

    public Object getPropertyValue() {
        // The list's elements are returned as a String[]; a null list maps to null, matching
        // hasPropertyValue.
        return getValues() != null ? getValues().toArray(new String[0]) : null;
    }

    public boolean hasPropertyValue() {
        return getValues() != null;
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
