/*
 * Adds type-ahead auto-fill to a Swing panel. The constructor finds the panel's key text field
 * through the first registered specification whose key field matches a component by name, and
 * records that key field. Each key release re-reads the field's text and asks
 * PanelAutoFillDatabase for stored records whose key value starts with it. Matches are shown in a
 * popup below the field, sorted by key value. Choosing a record copies each of its values into the
 * panel's text field of the same name. updateDatabase works the other way: it gathers the panel's
 * current values and stores them as a new record under the key field.
 */
package com.rennelio.master.newmodel.autocomplete;

import com.rennelio.gui.MacroGatheringUtils;
import com.rennelio.gui.SwingUtils;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.FocusManager;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

public class PanelAutoFillController
{
    private final JTextField component;
    private final JPopupMenu popupMenu;
    private final JPanel panel;
    public static final String AUTOCOMPLETER = "_AUTOCOMPLETER";
    public static final String AUTOFILL_VALUES = "_AUTOFILL_VALUES";
    private Macro keyField;
    private final KeyListener keyListener = new KeyListener();
    private final FocusListener focusListener = new FocusListener();

    public PanelAutoFillController(JPanel panel)
    {
        // findKeyComponent must run first because it also sets keyField, which every later lookup
        // uses. The cast requires the matched component to be a JTextField.
        component = (JTextField) findKeyComponent(panel);
        this.panel = panel;
        addListeners();
        popupMenu = new JPopupMenu();
        component.add(popupMenu);
        initPopup();
    }

    private Component findKeyComponent(JPanel panel)
    {
        List<PanelAutoFillSpecification> specifications = PanelAutoFillDatabase.getInstance().getAllSpecifications();
        // The first specification in database order whose key field names a component in this
        // panel wins. If none matches, construction fails with IllegalArgumentException.
        for (PanelAutoFillSpecification specification : specifications)
        {
            Macro field = specification.getKeyField();
            Component component = SwingUtils.getComponent(field.name(), panel);
            if (null != component)
            {
                keyField = field;
                return component;
            }
        }
        throw new IllegalArgumentException("Specified panel doesn't contains key component");
    }

    private void initPopup()
    {
        // The popup is named after the field with the AUTOCOMPLETER suffix added.
        popupMenu.setName(component.getName() + AUTOCOMPLETER);
        popupMenu.addMenuKeyListener(new MenuKeyListener()
        {
            @Override
            public void menuKeyTyped(MenuKeyEvent e)
            {

            }

            @Override
            public void menuKeyPressed(MenuKeyEvent e)
            {

            }

            @Override
            public void menuKeyReleased(MenuKeyEvent e)
            {
                // Keys typed while the popup has focus are applied to the text field by hand
                String text = component.getText();
                int caret = component.getCaretPosition();
                if (e.getKeyCode() == KeyEvent.VK_DELETE)
                {
                    // Delete removes the character at the caret, so "abc" with the caret at 1
                    // becomes "ac". A caret at the end leaves the text unchanged.
                    if (text.length() > 0 && caret > -1 && caret < text.length())
                    {
                        component.setText(text.substring(0, caret) + text.substring(caret + 1));
                    }
                }
                else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                {
                    // Backspace removes the character before the caret, so "abc" with the caret at
                    // 1 becomes "bc". A caret at 0 leaves the text unchanged.
                    if (text.length() > 0 && caret > 0)
                    {
                        component.setText(text.substring(0, caret - 1) + text.substring(caret));
                    }
                }
                else if (isValidChar(e.getKeyChar()))
                {
                    component.setText(text.substring(0, caret) + e.getKeyChar() + text.substring(caret));
                }
                // Runs the lookup again with the edited text. Escape is the one key that skips it.
                processEvent(e);
            }
        });
    }

    private void addListeners()
    {
        component.addKeyListener(keyListener);
        component.addFocusListener(focusListener);
    }

    private void process(KeyEvent event)
    {
        String s = updateString(event);
        performUpdate(s);
    }

    /**
     * The handlers call this on key release, when the field already holds the typed character, so
     * its text is used as it is. A character is appended only for a KEY_PRESSED event, and only
     * when isValidChar accepts it.
     */
    private String updateString(KeyEvent event)
    {
        String s = component.getText();
        if (s == null)
        {
            if (isValidChar(event.getKeyChar()))
            {
                s = convertToString(event.getKeyChar());
            }
        }
        else if (event.getID() == KeyEvent.KEY_PRESSED && isValidChar(event.getKeyChar()))
        {
            s += new String(new char[]{event.getKeyChar()});
        }
        return s;
    }

    private void performUpdate(String s)
    {
        List<PanelAutoFillData> autoFillData = PanelAutoFillDatabase.getInstance().getAutoFillDataStartingWith(keyField, s);
        if (!autoFillData.isEmpty())
        {
            fillPopup(autoFillData);
            popupMenu.show(component, 0, component.getHeight());
            // Clearing the global focus owner while the popup is open is why keystrokes arrive at
            // the popup's MenuKeyListener, which then edits the field by hand.
            FocusManager.getCurrentManager().clearGlobalFocusOwner();
        }
        else
        {
            // No match hides the popup, including when the text has been erased down to nothing
            // matching.
            popupMenu.setVisible(false);
        }
    }

    private static String convertToString(char keyChar)
    {
        return String.valueOf(keyChar);
    }

    private static boolean isValidChar(char keyChar)
    {
        // Letters, digits, underscore and other identifier characters are accepted, and so is
        // space. Punctuation such as '-' or '.' is not inserted while the popup has the keys.
        return Character.isUnicodeIdentifierPart(keyChar) || ' ' == keyChar;
    }

