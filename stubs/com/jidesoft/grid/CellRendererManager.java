/*
 * Stand-in for the commercial JIDE Grids' com.jidesoft.grid.CellRendererManager: a small working
 * replacement written from this program's calls (refactor/data/attribute/ListAttribute).
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

/**
 * The global register of cell renderers, keyed by value type and editor context.
 * The latest registration for a type and context wins.
 */
public class CellRendererManager {

    private static final Map<Class<?>, Map<EditorContext, TableCellRenderer>> RENDERERS =
            new HashMap<Class<?>, Map<EditorContext, TableCellRenderer>>();

    private CellRendererManager() {
    }

    public static synchronized void registerRenderer(Class<?> type, TableCellRenderer renderer, EditorContext context) {
        Map<EditorContext, TableCellRenderer> byContext = RENDERERS.get(type);
        if (byContext == null) {
            byContext = new HashMap<EditorContext, TableCellRenderer>();
            RENDERERS.put(type, byContext);
        }
        byContext.put(context == null ? EditorContext.DEFAULT_CONTEXT : context, renderer);
    }

    /**
     * @return the renderer registered for the type and context, else for the type's default
     * context, else null (the table then shows the value through its converter)
     */
    public static synchronized TableCellRenderer getRenderer(Class<?> type, EditorContext context) {
        Map<EditorContext, TableCellRenderer> byContext = RENDERERS.get(type);
        if (byContext == null) {
            return null;
        }
        TableCellRenderer renderer = byContext.get(context == null ? EditorContext.DEFAULT_CONTEXT : context);
        return renderer != null ? renderer : byContext.get(EditorContext.DEFAULT_CONTEXT);
    }
}
