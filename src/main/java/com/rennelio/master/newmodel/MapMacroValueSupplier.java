/*
 * Stores macro values in an EnumMap, which iterates in Macro declaration order, and returns that
 * live map from asMap.
 */
package com.rennelio.master.newmodel;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class MapMacroValueSupplier extends AbstractDataSupplier<Macro, MacroValue>
        implements MacroValueSupplier {

    private final EnumMap<Macro, MacroValue> macroToMacroValue = new EnumMap<Macro, MacroValue>(Macro.class);
    private static final long serialVersionUID = -8824836724944475055L;

    public MapMacroValueSupplier() {
    }

    public MapMacroValueSupplier(Map<Macro, MacroValue> initialValues) {
        macroToMacroValue.putAll(initialValues);
    }

    @Override
    public EnumMap<Macro, MacroValue> asMap() {
        return macroToMacroValue;
    }

    /**
     * Returns false at the first key whose supplied value is null or MacroValue.NULL, and returns
     * true for an empty key collection.
     */
    @Override
    public boolean canSupply(Collection<Macro> keys) {
        for (Macro key : keys) {
            MacroValue macroValue = supply(key);

            if ((macroValue == null) || (macroValue == MacroValue.NULL)) {
                return false;
            }
        }

        return true;
    }

}
