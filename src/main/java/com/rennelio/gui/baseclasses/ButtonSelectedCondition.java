package com.rennelio.gui.baseclasses;

import com.rennelio.patterns.BooleanCondition;

import javax.swing.AbstractButton;

/**
 * Models a Selected button condition.  The constructor can take in a button or a
 * boolean value.
 */
public class ButtonSelectedCondition implements BooleanCondition
{
	private AbstractButton saveButton = null;
	/**
	 * True unless set from the button or the boolean constructor.
	 */
	private boolean selected = true;

	/**
	 * Constructor takes a button as an argument
	 * @param saveButton - <tt>AbstractButton</tt>, 'Save' button prospective.
	 */
	public ButtonSelectedCondition(AbstractButton saveButton)
	{
		this.saveButton = saveButton;
		// The button state is read once here, so later clicks never change satisfied(); a null
		// button keeps the default true.
		if (saveButton != null)
			selected = saveButton.isSelected();
	}

	/**
	 * Constructor which takes a boolean indicating whether selected or not.
	 * @param selected - boolean indicating whether <tt>AbstractButton</tt> is 'saved' or not.
	 */
	public ButtonSelectedCondition(boolean selected)
	{
		this.selected = selected;
	}

	public boolean satisfied() 
	{
		return selected;
	}

}
