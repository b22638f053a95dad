/*
 * Declares a supplier of values keyed by Macro and exposed as a map, with a shared instance that
 * holds no values.
 */
package com.rennelio.master.newmodel;

import java.util.Collections;
import java.util.Map;

public interface MacroValueSupplier extends DataSupplier<Macro, MacroValue> {

    /**
     * Shared empty supplier, whose asMap always returns an immutable empty map.
     */
    static MacroValueSupplier NULL = new NullMacroValueSupplier();

    static class NullMacroValueSupplier extends AbstractDataSupplier<Macro, MacroValue> implements MacroValueSupplier {

        public Map<Macro, MacroValue> asMap() {
            return Collections.emptyMap();
        }

    }

    Map<Macro, MacroValue> asMap();
}
