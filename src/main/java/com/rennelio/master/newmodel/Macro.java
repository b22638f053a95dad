package com.rennelio.master.newmodel;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.files.db.PersistenceUtils;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A Macro can be used in the form of a call-back to text-based elements in a
 * Report and will be substituted by the corresponding MacroValue at the time
 * the Report is rendered.
 * 
 * @see MacroSource
 * @see MacroValue
 */
public enum Macro implements Serializable {
	/*
	 * Unit-test ****************************************************************
	 */
	TEST("Test Description", MacroValue.NULL, false),
	TEST2("Test Description 2", MacroValue.NULL, false),
	NULL("No Description", MacroValue.NULL, false),
	TEST_DATA_OBJECT1_COMPUTATION_DONE("Test Description", MacroValue.NULL, false),
	TEST_DATA_OBJECT2_NUM_ENTRIES("Test Description", MacroValue.NULL, false),
	TEST_DATA_OBJECT3_NAME("Test Description", MacroValue.NULL, false),
	TEST_INSPECTION_NAME("Test Description", MacroValue.NULL, false),
	TEST_INSPECTION_INSPECTOR_NAME("Test Description", MacroValue.NULL, false),
	/*
	 * Report title page ********************************************************
	 */
	/**
	 * Property address for the selected inspection.
	 */
	PROPERTY_ADDRESS("Inspection Address", MacroValue.Text.NULL),
	/**
	 * City where the inspected Property is located into.
	 */
	PROPERTY_CITY("Property City", MacroValue.Text.NULL),
	/**
	 * State where the inspected Property is located into.
	 */
	PROPERTY_STATE("Property State", MacroValue.Text.NULL),
	/**
	 * Postal code of the inspected Property.
	 */
	PROPERTY_POSTAL_CODE("Property Postal Code", MacroValue.Text.NULL),
	/**
	 * Property Front orientation.
	 */
	PROPERTY_ORIENTATION("Structure Orientation", MacroValue.Selection.NULL),
	/**
	 * Property Construction Type and external Walls used in the house
	 * construction.
	 */
	PROPERTY_CONSTRUCTION_TYPE("Structure Type", MacroValue.Selection.NULL),
	/**
	 * Number of Square Footages for the house being inspected.
	 */
	PROPERTY_SQRFOOT("Property SQR Footage", MacroValue.Selection.NULL),
	/**
	 * This element represent the number of floors that are present on the
	 * dwelling being inspected.
	 */
	PROPERTY_STORIES("Number of Stories", MacroValue.Selection.NULL),
	/**
	 * This element represent the construction year of the dwelling.
	 */
	PROPERTY_BUILT_YEAR("Property Built Year", MacroValue.Selection.NULL),
	/**
	 * This element is used to identify the type of dwelling being inspected.
	 */
	PROPERTY_DWELLING_OCCUPATION("Structure Style", MacroValue.Selection.NULL),
	/**
	 * Occupation status of the inspected property.
	 */
	PROPERTY_OCCUPATION_STATUS("Property Occupation Status", MacroValue.Radio.NULL),
	/**
	 * Picture of the inspected property.
	 */
	PROPERTY_PICTURE("Property Picture", MacroValue.Image.NULL),
	/**
	 * This information specifies whether the inspected property is in furnished
	 * or unfurnished mode
	 */
	PROPERTY_FURNISHED_STATUS("Furnished", MacroValue.Radio.NULL),
	/**
	 * This information specifies whether the client was present during the
	 * inspection.
	 */
	CLIENT_PRESENT_STATUS("Client Present Status", MacroValue.Boolean.NULL),

	SELLER_AGENT_PRESENT_STATUS("Seller Agent Present Status", MacroValue.Boolean.NULL),

	BUYER_AGENT_PRESENT_STATUS("Buyer Agent Present Status", MacroValue.Boolean.NULL),
	/*
	 * Dynamic inspector list ***************************************************
	 */
	/**
	 * List of all inspectors involved in the inspection.
	 */
	INSPECTOR_LIST("List of inspectors", MacroValue.InspectorList.NULL, false),
	/**
	 * Name of an inspector. Used only for repeating sections for the name of
	 * each inspector.
	 */
	INSPECTOR("Inspector", MacroValue.Inspector.NULL, false),
	/**
	 * Name of the inspector performing the inspection.
	 */
	INSPECTOR_NAME("Inspector Name", MacroValue.Text.NULL),
	/**
	 * Email address of the inspector conducting the inspection.
	 */
	INSPECTOR_EMAIL("Inspector Email", MacroValue.Text.NULL),
	/**
	 * Phone number of the inspector conducting the inspection.
	 */
	INSPECTOR_PHONE("Inspector Phone", MacroValue.Text.NULL),
	INSPECTOR_SIGNATURE("Inspector Signature", MacroValue.Image.NULL),

