/*
 * Moves macro values between Swing widgets and MacroValue objects in both directions. Each public
 * entry point finds the widget named after the macro in the container through SwingUtils. It then
 * dispatches on the macro's default MacroValue type to a private reader or writer, which casts the
 * widget to the Swing class that type expects. Date and time macros span extra combo boxes, found
 * by adding _MONTH, _DAY, _MINUTE or _AMPM to the macro name, and radio macros span every
 * component sharing the name. No state is kept between calls, and selections use getAllItems in
 * both directions.
 */
package com.rennelio.gui;

import com.rennelio.Inspector;
import com.rennelio.InspectorImpl;
import com.rennelio.master.newmodel.ImageUtils;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * This class provides a utility to gather data from a container with fields that match
 * registered Macro values.
 * This class is also able to take a set of macro values and scatter them across a container,
 * into widgets registered as the macro name.
 */
public class MacroGatheringUtils {

	/**
	 * Removes dollar signs, commas and whitespace before parsing, so "$1,250.00" becomes
	 * "1250.00".
	 */
	private static final Pattern MONEY_PATTERN = Pattern.compile("[\\$\\,\\s]");

	private MacroGatheringUtils() {
		// prevent instantiation
	}

	/**
	 * Returns null when no widget has the macro's name, but MacroValue.NULL when the widget exists
	 * and no branch matches the type, so callers can tell the two cases apart. Each branch casts
	 * the widget to a fixed Swing class, so a widget of another class throws ClassCastException.
	 */
	public static MacroValue gatherFromPanel(Macro macro, Container panel) {
		final Component macroValueComponent = SwingUtils.getComponent(macro.name(), panel);
		if (macroValueComponent == null) {
			return null;
		}

		// Types are compared by class identity, so a subclass of one of these MacroValue types
		// falls through to MacroValue.NULL.
		if (MacroValue.Text.class == macro.getDefaultType()) {
            return getText(macroValueComponent);
        } else if (MacroValue.Selection.class == macro.getDefaultType()) {
            return getSelection(macroValueComponent);
        } else if (MacroValue.Image.class == macro.getDefaultType()) {
            return getImage(macroValueComponent);
        } else if (MacroValue.Radio.class == macro.getDefaultType()) {
            // The radio branch ignores the widget found above and searches the panel again,
            // because a radio group is several buttons registered under one name.
            return getRadio(macro, panel);
        } else if (MacroValue.Date.class == macro.getDefaultType()) {
            return getDate(macroValueComponent, macro, panel);
        } else if (MacroValue.Time.class == macro.getDefaultType()) {
            return getTime(macroValueComponent, macro, panel);
        } else if (MacroValue.Inspector.class == macro.getDefaultType()) {
            return getInspector(macroValueComponent);
        } else if (MacroValue.Money.class == macro.getDefaultType()) {
            return getMoney(macroValueComponent);
        } else if (MacroValue.Boolean.class == macro.getDefaultType()) {
            return getBoolean(macroValueComponent);
        } else if (MacroValue.InspectorList.class == macro.getDefaultType()) {
            return getInspectorList(macroValueComponent);
        } else {
            return MacroValue.NULL;
        }
	}

	/**
	 * Collects every item in list order, not just the selected one; an item that is not an
	 * InspectorImpl throws ClassCastException, and an empty combo gives an empty array.
	 */
	private static MacroValue getInspectorList(Component macroValueComponent) {
		JComboBox comboBox = (JComboBox) macroValueComponent;
		final int size = comboBox.getItemCount();
		final List<InspectorImpl> inspectors = new ArrayList<InspectorImpl>();
		for (int i = 0; i < size; i++) {
			inspectors.add(((InspectorImpl) comboBox.getItemAt(i)));
		}
		return new MacroValue.InspectorList(inspectors.toArray(new InspectorImpl[inspectors.size()]));
	}

