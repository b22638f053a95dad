/*
 * Ties a key field, whose value is used to look up saved records, to the fields those records can
 * fill. The collection is kept as the reference passed in. The getters are package-private, so
 * only the autocomplete package reads them.
 */
package com.rennelio.master.newmodel.autocomplete;

import com.rennelio.master.newmodel.Macro;

import java.io.Serializable;
import java.util.Collection;

public class PanelAutoFillSpecification implements Serializable
{
    private final Macro keyField;
    private final Collection<Macro> autoFillableFields;
    private static final long serialVersionUID = -7047574931677807968L;

    public PanelAutoFillSpecification(Macro keyField, Collection<Macro> autoFillableFields)
    {
        this.keyField = keyField;
        this.autoFillableFields = autoFillableFields;
    }

    Macro getKeyField()
    {
        return keyField;
    }

    Collection<Macro> getAutoFillableFields()
    {
        return autoFillableFields;
    }
}
