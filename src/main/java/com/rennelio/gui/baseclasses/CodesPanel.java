package com.rennelio.gui.baseclasses;

/**
 * HTML text panel named "Codes Panel".
 */
public class CodesPanel extends HTMLTextPanel
{
	private static final long serialVersionUID = 6810871395543707841L;
	
	public CodesPanel() 
	{
		setName("Codes Panel");
	}

}