	/*
	 * Inspection information ***************************************************
	 */
	INSPECTION_FEE("Inspection Fee", MacroValue.Money.NULL),
	/**
	 * Status of the inspection.
	 */
	INSPECTION_STATUS("Inspection Status", MacroValue.Radio.NULL),

	/**
	 * This element is used to identify the type of Weather during the
	 * inspection.
	 */
	INSPECTION_CLIMATE_TYPE("Weather", MacroValue.Selection.NULL),
	/**
	 * Selection of the people on site at the time of the inspection.
	 */
	INSPECTION_PERSON_PRESENT_ADDITIONAL("People on Site At Time of Inspection", MacroValue.Selection.NULL),
	/**
	 * People on site at the time of the inspection.
	 */
	INSPECTION_PERSON_PRESENT("People on Site At Time of Inspection", MacroValue.Text.NULL),
	/*
	 * Inspection date and time *************************************************
	 */
	INSPECTION_DATE("Inspection Date", MacroValue.Date.NULL),
	INSPECTION_START_TIME("Inspection Start Time", MacroValue.Time.NULL),
	INSPECTION_END_TIME("Inspection End Time", MacroValue.Time.NULL),
	/**
	 * Name of the seller agent involved in the inspection activity.
	 */
	SELLER_AGENT_NAME("Seller Agent Name", MacroValue.Text.NULL),
	SELLER_AGENT_ADDRESS("Seller Agent Address", MacroValue.Text.NULL),
	SELLER_AGENT_CITY("Seller Agent City", MacroValue.Text.NULL),
	SELLER_AGENT_STATE("Seller Agent State", MacroValue.Text.NULL),
	/**
	 * Postal code of the seller agent.
	 */
	SELLER_AGENT_POSTAL_CODE("Seller Agent Postal Code", MacroValue.Text.NULL),
	/**
	 * This element represents the Work Phone number for the contact.
	 */
	SELLER_AGENT_WORK_PHONE("Seller Agent Work Phone", MacroValue.Text.NULL),
	/**
	 * This element represents the Home Phone number for the contact.
	 */
	SELLER_AGENT_HOME_PHONE("Seller Agent Home Phone", MacroValue.Text.NULL),
	/**
	 * This element represents the Cell Phone number for the contact.
	 */
	SELLER_AGENT_CELL_PHONE("Seller Agent Cell Phone", MacroValue.Text.NULL),
	/**
	 * this element represents the Phone Fax number for the Contact.
	 */
	SELLER_AGENT_FAX("Seller Agent Fax", MacroValue.Text.NULL),
	/**
	 * Contact email address (x@y.z).
	 */
	SELLER_AGENT_EMAIL("Seller Agent Email", MacroValue.Text.NULL),
	/**
	 * Contact Company name.
	 */
	SELLER_AGENT_COMPANY("Seller Agent Company", MacroValue.Text.NULL),
	/**
	 * Name of the Buyer agent involved in the inspection activity.
	 */
	BUYER_AGENT_NAME("Buyer Agent Name", MacroValue.Text.NULL),
	BUYER_AGENT_ADDRESS("Buyer Agent Address", MacroValue.Text.NULL),
	BUYER_AGENT_CITY("Buyer Agent City", MacroValue.Text.NULL),
	BUYER_AGENT_STATE("Buyer Agent State", MacroValue.Text.NULL),
	/**
	 * Postal code of the buyer agent.
	 */
	BUYER_AGENT_POSTAL_CODE("Buyer Agent Postal Code", MacroValue.Text.NULL),
	/**
	 * This element represents the Work Phone number for the contact.
	 */
	BUYER_AGENT_WORK_PHONE("Buyer Agent Work Phone", MacroValue.Text.NULL),
	/**
	 * This element represents the Home Phone number for the contact.
	 */
	BUYER_AGENT_HOME_PHONE("Buyer Agent Home Phone", MacroValue.Text.NULL),
	/**
	 * This element represents the Cell Phone number for the contact.
	 */
	BUYER_AGENT_CELL_PHONE("Buyer Agent Cell Phone", MacroValue.Text.NULL),
	/**
	 * this element represents the Phone Fax number for the Contact.
	 */
	BUYER_AGENT_FAX("Buyer Agent Fax", MacroValue.Text.NULL),
	/**
	 * Contact email address (x@y.z).
	 */
	BUYER_AGENT_EMAIL("Buyer Agent Email", MacroValue.Text.NULL),
	/**
	 * Contact Company name.
	 */
	BUYER_AGENT_COMPANY("Buyer Agent Company", MacroValue.Text.NULL),
	/**
	 * Name of the client the inspection activity was performed for.
	 */
	CLIENT_NAME("Client", MacroValue.Text.NULL),
	CLIENT_ADDRESS("Client", MacroValue.Text.NULL),
	CLIENT_CITY("Client", MacroValue.Text.NULL),
	CLIENT_STATE("Client", MacroValue.Text.NULL),
	/**
	 * Postal code of the client.
	 */

