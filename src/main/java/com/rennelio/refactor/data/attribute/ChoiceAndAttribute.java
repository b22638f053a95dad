/*
 * Models a CHOICEAND attribute: a list of values plus a separately stored selected string.
 * generateProperty wraps it in a PropertyProxy typed String, using the description as both display
 * name and description text, and grid reads come back through getPropertyValue from the base
 * value. The mutamorph pair only forwards to Attribute.
 */
package com.rennelio.refactor.data.attribute;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;

import java.util.ArrayList;

public class ChoiceAndAttribute extends Attribute implements Mutamorphable {
    /**
     * Selected entry, null until setSelectedValue runs; nothing here checks it against the values
     * list.
     */
    protected String SELECTED_VALUE = null;


    public ChoiceAndAttribute(String category) {
        super(AttributeType.CHOICEAND,category);
    }

    /**
     * Without a category the attribute is filed under "none"; name, description and values are set
     * only after the base constructor has fixed the type.
     */
    public ChoiceAndAttribute(String name, String description, ArrayList<String> value) {
        this("none");
        setName(name);
        setDescription(description);
        setValues(value);
    }

    public ChoiceAndAttribute(String category,String name, String description, ArrayList<String> value) {
        this(category);
        setName(name);
        setDescription(description);
        setValues(value);
    }

    public String toString() {
        return "[ChoiceAndAttribute name="+getName()+" description="+getDescription()+" values="+getValues()+"]";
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

    public void setSelectedValue(String value) {
        SELECTED_VALUE = value;
    }

    public String getSelectedValue() {
        return SELECTED_VALUE;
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
