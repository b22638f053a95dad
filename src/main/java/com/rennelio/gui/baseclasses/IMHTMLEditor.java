/*
 * Turns the inherited HTMLEditor into a trimmed editor. The constructors chain into the three-flag
 * constructor, which strips buttons, combo boxes and separators from the editing and formatting
 * toolbars, moves the spell-check button, and in mini or truly-mini mode rearranges the content
 * pane. The editor registers as an Observer of the application properties, so each properties
 * change re-adds a body font-size rule to the document's style sheet. setContent applies the same
 * rule to newly loaded content, and caret events are passed to an optional IMHTMLEditorListsner.
 * getContent builds its text from the HTMLDocument through IUtility instead of using the inherited
 * serialization.
 */
package com.rennelio.gui.baseclasses;

import com.rennelio.RenneLio;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.resource.ResourceHandler;
import com.rennelio.utilities.IUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import sferyx.administration.editors.HTMLEditor;

public class IMHTMLEditor extends HTMLEditor implements Observer {
    
    private JButton btnMacro = new JButton();
    /**
     * setSizeToFontCombobox does nothing while this field is null.
     */
    private JComboBox fontSizesComboBox;
    private IMHTMLEditorListsner editorListsner;
    
    
    /**
     * The constructor makes this flag and TRULY_MINI_EDITOR mutually exclusive, so at most one
     * layout branch runs.
     */
    protected boolean MINI_EDITOR = false;
    protected boolean TRULY_MINI_EDITOR = false;
    
    /**
     * Initialises a new HTML Editor
     * 
     * @param addMacroButton Add macro button to the editor (Not sure if this is used anymore)
     */
    public IMHTMLEditor(boolean addMacroButton) {
        this(addMacroButton, false);
    }
    
    private void recurseValidateComponent(Container container) {

        container.validate();
        int count = container.getComponentCount();
        for (int i = count - 1; i > -1; i--) {
          Component component = container.getComponent(i);
          if (component instanceof Container) {
            recurseValidateComponent((Container) component);
          }
        }
      }

    private void recurseComponent(Container containerscontainer, Container container, int level) {
        int count = container.getComponentCount();

        int nextlevel = level + 1;
        for (int i = count - 1; i > -1; i--) {
            Component component = container.getComponent(i);
            // For debugging, need to know the type of component
            String tabs = "";
            for (int j = 0; j < level; j++) {
                tabs = tabs + "\t";
            }

            JToolBar goodtoolbar = null;
            if (component instanceof JToolBar) {
                JToolBar toolbar = (JToolBar) component;
                if (toolbar.getComponentCount() == 17) {
                    containerscontainer.remove(container);
                    containerscontainer.getLayout().removeLayoutComponent(container);
                    containerscontainer.validate();

                }
                if (toolbar.getComponentCount() == 14) {
                    goodtoolbar = toolbar;
                }
            }

            if (component instanceof Container) {
                recurseComponent(container, (Container) component, nextlevel);
            }
        }
    }

    public IMHTMLEditor(boolean addMacroButton, boolean mini) {
        this(addMacroButton, mini, false);
    }
    
    public IMHTMLEditor(boolean addMacroButton, boolean mini, boolean trulymini) {
        super(IMHTMLEditor.class.desiredAssertionStatus(), false, true, false, false, false);
        MINI_EDITOR = mini;
        TRULY_MINI_EDITOR = trulymini;
        
        // Truly-mini takes precedence: passing mini=true and trulymini=true leaves only
        // TRULY_MINI_EDITOR set.
        if (TRULY_MINI_EDITOR) MINI_EDITOR=false;
        // Order matters: the editing toolbar is pruned first, then the spell-check button moves to
        // the formatting toolbar, so it is already there when initFormattingToolBar removes that
        // toolbar's separators and resets combo sizes.
        initEditingToolBar();
        moveButtonsBetweenToolBars();
        addMacroButton = false;
        initFormattingToolBar(addMacroButton);
        // Registering here means every properties notification calls update, which rewrites the
        // font-size rule and resizes the font-size combo.
        RenneLio.getInstance().getProperties().addObserver(this);
        setPreferredPasteOperation(1);
        if (MINI_EDITOR) {
            Container container = this.getContentPane();
            int count = container.getComponentCount();
            // The child array is captured before any removal, so children[1] still refers to the
            // detached container afterwards; a content pane with fewer than two children makes
            // this index throw.
            Component[] children = container.getComponents();
            container.remove(children[1]);
            container.validate();
            
            Component[] c1 = ((Container)children[1]).getComponents();
            container.remove(c1[1]);
            // Adding c1[1] to the content pane takes it out of its old parent, so only this one
            // component from the removed container stays visible, now at the top.
            container.add(c1[1], BorderLayout.NORTH);
            
            // In mini mode the undo button moves to index 2 of the formatting toolbar, because the
            // editing toolbar is no longer shown.
            this.getEditingToolBar().remove(undoButton);
            this.getFormattingToolBar().add(undoButton, 2);
        }
        else if (TRULY_MINI_EDITOR) {
            Container container = this.getContentPane();
            int count = container.getComponentCount();
            Component[] children = container.getComponents();
            container.remove(children[1]);
            container.validate();
            
            Component[] c1 = ((Container)children[1]).getComponents();
            container.remove(c1[1]);
        }
    }
    