	private static MacroValue getText(Component macroValueComponent) {
		JTextField textField = ((JTextField) macroValueComponent);
		return new MacroValue.Text(textField.getText().trim());
	}

	private static MacroValue getSelection(Component macroValueComponent) {
		JComboBox comboBox = ((JComboBox) macroValueComponent);
		String[] strings = getAllItems(comboBox);
		// Reads the editor's item rather than the selected item, so text typed into an editable
		// combo counts as the selection.
		String selectedItem = String.valueOf(comboBox.getEditor().getItem());
		return new MacroValue.Selection(strings, selectedItem);
	}

	/**
	 * The tooltip holds the file path that supplies the URL, and the label's icon supplies the
	 * pixels; an empty or missing tooltip gives Image.NULL.
	 */
	private static MacroValue getImage(Component macroValueComponent) {
		JLabel imageLabel = ((JLabel) macroValueComponent);
		try {
			String pathname = imageLabel.getToolTipText();
			if (null == pathname || pathname.length() == 0) {
				return MacroValue.Image.NULL;
			}
			File file = new File(pathname);

			// For an existing file the image is fully loaded before it is wrapped; otherwise the
			// current icon is still returned with the path's URL, without that loading step. A
			// null icon in either branch, or a URL conversion failure, ends at Image.NULL.
			if (file.exists() && file.isFile()) {
				ImageIcon imageIcon = ((ImageIcon) imageLabel.getIcon());
				if (null != imageIcon) {
					Image newImage = imageIcon.getImage();
					ImageUtils.assureImageLoaded(newImage);
					return new MacroValue.Image(file.toURI().toURL(), newImage);
				}
			} else {
				if (imageLabel.getIcon() != null) {
					return new MacroValue.Image(file.toURI().toURL(), ((ImageIcon) imageLabel.getIcon()).getImage());
				}
			}
		} catch (MalformedURLException e) {
			// ignore error
		}
		return MacroValue.Image.NULL;
	}

	/**
	 * Returns the action command of the first selected button in lookup order, or Radio.NULL when
	 * no button is selected or none has the name.
	 */
	private static MacroValue getRadio(Macro macro, Container panel) {
		List<Component> list = SwingUtils.getComponents(macro.name(), panel);
		if (!list.isEmpty()) {
			for (Component component : list) {
				AbstractButton button = ((AbstractButton) component);
				if (button.isSelected()) {
					return new MacroValue.Radio(button.getActionCommand());
				}
			}
			return MacroValue.Radio.NULL;
		}
		return MacroValue.Radio.NULL;
	}

	/**
	 * Year and day are parsed from the selected item text, while month is the selected index,
	 * which lines up with Calendar's zero-based months: index 0 is January and index 11 is
	 * December. The time is midnight local time. Because GregorianCalendar is lenient by default,
	 * day 31 in a 30-day month rolls into the next month. A missing month or day combo, or an
	 * empty selection, throws.
	 */
	private static MacroValue getDate(Component macroValueComponent, Macro macro, Container panel) {
		JComboBox yearCombo = ((JComboBox) macroValueComponent);
		JComboBox monthCombo = (JComboBox) SwingUtils.getComponent(macro.name() + "_MONTH", panel);
		JComboBox dayCombo = ((JComboBox) SwingUtils.getComponent(macro.name() + "_DAY", panel));
		int year = Integer.parseInt(yearCombo.getSelectedItem().toString());
		int month = monthCombo.getSelectedIndex();
		int day = Integer.parseInt(dayCombo.getSelectedItem().toString());
		Calendar calStart = new GregorianCalendar(year, month, day);
		return new MacroValue.Date(calStart.getTime());
	}

	private static MacroValue getBoolean(Component macroValueComponent) {
		AbstractButton abstractButton = ((AbstractButton) macroValueComponent);
		return new MacroValue.Boolean(abstractButton.isSelected());
	}

