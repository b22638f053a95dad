/*
 * Builds and runs a Swing form for the property details of an Inspection: address fields, editable
 * combo boxes for construction type, orientation, square footage, stories, built year and dwelling
 * occupation, and radio groups for occupation and furnished status. The Inspection constructor
 * lays out the components, fills each combo box from values already stored on the inspection plus
 * the application manager's shared lists, and scatters every stored macro value into the panel
 * through MacroGatheringUtils. Only after that does it attach validating listeners. onOKPressed is
 * run after validateData by the optional Save button or by a caller. It appends newly typed combo
 * entries to the shared lists, notifies the application manager, and writes every gathered macro
 * value back into the inspection. Each input is named after its Macro constant.
 */
package com.rennelio.gui;

import com.rennelio.RenneLio;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.master.FurnishedStatus;
import com.rennelio.master.OccupationStatus;
import com.rennelio.master.Property;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class PropertyPanel extends JPanel
{

	/**
	 * Set only by the Inspection constructors; the no-argument constructor leaves it null and
	 * attaches no combo models or listeners.
	 */
	private Inspection inspection;

	private static final long serialVersionUID = 1L;



	private JTextField addressField = new UndoableTextField();

	private JTextField cityField = new UndoableTextField();

	private JTextField stateField = new UndoableTextField();

	private JTextField postalCodeField = new UndoableTextField();

	private JComboBox constructionTypeField = new JComboBox();

	private JComboBox orientationField = new JComboBox();

	private JComboBox sqrFootageField = new JComboBox();

	private JComboBox storiesField = new JComboBox();

	private JComboBox dwellingOccupationField = new JComboBox();

	private JComboBox yearField = new JComboBox();

	private JRadioButton rbOccupied;

	private JRadioButton rbUnoccupied;

	private JRadioButton rbFurnished;

	private JRadioButton rbUnfurnished;

	private JRadioButton rbFurnishedPartial;

	/**
	 * Backing vectors for the combo models; onOKPressed appends typed entries here and hands the
	 * whole vector to the application manager.
	 */
	private Vector<String> construcTypeList;

	private Vector<String> orientationList;

	private Vector<String> squareFootageList;

	private Vector<String> storiesList;

	private Vector<String> occupationList;



	/**
	 * Value the square footage box is reset to when an entry is rejected.
	 */
	private String currentSquareFootage;

	/**
	 * Fallback the stories box is reset to when an entry is not a whole number of at least 1.
	 */
	private String currentStore = "1";

	private String currentYear;

	/**
	 * Created only when SHOW_SAVE_BUTTON is true at the time setFields runs.
	 */
	private JButton SAVE_BUTTON = null;

	/**
	 * Read by setFields during init, so it has to be assigned before init() is called.
	 */
	private boolean SHOW_SAVE_BUTTON = false;


	/**
	 * Builds the layout only: the combo boxes keep empty default models, no values are loaded and
	 * no validation listeners are attached.
	 */
	public PropertyPanel()
	{
		init();
	}

	public PropertyPanel(Inspection inspection)
	{
		this(inspection, false);
	}

	public PropertyPanel(Inspection inspection, boolean showSave)
	{
		// Assigned before init() because setFields decides from it whether to build the Save
		// button.
		SHOW_SAVE_BUTTON = showSave;

		init();
		this.inspection = inspection;

		// The list fields are never assigned before this point, so each of these checks always
		// creates a fresh vector.
		if (construcTypeList == null)
		{
			construcTypeList = new Vector<String>();
		}

		construcTypeList.addAll(getConstructionTypeList(inspection));

		// DefaultComboBoxModel keeps the given vector as its storage, so entries added later by
		// onOKPressed also show up in the box.
		constructionTypeField.setModel(new DefaultComboBoxModel(construcTypeList));

		if (squareFootageList == null)
		{
			squareFootageList = new Vector<String>();
		}

		squareFootageList.addAll(getSquareFootageList(inspection));

		sqrFootageField.setModel(new DefaultComboBoxModel(squareFootageList));

		if (storiesList == null)
		{
			storiesList = new Vector<String>();
		}

		storiesList.addAll(getPropertyStoriesList(inspection));

		storiesField.setModel(new DefaultComboBoxModel(storiesList));

		if (occupationList == null)
		{
			occupationList = new Vector<String>();
		}

		occupationList.addAll(getDwellingOccupationList(inspection));

		dwellingOccupationField.setModel(new DefaultComboBoxModel(occupationList));

		if (orientationList == null)
		{
			orientationList = new Vector<String>();
		}

		// Unlike the other lists, orientations come only from the application manager, not from
		// values stored on the inspection.
		orientationList.addAll(RenneLio.getInstance().getApplicationManager().getOrientationsList());
		orientationField.setModel(new DefaultComboBoxModel(orientationList));

		yearField.setModel(new DefaultComboBoxModel(getBuiltYearList()));

		// Values are scattered before setListeners runs, so selections made while loading fire no
		// validation dialogs.
		setValues(inspection);

		setListeners();
	}

	private void init()
	{
		setName("Property");
		setFields();
	}

	private void setFields()
	{
		if (SHOW_SAVE_BUTTON)
		{
			// Save stops on a blank address; otherwise it commits the form through onOKPressed.
			SAVE_BUTTON = new JButton("Save");
			SAVE_BUTTON.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (!validateData())
					{
						return;
					}
					onOKPressed();
				}
			});
		}

		// The outer border pads the whole panel by 10 pixels; the shared constraints give every
		// cell 8 pixels of space below and to the right.
		JPanel innerPanel = new JPanel();
		setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagLayout layout = new GridBagLayout();
		innerPanel.setLayout(layout);
		GridBagConstraints gridbag = new GridBagConstraints();
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.weightx = 1.0;
		gridbag.weighty = 0.0;

		gridbag.insets = new Insets(0, 0, 8, 8);

		gridbag.anchor = GridBagConstraints.NORTH;

		gridbag.fill = GridBagConstraints.BOTH;

		gridbag.gridwidth = 1;


		ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();

		// Labels sit in columns 0 and 3 and inputs in columns 1–2 and 4–5, so the address field
		// spans columns 1 through 5.
		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelAddress")), gridbag);
		gridbag.gridx = 1;
		gridbag.gridwidth = 5;
		addressField.setName(Macro.PROPERTY_ADDRESS.name());
		innerPanel.add(addressField, gridbag);

		// Line 2
		gridbag.gridx = 0;
		gridbag.gridy = 1;
		gridbag.gridwidth = 1;

		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelCity")), gridbag);
		gridbag.gridx = 1;
		gridbag.gridwidth = 2;
		cityField.setName(Macro.PROPERTY_CITY.name());
		innerPanel.add(cityField, gridbag);

		gridbag.gridx = 3;
		gridbag.gridwidth = 1;
		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelState")), gridbag);
		gridbag.gridx = 4;
		gridbag.gridwidth = 2;
		stateField.setName(Macro.PROPERTY_STATE.name());
		innerPanel.add(stateField, gridbag);

		// Line 3
		gridbag.gridx = 0;
		gridbag.gridy = 2;
		gridbag.gridwidth = 1;

		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelPostalCode")), gridbag);
		gridbag.gridx = 1;
		gridbag.gridwidth = 2;
		postalCodeField.setName(Macro.PROPERTY_POSTAL_CODE.name());
		innerPanel.add(postalCodeField, gridbag);

		// Line 4
		gridbag.gridx = 0;
		gridbag.gridy = 3;
		gridbag.gridwidth = 1;
		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelConstructionType")), gridbag);
		gridbag.gridx = 1;
		gridbag.gridwidth = 2;
		constructionTypeField.setName(Macro.PROPERTY_CONSTRUCTION_TYPE.name());

		// Editable so the user can type a value not in the list; onOKPressed later adds such
		// values to the shared list.
		constructionTypeField.setEditable(true);

		innerPanel.add(constructionTypeField, gridbag);
		gridbag.gridx = 3;
		gridbag.gridwidth = 1;
		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelOrientation")), gridbag);

		gridbag.gridx = 4;
		orientationField.setName(Macro.PROPERTY_ORIENTATION.name());

		orientationField.setEditable(true);

		innerPanel.add(orientationField, gridbag);

		// Line5
		gridbag.gridx = 0;
		// gridwidth is still 1 from the orientation box, so square footage occupies column 1
		// alone.
		gridbag.gridy = 4;

		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelSquareFootage")), gridbag);

		sqrFootageField.setName(Macro.PROPERTY_SQRFOOT.name());

		sqrFootageField.setEditable(true);

		gridbag.gridx = 1;
		innerPanel.add(sqrFootageField, gridbag);

		gridbag.gridx = 3;
		gridbag.gridwidth = 1;
		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelStories")), gridbag);

		storiesField.setName(Macro.PROPERTY_STORIES.name());

		storiesField.setEditable(true);

		gridbag.gridx = 4;
		gridbag.gridwidth = 1;
		innerPanel.add(storiesField, gridbag);

		//Line6
		gridbag.gridx = 0;
		gridbag.gridy = 5;
		gridbag.gridwidth = 1;
		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelBuiltYear")), gridbag);

		yearField.setName(Macro.PROPERTY_BUILT_YEAR.name());

		yearField.setEditable(true);

		gridbag.gridx = 1;
		innerPanel.add(yearField, gridbag);

		gridbag.gridx = 3;
		gridbag.gridwidth = 1;
		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelOccupation")), gridbag);

		dwellingOccupationField.setName(Macro.PROPERTY_DWELLING_OCCUPATION.name());

		dwellingOccupationField.setEditable(true);

		gridbag.gridx = 4;
		gridbag.gridwidth = 1;
		innerPanel.add(dwellingOccupationField, gridbag);

		//Line 7
		gridbag.gridx = 0;
		gridbag.gridy = 6;

		gridbag.gridwidth = 1;
		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelOccupationStatus")), gridbag);
		rbOccupied = new JRadioButton(resourceBundle.getString("PropertyPanel.labelOccupied"));
		rbUnoccupied = new JRadioButton(resourceBundle.getString("PropertyPanel.labelUnOccupied"));

		// Both buttons share one Macro name, and the action command carries the OccupationStatus
		// name; the group lets at most one be selected.
		ButtonGroup occupationStatusGroup = new ButtonGroup();
		occupationStatusGroup.add(rbOccupied);

		rbOccupied.setName(Macro.PROPERTY_OCCUPATION_STATUS.name());
		rbOccupied.setActionCommand(OccupationStatus.OCCUPIED.name());

		occupationStatusGroup.add(rbUnoccupied);

		rbUnoccupied.setName(Macro.PROPERTY_OCCUPATION_STATUS.name());
		rbUnoccupied.setActionCommand(OccupationStatus.UNOCCUPIED.name());

		gridbag.gridx = 1;
		innerPanel.add(rbOccupied, gridbag);

		gridbag.gridx = 2;
		innerPanel.add(rbUnoccupied, gridbag);

		//Line 8

		gridbag.gridx = 0;
		gridbag.gridy = 7;
		gridbag.gridwidth = 1;

		innerPanel.add(new JLabel(resourceBundle.getString("PropertyPanel.labelFurnishedStatus")), gridbag);

		rbFurnished = new JRadioButton(resourceBundle.getString("PropertyPanel.labelFurnished"));
		rbFurnished.setActionCommand(FurnishedStatus.FURNISHED.name());
		rbFurnished.setName(Macro.PROPERTY_FURNISHED_STATUS.name());

		rbUnfurnished = new JRadioButton(resourceBundle.getString("PropertyPanel.labelUnFurnished"));
		rbUnfurnished.setActionCommand(FurnishedStatus.UNFURNISHED.name());
		rbUnfurnished.setName(Macro.PROPERTY_FURNISHED_STATUS.name());

		rbFurnishedPartial = new JRadioButton(resourceBundle.getString("PropertyPanel.labelPartialFurnished"));
		rbFurnishedPartial.setActionCommand(FurnishedStatus.PARTIAL.name());
		rbFurnishedPartial.setName(Macro.PROPERTY_FURNISHED_STATUS.name());

		ButtonGroup furnishedStatusGroup = new ButtonGroup();
		furnishedStatusGroup.add(rbFurnished);
		furnishedStatusGroup.add(rbUnfurnished);
		furnishedStatusGroup.add(rbFurnishedPartial);

		gridbag.gridx = 1;
		innerPanel.add(rbFurnished, gridbag);

		gridbag.gridx = 2;
		gridbag.gridwidth = 1;
		innerPanel.add(rbUnfurnished, gridbag);

		// The partial option spans columns 3 and 4.
		gridbag.gridx = 3;
		gridbag.gridwidth = 2;

		innerPanel.add(rbFurnishedPartial, gridbag);

		// An empty label in row 8 with weighty 1.0 takes all spare vertical space, keeping the
		// rows above packed at the top.
		gridbag.weighty = 1.0;
		gridbag.gridx = 0;
		gridbag.gridy = 8;
		innerPanel.add(new JLabel(""), gridbag);

		setLayout(new BorderLayout());

		add(innerPanel, BorderLayout.CENTER);
		// The Save button sits at the right end of a strip along the bottom edge.
		if (SHOW_SAVE_BUTTON)
		{
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BorderLayout());

			buttonPanel.add(SAVE_BUTTON, BorderLayout.EAST);
			add(buttonPanel, BorderLayout.SOUTH);
		}
	}

	/**
	 * Walks every Macro constant, not only the property ones; macros with no stored value are
	 * skipped and leave their component untouched.
	 */
	private void setValues(Inspection inspection)
	{
		for (Macro macro : Macro.values())
		{
			MacroValue macroValue = inspection.getMacroValue(macro);
			if (null != macroValue)
			{
				MacroGatheringUtils.scatterToPanel(this, macro, macroValue);
			}
		}
	}

	/**
	 * Lists every year from 1900 through the current calendar year as strings in ascending order;
	 * for a current year Y the vector holds Y − 1899 entries.
	 */
	public static Vector<String> getBuiltYearList()
	{
		Vector<String> vList = new Vector<String>();
		Calendar cal = Calendar.getInstance();
		int year = 1900;
		while (year <= cal.get(Calendar.YEAR))
		{
			vList.add(String.valueOf(year));
			year++;
		}
		return vList;
	}

	/**
	 * With an editable combo box the selection may be typed text, which is why the item is cast to
	 * String.
	 */
	private String getConstructionType()
	{
		return (String) constructionTypeField.getSelectedItem();
	}

	/**
	 * Only the address is required: null, empty or whitespace-only text shows the localized
	 * message and returns false.
	 */
	public boolean validateData()
	{
		if (addressField.getText() == null || "".equals(addressField.getText().trim()))
		{
			String message = RenneLio.getInstance().getProperties().getBundle()
				.getString("PropertyPanel.messageAddressBlank");
			JOptionPane.showMessageDialog(this, message);
			return false;
		}

		return true;
	}


	/**
	 * Shared lists are updated first, and each manager notification fires only when
	 * addIfNotPresent actually appended a value. Macro values are then gathered; a null result
	 * skips addMacroValue, so that macro keeps whatever the inspection already held.
	 */
	public void onOKPressed()
	{
		if (addIfNotPresent(construcTypeList, getConstructionType()))
		{
			RenneLio.getInstance().getApplicationManager().onConstructionListUpdated(construcTypeList);
		}

		if (addIfNotPresent(squareFootageList, sqrFootageField.getSelectedItem()))
		{
			RenneLio.getInstance().getApplicationManager().onSquareFootageListUpdated(squareFootageList);
		}

		if (addIfNotPresent(storiesList, storiesField.getSelectedItem()))
		{
			RenneLio.getInstance().getApplicationManager().onPropertyStoriesListUpdated(storiesList);
		}

		if (addIfNotPresent(occupationList, dwellingOccupationField.getSelectedItem()))
		{
			RenneLio.getInstance().getApplicationManager().onDwellingOccupationListUpdated(occupationList);
		}

		if (addIfNotPresent(orientationList, orientationField.getSelectedItem()))
		{
			RenneLio.getInstance().getApplicationManager().onOrientationsListUpdated(orientationList);
		}

		Macro[] macros = Macro.values();
		for (Macro macro : macros)
		{
			// MacroGatheringUtils reads the value for this macro from the panel's components.
			MacroValue macroValue = MacroGatheringUtils.gatherFromPanel(macro, this);
			if (null != macroValue)
			{
				inspection.addMacroValue(macro, macroValue);
			}
		}
	}



	private void setListeners()
	{
		// Parses the selection as a double and accepts any value of at least 1. For example, "0.5"
		// parses but fails the check, while "12a" throws NumberFormatException. Both cases show a
		// localized message and reset the box to currentSquareFootage; a null selection is
		// ignored.
		sqrFootageField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent a_objEvent)
			{
				if (a_objEvent == null)
				{
					return;
				}
				JComboBox cb = (JComboBox) a_objEvent.getSource();

				if (null != cb.getSelectedItem())
				{
					try
					{
						Double sqrFoot = Double.parseDouble(cb.getSelectedItem().toString());

						if (1 > sqrFoot)
						{
							JOptionPane.showMessageDialog(
									null, 
									RenneLio.getInstance().getProperties().getBundle()
									.getString("PropertyPanel.sqrFootage.shouldbepositive"));

							cb.setSelectedItem(currentSquareFootage);
						}
					}
					catch (NumberFormatException e)
					{
						JOptionPane.showMessageDialog(
								null, 
								RenneLio.getInstance().getProperties().getBundle()
								.getString("PropertyPanel.sqrFootage.mustbenumber"));

						cb.setSelectedItem(currentSquareFootage);
					}
				}
			}
		});

		// Stories must parse as an int of at least 1. "2.5" fails parsing and "0" fails the range
		// check; both cases reset the box to currentStore ("1").
		storiesField.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent a_objEvent)
			{
				if (a_objEvent == null)
				{
					return;
				}
				JComboBox cb = (JComboBox) a_objEvent.getSource();

				try
				{
					Object item = cb.getSelectedItem();
					if (null != item)
					{
						int storey = Integer.parseInt(item.toString());

						if (1 > storey)
						{
							JOptionPane.showMessageDialog(
									null, 
									RenneLio.getInstance().getProperties().getBundle()
									.getString("PropertyPanel.stories.shouldbepositive"));

							cb.setSelectedItem(currentStore);
						}
					}
				}
				catch (NumberFormatException e)
				{
					JOptionPane.showMessageDialog(
							null, 
							RenneLio.getInstance().getProperties().getBundle().getString("PropertyPanel.stories.mustbenumber"));

					cb.setSelectedItem(currentStore);
				}
			}
		});


		// Any integer of at least 1 is accepted, including years outside the 1900-to-current list,
		// such as "1850". A null selection reaches Integer.parseInt, which throws
		// NumberFormatException, so it gets the must-be-number message.
		yearField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent a_objEvent)
			{
				if (a_objEvent == null)
				{
					return;
				}
				JComboBox cb = (JComboBox) a_objEvent.getSource();

				String selectedItem = (String) cb.getSelectedItem();

				try
				{
					int year = Integer.parseInt(selectedItem);

					if (1 > year)
					{
						JOptionPane.showMessageDialog(
								null, 
								RenneLio.getInstance().getProperties().getBundle().getString("PropertyPanel.year.shouldbepositive"));

						cb.setSelectedItem(currentYear);
					}
				}
				catch (NumberFormatException e)
				{
					JOptionPane.showMessageDialog(
							null, 
							RenneLio.getInstance().getProperties().getBundle().getString("PropertyPanel.year.mustbenumber"));

					cb.setSelectedItem(currentYear);
				}
			}
		});
	}

	/**
	 * Always returns null.
	 */
	@Deprecated
	public static Property getPropertyData()
	{
		return null;
	}



	/**
	 * Values stored on the inspection come first, followed by the application manager's list;
	 * duplicates are not removed, so a value present in both appears twice.
	 */
	private static Vector<String> getConstructionTypeList(Inspection inspection)
	{
		List<String> list = SwingUtils.getValueList(inspection, Macro.PROPERTY_CONSTRUCTION_TYPE);

		list.addAll(RenneLio.getInstance().getApplicationManager().getConstructionTypeList());

		return new Vector<String>(list);
	}

	/**
	 * Same merge as the construction types: inspection values first, then the manager's square
	 * footage list.
	 */
	private static Vector<String> getSquareFootageList(Inspection inspection)
	{
		List<String> list = SwingUtils.getValueList(inspection, Macro.PROPERTY_SQRFOOT);
		list.addAll(RenneLio.getInstance().getApplicationManager().getSquareFootageList());

		return new Vector<String>(list);
	}

	/**
	 * Same merge for stories: inspection values first, then the manager's stories list.
	 */
	private static Vector<String> getPropertyStoriesList(Inspection inspection)
	{
		List<String> list = SwingUtils.getValueList(inspection, Macro.PROPERTY_STORIES);

		list.addAll(RenneLio.getInstance().getApplicationManager().getPropertyStoriesList());
		return new Vector<String>(list);
	}

	/**
	 * Same merge for dwelling occupation: inspection values first, then the manager's list.
	 */
	private static Vector<String> getDwellingOccupationList(Inspection inspection)
	{
		List<String> list = SwingUtils.getValueList(inspection, Macro.PROPERTY_DWELLING_OCCUPATION);

		list.addAll(RenneLio.getInstance().getApplicationManager().getDwellingOccupationsList());

		return new Vector<String>(list);
	}

	/**
	 * Returns the full 1900-to-current year list, with the inspection's stored built year appended
	 * at the end when present. The stored value is cast to MacroValue.Text.
	 */
	private static Vector<String> getYearList(Inspection inspection)
	{
		Vector<String> list = new Vector<String>();

		Vector<String> systemList = PropertyPanel.getBuiltYearList();
		list.addAll(systemList);

		MacroValue.Text year = (MacroValue.Text) inspection.getMacroValue(Macro.PROPERTY_BUILT_YEAR);
		if (null != year)
		{
			list.add(year.getText());
		}

		return list;
	}


	/**
	 * Returns true only when the value was appended, which is what triggers the manager
	 * notifications in onOKPressed. A null vector returns false. A null value is appended unless
	 * the vector already holds null, because Vector.contains(null) looks for a null element.
	 */
	private static boolean addIfNotPresent(Vector list, Object value)
	{
		if (list != null)
		{
			if (!list.contains(value))
			{
				list.add(value);
				return true;
			}
		}
		return false;
	}
}
