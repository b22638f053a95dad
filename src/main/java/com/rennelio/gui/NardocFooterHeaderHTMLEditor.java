/*
 * Sets up an HTML editor by passing true for both base-class constructor flags, and never lets a
 * drag start from it.
 */
package com.rennelio.gui;

import com.rennelio.gui.baseclasses.IMHTMLEditor;

import java.awt.event.MouseEvent;

public class NardocFooterHeaderHTMLEditor extends IMHTMLEditor {

    public NardocFooterHeaderHTMLEditor() {
        super(true, true);
    }

    /**
     * Dragging is never started from this editor.
     */
    protected boolean isDragPossible(MouseEvent e) {
        return false;
    }
}
