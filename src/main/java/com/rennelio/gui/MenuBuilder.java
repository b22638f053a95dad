/*
 * Builds Swing menus through chained calls that add items or submenus to a current menu, starting
 * at a root menu. enterMenu descends into a child found by component name and pushes the current
 * menu on a stack, and leaveMenu pops back, so each leaveMenu needs an earlier enterMenu.
 * Displayed text comes from Frames.getCaption with the top container and the name, while the name
 * itself stays the lookup key. build returns the root; buildAsJMenuBar moves the root's children
 * onto a new menu bar.
 */
package com.rennelio.gui;

import com.rennelio.utilities.Exceptions;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Utility class for building menu systems, etc.
 *
 */
public class MenuBuilder {

    private Component topContainer;
    private JMenu topMenu = new JMenu();
    /**
     * Every add call targets this menu; it changes only through enterMenu and leaveMenu.
     */
    private JMenu actualMenu = topMenu;
    private Stack<JMenu> menuNavigation = new Stack<JMenu>();

    public MenuBuilder(Component topContainer) {
        this.topContainer = topContainer;
    }

    public MenuBuilder addMenuItem(String name, ActionListener listener, boolean enabled) {
        Exceptions.ensureNotNull(name, "name");
        JMenuItem item = newMenuItem(name);
        item.setEnabled(enabled);
        item.addActionListener(listener);
        actualMenu.add(item);
        return this;
    }

    public MenuBuilder addMenuItem(String name, ActionListener listener) {
        Exceptions.ensureNotNull(name, "name");
        JMenuItem item = newMenuItem(name);
        item.addActionListener(listener);
        actualMenu.add(item);
        return this;
    }

    public MenuBuilder addMenuItem(JMenuItem item) {
        Exceptions.ensureNotNull(item, "item");
        actualMenu.add(item);
        return this;
    }

    /**
     * Version without a listener.
     *
     * @param name
     *            The name of the menu item.
     * @return Returns a reference to the MenuBuilder instance.
     */
    public MenuBuilder addMenuItem(String name) {
        Exceptions.ensureNotNull(name, "name");
        actualMenu.add(newMenuItem(name));
        return this;
    }

    public MenuBuilder addMenu(String name) {
        Exceptions.ensureNotNull(name, "name");
        actualMenu.add(newMenu(name));
        return this;
    }

    public static MenuBuilder addListener(ActionListener listener) {
        return null;
    }

    private static Component getComponent(JMenu menu, String name) {
        for (int i = 0; i < menu.getMenuComponentCount(); i++) {
            // Matches the component name set by newMenu or newMenuItem, not the displayed caption,
            // and returns the first match.
            if (menu.getMenuComponent(i).getName().equals(name)) {
                return menu.getMenuComponent(i);

            }
        }
        throw new IllegalArgumentException("there is no component with name " + name);
    }

    public MenuBuilder enterMenu(String name) {
        menuNavigation.add(actualMenu);
        // The cast needs the named child to be a submenu added by addMenu, not a plain menu item.
        actualMenu = (JMenu) getComponent(actualMenu, name);
        return this;
    }

    public MenuBuilder leaveMenu() {
        // Calling this without a matching enterMenu empties the stack and throws
        // EmptyStackException.
        actualMenu = menuNavigation.pop();
        return this;
    }

    public JMenu build() {
        return topMenu;
    }

    private static void addAll(JMenu source, Container target) {
        for (Component component : source.getMenuComponents()) {
            target.add(component);
        }
    }

    public JMenuBar buildAsJMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        // Adding each child to the bar takes it out of the root menu, so build called afterwards
        // returns an empty root.
        addAll(topMenu, menuBar);
        return menuBar;
    }

    private JMenu newMenu(String name) {
        JMenu menu = new JMenu();
        menu.setName(name);
        menu.setText(Frames.getCaption(topContainer, name));
        return menu;
    }

    private JMenuItem newMenuItem(String name) {
        JMenuItem item = new JMenuItem();
        item.setName(name);
        item.setText(Frames.getCaption(topContainer, name));
        return item;
    }

    /**
     * Unlike the private overload, this only creates the item and leaves adding it to the caller,
     * e.g. through addMenuItem(JMenuItem).
     */
    public JMenuItem newMenuItem(String name, ActionListener listener) {
        JMenuItem item = new JMenuItem();
        item.setName(name);
        item.setText(Frames.getCaption(topContainer, name));
        item.addActionListener(listener);
        return item;
    }

    public JMenuItem newMenuItem(String name, ActionListener listener, Icon icon) {
        JMenuItem item = newMenuItem(name, listener);
        item.setIcon(icon);
        return item;
    }

}
