/*
 * Modal dialog that edits the list of options of a drop-down box. objBaseModel holds
 * ExtendedOption entries and is the only store. The inner ComboTableModel reads straight from it,
 * so every change is followed by updateUI or fireTableDataChanged to repaint the table. A caller
 * loads entries with setList, shows the dialog, then checks isOKPressed and reads getComboModel.
 * Add and Modify open a ChoicePropertyEditor, reject labels already in the list, and call
 * updateState so that at most one option stays selected.
 */
package com.rennelio.htmldoc;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.html.Option;

public class ComboPropertyEditor extends JDialog implements ActionListener
{
    private static final long serialVersionUID = -9102153599902616269L;
    /**
     * Read-only view over objBaseModel; its row index equals the index in the combo model.
     */
    private JTable       lstOptions    = null;

    private JButton      btnAdd        = null;
    private JButton      btnModify       = null;
    private JButton      btnRemove        = null;
    private JButton      btnUp    = null;
    private JButton      btnDown  = null;
    
    private JButton      btnOK              = null;
    
    /**
     * Every element is an ExtendedOption; the table model, updateState and the move handlers all
     * cast to that type.
     */
    private DefaultComboBoxModel      objBaseModel = null;
    
    private boolean okPressed           = false;

    public ComboPropertyEditor(JFrame parent)
    {
        super(parent);
        setTitle("Drop-Down Box Properties"); //$NON-NLS-1$

        // Components must exist before layout and listener registration use them, so this order is
        // required.
        initComponents();
        layoutComponents();
        addListeners();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(370, 220);
        setModal(true);
        // A null reference centers the dialog on the screen rather than on the parent frame.
        setLocationRelativeTo(null);

    }

    /**
     * This method adds necessary listeners
     * 
     */
    private void addListeners()
    {
        btnAdd.addActionListener(this);
        btnModify.addActionListener(this);
        btnRemove.addActionListener(this);
        btnUp.addActionListener(this);
        btnDown.addActionListener(this);

        btnOK.addActionListener(this);
    }

    /**
     * This method initializes the model, the table and the buttons
     * 
     */
    private void initComponents()
    {
    	// Created before the table because ComboTableModel reads objBaseModel as soon as the table
    	// asks for rows.
    	objBaseModel = new DefaultComboBoxModel();
        lstOptions = new JTable(new ComboTableModel());
    	lstOptions.getColumnModel().getColumn(0).setPreferredWidth(120);
    	lstOptions.getColumnModel().getColumn(1).setPreferredWidth(50);
    	// Single selection matches the handlers, which act on one getSelectedRow index.
    	lstOptions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	((DefaultTableCellRenderer)lstOptions.getTableHeader().getDefaultRenderer()).
    	setHorizontalAlignment(SwingConstants.LEFT);
    	
    	ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();

        String caption = resourceBundle.getString("gen.add");
        btnAdd = new JButton(caption);

        caption = resourceBundle.getString("gen.modify");
        btnModify  = new JButton(caption);

        caption = resourceBundle.getString("gen.remove");
        btnRemove  = new JButton(caption);

        caption = resourceBundle.getString("gen.up");
        btnUp = new JButton(caption);

        caption = resourceBundle.getString("gen.down");
        btnDown = new JButton(caption);

        caption = resourceBundle.getString("gen.ok");
        btnOK = new JButton(caption);

        caption = resourceBundle.getString("gen.cancel");

        //initialize tooltips
        SwingUtils.initTooltips(this);
    }

    private void layoutComponents()
    {
        JPanel basePanel = new JPanel();
        basePanel.setBorder(new EmptyBorder(8, 8, 8, 8)); 
        add(basePanel);

        // lower button panel
        JPanel lowerButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        lowerButtonPanel.add(this.btnOK);

        // right button panel
        JPanel rightButtonPanel = new JPanel(new GridLayout(5, 1));
        rightButtonPanel.add(this.btnAdd);
        rightButtonPanel.add(this.btnModify);
        rightButtonPanel.add(this.btnRemove);
        rightButtonPanel.add(this.btnUp);
        rightButtonPanel.add(this.btnDown);
        JPanel rightButtonBorderPanel = new JPanel(new BorderLayout());
        rightButtonBorderPanel.add(rightButtonPanel, BorderLayout.NORTH);
        
        basePanel.setLayout(new BorderLayout());
        JScrollPane jsp = new JScrollPane(lstOptions);
        basePanel.add(jsp, BorderLayout.CENTER);
        basePanel.add(lowerButtonPanel, BorderLayout.SOUTH);
        basePanel.add(rightButtonBorderPanel, BorderLayout.EAST);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        if (event == null)
            return;

        Object source = event.getSource();
        // Each button is routed by identity to its handler.
        if (source == btnAdd)
        	onAdd();
        else if(source == btnModify)
        	onModify();
        else if(source == btnRemove)
        	onRemove();
        
        else if(source == btnUp)
        	onUp();
        else if(source == btnDown)
        	onDown();
        
        else if(source == btnOK)
            onOk();
    }

