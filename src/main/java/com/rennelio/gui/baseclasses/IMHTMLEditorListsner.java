/*
 * Declares a callback that receives caret events together with their editor.
 */
package com.rennelio.gui.baseclasses;

import javax.swing.event.CaretEvent;

public interface IMHTMLEditorListsner {
    /**
     * The editor argument tells implementations which editor's caret moved.
     */
    void caretUpdate(IMHTMLEditor editor, CaretEvent e);
    
}