	CLIENT_POSTAL_CODE("Client Postal Code", MacroValue.Text.NULL),
	/**
	 * This element represents the Work Phone number for the contact.
	 */
	CLIENT_WORK_PHONE("Client Work Phone", MacroValue.Text.NULL),
	/**
	 * This element represents the Home Phone number for the contact.
	 */
	CLIENT_HOME_PHONE("Client Home Phone", MacroValue.Text.NULL),
	/**
	 * This element represents the Cell Phone number for the contact.
	 */
	CLIENT_CELL_PHONE("Client Cell Phone", MacroValue.Text.NULL),
	/**
	 * this element represents the Phone Fax number for the Contact.
	 */
	CLIENT_FAX("Client Fax", MacroValue.Text.NULL),
	/**
	 * Contact email address (x@y.z).
	 */
	CLIENT_EMAIL("Client Email", MacroValue.Text.NULL),
	/**
	 * Contact Company name.
	 */
	CLIENT_COMPANY("Client Company", MacroValue.Text.NULL),
	/*
	 * DEFAULT User information
	 ****************************************
	 * The contact and company names default to the licensee name.
	 */
	CONTACT_NAME("Contact Name", MacroValue.Text.NULL) {
		@Override
		public MacroValue getDefaultValue() {
			String name = RenneLio.getInstance().getLicenseManager().getLicense().getLicenseeName();
			return new MacroValue.Text(name);
		}
	},
	COMPANY_NAME("Company Name", MacroValue.Text.NULL) {
		@Override
		public MacroValue getDefaultValue() {
			String name = RenneLio.getInstance().getLicenseManager().getLicense().getLicenseeName();
			return new MacroValue.Text(name);
		}
	},
	CONTACT_LOGO("Contact LOGO", MacroValue.Image.NULL),
	CONTACT_ADDRESS_FIELD1("Contact Address Field", MacroValue.Text.NULL),
	CONTACT_ADDRESS_FIELD2("Contact Address Field", MacroValue.Text.NULL),
	CONTACT_CITY("Contact Address Field", MacroValue.Text.NULL),
	CONTACT_STATE("Contact Address Field", MacroValue.Text.NULL),
	CONTACT_POSTAL_CODE("Contact Address Field", MacroValue.Text.NULL),
	CONTACT_PHONE("Contact Address Field", MacroValue.Text.NULL),
	CONTACT_FAX("Contact Address Field", MacroValue.Text.NULL),
	CONTACT_EMAIL("Contact Address Field", MacroValue.Text.NULL),
	CONTACT_WEBSITE("Contact Address Field", MacroValue.Text.NULL),
	/*
	 * Page display macros
	 */
	PAGE_COUNT("Page Count", MacroValue.Integer.NULL),
	PAGE_INDEX("Current Page Index", MacroValue.Integer.NULL),
	DOCUMENT_TITLE("Title of the rendered document", MacroValue.Text.NULL),
	/*
	 * Table of Content macros
	 */
	HEADING_NUMBER("Heading Number", MacroValue.Text.NULL, true),
	HEADING_NAME("Heading Name", MacroValue.Text.NULL, true),
	HORIZONTAL_LINE("Horizontal Line", MacroValue.Text.NULL, true),

	/*
	 * narrative sections
	 */
	CATEGORY1_NAME("Category1 Name", MacroValue.Text.NULL, true),
	CATEGORY1_NUMBER("Category1 Number", MacroValue.Text.NULL, true),
	CATEGORY2_NAME("Category2 Name", MacroValue.Text.NULL, true),
	CATEGORY2_NUMBER("Category2 Number", MacroValue.Text.NULL, true),
	CATEGORY3_NAME("Category3 Name", MacroValue.Text.NULL, true),
	CATEGORY3_NUMBER("Category3 Number", MacroValue.Text.NULL, true),
	NARRATIVE_CAPTION("Narrative Caption", MacroValue.Text.NULL, true),
	NARRATIVE_BODY("Narrative Body", MacroValue.NarrativeBody.NULL, true),
	NARRATIVE_PICTURES("Narrative Pictures", MacroValue.Text.NULL, true),
	NARRATIVE_NUMBER("Narrative number", MacroValue.Text.NULL, true),
	CELL_WIDTH("Cell Width", MacroValue.Integer.NULL, true),

