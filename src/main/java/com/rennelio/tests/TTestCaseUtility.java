/*
 * Builds fixed sample data for the test classes: inspectors, clients and agents, properties,
 * choice lists for property fields, action headings and empty inspection and library objects. Most
 * methods create new objects on each call, so a test can change what it gets without affecting
 * other tests. The inspector list is the exception: it lives in one static vector that is filled
 * on first use and then shared by every caller. The index-based getters read from these lists, so
 * their indexes must stay within the list sizes.
 */
package com.rennelio.tests;

import com.rennelio.InspectorImpl;
import com.rennelio.master.FurnishedStatus;
import com.rennelio.master.OccupationStatus;
import com.rennelio.master.Person;
import com.rennelio.master.Property;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.ValueList;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Holds only static helpers; the private constructor stops instances from being created.
 */
public class TTestCaseUtility {
	/**
	 * This class cannot be instantiated.
	 */
	private TTestCaseUtility() {

	}

	public static InspectorImpl getAnInspector() {
		// Uses index 1, which is the second inspector added in getInspectorList.
		return getAnInspector(1);
	}

	public static InspectorImpl getAnInspector(final int a_index) {
		// Vector.elementAt throws ArrayIndexOutOfBoundsException when the index is outside 0 to
		// size-1, so valid indexes here are 0, 1 and 2.
		InspectorImpl inspector = getInspectorList().elementAt(a_index);
		if (inspector != null)
			return inspector;
		else
			return null; // never
	}

	// Creating some fake inspectors
	private static final Vector<InspectorImpl> m_vInsList = new Vector<InspectorImpl>();

	/**
	 * Returns the shared static vector itself, so anything a caller adds or removes stays for
	 * later callers. An empty vector is filled again with the same three inspectors on the next
	 * call.
	 */
	public static Vector<InspectorImpl> getInspectorList() {
		if (0 >= m_vInsList.size()) {
		InspectorImpl inspector1 = new InspectorImpl("Barry", "inspector1@mail.example",
					"34564", null);
		m_vInsList.add(inspector1);
		InspectorImpl inspector2 = new InspectorImpl("Jane", "inspector2@mail.example",
					"34343", null);
		m_vInsList.add(inspector2);
		InspectorImpl inspector3 = new InspectorImpl("Roger", "inspector3@mail.example",
					"23212", null);
		m_vInsList.add(inspector3);
		}
		return m_vInsList;
	}

	public static Person getAClient() {
		Person person = new Person();
		person.setAddress("22 Park avenue");
		person.setName("Joe");
		person.setCityName("LA");
		person.setStateName("CA");
		person.setPostalCode("12354");
		person.setEMail("client@mail.example");
		person.setCompanyName("ABC corp");
		person.setWorkPhone("12345");
		person.setCellPhone("23456");
		person.setHomePhone("34567");
		person.setFaxNumber("45678");
		return person;
	}

	public static Person getABuyerAgent() {
		Person person = new Person();
		person.setName("Malcolm");
		person.setAddress("35 Park avenue");
		person.setCityName("ny");
		person.setStateName("NY");
		person.setPostalCode("13333");
		person.setEMail("buyer.agent@mail.example");
		person.setCompanyName("ms corp");
		person.setWorkPhone("15432");
		person.setCellPhone("25345");
		person.setHomePhone("35561");
		person.setFaxNumber("45671");
		return person;
	}

	/**
	 * Runs from 1900 up to and including the current calendar year from the system clock, so the
	 * list gets one entry longer each new year.
	 */
	public static Vector<Integer> getBuiltYearList() {
		Vector<Integer> vList = new Vector<Integer>();
		final int MinimumYear = 1900;
		Calendar cal = Calendar.getInstance();
		for (int year = MinimumYear; year <= cal.get(Calendar.YEAR); year++) {
			vList.add(year);
		}
		return vList;
	}

	public static Vector<Double> getSquareFootageList() {
		Vector<Double> vList = new Vector<Double>();
		final double MinimumSquareFootage = 500;
		final double MaximumSquareFootage = 4000;

		// Steps by 100 from 500 up to and including 4000, giving (4000-500)/100+1 = 36 values.
		// Each value is a whole number, so the double sums stay exact.
		for (double sqrFootage = MinimumSquareFootage; MaximumSquareFootage >= sqrFootage; sqrFootage += 100.0) {
			vList.add(sqrFootage);
		}

		return vList;
	}

	public static Vector<Integer> getStoriesList() {
		Vector<Integer> vList = new Vector<Integer>();

		final int MinLevels = 1;
		final int MaxLevels = 50;

		// Yields levels 1 through 50 inclusive, 50 entries.
		for (int level = MinLevels; MaxLevels >= level; level++) {
			vList.add(level);
		}
		return vList;
	}

