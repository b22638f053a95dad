/*
 * Holds the attributes that describe an inspection, indexed four ways: a list in the order they
 * were added, a map from category to list, a map by unique key and a map by name. addAttribute
 * fills all four indexes together. getDefaultAttributeCollection builds the stock set and picks
 * some attributes and choice lists by comparing Cobrand.getCobrand() with COUNTYWIDE.
 * updateInspectors later swaps in an inspector choice list taken from ApplicationManager.
 * mutamorph writes every attribute into a Nobject list named ATTRIBUTES, and unmutamorph feeds
 * that list back through addAttribute, so entries whose unique key is already present are skipped.
 */
package com.rennelio.refactor.data.attribute;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.ApplicationManager;
import com.rennelio.InspectorImpl;
import com.rennelio.refactor.Cobrand;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AttributeCollection implements Mutamorphable
{
	/**
	 * Keeps attributes in the order they were added; getAttributes returns this same list object,
	 * so callers see and can change the live contents.
	 */
	private ArrayList<Attribute> ATTRIBUTES = null;
	/**
	 * Groups attributes by getCategory(); addAttribute creates a category's list the first time
	 * that category is seen.
	 */
	private HashMap<String, ArrayList<Attribute>> CATEGORY_MAP = null;
	/**
	 * Keyed by getUniqKey(); whether a key is present here is the duplicate test in both
	 * addAttribute and removeAttribute.
	 */
	private HashMap<String, Attribute> ATTRIBUTE_MAP = null;
	/**
	 * Keyed by getName(); a later attribute with the same name but a different unique key replaces
	 * the earlier one here, while both stay in ATTRIBUTES.
	 */
	private HashMap<String, Attribute> ATTRIBUTE_BY_NAME_MAP = null;

	/**
	 * Builds a new collection on every call, and the order of the addAttribute calls below sets
	 * the order of getAttributes(). Attributes given a null value start unset. Because the cobrand
	 * is checked again at each branch, the set of keys differs between COUNTYWIDE and other
	 * cobrands, so code that looks up one of those keys by name may get null.
	 */
	public static AttributeCollection getDefaultAttributeCollection()
	{
		AttributeCollection collection = new AttributeCollection();

		collection.addAttribute(new ScalarAttribute("Report",
				"COVER_PAGE_REPORT_NAME", "Cover Page Report Name",
				"HOME INSPECTION REPORT"));

		collection
				.addAttribute(new ScalarAttribute(
						"Report",
						"COVER_PAGE_DISCLAIMER",
						"Cover Page Disclaimer",
						"NOTICE: This report is provided for the specific benefit of the client named above and is based on observations at the time of the inspection. If you did not hire the inspector yourself, reliance on this report may provide incomplete or outdated information. Repairs, professional opinions or additional inspection reports may affect the meaning of the information in this report. It is recommended that you hire a qualified inspector to perform an inspection to meet your specific needs and to provide you with current information concerning this property."));

		collection
				.addAttribute(new ScalarAttribute(
						"Report",
						"SUMMRY_REPORT_DISCLAIMER",
						"Summary Report Disclaimer",
						"This summary report is intended to provide the client and those individuals directly involved in this transaction a convenient and cursory preview of some of the conditions and components that we have identified within our report as being in need of further evaluation or service by an appropriately qualified specialist or that pose a potential health and safety risk. It is not intended to be comprehensive, and should not be used as a substitute for reading the entire home inspection report, or be viewed as a tacit endorsement of the condition of components or features that do not appear in this summary report."));

		collection.addAttribute(new BooleanAttribute("Inspection Info",
				"CLIENT_PRESENT_STATUS", "Client Present", null));

		collection.addAttribute(new BooleanAttribute("Inspection Info",
				"SELLER_AGENT_PRESENT_STATUS", "Seller Agent Present", null));

		collection.addAttribute(new BooleanAttribute("Inspection Info",
				"BUYER_AGENT_PRESENT_STATUS", "Buyer Agent Present", null));

		collection
				.addAttribute(new ScalarAttribute(
						"Inspection Info",
						"INSPECTION_PERSON_PRESENT_ADDITIONAL",
						"Other People Present", null));

		collection.addAttribute(new DateAttribute("Inspection Info",
				"INSPECTION_START_DATE", "Inspection Start Time", null));

		collection.addAttribute(new DateAttribute("Inspection Info",
				"INSPECTION_END_DATE", "Inspection End Time", null));

		// Weather choices depend on the cobrand: COUNTYWIDE gets nine combined sky and ground
		// values, and any other cobrand gets forty-four combinations of sky, temperature, rain,
		// snow and wind.
		ArrayList<String> list = new ArrayList<String>();
		if (Cobrand.getCobrand().equals("COUNTYWIDE"))
		{
			list.add("Clear");
			list.add("Cloudy");
			list.add("Raining");
			list.add("Dry");
			list.add("Wet");
			list.add("Cloudy and Dry");
			list.add("Cloudy and Wet");
			list.add("Clear and Dry");
			list.add("Clear and Wet");
		}
		else
		{
			list.add("Sunny and hot");
			list.add("Sunny and mild");
			list.add("Sunny and cold");
			list.add("Sunny and hot with recent rain");
			list.add("Sunny and mild with recent rain");
			list.add("Sunny and cold with recent rain");
			list.add("Overcast and hot");
			list.add("Overcast and mild");
			list.add("Overcast and cold");
			list.add("Overcast and hot with recent rain");
			list.add("Overcast and mild with recent rain");
			list.add("Overcast and cold with recent rain");
			list.add("Sunny and hot with recent snow");
			list.add("Sunny and mild with recent snow");
			list.add("Sunny and cold with recent snow");
			list.add("Overcast and hot with recent snow");
			list.add("Overcast and mild with recent snow");
			list.add("Overcast and cold with recent snow");
			list.add("Cold and raining heavily");
			list.add("Cold and raining lightly");
			list.add("Warm and raining heavily");
			list.add("Warm and raining lightly");
			list.add("Sunny and hot with wind");
			list.add("Sunny and mild with wind");
			list.add("Sunny and cold with wind");
			list.add("Sunny and hot with recent rain and windy");
			list.add("Sunny and mild with recent rain and windy");
			list.add("Sunny and cold with recent rain and windy");
			list.add("Overcast and hot with wind");
			list.add("Overcast and mild with wind");
			list.add("Overcast and cold with wind");
			list.add("Overcast and hot with recent rain and windy");
			list.add("Overcast and mild with recent rain and windy");
			list.add("Overcast and cold with recent rain and windy");
			list.add("Sunny and hot with recent snow and windy");
			list.add("Sunny and mild with recent snow and windy");
			list.add("Sunny and cold with recent snow and windy");
			list.add("Overcast and hot with recent snow and windy");
			list.add("Overcast and mild with recent snow and windy");
			list.add("Overcast and cold with recent snow and windy");
			list.add("Cold and windy and raining heavily");
			list.add("Cold and windy and raining lightly");
			list.add("Warm and windy and raining heavily");
			list.add("Warm and windy and raining lightly");
		}
		collection.addAttribute(new ListAttribute("Inspection Info",
				"INSPECTION_CLIMATE_TYPE", "Weather", list));

		// Only COUNTYWIDE gets a temperature list, and it is filed under Property Info, not
		// Inspection Info. The loop yields -40, -35, ..., 130, which is (130 - (-40)) / 5 + 1 = 35
		// values.
		if (Cobrand.getCobrand().equals("COUNTYWIDE"))
		{
			ArrayList<String> temps = new ArrayList<String>();
			for (int tmp = -40; 130 >= tmp; tmp += 5)
			{
				temps.add(String.valueOf(tmp));
			}
			collection.addAttribute(new ListAttribute("Property Info",
					"INSPECTION_TEMPERATURE", "Temperature", temps));
		}

		// A new list is made here instead of clearing the old one, because the old list object was
		// handed to the weather ListAttribute above.
		list = new ArrayList<String>();
		list.add("Pending");
		list.add("Scheduled");
		list.add("Completed");
		collection.addAttribute(new ListAttribute("Inspection Info",
				"INSPECTION_STATUS", "Inspection Status", list));

		// Thirteen fee choices, from $200 to $500 in steps of $25.
		list = new ArrayList<String>();
		list.add("$200");
		list.add("$225");
		list.add("$250");
		list.add("$275");
		list.add("$300");
		list.add("$325");
		list.add("$350");
		list.add("$375");
		list.add("$400");
		list.add("$425");
		list.add("$450");
		list.add("$475");
		list.add("$500");
		collection.addAttribute(new ListAttribute("Inspection Info",
				"INSPECTION_FEE", "Inspection Fee", list));

		collection.addAttribute(new ScalarAttribute("Property Info",
				"PROPERTY_ADDRESS", "Inspection Address", null));

		collection.addAttribute(new ScalarAttribute("Property Info",
				"PROPERTY_CITY", "Property City", null));

		collection.addAttribute(new ScalarAttribute("Property Info",
				"PROPERTY_STATE", "Property State", null));

		collection.addAttribute(new ScalarAttribute("Property Info",
				"PROPERTY_POSTAL_CODE", "Property Postal Code", null));

		// The orientation attribute is registered only when the cobrand is not COUNTYWIDE.
		if ( !Cobrand.getCobrand().equals("COUNTYWIDE"))
		{
			ArrayList<String> orientations = new ArrayList<String>();
			orientations.add("North");
			orientations.add("South");
			orientations.add("East");
			orientations.add("West");
			orientations.add("N/E");
			orientations.add("S/E");
			orientations.add("N/W");
			orientations.add("S/W");
			collection.addAttribute(new ListAttribute("Property Info",
					"PROPERTY_ORIENTATION", "Structure Orientation",
					orientations));
		}

		// The two branches register different keys: COUNTYWIDE gets PROPERTY_LOT_TYPE with slope
		// choices, and any other cobrand gets PROPERTY_CONSTRUCTION_TYPE with building-material
		// choices.
		if (Cobrand.getCobrand().equals("COUNTYWIDE"))
		{
			ArrayList<String> structure = new ArrayList<String>();
			structure.add("Flat");
			structure.add("Minor Slope");
			structure.add("Moderate Slope");
			structure.add("Steep Slope");
			structure.add("Minor Slope - Banks");
			structure.add("Minor Slope - Stair-stepped");
			structure.add("Moderate Slope - Banks");
			structure.add("Moderate Slope - Stair-stepped");
			structure.add("Steep Slope - Banks");
			structure.add("Steep Slope - Stair-stepped");
			collection.addAttribute(new ListAttribute("Property Info",
					"PROPERTY_LOT_TYPE", "Property Lot Type", structure));
		}
		else
		{
			ArrayList<String> structure = new ArrayList<String>();
			structure.add("Wood Frame");
			structure.add("Metal Frame");
			structure.add("Wood Frame on Metal carriage");
			structure.add("Factory Built");
			structure.add("Wood Frame - Log");
			structure.add("Wood Frame - Modular");
			structure.add("Masonry");
			structure.add("Unreinforced Masonry");
			structure.add("Straw Bale");
			structure.add("Adobe");
			collection.addAttribute(new ListAttribute("Property Info",
					"PROPERTY_CONSTRUCTION_TYPE", "Structure Type", structure));
		}

		ArrayList<String> footage = new ArrayList<String>();
		// The counter is a double, so String.valueOf gives entries such as "500.0", "600.0" up to
		// "4000.0", which is (4000 - 500) / 100 + 1 = 36 values.
		for (double sqrFootage = 500; 4000 >= sqrFootage; sqrFootage += 100)
		{
			footage.add(String.valueOf(sqrFootage));
		}
		collection.addAttribute(new ListAttribute("Property Info",
				"PROPERTY_SQRFOOT", "Property SQR Footage", footage));

		if ( !Cobrand.getCobrand().equals("COUNTYWIDE"))
		{
			ArrayList<String> stories = new ArrayList<String>();
			// Storey counts 1 through 50, registered only when the cobrand is not COUNTYWIDE.
			for (int level = 1; 50 >= level; level++)
			{
				stories.add(String.valueOf(level));
			}
			collection.addAttribute(new ListAttribute("Property Info",
					"PROPERTY_STORIES", "Number of Stories", stories));
		}

		ArrayList<String> years = new ArrayList<String>();
		// Years run from 1900 through the current calendar year, read when this method runs, so
		// the list gets one entry longer each new year with no code change.
		Calendar cal = Calendar.getInstance();
		for (int year = 1900; year <= cal.get(Calendar.YEAR); year++)
		{
			years.add(String.valueOf(year));
		}
		collection.addAttribute(new ListAttribute("Property Info",
				"PROPERTY_BUILT_YEAR", "Property Built Year", years));

		// Both branches offer the same first eight styles. COUNTYWIDE adds Mobile Home and stores
		// the list under PROPERTY_CONFIGURATION; other cobrands store it under
		// PROPERTY_DWELLING_OCCUPATION.
		if (Cobrand.getCobrand().equals("COUNTYWIDE"))
		{
			ArrayList<String> style = new ArrayList<String>();
			style.add("Single Family");
			style.add("Duplex");
			style.add("Condo");
			style.add("Apartment");
			style.add("Townhouse");
			style.add("1-4 Units");
			style.add("4 or more Units");
			style.add("Commercial");
			style.add("Mobile Home");
			collection.addAttribute(new ListAttribute("Property Info",
					"PROPERTY_CONFIGURATION", "Property Configuration", style));
		}
		else
		{
			ArrayList<String> style = new ArrayList<String>();
			style.add("Single Family");
			style.add("Duplex");
			style.add("Condo");
			style.add("Apartment");
			style.add("Townhouse");
			style.add("1-4 Units");
			style.add("4 or more Units");
			style.add("Commercial");
			collection.addAttribute(new ListAttribute("Property Info",
					"PROPERTY_DWELLING_OCCUPATION", "Structure Style", style));
		}

		// COUNTYWIDE gets one list that combines furnished and occupied states; other cobrands get
		// separate occupation and furnished attributes. Both branches use the key
		// PROPERTY_FURNISHED_STATUS for the furnished list.
		if (Cobrand.getCobrand().equals("COUNTYWIDE"))
		{
			ArrayList<String> furnished = new ArrayList<String>();
			furnished.add("Furnished/Occupied");
			furnished.add("Unfurnished/Vacant");
			furnished.add("Partially Furnished");
			collection.addAttribute(new ListAttribute("Property Info",
					"PROPERTY_FURNISHED_STATUS", "Property Furnished Status",
					furnished));
		}
		else
		{
			ArrayList<String> occupation = new ArrayList<String>();
			occupation.add("Occupied");
			occupation.add("Unoccupied");
			collection.addAttribute(new ListAttribute("Property Info",
					"PROPERTY_OCCUPATION_STATUS", "Property Occupation Status",
					occupation));

			ArrayList<String> furnished = new ArrayList<String>();
			furnished.add("Furnished");
			furnished.add("Unfurnished");
			furnished.add("Partially furnished");
			collection.addAttribute(new ListAttribute("Property Info",
					"PROPERTY_FURNISHED_STATUS", "Furnished", furnished));
		}

		// The Client, Seller Agent and Buyer Agent groups each register the same eleven free-text
		// fields, told apart by a role prefix on the name, all starting with a null value.
		collection.addAttribute(new ScalarAttribute("Client", "CLIENT_NAME",
				"Client Name", null));

		collection.addAttribute(new ScalarAttribute("Client",
				"CLIENT_ADDRESS", "Client Address", null));

		collection.addAttribute(new ScalarAttribute("Client", "CLIENT_CITY",
				"Client City", null));

		collection.addAttribute(new ScalarAttribute("Client", "CLIENT_STATE",
				"Client State", null));

		collection.addAttribute(new ScalarAttribute("Client",
				"CLIENT_POSTAL_CODE", "Client Postal Code", null));

		collection.addAttribute(new ScalarAttribute("Client",
				"CLIENT_WORK_PHONE", "Client Work Phone", null));

		collection.addAttribute(new ScalarAttribute("Client",
				"CLIENT_HOME_PHONE", "Client Home Phone", null));

		collection.addAttribute(new ScalarAttribute("Client",
				"CLIENT_CELL_PHONE", "Client Cell Phone", null));

		collection.addAttribute(new ScalarAttribute("Client", "CLIENT_FAX",
				"Client Fax", null));

		collection.addAttribute(new ScalarAttribute("Client", "CLIENT_EMAIL",
				"Client Email", null));

		collection.addAttribute(new ScalarAttribute("Client",
				"CLIENT_COMPANY", "Client Company", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_NAME", "Seller Agent Name", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_ADDRESS", "Seller Agent Address", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_CITY", "Seller Agent City", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_STATE", "Seller Agent State", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_POSTAL_CODE", "Seller Agent Postal Code", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_WORK_PHONE", "Seller Agent Work Phone", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_HOME_PHONE", "Seller Agent Home Phone", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_CELL_PHONE", "Seller Agent Cell Phone", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_FAX", "Seller Agent Fax", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_EMAIL", "Seller Agent Email", null));

		collection.addAttribute(new ScalarAttribute("Seller Agent",
				"SELLER_AGENT_COMPANY", "Seller Agent Company", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_NAME", "Buyer Agent Name", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_ADDRESS", "Buyer Agent Address", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_CITY", "Buyer Agent City", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_STATE", "Buyer Agent State", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_POSTAL_CODE", "Buyer Agent Postal Code", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_WORK_PHONE", "Buyer Agent Work Phone", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_HOME_PHONE", "Buyer Agent Home Phone", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_CELL_PHONE", "Buyer Agent Cell Phone", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_FAX", "Buyer Agent Fax", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_EMAIL", "Buyer Agent Email", null));

		collection.addAttribute(new ScalarAttribute("Buyer Agent",
				"BUYER_AGENT_COMPANY", "Buyer Agent Company", null));

		return collection;
	}

	/**
	 * All four indexes start empty and non-null, and the other methods use them without null
	 * checks.
	 */
	public AttributeCollection()
	{
		ATTRIBUTES = new ArrayList<Attribute>();
		ATTRIBUTE_MAP = new HashMap<String, Attribute>();
		ATTRIBUTE_BY_NAME_MAP = new HashMap<String, Attribute>();
		CATEGORY_MAP = new HashMap<String, ArrayList<Attribute>>();
	}

	public ArrayList<Attribute> getAttributes()
	{
		return ATTRIBUTES;
	}

	/**
	 * Rebuilds the Inspector choice list from ApplicationManager.getInspectorList(). When there is
	 * at least one inspector, the first one's name is preselected; with no inspectors the list is
	 * empty and nothing is selected. replaceAttribute first removes any attribute with the same
	 * unique key, because addAttribute alone would skip the new list as a duplicate.
	 */
	public void updateInspectors()
	{
		ArrayList<String> inspectors = new ArrayList<String>();
		List<InspectorImpl> inspectorList = ApplicationManager
				.getInspectorList();

		for (InspectorImpl inspector : inspectorList)
		{
			inspectors.add(inspector.getName());
		}

		ListAttribute inspectlist = new ListAttribute("Inspection Info",
				"ASSOCIATED_INSPECTOR", "Inspector", inspectors);
		if (inspectors.size() > 0)
		{
			inspectlist.setSelectedValue(inspectorList.get(0).getName());
		}

		this.replaceAttribute(inspectlist);
	}

	/**
	 * Returns null when no attribute has this name. When several attributes share a name, the one
	 * added last is returned.
	 */
	public Attribute getAttributeByName(String name)
	{
		Attribute att = null;
		if (ATTRIBUTE_BY_NAME_MAP.containsKey(name))
		{
			att = ATTRIBUTE_BY_NAME_MAP.get(name);
		}
		return att;
	}

	/**
	 * Does nothing when the unique key is not registered. The list entry is removed by equals(),
	 * while the two maps are cleared by key and by name.
	 */
	public void removeAttribute(Attribute attribute)
	{
		if (ATTRIBUTE_MAP.containsKey(attribute.getUniqKey()))
		{
			ATTRIBUTES.remove(attribute);
			ATTRIBUTE_MAP.remove(attribute.getUniqKey());
			ATTRIBUTE_BY_NAME_MAP.remove(attribute.getName());
		}
	}

	/**
	 * Removing first is what lets the new instance in, since addAttribute ignores a unique key
	 * that is already present.
	 */
	public void replaceAttribute(Attribute attribute)
	{
		this.removeAttribute(attribute);
		this.addAttribute(attribute);
	}

	/**
	 * Silently ignores an attribute whose unique key is already registered, so the first one added
	 * wins. Otherwise it appends to the list, the category group and both maps in one step,
	 * keeping the indexes consistent.
	 */
	public void addAttribute(Attribute attribute)
	{
		if ( !ATTRIBUTE_MAP.containsKey(attribute.getUniqKey()))
		{
			ATTRIBUTES.add(attribute);

			ArrayList<Attribute> categorylist = null;
			// For example, the first Client attribute creates the Client entry, and the ten Client
			// attributes after it append to that same list.
			if (CATEGORY_MAP.containsKey(attribute.getCategory()))
			{
				categorylist = CATEGORY_MAP.get(attribute.getCategory());
			}
			else
			{
				categorylist = new ArrayList<Attribute>();
				CATEGORY_MAP.put(attribute.getCategory(), categorylist);
			}
			categorylist.add(attribute);

			ATTRIBUTE_MAP.put(attribute.getUniqKey(), attribute);
			ATTRIBUTE_BY_NAME_MAP.put(attribute.getName(), attribute);

		}
	}

	/**
	 * Returns null for every language.
	 */
	public String map(String language)
	{
		return null;
	}

	/**
	 * Appends each attribute, in list order, to the Nobject list named ATTRIBUTES, which is the
	 * list unmutamorph reads back.
	 */
	public void mutamorph(Nobject nobject)
	{
		for (Attribute item : ATTRIBUTES)
		{
			nobject.addList("ATTRIBUTES", item);
		}
	}

	/**
	 * Adds to whatever this collection already holds: existing entries stay, and incoming
	 * attributes whose unique key is already present are dropped. When the ATTRIBUTES list is
	 * absent, the collection is left unchanged.
	 */
	public void unmutamorph(Nobject nobject)
	{
		try
		{
			ArrayList<Data> attributes = nobject.getListByName("ATTRIBUTES");
			if (attributes != null)
			{
				for (final Data data2 : attributes)
				{
					// Each entry is resolved to its stored object and cast to Attribute. Any
					// exception is printed and ends the loop, and attributes added before the
					// failure are kept.
					Attribute item = (Attribute) data2.resolveReference();
					addAttribute(item);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
