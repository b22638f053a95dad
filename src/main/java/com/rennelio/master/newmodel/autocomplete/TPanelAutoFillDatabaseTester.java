/*
 * Tests the shared PanelAutoFillDatabase through its lookup by key macro, prefix search,
 * specification lookup, adding and replacing entries, and saving. setUp fetches the instance
 * before each test. Several tests first call fillDatabaseWithValues, which clears each
 * specification's collection and seeds it with three known entries, so their prefix searches have
 * fixed data. tearDown deletes the persisted AutoFillDatabase.imi file after each test.
 */
package com.rennelio.master.newmodel.autocomplete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennelio.ApplicationProperties;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValue.Text;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TPanelAutoFillDatabaseTester {

	/**
	 * Static because the static helper fillDatabaseWithValues uses it; setUp still reassigns it
	 * before each test.
	 */
	private static PanelAutoFillDatabase panelAutoFillDatabase = PanelAutoFillDatabase.getInstance();
	
	@Before
	public void setUp(){
		panelAutoFillDatabase = PanelAutoFillDatabase.getInstance();
	}
	
	@Test
	public void testGetAutoFillDataNeverReturnsNull(){
		Collection<PanelAutoFillData> autoFillDatas = panelAutoFillDatabase.getAutoFillDataByKey(Macro.CLIENT_NAME);
		assertNotNull(autoFillDatas);
		// The test adds straight to the returned collection and later expects the lookup to be
		// non-empty, so it relies on getAutoFillDataByKey returning the stored collection rather
		// than a copy.
		autoFillDatas.add(new PanelAutoFillData());
		
		panelAutoFillDatabase.save();
		
		Collection<PanelAutoFillData> fillDatas = panelAutoFillDatabase.getAutoFillDataByKey(Macro.CLIENT_NAME);
		assertNotNull(fillDatas);
		assertFalse(fillDatas.isEmpty());
	}
	
	@After
	public void tearDown(){
		// Removes any file written by save so it cannot feed later tests; the boolean result of
		// delete is ignored, so a missing file is not an error.
		new File(ApplicationProperties.getRenneLioSettingsPath() + File.separator + "AutoFillDatabase.imi").delete();
	}
	
	@Test
	public void testGetAllSpecificationsDoesntReturnNull(){
		List<PanelAutoFillSpecification> specifications = panelAutoFillDatabase.getAllSpecifications();
		assertNotNull(specifications);
		
		// Expects exactly three specifications, each with at least one auto-fillable field.
		assertEquals(3, specifications.size());
		for (PanelAutoFillSpecification panelAutoFillSpecification : specifications) {
			assertFalse(panelAutoFillSpecification.getAutoFillableFields().isEmpty());
		}
	}
	
	@Test
	public void testThatGetAutoFillDataWorks(){
		fillDatabaseWithValues();
		// After seeding, the prefix "J" matches both the "John:" and "Joe:" entries; only the
		// first returned entry is checked.
		Collection<PanelAutoFillData> fillDataStartingWith = panelAutoFillDatabase.getAutoFillDataStartingWith(Macro.BUYER_AGENT_NAME, "J");
		assertNotNull(fillDataStartingWith);
		Text macroValue = (Text) fillDataStartingWith.iterator().next().get(Macro.BUYER_AGENT_NAME);
		assertTrue(macroValue.getText().startsWith("J"));
	}
	
	@Test
	public void testThatGetAutoFillDataReturnsEmptyDataForNonExistentValue(){
		fillDatabaseWithValues();
		// The current time in milliseconds is used as a prefix that no seeded value starts with,
		// so the result must be empty.
		Collection<PanelAutoFillData> fillDataStartingWith = panelAutoFillDatabase.getAutoFillDataStartingWith(
				Macro.TEST, 
				String.valueOf(System.currentTimeMillis()));
		assertNotNull(fillDataStartingWith);
		assertTrue(fillDataStartingWith.isEmpty());
	}
	
	@Test
	public void testThatPanelAutoFillDataContainsValueForKeyField(){
		fillDatabaseWithValues();
		// "John" matches "John:BUYER_AGENT_NAME" but not "Joe:BUYER_AGENT_NAME" or
		// "Test:BUYER_AGENT_NAME", hence exactly one result.
		Collection<PanelAutoFillData> fillDataStartingWith = panelAutoFillDatabase.getAutoFillDataStartingWith(Macro.BUYER_AGENT_NAME, "John");
		
		assertEquals(1, fillDataStartingWith.size());
		Text macroValue = (Text) fillDataStartingWith.iterator().next().get(Macro.BUYER_AGENT_NAME);
		assertNotNull(macroValue);
		// Identity check against the Text.NULL sentinel.
		assertFalse(macroValue == Text.NULL);
		assertTrue(macroValue.getText().startsWith("John"));
	}
	
	/**
	 * For each specification, empties the collection stored under its key field and adds three
	 * entries built with the prefixes "John:", "Joe:" and "Test:".
	 */
	public static void fillDatabaseWithValues() {
		List<PanelAutoFillSpecification> specifications = panelAutoFillDatabase.getAllSpecifications();
		for (PanelAutoFillSpecification specification : specifications) {
			Collection<PanelAutoFillData> datas = panelAutoFillDatabase.getAutoFillDataByKey(specification.getKeyField());
			datas.clear();
			datas.add(fillWithData(specification, "John:"));
			datas.add(fillWithData(specification, "Joe:"));
			datas.add(fillWithData(specification, "Test:"));
		}
	}
	
	private static PanelAutoFillData fillWithData(PanelAutoFillSpecification specification, String prefix){
		PanelAutoFillData autoFillData = new PanelAutoFillData();
		for (Macro m : specification.getAutoFillableFields()){
			// Each value is the prefix plus the macro name, e.g. "John:" with BUYER_AGENT_NAME
			// gives "John:BUYER_AGENT_NAME".
			autoFillData.put(m, new Text(prefix + m.name()));
		}
		return autoFillData;
	}
	
	@Test
	public void testThatGetSpecificationFoundsSpec(){
		PanelAutoFillSpecification panelAutoFillSpecification = PanelAutoFillDatabase.getSpecification(Macro.BUYER_AGENT_NAME);
		assertNotNull(panelAutoFillSpecification);
	}

	@Test
	public void testThatGetSpecificationReturnsNullForUnknownKey(){
		PanelAutoFillSpecification panelAutoFillSpecification = PanelAutoFillDatabase.getSpecification(Macro.TEST);
		assertNull(panelAutoFillSpecification);
	}
	
	@Test
	public void testThatAddDataToDatabaseWorks(){
		PanelAutoFillData autoFillData = new PanelAutoFillData();
		Text address = new Text("address");
		autoFillData.put(Macro.BUYER_AGENT_ADDRESS, address);
		autoFillData.put(Macro.BUYER_AGENT_NAME, new Text("gates"));
		
		panelAutoFillDatabase.addData(Macro.BUYER_AGENT_NAME, autoFillData);
		
		// "gate" is a prefix of the stored name "gates", so the entry just added must be found.
		Collection<PanelAutoFillData> fillDataStartingWith = panelAutoFillDatabase.getAutoFillDataStartingWith(Macro.BUYER_AGENT_NAME, "gate");
		assertNotNull(fillDataStartingWith);
		
		assertFalse(fillDataStartingWith.isEmpty());
		MacroValue macroValue = fillDataStartingWith.iterator().next().get(Macro.BUYER_AGENT_ADDRESS);
		assertEquals(address, macroValue);
	}
	
	@Test
	public void testThatReplacingDataWorksCorrectly(){
		// Runs the add test first so an entry named "gates" already exists. Then a second entry
		// with the same name but a new address is added, and the first match is expected to carry
		// the new address.
		testThatAddDataToDatabaseWorks();
		PanelAutoFillData autoFillData = new PanelAutoFillData();
		Text address = new Text("new address");
		autoFillData.put(Macro.BUYER_AGENT_ADDRESS, address);
		autoFillData.put(Macro.BUYER_AGENT_NAME, new Text("gates"));
		
		panelAutoFillDatabase.addData(Macro.BUYER_AGENT_NAME, autoFillData);
		
		Collection<PanelAutoFillData> fillDataStartingWith = panelAutoFillDatabase.getAutoFillDataStartingWith(Macro.BUYER_AGENT_NAME, "gate");
		assertNotNull(fillDataStartingWith);
		
		assertFalse(fillDataStartingWith.isEmpty());
		MacroValue macroValue = fillDataStartingWith.iterator().next().get(Macro.BUYER_AGENT_ADDRESS);
		assertEquals(address, macroValue);
	}
	
}
