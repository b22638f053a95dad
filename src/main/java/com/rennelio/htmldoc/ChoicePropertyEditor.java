/*
 * Modal dialog that edits a single choice: a label text field and a selected/not-selected radio
 * pair. The public constructor first builds the UI through the private one, then either fills it
 * from an existing option or sets an "add" title. OK rejects a blank label; otherwise it records
 * okPressed and disposes the dialog. Because the dialog is modal, the caller's setVisible(true)
 * returns only after that. The caller then reads isOKPressed and getOption, which builds a new
 * ExtendedOption from the fields rather than changing the one passed in.
 */
package com.rennelio.htmldoc;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.components.text.UndoableTextField;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;

public class ChoicePropertyEditor extends JDialog implements ActionListener
{
    private static final long serialVersionUID = -3622921154538100482L;
    private JTextField txtName          = null;
    private JRadioButton rbSelected     = null;
    private JRadioButton rbUnSelected   = null;
    
    private JButton btnOK               = null;
    
    private boolean okPressed           = false;

    /**
     * @param option the choice to modify, or null to add a new one
     * @param parent the owner dialog
     */
    public ChoicePropertyEditor(ExtendedOption option, JDialog parent )
    {
    	// Must run first so that the text field and radios exist before they are filled from the
    	// option.
    	this(parent);
    	if(option != null)
    	{
    		txtName.setText(option.getLabel());
    		// The two radios mirror the option's state, so exactly one of them ends up chosen.
    		rbSelected.setSelected(option.isSelected());
    		rbUnSelected.setSelected(!option.isSelected());
    		String title = RenneLio.getInstance().getProperties().getBundle().getString("ChoicePropertyEditor.titleModifyChoice");
    		setTitle(title + " : " + option.getLabel());
    	}
    	else
    	{
    		String title = RenneLio.getInstance().getProperties().getBundle().getString("ChoicePropertyEditor.titleAddChoice");
    		setTitle(title);
    	}
    }

    /**
     * @param parent the owner dialog
     */
    private ChoicePropertyEditor(JDialog parent)
    {
        super(parent);

        initComponent();
        addListeners();

        // The dialog has a fixed size of 250 by 200 pixels and is not packed to its contents.
        setSize(250, 200); // w * h

        layoutComponents();

        setLocationRelativeTo(parent);
        // Modality makes setVisible(true) block the caller until onOk disposes the dialog.
        setModal(true);
    }

    /**
     * This method initializes the components
     * 
     */
    private void initComponent()
    {
        txtName = new UndoableTextField();

        String caption = RenneLio.getInstance().getProperties().getBundle().getString("ChoicePropertyEditor.selected");
        rbSelected   = new JRadioButton(caption);

        caption = RenneLio.getInstance().getProperties().getBundle().getString("ChoicePropertyEditor.notSelected");
        rbUnSelected = new JRadioButton(caption);

        // The group makes the two radios mutually exclusive.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(rbSelected);
        btnGroup.add(rbUnSelected);

        // A new choice starts as not selected; the public constructor overrides this when an
        // existing option is edited.
        rbUnSelected.setSelected(true);

        caption = RenneLio.getInstance().getProperties().getBundle().getString("gen.ok");
        btnOK = new JButton(caption);
        btnOK.setDefaultCapable(true);
        // Making OK the root pane's default button lets Enter in the text field confirm the
        // dialog.
        getRootPane().setDefaultButton(btnOK);
        
        //initialize tooltips
        SwingUtils.initTooltips(this);
    }

    /**
     * This method layouts the components
     * 
     */
    private void layoutComponents()
    {
        JPanel basePanel = new JPanel();
        basePanel.setBorder(new EmptyBorder(8, 8, 8, 8)); 
        setLayout(new BorderLayout());
        add(basePanel, BorderLayout.CENTER);
        basePanel.setLayout(new BorderLayout());

        // grid panel
        JPanel gridPanel = new JPanel(new GridLayout(5, 1));
        String caption = RenneLio.getInstance().getProperties().getBundle().getString("ChoicePropertyEditor.choice");
        
        // The five grid rows hold, from top to bottom, the choice label, the name field, the
        // initial-state label and the two radios.
        gridPanel.add(new JLabel(caption));
        gridPanel.add(txtName);
        caption = RenneLio.getInstance().getProperties().getBundle().getString("ChoicePropertyEditor.initialState");
        gridPanel.add(new JLabel(caption));
        gridPanel.add(rbSelected);
        gridPanel.add(rbUnSelected);

        // buttons
        JPanel lowerButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        lowerButtonPanel.add(btnOK);

        // Placing the grid NORTH keeps its rows at their natural height instead of stretching
        // them.
        basePanel.add(gridPanel, BorderLayout.NORTH);
        basePanel.add(lowerButtonPanel, BorderLayout.SOUTH);
    }

    /**
     * This method adds necessary listeners
     * 
     */
    private void addListeners()
    {
        btnOK.addActionListener(this);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event == null)
            return;
        Object source = event.getSource();
        if (source == btnOK)
        {
        	// A label that is empty or only whitespace is refused. The dialog stays open and
        	// okPressed stays false, so an input such as "   " never reaches the caller.
        	if(txtName.getText().trim().length() < 1)
			{
        		String message = RenneLio.getInstance().getProperties().getBundle().getString("ChoicePropertyEditor.messageBlankChoice");
        		JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
            onOk();

        }
    }

    /**
     * @return Returns the option.
     */
    public ExtendedOption getOption()
    {
    	// Returns null unless OK was accepted; closing the window any other way leaves okPressed
    	// at its initial false.
    	if(!okPressed)
    		return null;
        // The result is a fresh option with an empty attribute set and a trimmed label, so "  Red
        // " becomes "Red".
        ExtendedOption optionRet = new ExtendedOption(new SimpleAttributeSet());
        optionRet.setLabel(txtName.getText().trim());
        optionRet.setSelection(rbSelected.isSelected());
        return optionRet;
    }

    private void onOk()
    {
    	// The flag is set before dispose so it is already true when the caller's blocking
    	// setVisible call returns.
    	okPressed = true;
        dispose();
    }
    
    private void onCancel()
    {
    	okPressed = false;
        dispose();
    }

    /**
     * @return Returns the okPressed.
     */
    public boolean isOKPressed()
    {
        return okPressed;
    }
    
}
