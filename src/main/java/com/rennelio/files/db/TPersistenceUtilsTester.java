/*
 * Round-trip test for PersistenceUtils. A string is written to a fresh temporary file, read back
 * as a String and compared for equality. setUp creates a new temp file for each test and tearDown
 * deletes it. Any PersistenceException fails the test with its text.
 */
package com.rennelio.files.db;

import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TPersistenceUtilsTester {
	
	private File testFile;

	@Before
	public void setUp() throws IOException{
		testFile = File.createTempFile("testFile", "imi");
	}
	
	@Test
	public void testThatObjectCanBeSerialized(){
		String testString = "The string to serialize";
		try {
			PersistenceUtils.write(testFile, testString);
		} catch (PersistenceException e) {
			Assert.fail(e.toString());
		}
		
		testDeserialization(testString);
	}
	
	private void testDeserialization(String testString) {
		try {
			String deserialized = PersistenceUtils.read(String.class, testFile);
			Assert.assertEquals(testString, deserialized);
		} catch (PersistenceException e) {
			Assert.fail(e.toString());
		}
	}

	@After
	public void tearDown(){
		testFile.delete();
	}

}