	public static Person getASellerAgent() {
		Person person = new Person();
		person.setName("Harry");
		person.setAddress("12 Jefferson Street");
		person.setCityName("ny");
		person.setStateName("NY");
		person.setPostalCode("14454");
		person.setEMail("seller.agent@mail.example");
		person.setCompanyName("ms corp");
		person.setWorkPhone("22666");
		person.setCellPhone("33345");
		person.setHomePhone("44456");
		person.setFaxNumber("55567");
		return person;
	}

	/**
	 * Matches getAProperty except that construction type and its list are never set, so they keep
	 * whatever Property starts with.
	 */
	public static Property getAPropertyOld() {
		Property property = new Property();
		property.setPropertyAddress("33 Lincon Street");
		property.setCityName("Michigan");
		property.setStateName("MG");
		property.setPostalCode("23453");
		property.setOrientationType("SE");
		property.setSquareFootage(2500);
		property.setSquareFootageList(getSquareFootageList());
		property.setStories(25);
		property.setStoriesList(getStoriesList());
		property.setYear(2000);
		property.setOccupationStatus(OccupationStatus.UNOCCUPIED);
		property.setFurnishedStatus(FurnishedStatus.PARTIAL);

		return property;
	}

	public static Property getAProperty() {
		Property property = new Property();
		property.setPropertyAddress("33 Lincon Street");
		property.setCityName("Michigan");
		property.setStateName("MG");
		property.setPostalCode("23453");
		// Index 1 of getConstructionTypeList picks "type2", the same value getAConstruction
		// returns.
		property.setConstructionType(getConstructionType(1));
		property.setConstructionTypeList(getConstructionTypeList());
		property.setOrientationType("SE");
		property.setSquareFootage(2500);
		property.setSquareFootageList(getSquareFootageList());
		property.setStories(25);
		property.setStoriesList(getStoriesList());
		property.setYear(2000);
		property.setOccupationStatus(OccupationStatus.UNOCCUPIED);
		property.setFurnishedStatus(FurnishedStatus.PARTIAL);

		return property;
	}

	public static Inspection getAnInspection() {
		// Delegates to the variant that returns a new Inspection with nothing added.
		return getAnInspectionWithoutCategories();
	}

	public static Inspection getAnInspectionWithoutCategories() {
		Inspection inspection = new Inspection();

		return inspection;
	}

	public static NardocDatabase getANarrativeLibrary() {
		return new SimpleNardocDatabase(NardocType.NARRATIVE);
	}

	public static String getClimateType(int a_index) {
		// The list has four entries, so valid indexes are 0 to 3; any other index throws before
		// the empty-string fallback is reached.
		String climateType = getClimateTypeList().elementAt(a_index);
		if (climateType != null) {
			return climateType;
		}
		return "";
	}

	public static Vector<String> getClimateTypeList() {
		Vector<String> list = new Vector<String>();

		list.add("windy");
		list.add("warm");
		list.add("hot");
		list.add("sunny");

		return list;
	}

	public static String getAConstruction() {
		return "type2";
	}

	public static String getConstructionType(int a_index) {
		String consType = getConstructionTypeList().elementAt(a_index);
		if (consType != null) {
			return consType;
		}
		return "";
	}

	public static Vector<String> getConstructionTypeList() {
		Vector<String> list = new Vector<String>();

		final String COUNTRYTYPE1 = "type1";
		list.add(COUNTRYTYPE1);

		final String COUNTRYTYPE2 = "type2";
		list.add(COUNTRYTYPE2);

		final String COUNTRYTYPE3 = "type3";
		list.add(COUNTRYTYPE3);

		final String COUNTRYTYPE4 = "type4";
		list.add(COUNTRYTYPE4);

		return list;
	}

	public static LinkedList<NardocDatabase> getNarrativeLibraryList() {
		LinkedList<NardocDatabase> nLibList = new LinkedList<NardocDatabase>();

		return nLibList;
	}

	public static ValueList<Heading> getActionTypeList() {
		// The list comes from ValueList.getInstance under the key "Headings", and each call adds
		// three headings to it, with levels 0, 1 and 2.
		ValueList<Heading> headingList = ValueList.<Heading> getInstance("Headings");
		headingList.add(new Heading("Information",0));
		headingList.add(new Heading("Warning",1));
		headingList.add(new Heading("Needs Service",2));
		return headingList;
	}

	public static Heading getAnActionType(int a_index) {
		// Indexes into the list returned by getActionTypeList, counting from the first heading
		// that list holds.
		return getActionTypeList().get(a_index);
	}
}