    private void fillPopup(List<PanelAutoFillData> panelAutoFillDatas)
    {
        // Sorts the caller's list in place by the HTML of each record's key value.
        // String.compareTo is case-sensitive, so "Zed" sorts before "abc".
        Collections.sort(panelAutoFillDatas, new Comparator<PanelAutoFillData>()
        {
            @Override
            public int compare(PanelAutoFillData o1, PanelAutoFillData o2)
            {
                return o1.get(keyField).toHTML().compareTo(o2.get(keyField).toHTML());
            }
        });
        popupMenu.removeAll();
        for (PanelAutoFillData panelAutoFillData : panelAutoFillDatas)
        {
            AutoFillMenuItem item = new AutoFillMenuItem(panelAutoFillData);
            item.getFontMetrics(item.getFont());
            popupMenu.add(item);
        }
        // Called after all items are added, because the popup's height is worked out from the item
        // count.
        movePopupUnderComponent();
        popupMenu.invalidate();
        popupMenu.updateUI();
    }

    private void movePopupUnderComponent()
    {
        popupMenu.show(component, 0, component.getHeight());
        int height = 0;
        int count = popupMenu.getComponentCount();
        for (int i = 0; i < count; i++)
        {
            AutoFillMenuItem menuItem = (AutoFillMenuItem) popupMenu.getComponent(i);
            // Each item adds 1.5 times its font size, and += truncates the running total to int at
            // every step. With 13-point fonts: 19.5 gives 19, 38.5 gives 38, 57.5 gives 57. The
            // popup is as wide as the field.
            height += menuItem.getFont().getSize() * 1.5;
        }
        popupMenu.setPopupSize(component.getWidth(), height);
    }

    private void processEvent(KeyEvent e)
    {
        if (e.getKeyCode() != KeyEvent.VK_ESCAPE) process(e);
    }

    private void fillPanelWithValues(PanelAutoFillData autoFillData)
    {
        if (null == autoFillData)
            return;
        for (Map.Entry<Macro, MacroValue> entry : autoFillData.entrySet())
        {
            Component c = SwingUtils.getComponent(entry.getKey().name(), panel);
            // Only text fields whose names match a Macro in the record get filled. Other
            // components, and Macros with no component, are skipped.
            if (null != c && c instanceof JTextField)
            {
                ((JTextField) c).setText(entry.getValue().toHTML());
            }
        }
    }

    public void updateDatabase()
    {
        PanelAutoFillData fillData = buildAutoFillData();
        // Stores the panel's current values as one record under the key field found at
        // construction.
        PanelAutoFillDatabase.getInstance().addData(keyField, fillData);
    }

    private PanelAutoFillData buildAutoFillData()
    {
        PanelAutoFillData autoFillData = new PanelAutoFillData();
        // Tries every Macro constant and keeps only those for which the panel gives a non-null
        // value.
        for (Macro macro : Macro.values())
        {
            MacroValue macroValue = MacroGatheringUtils.gatherFromPanel(macro, panel);
            if (null != macroValue)
            {
                autoFillData.put(macro, macroValue);
            }
        }
        return autoFillData;
    }

    private class ListSelectionListener implements javax.swing.event.ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent e)
        {

        }
    }

    /**
     * Only key release starts a lookup, and by then the field already contains the typed
     * character.
     */
    private class KeyListener extends KeyAdapter
    {
        @Override
        public void keyTyped(KeyEvent e)
        {
        }

        @Override
        public void keyPressed(KeyEvent e)
        {
        }

        @Override
        public void keyReleased(KeyEvent e)
        {
            processEvent(e);
        }
    }

    private class FocusListener extends FocusAdapter
    {
        @Override
        public void focusLost(FocusEvent e)
        {
        }
    }

    private class AutoFillMenuItem extends JMenuItem
    {
        private final PanelAutoFillData autoFillData;

        private AutoFillMenuItem(PanelAutoFillData autoFillData)
        {
            this.autoFillData = autoFillData;
            addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // Fills the panel, then runs the lookup again using the chosen record's key
                    // value. The popup is hidden last, so it ends up closed even though
                    // performUpdate may have just shown it.
                    fillPanelWithValues(AutoFillMenuItem.this.autoFillData);
                    String s = AutoFillMenuItem.this.autoFillData.get(keyField).toHTML();
                    performUpdate(s);
                    popupMenu.setVisible(false);
                }
            });
            // Sets the item's text through the overridden getLabel, which reads the record's value
            // for the Macro named like the key field.
            if (null != autoFillData) setLabel(getLabel());
        }

        public PanelAutoFillData getAutoFillData()
        {
            return autoFillData;
        }

        @Override
        public String getLabel()
        {
            // Requires the key field's component name to be the name of a Macro constant.
            Macro key = Macro.valueOf(component.getName());
            if (null != autoFillData)
            {
                MacroValue macroValue = autoFillData.get(key);
                return macroValue.toHTML();
            }
            return super.getLabel();
        }
    }

    private class ListCellRenderer extends DefaultListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            Component cellRendererComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            PanelAutoFillData data = (PanelAutoFillData) value;
            // Displays the key field's value for the record. If the record has no such value, the
            // default rendering is kept.
            Macro key = Macro.valueOf(component.getName());
            MacroValue macroValue = data.get(key);
            if (null != macroValue)
            {
                ((JLabel) cellRendererComponent).setText(macroValue.toHTML());
            }
            return cellRendererComponent;
        }
    }
}
