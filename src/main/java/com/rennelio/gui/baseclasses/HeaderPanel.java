package com.rennelio.gui.baseclasses;

/**
 * <p>
 * This class is a <tt>JPanel</tt> that has an HTML editor pane
 * in it.  Its only inheritence object is the <tt>HTMLTextPanel</tt>
 * </p>
 * <p>
 * This panel is where the header is displayed.  
 * </p>
 */
public class HeaderPanel extends HTMLTextPanel
{

	private static final long serialVersionUID = 4206795812334791558L;
    
    public HeaderPanel()
    { 
        super(true);
        setName("Header Panel");
    }
}
