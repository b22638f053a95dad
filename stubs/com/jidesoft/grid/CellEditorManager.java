/*
 * Stand-in for the commercial JIDE Grids' com.jidesoft.grid.CellEditorManager: a small working
 * replacement written from this program's calls (refactor/data/attribute/ListAttribute,
 * refactor/gui/common/AttributesEditor).
 */
package com.jidesoft.grid;

import com.jidesoft.converter.EnumConverter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.CellEditor;

/**
 * The global register of cell editor factories, keyed by value type and editor context.
 * The latest registration for a type and context wins.
 */
public class CellEditorManager {

    private static final Map<Class<?>, Map<EditorContext, CellEditorFactory>> FACTORIES =
            new HashMap<Class<?>, Map<EditorContext, CellEditorFactory>>();

    private CellEditorManager() {
    }

    /**
     * Registers the editors for the plain types (String, Double, Boolean, Calendar, String[]).
     * May be called again; other registrations are kept.
     */
    public static synchronized void initDefaultEditor() {
        CellEditorFactory textFactory = new CellEditorFactory() {
            public CellEditor create() {
                return new ConverterCellEditor();
            }
        };
        registerEditor(String.class, textFactory, EditorContext.DEFAULT_CONTEXT);
        registerEditor(Double.class, textFactory, EditorContext.DEFAULT_CONTEXT);
        registerEditor(String[].class, textFactory, EditorContext.DEFAULT_CONTEXT);
        registerEditor(Boolean.class, new CellEditorFactory() {
            public CellEditor create() {
                return new EnumCellEditor(new EnumConverter("Boolean", Boolean.class,
                        new Object[] {Boolean.TRUE, Boolean.FALSE}, new String[] {"True", "False"}));
            }
        }, EditorContext.DEFAULT_CONTEXT);
        CellEditorFactory dateFactory = new CellEditorFactory() {
            public CellEditor create() {
                return new DateCellEditor();
            }
        };
        registerEditor(Calendar.class, dateFactory, EditorContext.DEFAULT_CONTEXT);
        registerEditor(Calendar.class, dateFactory, DateCellEditor.DATETIME_CONTEXT);
    }

    public static synchronized void registerEditor(Class<?> type, CellEditorFactory factory, EditorContext context) {
        Map<EditorContext, CellEditorFactory> byContext = FACTORIES.get(type);
        if (byContext == null) {
            byContext = new HashMap<EditorContext, CellEditorFactory>();
            FACTORIES.put(type, byContext);
        }
        byContext.put(context == null ? EditorContext.DEFAULT_CONTEXT : context, factory);
    }

    /**
     * Creates an editor for the type and context, else for the type's default context,
     * else a text field going through the type's converter.
     */
    public static synchronized CellEditor getEditor(Class<?> type, EditorContext context) {
        Map<EditorContext, CellEditorFactory> byContext = FACTORIES.get(type);
        CellEditorFactory factory = null;
        if (byContext != null) {
            factory = byContext.get(context == null ? EditorContext.DEFAULT_CONTEXT : context);
            if (factory == null) {
                factory = byContext.get(EditorContext.DEFAULT_CONTEXT);
            }
        }
        return factory != null ? factory.create() : new ConverterCellEditor();
    }
}
