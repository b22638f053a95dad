/*
 * Holds one date-time value as a Calendar for a DATE-typed attribute, shows it in a property grid
 * through a PropertyProxy with date-time converter and editor contexts, and saves it to a Nobject
 * as epoch milliseconds. The grid accessors and setDateValue all use the same field, and mutamorph
 * and unmutamorph save and load it alongside the superclass state.
 */
package com.rennelio.refactor.data.attribute;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.jidesoft.converter.DateConverter;
import com.jidesoft.grid.DateCellEditor;
import com.jidesoft.swing.JideSwingUtilities;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateAttribute extends Attribute implements Mutamorphable {
    /**
     * Null until set; a null value is skipped when saving, so it is still null after a save and
     * load.
     */
    private Calendar DATE_VALUE = null;

    public DateAttribute() {
        this("none");
    }

    public DateAttribute(String category) {
        super(AttributeType.DATE, category);
    }

    public DateAttribute(String name, String description, Calendar value) {
        this("none");
        setName(name);
        setDescription(description);
        setDateValue(value);
    }

    public DateAttribute(String category, String name, String description, Calendar value) {
        this(category);
        setName(name);
        setDescription(description);
        setDateValue(value);
    }

    public String toString() {
        return "[DateAttribute name=" + getName() + " description=" + getDescription() + " value=" + getDateValue() + "]";
    }

    public void setDateValue(Calendar value) {
        DATE_VALUE = value;
    }

    public Calendar getDateValue() {
        return DATE_VALUE;
    }

    protected void generateProperty() {
        PROPERTY = new PropertyProxy(this, getDescription(), getDescription(), Calendar.class, getCategory());
        PROPERTY.setConverterContext(DateConverter.DATETIME_CONTEXT);
        // The converter and editor get matching date-time contexts, so what the grid shows and
        // what it edits agree.
        PROPERTY.setEditorContext(DateCellEditor.DATETIME_CONTEXT);
    }

    public void setPropertyValue(Object value) {
        System.out.println("SETTING VALUE -->" + value);
        Object old = getDateValue();
        // Only a value that differs from the current one is stored; any non-Calendar value fails
        // the cast with ClassCastException.
        if (!JideSwingUtilities.equals(old, value)) {
            setDateValue((Calendar) value);
        }
    }

    public Object getPropertyValue() {
        return getDateValue();
    }

    public boolean hasPropertyValue() {
        return false;
    }

    public String map(String language) {
        return null;
    }

    public void mutamorph(Nobject nobject) {
        super.mutamorph(nobject);
        // Only the instant is saved: a Calendar at 1000 ms after the epoch is written as the
        // string "1000", and its time zone is not kept.
        if (DATE_VALUE != null) nobject.addScalar("DATE_VALUE", "" + DATE_VALUE.getTimeInMillis());
    }

    public void unmutamorph(Nobject nobject) {
        super.unmutamorph(nobject);
        try {
            if (nobject.getScalarByName("DATE_VALUE") != null) {
                long time = Long.parseLong(nobject.getScalarByNameStringValue("DATE_VALUE"));
                // The rebuilt calendar uses the default time zone; a non-numeric scalar throws
                // before this line, which leaves the previous value in place.
                DATE_VALUE = new GregorianCalendar();
                DATE_VALUE.setTimeInMillis(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
