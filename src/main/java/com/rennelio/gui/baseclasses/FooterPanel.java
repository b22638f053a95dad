package com.rennelio.gui.baseclasses;

/**
 * <p>
 * This class is a <tt>JPanel</tt> that has an HTML editor pane
 * in it.  Its only inheritence object is the <tt>HTMLTextPanel</tt>
 * </p>
 * <p>
 * This panel is where the footer is displayed.  
 * </p>
 */
public class FooterPanel extends HTMLTextPanel
{
	private static final long serialVersionUID = 5546397814177430956L;
    
    public FooterPanel()
    { 
        super(true);
        setName("Footer Panel");
    }
}
