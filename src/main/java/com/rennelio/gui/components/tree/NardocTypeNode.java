/*
 * Pairs each NardocType with a display label read from the application's resource bundle, and maps
 * a NardocType back to its matching node.
 */
package com.rennelio.gui.components.tree;

import com.rennelio.RenneLio;
import com.rennelio.master.newmodel.NardocType;

public enum NardocTypeNode {
    /**
     * Labels are fetched once, when the enum class initializes, so later changes to the bundle do
     * not reach them.
     */
    NARRATIVE(NardocType.NARRATIVE,
            RenneLio.getInstance().getProperties().getBundle().getString(
                "MainFrame.tab.narrative")),
    DOCUMENT(NardocType.DOCUMENT,
            RenneLio.getInstance().getProperties().getBundle().getString(
                "MainFrame.tab.document"));
    private final NardocType nardocType;
    private final String text;

    NardocTypeNode(NardocType nardocType, String text) {
        this.nardocType = nardocType;
        this.text = text;
    }

    public NardocType getNardocType() {
        return nardocType;
    }

    public String getText() {
        return text;
    }

    /**
     * Scans the constants in order and returns null when none holds a type equal to the argument.
     */
    static NardocTypeNode get(NardocType nardocType) {
        for (NardocTypeNode node : values()) {
            if (node.nardocType.equals(nardocType)) {
                return node;
            }
        }
        return null;
    }

}
