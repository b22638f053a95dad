/*
 * Models a LIST attribute whose values form a dropdown in a JIDE property grid, with an extra
 * entry that opens a list editor. generateProperty registers an enum converter, renderer and
 * editor under a context named after the attribute and points the normal PropertyProxy at it, and
 * that proxy reads and writes the selected value. getPropertyForEdit returns a second proxy
 * flagged as editor, which reads and writes the whole list through the Edit methods. Values must
 * be set before generateProperty, since the converter copies them into arrays at that moment.
 */
package com.rennelio.refactor.data.attribute;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.refactor.gui.common.ListAttributeEditor;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EnumCellEditor;
import com.jidesoft.grid.EnumCellRenderer;
import com.jidesoft.grid.MultilineStringCellEditor;
import com.jidesoft.grid.MultilineStringCellRenderer;

import java.util.ArrayList;

import javax.swing.CellEditor;
import javax.swing.SwingUtilities;

public class ListAttribute extends Attribute implements Mutamorphable {
    /**
     * Sentinel entry shown first in the dropdown; picking it opens ListAttributeEditor instead of
     * becoming the selection.
     */
    private static final String EDIT_LIST_VALUE = "Edit list...";

    public ListAttribute() {
        this("none");
    }

    public ListAttribute(String category) {
        super(AttributeType.LIST, category);
    }

    public ListAttribute(String name, String description, ArrayList<String> value) {
        this("none");
        setName(name);
        setDescription(description);
        setValues(value);
    }

    public ListAttribute(String category, String name, String description, ArrayList<String> value) {
        this(category);
        setName(name);
        setDescription(description);
        setValues(value);
    }

    // Lists with more than one entry get an "Edit list..." entry in front that opens the list editor
    public void setValues(ArrayList<String> values) {
        // Modifies the caller's list in place: for example [a, b] becomes [Edit list..., a, b],
        // while [a] or a list already holding the entry anywhere is stored unchanged. values must
        // not be null.
        if (values.size() > 1 && !values.contains(EDIT_LIST_VALUE)) {
            values.add(0, EDIT_LIST_VALUE);
        }
        VALUES = values;
    }

    public String toString() {
        return "[ListAttribute name=" + getName() + " description=" + getDescription() + " values=" + getValues() + "]";
    }

    public void generateProperty() {
        PROPERTY = new PropertyProxy(this, getDescription(), getDescription(), String.class, getCategory());

        // The same array serves as stored values and display strings, so the dropdown shows the
        // list entries verbatim, sentinel included.
        EnumConverter priorityConverter = new EnumConverter(getName(), String.class, getValues().toArray(new String[getValues().size()]), getValues().toArray(new String[getValues().size()]), 1);
        ObjectConverterManager.registerConverter(priorityConverter.getType(), priorityConverter, priorityConverter.getContext());
        EnumCellRenderer priorityRenderer = new EnumCellRenderer(priorityConverter);
        CellRendererManager.registerRenderer(priorityConverter.getType(), priorityRenderer, priorityRenderer.getContext());

        CellEditorManager.registerEditor(priorityConverter.getType(), new CellEditorFactory() {
            public CellEditor create() {
                return new EnumCellEditor(priorityConverter);
            }
        }, new EditorContext(priorityConverter.getName()));

        CellEditorManager.registerEditor(String.class, new CellEditorFactory() {
            public CellEditor create() {
                return new MultilineStringCellEditor();
            }
        }, MultilineStringCellEditor.CONTEXT);

        MultilineStringCellRenderer multilineCellRenderer = new MultilineStringCellRenderer();
        CellRendererManager.registerRenderer(java.lang.String.class, multilineCellRenderer, MultilineStringCellEditor.CONTEXT);
        // These contexts make the grid pick the enum converter and editor registered above for
        // this property instead of the plain String ones.
        PROPERTY.setConverterContext(priorityConverter.getContext());
        PROPERTY.setEditorContext(new EditorContext(priorityConverter.getName()));
    }

    public PropertyProxy getPropertyForEdit() {
        return new PropertyProxy(this, getDescription(), getDescription(), String[].class, getCategory(), true);
    }

    public void setPropertyValue(Object value) {
        setPropertyValue((String) value);
    }

    public void setPropertyValue(String value) {
        System.out.println("SETTING VALUE -->" + value);
        // value must be non-null; choosing the sentinel schedules the editor on the event dispatch
        // thread and leaves the current selection as it was.
        if (value.equals(EDIT_LIST_VALUE)) {
            SwingUtilities.invokeLater(new ListAttributeEditor(this));
        } else {
            setSelectedValue(value);
        }
    }

    public Object getPropertyValue() {
        return getSelectedValue();
    }

    public boolean hasPropertyValue() {
        return getSelectedValue() != null;
    }

    public void setPropertyValueEdit(Object value) {
        // Called by the editor-flagged proxy; the value must be a String[] or the cast throws.
        setValues((String[]) value);
    }

    public Object getPropertyValueEdit() {
        // Returns a fresh array copy, so changes to it do not reach the stored list; null when no
        // list is set.
        return getValues() != null ? getValues().toArray(new String[0]) : null;
    }

    public boolean hasPropertyValueEdit() {
        return getValues() != null;
    }

    public String map(String language) {
        return null;
    }

    public void mutamorph(Nobject nobject) {
        super.mutamorph(nobject);
    }

    public void unmutamorph(Nobject nobject) {
        super.unmutamorph(nobject);
    }
}
