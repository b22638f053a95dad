package com.rennelio.refactor.gui.tree;

import java.util.EventObject;

/**
 * The NodeEvent Class is used to send events to node Listeners.
 */
public class NodeEvent extends EventObject {
   /**
    * The node that generated the event.
    */
   private TreeViewNode NODE = null;
   /**
    * Constructor
    *
    * @param node a TreeViewNode object.
    */
   public NodeEvent(Object node) {
      super(node);
      NODE = (TreeViewNode)node;
   }
   /**
    * This method will retrieve the Node that generated the event.
    *
    * @return a TreeViewNode object
    */
   public TreeViewNode getNode( ) {
      return NODE;
   }
}
