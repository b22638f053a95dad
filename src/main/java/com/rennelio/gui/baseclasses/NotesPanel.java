/*
 * An HTMLTextPanel named "Notes Panel" so it can be found by name.
 */
package com.rennelio.gui.baseclasses;

public class NotesPanel extends HTMLTextPanel
{
	private static final long serialVersionUID = -331462575524448951L;

	public NotesPanel()
	{
		super();
		setName("Notes Panel");
	}

}
