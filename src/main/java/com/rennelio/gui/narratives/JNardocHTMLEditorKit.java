/*
 * Supplies an HTML editor kit whose view factory is always its own JNardocHTMLViewFactory, created
 * once per kit instance.
 */
package com.rennelio.gui.narratives;

import javax.swing.text.ViewFactory;

import sferyx.administration.editors.CustomHTMLEditorKit;

public class JNardocHTMLEditorKit extends CustomHTMLEditorKit 
{
    private JNardocHTMLViewFactory viewFactory = null;

    public JNardocHTMLEditorKit() 
    {
        super();
        viewFactory = new JNardocHTMLViewFactory();
    }

    @Override
    public ViewFactory getViewFactory() 
    {
        return viewFactory;
    }

}
