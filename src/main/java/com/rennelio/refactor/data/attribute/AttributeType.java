/*
 * Kinds of attribute value, each pairing a level number from 0 to 6 with a type string equal to
 * its constant name.
 */
package com.rennelio.refactor.data.attribute;

public enum AttributeType
{
	SCALAR(0, "SCALAR"), 
	CHOICEAND(1, "CHOICEAND"), 
	CHOICEOR(2, "CHOICEOR"), 
	LIST(3, "LIST"), 
	BOOLEAN(4, "BOOLEAN"),
	DATE(5, "DATE"),
	TIME(6, "TIME");
	
	private final int LEVEL;
	private final String TYPE;

	private AttributeType(final int level, final String type)
	{
		LEVEL = level;
		TYPE = type;
	}

	public String getType()
	{
		return TYPE;
	}

	public int getLevel()
	{
		return LEVEL;
	}

}
