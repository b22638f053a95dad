/*
 * Callback through which NarrativeFinder hands each narrative, with its category, onward.
 */
package com.rennelio.master.newmodel.importing.regexp.inspectvue;

import com.rennelio.master.newmodel.Category;

interface NarrativeRegistrar {

    void register(Category category, String nardocCaption, String nardocBodyText);

}
