/*
 * Models a CHOICEOR attribute holding a list of values, with no selection of its own.
 * generateProperty builds a String-typed PropertyProxy whose name and description are both the
 * attribute's description, and grid reads are answered by getPropertyValue from the base value.
 * Mutamorphing is handed straight to Attribute.
 */
package com.rennelio.refactor.data.attribute;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;

import java.util.ArrayList;

public class ChoiceOrAttribute extends Attribute implements Mutamorphable {

    public ChoiceOrAttribute(String category) {
        super(AttributeType.CHOICEOR,category);
    }

    /**
     * Uses the category "none"; the setters run only after the base constructor has fixed the type
     * to CHOICEOR.
     */
    public ChoiceOrAttribute(String name, String description, ArrayList<String> value) {
        this("none");
        setName(name);
        setDescription(description);
        setValues(value);
    }

    public ChoiceOrAttribute(String category,String name, String description, ArrayList<String> value) {
        this(category);
        setName(name);
        setDescription(description);
        setValues(value);
    }

    /**
     * Prints the values list rather than a single value, unlike ScalarAttribute.
     */
    public String toString() {
        return "[ChoiceOrAttribute name="+getName()+" description="+getDescription()+" values="+getValues()+"]";
    }

    protected void generateProperty() {
        PROPERTY = new PropertyProxy(this, getDescription(), getDescription(), String.class, getCategory());
    }

    public void setPropertyValue(Object value) {
        System.out.println("SETTING VALUE -->" + value);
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
