/*
 * Keeps a Double amount beside the string value inherited from ScalarAttribute, shows the amount
 * in a property grid as a Double property and saves it to a Nobject under DOUBLE_VALUE. The
 * constructors and toString work only on the inherited string value, while the grid accessors and
 * mutamorph work only on DOUBLE_VALUE, so the two are not kept in step.
 */
package com.rennelio.refactor.data.attribute;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.jidesoft.swing.JideSwingUtilities;

public class MoneyAttribute extends ScalarAttribute implements Mutamorphable {
    private Double DOUBLE_VALUE = null;

    public MoneyAttribute() {
        this("none");
    }

    public MoneyAttribute(String category) {
        super(category);
    }

    public MoneyAttribute(String name, String description, String value) {
        this("none");
        setName(name);
        setDescription(description);
        setValue(value);
    }

    public MoneyAttribute(String category, String name, String description, String value) {
        this(category);
        setName(name);
        setDescription(description);
        setValue(value);
    }

    public String toString() {
        return "[MoneyAttribute name=" + getName() + " description=" + getDescription() + " value=" + getValue() + "]";
    }

    protected void generateProperty() {
        PROPERTY = new PropertyProxy(this, getDescription(), getDescription(), Double.class, getCategory());
    }

    public void setDoubleValue(Double value) {
        DOUBLE_VALUE = value;
    }

    public Double getDoubleValue() {
        // Reading replaces a null amount with 0, so after any read mutamorph writes "0.0" instead
        // of skipping the scalar.
        if (DOUBLE_VALUE == null) DOUBLE_VALUE = new Double(0);
        return DOUBLE_VALUE;
    }

    public void setPropertyValue(Object value) {
        System.out.println("SETTING VALUE -->" + value);
        // Compares against the raw field rather than the getter, so a null amount that was never
        // read counts as different from an incoming 0.0.
        Object old = DOUBLE_VALUE;
        if (!JideSwingUtilities.equals(old, value)) {
            setDoubleValue((Double) value);
        }
    }

    public Object getPropertyValue() {
        return getDoubleValue();
    }

    public boolean hasPropertyValue() {
        return false;
    }

    public String map(String language) {
        return null;
    }

    public void mutamorph(Nobject nobject) {
        super.mutamorph(nobject);
        if (DOUBLE_VALUE != null) nobject.addScalar("DOUBLE_VALUE", DOUBLE_VALUE.toString());
    }

    public void unmutamorph(Nobject nobject) {
        super.unmutamorph(nobject);
        try {
            // A malformed scalar makes the Double constructor throw, which is caught and printed,
            // and the amount stays unchanged.
            if (nobject.getScalarByName("DOUBLE_VALUE") != null)
                DOUBLE_VALUE = new Double(nobject.getScalarByNameStringValue("DOUBLE_VALUE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