	/**
	 * Any text that Double cannot parse after stripping, including an empty field or "1.2.3",
	 * gives Money.NULL instead of throwing.
	 */
	private static MacroValue getMoney(Component macroValueComponent) {
		String inspectionFee = ((JTextField) macroValueComponent).getText();
		Matcher matcher = MONEY_PATTERN.matcher(inspectionFee);
		try {
			return new MacroValue.Money(Double.parseDouble(matcher.replaceAll("")));
		} catch (NumberFormatException e) {
			return MacroValue.Money.NULL;
		}
	}

	/**
	 * A null selection, or one that is not an InspectorImpl such as a placeholder string, gives
	 * Inspector.NULL.
	 */
	private static MacroValue getInspector(Component macroValueComponent) {
		JComboBox comboBox = ((JComboBox) macroValueComponent);
		Object o = comboBox.getSelectedItem();
		if (o instanceof InspectorImpl) {
			InspectorImpl inspector = (InspectorImpl) o;
			return new MacroValue.Inspector(inspector);
		}
		return MacroValue.Inspector.NULL;
	}

	/**
	 * Hour and minute are parsed from item text and AM/PM comes from the selected index, where 0
	 * is AM and 1 is PM in Calendar.AM_PM. The calendar starts at the current moment, so the
	 * result keeps today's date and the current seconds and milliseconds; only these three fields
	 * are overwritten.
	 */
	private static MacroValue getTime(Component macroValueComponent, Macro macro, Container panel) {
		JComboBox hourCombo = ((JComboBox) macroValueComponent);
		JComboBox minuteCombo = ((JComboBox) SwingUtils.getComponent(macro.name() + "_MINUTE", panel));
		JComboBox ampmCombo = ((JComboBox) SwingUtils.getComponent(macro.name() + "_AMPM", panel));
		int hour = Integer.parseInt(hourCombo.getSelectedItem().toString());
		int minutes = Integer.parseInt(minuteCombo.getSelectedItem().toString());
		int ampm = ampmCombo.getSelectedIndex();

		Calendar calendar = new GregorianCalendar();
		// Calendar.HOUR holds 0 to 11, so the modulo maps a "12" item to 0: "12" with PM index 1
		// gives noon, and "12" with AM gives midnight.
		calendar.set(Calendar.HOUR, hour % 12);
		calendar.set(Calendar.MINUTE, minutes);
		calendar.set(Calendar.AM_PM, ampm);
		return new MacroValue.Time(calendar.getTime());
	}

	/**
	 * Builds a list of the combo items' string forms in item order, skipping null items and
	 * duplicates, then appends the selected item and the editor text when they are new.
	 * String.valueOf turns a null selection or editor item into the text "null".
	 */
	private static String[] getAllItems(final JComboBox comboBox) {
		int length = comboBox.getItemCount();
		List<String> strings = new ArrayList<String>(length);
		for (int i = 0; i < length; i++) {
			final Object itemAt = comboBox.getItemAt(i);
			if (null != itemAt) {
				final String s1 = String.valueOf(itemAt);
				if (!strings.contains(s1)) {
					strings.add(s1);
				}
			}
		}

		// add the selected item if it is not added
		String s = String.valueOf(comboBox.getSelectedItem());
		if (!strings.contains(s)) {
			strings.add(s);
		}

		// add the editor current text if it is not added
		s = String.valueOf(comboBox.getEditor().getItem());
		if (!strings.contains(s)) {
			strings.add(s);
		}
		return strings.toArray(new String[strings.size()]);
	}

