/*
 * A tabbed pane subclass that adds no behaviour beyond JTabbedPane.
 */
package com.rennelio.refactor.gui.common;

import javax.swing.JTabbedPane;

public class SwapPane extends JTabbedPane
{
}