    private void onAdd()
    {
		// A null option puts the editor in add mode; the modal editor blocks here until it is
		// dismissed.
		ChoicePropertyEditor pe = new ChoicePropertyEditor(null, this);
		pe.setVisible(true);
		if(pe.isOKPressed())
		{
			ExtendedOption option = pe.getOption();
			// Duplicates are found by exact, case-sensitive label equality, so "Red" and "red" can
			// both be present.
			if (objBaseModel != null && option != null)
			{
				int size = objBaseModel.getSize();
				for(int i = 0; i < size; i++)
				{
					Option op = (Option)objBaseModel.getElementAt(i);
					if(op.getLabel().equals(option.getLabel()))
					{
						JOptionPane.showMessageDialog(this, "The item is present in the list");
						return;
					}
				}
				objBaseModel.addElement(option);
				// If the new option is marked selected, every other option is cleared.
				updateState(option);
				lstOptions.updateUI();
				lstOptions.clearSelection();
			}

		}
    }
    
    private void onModify()
    {
    	// With no row selected the index is -1. DefaultComboBoxModel.getElementAt returns null for
    	// an out-of-range index, so the null check below is what catches the no-selection case.
    	int index = lstOptions.getSelectedRow();
    	
    	ExtendedOption opt = (ExtendedOption)lstOptions.getModel().getValueAt(index, 0);
    	if(opt == null)
    	{
    		String message = RenneLio.getInstance().getProperties().getBundle().getString("ComboPropertyEditor.messageNotSelected");
    		JOptionPane.showMessageDialog(this, message, "", JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
    	ChoicePropertyEditor pe = new ChoicePropertyEditor(opt, this);
		pe.setVisible(true);
		if(pe.isOKPressed())
		{
			ExtendedOption option = pe.getOption();
			if (objBaseModel != null)
			{
				int size = objBaseModel.getSize();
				for(int i = 0; i < size; i++)
				{
					// The edited row is skipped so that keeping its own label does not count as a
					// duplicate.
					if(index != i)
					{
						Option op = (Option)objBaseModel.getElementAt(i);
						if(op.getLabel().equals(option.getLabel()))
						{
							JOptionPane.showMessageDialog(this, "The item is present in the list");
							return;
						}
					}
				}
				// The edited option is replaced at the same position. For example, with [A, B, C]
				// and row 1 edited, B is removed and the new option is inserted back at index 1.
				objBaseModel.removeElement(opt);
				objBaseModel.insertElementAt(option, index);
				updateState(option);
				lstOptions.updateUI();
				lstOptions.clearSelection();
				lstOptions.getSelectionModel().setLeadSelectionIndex(index);
			}

		}
    }
    
    /**
     * A null model leaves the current list untouched. Otherwise the list is cleared and each
     * Option of the given model is wrapped in a new ExtendedOption. The given model is only read,
     * so the caller's entries are not edited in place.
     */
    public void setList(DefaultComboBoxModel model)
    {
    	if (model == null)
    		return;
    	objBaseModel.removeAllElements();
    	Vector<Option> ops = new Vector<Option>();
   		int size = model.getSize();
   		for (int i = 0; i < size; i++)
   		{
   			Option op = (Option) model.getElementAt(i);
   			ops.addElement(op);
   		}
   		for(Option op: ops)
   		{
   			 objBaseModel.addElement( new ExtendedOption(op));
   		}
    }
    
	/**
	 * Keeps at most one option selected. An option that is not selected changes nothing; a
	 * selected one clears every other entry, compared by identity, and the table is then refreshed
	 * so the yes/no column updates.
	 */
	private void updateState(ExtendedOption option)
	{
		if (!option.isSelected()) return;
		// Holds the model's monitor while the entries are walked and cleared.
		synchronized (objBaseModel)
		{
			for (int counter = 0; counter < objBaseModel.getSize(); counter++)
			{
				ExtendedOption opt = (ExtendedOption) objBaseModel
						.getElementAt(counter);
				if (opt != option)
					opt.setSelection(false);
			}
		}
		((ComboTableModel)lstOptions.getModel()).fireTableDataChanged();
	}
	
	private void onRemove()
    {
    	// The same -1 to null path as in onModify reports a missing selection.
    	int index = lstOptions.getSelectedRow();
    	
    	ExtendedOption opt = (ExtendedOption)lstOptions.getModel().getValueAt(index, 0);
    	if(opt == null)
    	{
    		String message = RenneLio.getInstance().getProperties().getBundle().getString("ComboPropertyEditor.messageNotSelected");
    		JOptionPane.showMessageDialog(this, message, "", JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
		
		objBaseModel.removeElement(opt);
		lstOptions.updateUI();
		lstOptions.clearSelection();
    	
    }
	
	private void onUp()
	{
		// Row 0 cannot move up and -1 means nothing is selected; for example, row 2 moves to index
		// 1.
		int selectedIndex = lstOptions.getSelectedRow();
		if (selectedIndex <= 0) return;
		ExtendedOption opt = (ExtendedOption) objBaseModel
				.getElementAt(selectedIndex);
		objBaseModel.removeElementAt(selectedIndex);
		objBaseModel.insertElementAt(opt, selectedIndex - 1);
		lstOptions.updateUI();
		lstOptions.clearSelection();
		lstOptions.getSelectionModel().setLeadSelectionIndex(selectedIndex - 1);
	}
	
	private void onDown()
	{		
		int selectedIndex = lstOptions.getSelectedRow();
		if(selectedIndex == -1) return;
		// The last row cannot move down; with 3 rows, a selection on row 2 stays where it is.
		if (selectedIndex >= lstOptions.getRowCount() - 1) return;

		ExtendedOption opt = (ExtendedOption) objBaseModel
				.getElementAt(selectedIndex);
		objBaseModel.removeElementAt(selectedIndex);
		objBaseModel.insertElementAt(opt, selectedIndex + 1);
		lstOptions.updateUI();
		lstOptions.getSelectionModel().setLeadSelectionIndex(selectedIndex + 1);
		
	}
    
    private void onOk()
    {
    	okPressed = true;
        dispose();
    }
    
    private void onCancel()
    {
    	okPressed = false;
        dispose();
    }

    /**
     * Returns the very model the dialog edited, so the result is meaningful only when isOKPressed
     * is true.
     */
    public DefaultComboBoxModel getComboModel()
    {
    	return objBaseModel;
    }
    
    /**
     * @return Returns the okPressed.
     */
    public boolean isOKPressed()
    {
        return okPressed;
    }
    
    /**
     * Two-column table model backed by objBaseModel instead of its own row data. Column 0 shows
     * the option itself; column 1 shows a localized yes or no for its selected state.
     */
    class ComboTableModel extends DefaultTableModel
	{
    	private static final long serialVersionUID = 5780596255618063830L;
    	String strChoice = RenneLio.getInstance().getProperties().getBundle().getString("ComboPropertyEditor.columnChoice");
    	String strSelected = RenneLio.getInstance().getProperties().getBundle().getString("ComboPropertyEditor.columnSelected");
		/**
		 * Field initializers run in order, so both header strings are already set when this array
		 * is built.
		 */
		private final String [] strHeader = {strChoice, strSelected};	
		@Override
		public int getColumnCount() 
		{
			return strHeader.length;
		}

		@Override
		public String getColumnName(int column) 
		{
			return strHeader[column];
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() 
		{
			// The row count follows the combo model, so table rows appear and vanish as options
			// are added or removed.
			return objBaseModel.getSize();
		}

		public Object getValueAt(int row, int column) 
		{
			if(column == 0)
			{
				// The option object is returned as is, and the table renders it through its
				// default text conversion.
				return objBaseModel.getElementAt(row);
			}
			if(((ExtendedOption)objBaseModel.getElementAt(row)).isSelected())
			{
				return RenneLio.getInstance().getProperties().getBundle().getString("gen.yes");
			}
			return RenneLio.getInstance().getProperties().getBundle().getString("gen.no");
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int column)
		{
			// No cell is editable in place; every change goes through the buttons and
			// ChoicePropertyEditor.
			return false;
		}
	}
    
    /**
     * Opens an empty editor on its own for manual checking.
     */
    public static void main(String args[])
	{
		new  ComboPropertyEditor(new JFrame()).setVisible(true) ;
	}
        	
}