	DOCUMENT_NAME("Document Name", MacroValue.Text.NULL, true),
	DOCUMENT_NUMBER("Document Name", MacroValue.Text.NULL, true),
	DOCUMENT_PAGE("Document Name", MacroValue.Text.NULL, true),
	COVER_PAGE_REPORT_NAME("Report Name", MacroValue.Text.NULL, true),
	COVER_PAGE_DISCLAIMER("Report Disclaimer", MacroValue.Text.NULL, true),
	SUMMRY_REPORT_DISCLAIMER("Sumary Report Disclaimer", MacroValue.Text.NULL, true),

	;

	private static final String DEFAULT_MACRO_VALUE_KEY = "Macro.DefaultMacroValue";

	/**
	 * A Macro is encoded by means of an opening "${" and a closing "}", in the
	 * form <code>${NAME}</code> or <code>${NAME=VALUE}</code>.
	 * <p>
	 * Groups captured by this pattern:
	 * <ol>
	 * <li>Group Number, 1, is regex capturing macro name.</li>
	 * <li>Group Number, 2, is regex capturing '=', if it exists.</li>
	 * <li>Group Number, 3, is regex capturing the value (word characters and
	 * '%'), if it exists.</li>
	 * </ol>
	 * </p>
	 */
	private static final Pattern ENCODING_PATTERN = Pattern.compile("\\$\\{([\\w_]+)(=)?([\\w%]+)?\\}");
	/**
	 * Group Number, 1, is regex capturing macro name.
	 */
	private static final int ENCODING_NAME_CAPTURE_GROUP = 1;
	/**
	 * Group Number, 2, is regex capturing '=', if it exists.
	 */
	private static final int ENCODING_VALUE_EXISTS_CAPTURE_GROUP = 2;
	/**
	 * Group Number, 3, is regex capturing the value, if it exists.
	 */
	private static final int ENCODING_VALUE_CAPTURE_GROUP = 3;

	private String description;
	private boolean visible;
	private MacroValue defaultValue;
	private Class<? extends MacroValue> defaultType;

	private static final Logger logger = Logger.getLogger(Macro.class.getName());

	Macro(String description, MacroValue defaultValue) {
		this(description, defaultValue, true);
	}

