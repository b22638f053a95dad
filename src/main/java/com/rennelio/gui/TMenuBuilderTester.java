/*
 * Unit tests for MenuBuilder's chained API. They check that null names are rejected with
 * IllegalArgumentException and that each add, enter and leave call returns the builder. They also
 * check that entries added after enterMenu nest under that menu until leaveMenu, that build gives
 * a JMenu and buildAsJMenuBar a JMenuBar, and that listeners passed to addMenuItem fire on click.
 * Each test makes its own builder on a fresh JFrame, so the tests share no state.
 */
package com.rennelio.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import junit.framework.JUnit4TestAdapter;

import org.junit.Assert;
import org.junit.Test;
import org.uispec4j.MenuBar;
import org.uispec4j.MenuItem;

public class TMenuBuilderTester {
    @Test( expected=IllegalArgumentException.class)
    public void testThatMenuNameCannotBeNull() {
        new MenuBuilder( new JFrame()).addMenu( null);
    }
    
    @Test( expected=IllegalArgumentException.class)
    public void testThatMenuItemNameCannotBeNull() {
        // The cast pins the call to the addMenuItem overload that takes a String.
        new MenuBuilder( new JFrame()).addMenuItem( (String) null);
    } 
    
    @Test
    public void testThatAccesorsRetrievesBuilder() {
        MenuBuilder m = new MenuBuilder( new JFrame());
        
        // Each call must return a builder equal to m so that calls can be chained.
        Assert.assertEquals(m, m.addMenu( "myMenu1"));
        Assert.assertEquals(m, m.addMenuItem( "myItem1"));
        // enterMenu is called only after "myMenu1" has been added.
        Assert.assertEquals(m, m.enterMenu( "myMenu1"));
        Assert.assertEquals(m, m.leaveMenu());
    }
    
    @Test
    public void testThatBuiltMenuContainsSubMenus() {
        // Indentation mirrors nesting: enterMenu("a1") puts a2 under a1, and leaveMenu returns to
        // the top level before b1 is added and entered. The UISpec4J MenuItem wrapper lets
        // submenus be looked up by name.
        MenuItem m = new MenuItem(    
                new MenuBuilder( new JFrame())
                    .addMenu( "a1")      // a1
                        .enterMenu( "a1")
                    .addMenuItem( "a2")  // a2
                    .leaveMenu()
                        .addMenu( "b1")
                        .enterMenu( "b1")
                    .addMenuItem( "b2")  // b2
                    .leaveMenu()
                    .build());
        
        Assert.assertNotNull( m.getSubMenu( "a1").getSubMenu( "a2"));
        Assert.assertNotNull( m.getSubMenu( "b1").getSubMenu( "b2"));
    }
    
    @Test
    public void testThatBuildRetrievesAMenu() {
        Assert.assertEquals(JMenu.class, new MenuBuilder( new JFrame()).build().getClass());
    }
    
    @Test
    public void testThatBuiltMenuContainsMenus() {
        MenuItem m = new MenuItem(    
                new MenuBuilder( new JFrame())
                    .addMenu( "a1")
                    .addMenu( "b1")
                    .build());

        // With no enterMenu call, both menus land at the top level of the built menu.
        Assert.assertNotNull( m.getSubMenu( "a1"));
        Assert.assertNotNull( m.getSubMenu( "b1"));
    }
    
    @Test
    public void testThatBuiltSubMenusContainsItems() {
        // Same shape as the submenu test above, but the inner entries are added with addMenu
        // instead of addMenuItem.
        MenuItem m = new MenuItem(    
                new MenuBuilder( new JFrame())
                    .addMenu( "a1")      // a1
                        .enterMenu( "a1")
                    .addMenu( "a2")  // a2
                    .leaveMenu()
                        .addMenu( "b1")
                        .enterMenu( "b1")
                    .addMenu( "b2")  // b2
                    .leaveMenu()
                    .build());
        
        Assert.assertNotNull( m.getSubMenu( "a1").getSubMenu( "a2"));
        Assert.assertNotNull( m.getSubMenu( "b1").getSubMenu( "b2"));
    }
    
    @Test
    public void testThatBuiltJMenuBarContainsItems() {
        MenuBar m = new MenuBar(    
                new MenuBuilder( new JFrame())
                    .addMenu( "a1")      // a1
                        .enterMenu( "a1")
                    .addMenu( "a2")  // a2
                    .leaveMenu()
                        .addMenu( "b1")
                        .enterMenu( "b1")
                    .addMenu( "b2")  // b2
                    .leaveMenu()
                    .buildAsJMenuBar());

        // Only the top-level menus a1 and b1 are counted; a2 and b2 sit inside them, so
        // getMenuCount is 2.
        Assert.assertEquals(Integer.valueOf(2), Integer.valueOf(m.getAwtComponent().getMenuCount()));
    }
    
    /**
     * Records whether actionPerformed ran, which the listener test reads after the click.
     */
    class TestListener implements ActionListener {
        boolean performed = false;
        
        public void actionPerformed( ActionEvent e) { 
            performed = true;
        }
    }
    
    @Test
    public void testThatBuiltMenuHasListeners() {
        TestListener listener = new TestListener();
        
        JMenu m = new MenuBuilder(    
                new JFrame())
                    .addMenuItem( "a1", listener)
                    .build();
        
        // Index 0 is the only entry, a1; clicking it through the UISpec4J wrapper fires its action
        // listeners.
        new MenuItem((JMenuItem)m.getMenuComponent(0)).click();
        
        Assert.assertTrue(listener.performed);
    }
    
    /**
     * Wraps the class so that JUnit 3 runners can run these JUnit 4 tests.
     */
    static public junit.framework.Test suite() {
        return( new JUnit4TestAdapter( TMenuBuilderTester.class));
    }   
}
