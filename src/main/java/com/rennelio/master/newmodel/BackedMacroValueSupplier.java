/*
 * Supplies macro values keyed by Macro through the shared backed-supplier base, pairing an
 * underlying MacroValueSupplier with a BackedMap backer, and exposes the inherited map view.
 */
package com.rennelio.master.newmodel;

import com.rennelio.structures.BackedMap;

import java.util.Map;

public class BackedMacroValueSupplier extends AbstractBackedDataSupplier<Macro, MacroValue> implements MacroValueSupplier {

    public BackedMacroValueSupplier(MacroValueSupplier underlying, BackedMap.Backer<Macro, MacroValue> backer) {
        // Arguments are passed in reverse order: backer first, then the underlying supplier.
        super(backer, underlying);
    }

    @Override
    public Map<Macro, MacroValue> asMap() {
        return super.asMap();
    }
}
