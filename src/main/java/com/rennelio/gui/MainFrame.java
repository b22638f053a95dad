/*
 * Declares an empty top-level Swing window class with no added behavior.
 */
package com.rennelio.gui;

import javax.swing.JFrame;

public class MainFrame extends JFrame {
}