    /**
     * The spell-check button is appended after the formatting toolbar's existing buttons.
     */
    private void moveButtonsBetweenToolBars() {
        JToolBar tb = this.getEditingToolBar();
        tb.remove(spellCheckerButton);
        this.getFormattingToolBar().add(spellCheckerButton);
    }

    private void initFormattingToolBar(boolean addMacroButton) {
        JToolBar formattingToolBar = getFormattingToolBar();
        formattingToolBar.setFloatable(false);
        formattingToolBar.remove(subscriptButton);
        formattingToolBar.remove(superscriptButton);
        formattingToolBar.remove(decreaseIndentButton);
        formattingToolBar.remove(increaseIndentButton);
        formattingToolBar.remove(increaseIndentButton);
        formattingToolBar.remove(fontSizeButton);
        formattingToolBar.remove(fontBackgroundButton);
        formattingToolBar.remove(orderedListButton);
        formattingToolBar.remove(unorderedListButton);
        
        // Combo boxes have no field to pass to remove, so they are found by their action command
        // instead.
        removeComboboxByAction(formattingToolBar, "font-size");
        removeComboboxByAction(formattingToolBar, "font-family");
        removeComboboxByAction(formattingToolBar, "heading-style");
        setFontComboBoxesStatus(false);

        removeAllSeporators(formattingToolBar);

        if (addMacroButton) {
            // The horizontal glue added before the button pushes it to the right end of the
            // toolbar.
            btnMacro = createButton("macro16x16.png", "StyledTextPanel.tooltipMacro", "StyledTextPanel.labelMacro");
            addMacro();
            formattingToolBar.add(Box.createHorizontalGlue());
            formattingToolBar.add(Box.createHorizontalBox());
            formattingToolBar.add(btnMacro);
        }
        // This runs last so that it sees every combo box still left on the formatting toolbar.
        resetPrefferedSizes();
    }

    private void initEditingToolBar() {
        JToolBar editingToolBar = getEditingToolBar();
        editingToolBar.setFloatable(false);
        editingToolBar.remove(printFileButton);
        editingToolBar.remove(saveFileButton);
        editingToolBar.remove(newFileButton);
        editingToolBar.remove(openFileButton);
        editingToolBar.remove(tablePropertiesButton);
        editingToolBar.remove(tableCellPropertiesButton);
        editingToolBar.remove(insertHyperlinkButton);
        editingToolBar.remove(copyFormattingButton);
        editingToolBar.remove(showParagraphsButton);
        
        removeAllSeporators(editingToolBar);
    }

