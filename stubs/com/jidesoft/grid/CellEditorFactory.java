/*
 * Stand-in for the commercial JIDE Grids' com.jidesoft.grid.CellEditorFactory: a small working
 * replacement written from this program's calls (refactor/data/attribute/ListAttribute).
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

/**
 * Creates a cell editor for the properties of one type and editor context.
 */
public interface CellEditorFactory {

    CellEditor create();
}
