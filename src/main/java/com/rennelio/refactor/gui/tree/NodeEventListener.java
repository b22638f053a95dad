package com.rennelio.refactor.gui.tree;

import java.util.EventListener;

/**
 * The NodeEventListener Interface is used for events regarding Node Changes.
 */
public interface NodeEventListener extends EventListener {
   /**
    * This method is called when a node is selected.
    */
   public void nodeSelected(NodeEvent event);
}
