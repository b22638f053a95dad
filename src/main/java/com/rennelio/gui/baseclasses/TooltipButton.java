/*
 * Button whose component name is set from the constructor argument.
 */
package com.rennelio.gui.baseclasses;

import javax.swing.JButton;

public class TooltipButton extends JButton {

	public TooltipButton(String buttonName) {
		setName(buttonName);
	}

}