	Macro(String description, MacroValue defaultValue, boolean visible) {
		try {

			assert description != null;

			this.description = description;
			this.visible = visible;
			this.defaultValue = defaultValue;

			if (defaultValue == null) {
				this.defaultType = null;
			} else {
				this.defaultType = defaultValue.getClass();
			}

		} catch (Throwable e) {
			e.printStackTrace();
			System.out.println("--------------");
			e.getCause().printStackTrace();
		}
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Gets the type of {@link MacroValue} that is the default value for this
	 * {@link Macro}.
	 * 
	 * @return the type of {@link MacroValue} that is the default value for this
	 *         {@link Macro} or <code>null</code> if the default value for this
	 *         macro is the <code>null</code> reference.
	 */
	public Class<? extends MacroValue> getDefaultType() {
		return defaultType;
	}

	/**
	 * Gets the current {@link MacroValue} default macro value after checking if
	 * a custom default macro value was set by reading via persistence for this
	 * macro (type specific).
	 * 
	 * @return default macro value for this macro.
	 * 
	 */
	public MacroValue getDefaultValue() {
		if (defaultType != null) {
			File file = getFile();
			if (file.exists()) {
				try {
					Serializable serializable = PersistenceUtils.read(Serializable.class, file);
					if (serializable instanceof MacroValue) {
						return (MacroValue) serializable;
					} else if (serializable instanceof ValueList) {
						@SuppressWarnings("unchecked")
						ValueList<String> valueList = (ValueList<String>) serializable;
						if (valueList.size() > 0) {
							return new MacroValue.Selection(valueList.toArray(new String[valueList.size()]),
									valueList.get(0));
						}
					}
				} catch (PersistenceException e) {
					logger.warning(e.toString());
					e.printStackTrace();
				}
			}
		}
		return defaultValue;
	}

	private File getFile() {
		return new File(ApplicationProperties.getRenneLioSettingsPath(), name().toLowerCase() + ".imi");
	}

	/**
	 * Sets a custom default {@link MacroValue} that will be returned by
	 * {@link #getDefaultValue()} method and write via persistence for this
	 * macro (type specific).
	 * 
	 * @param macroValue
	 *            A {@link MacroValue} representing the default {@link MacroValue} for this macro.
	 */
	public void setDefaultValue(MacroValue macroValue) {
		/* argument check */
		if (macroValue.getClass() != this.defaultType) {
			throw new IllegalArgumentException(
					"The default value must have the same type as the default type of the macro.");
		}
		try {

			PersistenceUtils.write(getFile(), macroValue);
		} catch (PersistenceException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Return the name of this {@link Macro} suitable to be used in keys
	 * (internationalization - string resources) or to store the {@link Macro}.
	 * 
	 * @return the name of this {@link Macro}.
	 */
	public String getName() {
		return name();
	}

	/**
	 * Get the human-readable description for this {@link Macro}.
	 * 
	 * @return the human-readable description for this {@link Macro}.
	 */
	public String getDescription() {
		return description;
	}

	public String toEncoding() {
		/*
		 * the rendered macro name will be wrapped between '${' and '}'.
		 */
		return "${" + getName() + '}';
	}

	public static Macro[] extractMacros(final String text) {

		/* find the macro using its pattern and encode it as an enum value */
		final List<Macro> macroList = new ArrayList<Macro>();
		for (final Object temp : split(text)) {
			if (temp instanceof Macro) {
				macroList.add((Macro) temp);
			}
		}
		return macroList.toArray(new Macro[macroList.size()]);
	}

	public static String[] removeMacros(final String text) {
		/* purge the macro refrance token */
		final List<String> textList = new ArrayList<String>();
		for (final Object temp : split(text)) {
			if (temp instanceof String) {
				textList.add((String) temp);
			}
		}
		/* return the remaining text parts */
		return textList.toArray(new String[textList.size()]);
	}

	/**
	 * We can split the text into text and Macros by finding all the matches
	 * with the ENCODING_PATTERN.
	 * 
	 * @param text
	 *            the text to split
	 * @return the list of objects where 'Macro' stands for a match and the
	 *         string literals stand for the text in-between.
	 */
	public static Object[] split(final String text) {
		final List<Object> list = new ArrayList<Object>();

		final Matcher matcher = ENCODING_PATTERN.matcher(text);
		int start = 0;
		int end = text.length();

		while (matcher.find()) {

			/* we have a group(1) capture */
			end = matcher.start();
			if (0 < end - start)
				list.add(text.substring(start, end));

			final String name = matcher.group(ENCODING_NAME_CAPTURE_GROUP);
			list.add(Macro.fromEncoding(name));

			/* we have a group(2) capture */
			final String separatorSign = matcher.group(ENCODING_VALUE_EXISTS_CAPTURE_GROUP);
			if (null != separatorSign) {

				/* we have a group(3) capture */
				final String macroValue = matcher.group(ENCODING_VALUE_CAPTURE_GROUP);
				if (null != macroValue)
					list.add(new MacroValue.Text(macroValue));
				else // we have a NULL 'macro value' defaulting to MacroValue.Text
					list.add(MacroValue.Text.NULL);
			}

			start = matcher.end();
			end = text.length();
		}

		/* add the remaining text */
		if (0 < end - start)
			list.add(text.substring(start, end));

		return list.toArray();
	}

	/**
	 * Detect the Macro from its name or from its encoding matching
	 * {@link Macro#ENCODING_PATTERN}.
	 * 
	 * @param encoding
	 * @return the matching <code>macro</code> if it exists, otherwise
	 *         {@link Macro#NULL}.
	 */
	public static Macro fromEncoding(final String encoding) {
		return fromEncoding(encoding, EnumSet.allOf(Macro.class));
	}

	/**
	 * Detect the Macro from its name or from its encoding matching
	 * {@link Macro#ENCODING_PATTERN}.
	 * 
	 * @param encoding
	 * @param predefined
	 * @return the matching <code>macro</code> if it exists, otherwise
	 *         {@link Macro#NULL}.
	 */
	private static Macro fromEncoding(final String encoding, final Collection<Macro> predefined) {
		final Matcher matcher = ENCODING_PATTERN.matcher(encoding);
		if (!matcher.find()) {

			try {
				return Macro.valueOf(encoding);
			} catch (IllegalArgumentException e) {
			}
		} else {
			final String name = matcher.group(1);
			for (Macro macro : predefined) {
				if (name.equals(macro.getName())) {
					return macro;
				}
			}
		}
		return Macro.NULL;
	}

	public String toString() {
		return "Macro[name=" + getName() + ",description=" + description + ",visible=" + visible + ",defaultValue="
				+ defaultValue + ",defaultType=" + defaultType + ']';
	}

}