	/**
	 * This method reverses the process of <code>gatherFromPanel</code>.
	 * @param panel The container to scatter the macros to
	 * @param macro The macro that should be scattered to the macro's name in the container
	 * @param macroValue The MacroValue that contains the value of the macro to scatter
	 */
	public static void scatterToPanel(Container panel, Macro macro, MacroValue macroValue) {
        // Unlike gathering, a missing widget or an unmatched type does nothing. Most branches cast
        // macroValue to the subclass they expect, so a value of another subclass throws
        // ClassCastException.
        Component macroValueComponent = SwingUtils.getComponent(macro.name(), panel);
        if (null == macroValueComponent) {
            return;
        }
        if (MacroValue.Text.class == macro.getDefaultType()) {
            setText(macroValueComponent, macroValue);
        } else if (MacroValue.Selection.class == macro.getDefaultType()) {
            setSelection(macroValueComponent, macroValue);
        } else if (MacroValue.Image.class == macro.getDefaultType()) {
            setImage(macroValueComponent, macroValue);
        } else if (MacroValue.Radio.class == macro.getDefaultType()) {
           setRadio(macro, panel, macroValue);
        } else if (MacroValue.Date.class == macro.getDefaultType()) {
            setDate(macroValueComponent, macro, panel, macroValue);
        } else if (MacroValue.Time.class == macro.getDefaultType()) {
            setTime(macroValueComponent, macro, panel, macroValue);
        } else if (MacroValue.Inspector.class == macro.getDefaultType()) {
            setInspector(macroValueComponent, macroValue);
        } else if (MacroValue.Money.class == macro.getDefaultType()) {
            setMoney(macroValueComponent, macroValue);
        } else if (MacroValue.Boolean.class == macro.getDefaultType()) {
            setBoolean(macroValueComponent, macroValue);
        } else if (MacroValue.InspectorList.class == macro.getDefaultType()) {
            setInspectorList(macroValueComponent, macroValue);
        }
	}

	/**
	 * Appends each inspector after the combo's current items without removing them first; a null
	 * array leaves the combo unchanged.
	 */
	private static void setInspectorList(Component macroValueComponent,
			MacroValue macroValue) {
		JComboBox comboBox = (JComboBox) macroValueComponent;
		MacroValue.InspectorList inspectorList = ((MacroValue.InspectorList) macroValue);
		Inspector[] inspectors = inspectorList.getInspectors();
		if (null != inspectors) {
			for (Inspector inspector : inspectors) {
				comboBox.addItem(inspector);
			}
		}
	}

	private static void setInspector(Component macroValueComponent,
			MacroValue macroValue) {
		JComboBox comboBox = (JComboBox) macroValueComponent;
		// On a non-editable combo, setSelectedItem changes the selection only when an equal item
		// is already in the list.
		comboBox.setSelectedItem(((MacroValue.Inspector) macroValue).getInspector());
	}

	private static void setBoolean(Component macroValueComponent,
			MacroValue macroValue) {
		AbstractButton abstractButton = ((AbstractButton) macroValueComponent);
		abstractButton.setSelected(((MacroValue.Boolean) macroValue).booleanValue());
	}