    private void addMacro() {
        // create list of macro
        List<String> macroList = getMacroList();
        // create popupmenu
        final JPopupMenu jpopup = new JPopupMenu();
        // Entries are the names of visible Macro constants, in enum order.
        final JList listMacros = new JList(macroList.toArray(new String[macroList.size()]));
        listMacros.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        listMacros.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent a_objEvent) {
                // Events fired while the selection is still being adjusted are skipped, and so is
                // the event with index -1 that clearSelection below causes.
                if (!a_objEvent.getValueIsAdjusting() && listMacros.getSelectedIndex() != -1) {
                    // The current selection is replaced by the macro placeholder; for an entry
                    // named ABC the inserted text is ${ABC}.
                    getInternalJEditorPane().replaceSelection("${" + listMacros.getSelectedValue() + '}');
                    // Clearing the selection lets the same entry be picked again the next time the
                    // popup opens.
                    listMacros.clearSelection();
                    jpopup.setVisible(false);
                }

            }
        });
        // Setting SCrollable Panel for popup display
        listMacros.setVisibleRowCount(8);
        jpopup.add(new JScrollPane(listMacros) {
            // Zero insets remove the scroll pane's border space inside the popup.
            public Insets getInsets() {
                return new Insets(0, 0, 0, 0);
            }
        });
        btnMacro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jpopup.setVisible(true);
                // The popup opens just below the button: y is the button's top plus its height,
                // measured in the formatting toolbar's coordinates.
                jpopup.show(getFormattingToolBar(), btnMacro.getX(), btnMacro.getY() + btnMacro.getHeight());
            }
        });
    }

    /**
     * Constants whose isVisible returns false are left out, and name() gives the constant's
     * declared name.
     */
    private List<String> getMacroList() {
        Macro[] macros = Macro.values();
        List<String> result = new ArrayList<String>(macros.length);
        for (Macro macro : macros) {
            if (macro.isVisible()) {
                result.add(macro.name());
            }
        }
        return result;
    }

    /**
     * When the icon is found the button gets a tooltip and no focus; otherwise it shows a text
     * label. Either key missing from the bundle makes getString throw MissingResourceException.
     */
    private static JButton createButton(String iconName, String tooltipKey, String textKey) {
        ResourceHandler handler = ResourceHandler.getInstance();
        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
        JButton button = new JButton();
        button.setPreferredSize(new Dimension(25,22));
        ImageIcon imageIcon = handler.getImage("com/rennelio/resource/" + iconName);
        if (imageIcon != null) {
            button.setToolTipText(resourceBundle.getString(tooltipKey));
            button.setFocusable(false);
            button.setIcon(imageIcon);
        } else {
            button.setText(resourceBundle.getString(textKey));
        }
        return button;
    }

    private void removeComboboxByAction(JToolBar toolBar, String actionName) {
        JComboBox comboBox = findComboboxByAction(toolBar, actionName);
        if (comboBox != null){
            toolBar.remove(comboBox);
        }
    }

  
	/**
	 * The scan runs from the last component to the first, so if several combo boxes share the
	 * action command, the one nearest the end is returned; null means none matched.
	 */
	private JComboBox findComboboxByAction(JToolBar toolBar, String actionName) {
		int count = toolBar.getComponentCount();
		for (int i = count - 1; i > -1; i--) {
			Component component = toolBar.getComponent(i);
			if (component instanceof JComboBox) {
				JComboBox comboBox = (JComboBox) component;
				if (comboBox.getActionCommand().equals(actionName)) {
					return comboBox;
				}
			}
		}

		return null;
	}

    public void setEditorListsner(IMHTMLEditorListsner editorListsner) {
        this.editorListsner = editorListsner;
    }

    public IMHTMLEditorListsner getEditorListsner() {
        return editorListsner;
    }

    @Override
    public void update(Observable o, Object arg) {
        updateStyleSheet();
        setSizeToFontCombobox();
    }

    private void removeAllSeporators(JToolBar toolBar) {
        int count = toolBar.getComponentCount();
        // Going from the highest index down keeps the indices not yet visited valid after each
        // removal.
        for (int i = count - 1; i > -1; i--) {
            Component component = toolBar.getComponent(i);
            if (component instanceof JToolBar.Separator){
                toolBar.remove(i);
            }
        }
    }

    private void resetPrefferedSizes() {
        int count = getFormattingToolBar().getComponentCount();
        for (int i = count - 1; i > -1; i--) {
            Component component = getFormattingToolBar().getComponent(i);
            if (component instanceof JComboBox){
                // A null preferred size lets each combo box compute its size from its contents
                // again.
                component.setPreferredSize(null);
            }
        }
    }

    private void setSizeToFontCombobox() { 
        if (fontSizesComboBox == null) return;
        Dimension dimension = fontSizesComboBox.getPreferredSize();
        int defaultFontSize = (int) RenneLio.getInstance().getProperties().getDefaultFontSize();
        // The width scales from 60 pixels at 12 pt, multiplying before dividing to keep integer
        // precision: 18 pt gives 60*18/12 = 90, and 10 pt gives 50.
        fontSizesComboBox.setPreferredSize(new Dimension(60 * defaultFontSize / 12, dimension.height));
    }

    @Override
    public void caretUpdate(CaretEvent e) {
        // The base class handles the caret first, then the listener is told, with this editor as
        // the source.
        super.caretUpdate(e);
        if (editorListsner != null){
            editorListsner.caretUpdate(this, e);
        }
    }

    @Override
    public void setContent(String htmlContent) {
        // Setting content replaces the document, so the font-size rule has to be added again to
        // the new document's style sheet.
        super.setContent(htmlContent);
        updateStyleSheet();
    }

    private void updateStyleSheet() {
        StyleSheet styleSheet = ((HTMLDocument)getInternalJEditorPane().getDocument()).getStyleSheet();
        int defaultFontSize = (int) RenneLio.getInstance().getProperties().getDefaultFontSize();
        // Each call appends another body rule; for a default size of 14 the rule is body {
        // font-size:14pt;}.
        styleSheet.addRule("body { font-size:"+defaultFontSize+"pt;}");
        updateEditedDocument("");
    }

    @Override
    public String getContent() {

        return new String(IUtility.getCharArrayFromDocument((HTMLDocument) getInternalJEditorPane().getDocument()));

    }

    public void rebuildDocument() {
        // super.getContent is called so the new document is built from the base class's
        // serialization, not from the IUtility text that this class's getContent returns.
        createNewDocument(super.getContent());
    }
    
    public void initStyleClassesToolbar() {
    }

    public JButton getInsertTableButton() {
        return insertTableButton;
    }

    public JButton getInsertImageButton() {
        return insertImageButton;
    }

    public JButton getSetForegroundButton() {
        return setForegroundButton;
    }

    public JButton getDesignTableButton() {
        return tableBtn;
    }

    public JButton getBtnMacro() {
        return btnMacro;
    }
    
    public JButton getCutButton() {
        return cutButton;
    }

    public JButton getPasetButton() {
        return pasteButton;
    }

}
