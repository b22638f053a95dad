/*
 * Holds a yes/no attribute value that may also be unset (null). generateProperty exposes it to the
 * property layer as a Boolean property displayed through YesNoConverter, and edits come back
 * through setPropertyValue and getPropertyValue. mutamorph and unmutamorph store the value as the
 * Nobject scalar BOOLEAN_VALUE, writing it only when it is set.
 */
package com.rennelio.refactor.data.attribute;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.refactor.gui.common.YesNoConverter;
import com.jidesoft.swing.JideSwingUtilities;

public class BooleanAttribute extends Attribute implements Mutamorphable
{
	/**
	 * Null means no value has been chosen; getBooleanValue turns it into false the first time it
	 * is read.
	 */
	private Boolean BOOLEAN_VALUE = null;

	/**
	 * Without a category argument, the attribute is filed under the category "none".
	 */
	public BooleanAttribute()
	{
		this("none");
	}
	
	public BooleanAttribute(String category)
	{
		super(AttributeType.BOOLEAN, category);
	}

	public BooleanAttribute(final String name, String description, Boolean value)
	{
		this("none");
		this.setName(name);
		this.setDescription(description);
		this.setBooleanValue(value);
	}

	public BooleanAttribute(final String category, final String name, String description, Boolean value)
	{
		this(category);
		this.setName(name);
		this.setDescription(description);
		this.setBooleanValue(value);
	}

	public String toString()
	{
		return "[BooleanAttribute name=" + getName() + " description=" + getDescription() + " value=" + getValue() + "]";
	}

	public void setBooleanValue(Boolean value)
	{
		BOOLEAN_VALUE = value;
	}

	/**
	 * Reading replaces null with false, so after any read mutamorph writes "false" instead of
	 * leaving the value out.
	 */
	public Boolean getBooleanValue()
	{
		if (BOOLEAN_VALUE == null)
		{
			BOOLEAN_VALUE = new Boolean(false);
		}
		return BOOLEAN_VALUE;
	}

	protected void generateProperty()
	{
		PROPERTY = new PropertyProxy(this, getDescription(), getDescription(), Boolean.class, getCategory());
		PROPERTY.setConverterContext(YesNoConverter.CONTEXT);
	}

    public void setPropertyValue(final Object value)
    {
    	System.out.println("SETTING VALUE -->"+value);
        final Object old = getValue();
        // Stores the new value only when JideSwingUtilities.equals says it differs from
        // getValue(). The cast throws ClassCastException for a value that is not a Boolean.
        if (!JideSwingUtilities.equals(old, value))
        {
            setBooleanValue((Boolean) value);
        }
    }
    
    public Object getPropertyValue()
    {
    	return getBooleanValue();
    }

    public boolean hasPropertyValue()
    {
        return false;
    }

	public String map(final String language)
	{
		return null;
	}

	public void mutamorph(final Nobject nobject)
	{
		super.mutamorph(nobject);
		if (BOOLEAN_VALUE != null)
		{
			nobject.addScalar("BOOLEAN_VALUE", BOOLEAN_VALUE.toString());
		}
		
	}

	public void unmutamorph(final Nobject nobject)
	{
		super.unmutamorph(nobject);
		try
		{
			if (nobject.getScalarByName("BOOLEAN_VALUE") != null)
			{
				// The Boolean(String) constructor gives true only for "true" in any letter case,
				// so any other stored text restores as false.
				BOOLEAN_VALUE = new Boolean(nobject.getScalarByNameStringValue("BOOLEAN_VALUE"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