	private static void setTime(Component macroValueComponent, Macro macro, Container panel,
			MacroValue macroValue) {
		JComboBox hourCombo = ((JComboBox) macroValueComponent);
		JComboBox minuteCombo = ((JComboBox) SwingUtils.getComponent(macro.name() + "_MINUTE", panel));
		JComboBox ampmCombo = ((JComboBox) SwingUtils.getComponent(macro.name() + "_AMPM", panel));

		// Calendar.HOUR gives 0 to 11 and is matched as text against the hour items, while the
		// minute is chosen by index, so the item at position n of the minute combo must be minute
		// n.
		MacroValue.Date date = (MacroValue.Date) macroValue;
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date.getDate());
		hourCombo.setSelectedItem(String.valueOf(calendar.get(Calendar.HOUR)));
		minuteCombo.setSelectedIndex(calendar.get(Calendar.MINUTE));
		// AM/PM is read back by index, so it is selected by index as well
		ampmCombo.setSelectedIndex(calendar.get(Calendar.AM_PM));
	}

	/**
	 * Mirrors getDate: year and day are matched by their text and month by zero-based index. On a
	 * non-editable combo, a year or day with no matching item, such as a year outside the list,
	 * leaves that combo's selection unchanged.
	 */
	private static void setDate(Component macroValueComponent, Macro macro, Container panel,
			MacroValue macroValue) {
		JComboBox yearCombo = ((JComboBox) macroValueComponent);
		JComboBox monthCombo = (JComboBox) SwingUtils.getComponent(macro.name() + "_MONTH", panel);
		JComboBox dayCombo = ((JComboBox) SwingUtils.getComponent(macro.name() + "_DAY", panel));
		MacroValue.Date date = ((MacroValue.Date) macroValue);
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date.getDate());
		yearCombo.setSelectedItem(String.valueOf(calendar.get(Calendar.YEAR)));
		monthCombo.setSelectedIndex(calendar.get(Calendar.MONTH));
		dayCombo.setSelectedItem(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
	}

	/**
	 * Selects the first button whose action command equals the value's text; a value that matches
	 * none leaves every button as it was, and other buttons are not deselected here.
	 */
	private static void setRadio(Macro macro, Container panel, MacroValue macroValue) {
		List<Component> list = SwingUtils.getComponents(macro.name(), panel);
		MacroValue.Text radio = ((MacroValue.Text) macroValue);
		for (Component component : list) {
			AbstractButton button = ((AbstractButton) component);
			if (button.getActionCommand().equals(radio.getText())) {
				button.setSelected(true);
				break;
			}
		}
	}

	/**
	 * Writes the Money value's own text form; widgets that are not text components are skipped.
	 */
	private static void setMoney(Component macroValueComponent,
			MacroValue macroValue) {
		if (macroValueComponent instanceof JTextComponent) {
			JTextComponent component = (JTextComponent) macroValueComponent;
			MacroValue.Money money = (MacroValue.Money) macroValue;
			component.setText(money.getText());
		}
	}

	/**
	 * An absent image, or one without image data, leaves the label's icon and tooltip unchanged.
	 * The tooltip receives the URL text, which getImage later reads back as its path.
	 */
	private static void setImage(Component macroValueComponent,
			MacroValue macroValue) {
		if (macroValueComponent instanceof JLabel) {
			JLabel component = (JLabel) macroValueComponent;
			MacroValue.Image image = (MacroValue.Image) macroValue;
			if (image != null && image.getImageData() != null) {
				component.setIcon(new ImageIcon(image.getImageData()));
				component.setToolTipText(image.getUrl().toString());
			}
		}
	}

	/**
	 * Rebuilds the model so the value's selections come first in their own order, followed by any
	 * current strings not already present, including the former selection and editor text; then
	 * the value's default is selected. For example, selections [B, A] and combo items [A, C] give
	 * the model [B, A, C].
	 */
	private static void setSelection(Component macroValueComponent,
			MacroValue macroValue) {
		if (macroValueComponent instanceof JComboBox) {
			JComboBox comboBox = (JComboBox) macroValueComponent;
			MacroValue.Selection selection = (MacroValue.Selection) macroValue;

			String[] strings = getAllItems(comboBox);
			Vector<String> v = new Vector<String>(strings.length + selection.getSelections().length);

			for (String string : selection.getSelections()) {
				addIfNotPresent(v, string);
			}

			// add preexisting selections not added
			for (String string : strings) {
				addIfNotPresent(v, string);
			}

			comboBox.setModel(new DefaultComboBoxModel<String>(v));
			comboBox.setSelectedItem(selection.getDefaultSelection());
		}
	}

	/**
	 * Vector.contains compares with equals and scans the whole vector, so each check is linear in
	 * the number of items already added.
	 */
	private static <T> void addIfNotPresent(Vector<T> v, T t) {
		if (!v.contains(t)) {
			v.add(t);
		}
	}

	/**
	 * Uses the value's toString, so any MacroValue is accepted without a cast; widgets that are
	 * not text components are skipped.
	 */
	private static void setText(Component macroValueComponent, MacroValue macroValue) {
		if (macroValueComponent instanceof JTextComponent) {
			((JTextComponent) macroValueComponent).setText(macroValue.toString());
		}
	}
}
