package com.jalnetix.textconfig;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import junit.framework.TestCase;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TTextConfigFileTester extends TestCase {

    @Before
    @Override
    public void setUp() {
        new File("temp.cfg").delete();
    }

    public void testEmptyTextConfigFile() {
        TextConfigFile tcf = new TextConfigFile();
        assertEquals(0, tcf.getSectionNames().size());
    }

    public void testAddNewSection() {
        TextConfigFile tcf = new TextConfigFile();
        tcf.addNewSection("section");
        assertEquals(1, tcf.getSectionNames().size());
        assertTrue(tcf.getSection("section") != null);
    }

    public void testRemoveSection() {
        TextConfigFile tcf = new TextConfigFile();
        tcf.addNewSection("section");
        tcf.removeSection("section");
        assertEquals(0, tcf.getSectionNames().size());
        assertNull(tcf.getSection("section"));
    }

    public void testGetSectionNames() {
        TextConfigFile tcf = new TextConfigFile();
        tcf.addNewSection("section1");
        tcf.addNewSection("section2");
        tcf.addNewSection("section3");
        assertTrue(tcf.getSectionNames().contains("section1"));
        assertTrue(tcf.getSectionNames().contains("section2"));
        assertTrue(tcf.getSectionNames().contains("section3"));
    }

    public void testDeleteWithNoFileSpecified() throws IOException {
        TextConfigFile tcf = new TextConfigFile();
        tcf.delete();
    }

    public void testGetFileNameWithNoNameSpecified() throws IOException {
        TextConfigFile tcf = new TextConfigFile();
        assertNull(tcf.getFileName());
        tcf.delete();
    }

    public void testDeletionWithNameSpecified() throws IOException, TextConfigParseException {
        new File("temp.cfg").createNewFile();
        TextConfigFile tcf = new TextConfigFile("temp.cfg");
        tcf.delete();
        assertFalse(new File("temp.cfg").exists());
    }

    public void testGetFileNameWithNameSpecified() throws IOException, TextConfigParseException {
        new File("temp.cfg").createNewFile();
        TextConfigFile tcf = new TextConfigFile("temp.cfg");
        assertEquals("temp.cfg", tcf.getFileName());
        tcf.delete();
    }

    public void testEquality() throws IOException, TextConfigParseException {
        assertEquals(createExampleFile(), createExampleFile());
    }

    public void testFileCreationFromScratch() throws IOException, TextConfigParseException {
        TextConfigFile wtcf = createExampleFile();
        wtcf.delete();
    }

    public void testFileCreationFromScratchWithLoading() throws IOException, TextConfigParseException {
        TextConfigFile wtcf = createExampleFile();
        TextConfigFile rtcf = new TextConfigFile("temp.cfg");
        assertEquals(wtcf, rtcf);
        wtcf.delete();
    }

    public void testSectionDirectAddUpdatesFile() throws IOException, TextConfigParseException {
        TextConfigFile wtcf = createExampleFile();
        wtcf.addNewSection("new section");
        TextConfigFile rtcf = new TextConfigFile("temp.cfg");
        assertEquals(wtcf, rtcf);
        wtcf.delete();
    }

    public void testSectionIndirectAddFails() throws IOException, TextConfigParseException {
        TextConfigFile wtcf = createExampleFile();
        try {
            wtcf.getSectionNames().add("new section");
            fail();
        } catch (UnsupportedOperationException expected) {
            // this should happen; finish test
        } finally {
            wtcf.delete();
        }
    }

    public void testKeyValueAddUpdatesFile() throws IOException, TextConfigParseException {
        TextConfigFile wtcf = createExampleFile();
        TextConfigSection section = wtcf.getSection("address");
        section.put("zip code", 80303);
        TextConfigFile rtcf = new TextConfigFile("temp.cfg");
        assertEquals(wtcf, rtcf);
        wtcf.delete();
    }

    public void testKeyValueRemoveUpdatesFile() throws IOException, TextConfigParseException {
        TextConfigFile wtcf = createExampleFile();
        TextConfigSection section = wtcf.getSection("address");
        assertTrue(section.containsKey("city"));
        section.remove("city");
        assertFalse(section.containsKey("city"));
        TextConfigFile rtcf = new TextConfigFile("temp.cfg");
        assertEquals(wtcf, rtcf);
        wtcf.delete();
    }

    public void testKeyValueRemoveFromKeySetUpdatesFile() throws IOException, TextConfigParseException {
        TextConfigFile wtcf = createExampleFile();
        TextConfigSection section = wtcf.getSection("address");
        for (Iterator<String> iterator = section.keySet().iterator(); iterator.hasNext();) {
            String key = iterator.next();
            if (key.equals("city")) {
                iterator.remove();
                break;
            }
        }
        assertFalse(section.containsKey("city"));
        TextConfigFile rtcf = new TextConfigFile("temp.cfg");
        assertEquals(wtcf, rtcf);
        wtcf.delete();
    }

    public void testKeyValueRemoveFromEntrySetUpdatesFile() throws IOException, TextConfigParseException {
        TextConfigFile wtcf = createExampleFile();
        TextConfigSection section = wtcf.getSection("address");
        for (Iterator<Map.Entry<String, String>> iterator = section.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, String> keyValue = iterator.next();
            if (keyValue.getKey().equals("city")) {
                iterator.remove();
                break;
            }
        }
        assertFalse(section.containsKey("city"));
        TextConfigFile rtcf = new TextConfigFile("temp.cfg");
        assertEquals(wtcf, rtcf);
        wtcf.delete();
    }

    public void testClearUpdatesFile() throws IOException, TextConfigParseException {
        TextConfigFile wtcf = createExampleFile();
        String sectionName;
        for (Iterator<String> iterator = wtcf.getSectionNames().iterator(); iterator.hasNext();) {
            sectionName = iterator.next();
            wtcf.getSection(sectionName).clear();
            assertTrue(wtcf.getSection(sectionName).isEmpty());
        }
        TextConfigFile rtcf = new TextConfigFile("temp.cfg");
        assertEquals(wtcf, rtcf);
        wtcf.delete();
    }

    private TextConfigFile createExampleFile() throws IOException, TextConfigParseException {
        new File("temp.cfg").createNewFile();
        TextConfigFile wtcf = new TextConfigFile("temp.cfg");
        wtcf.addNewSection("address");
        TextConfigSection cs = wtcf.getSection("address");
        cs.put("name", "sherlock holmes");
        cs.put("street number", 221);
        cs.put("street name", "baker street");
        cs.put("city", "london");
        wtcf.addNewSection("financial");
        cs = wtcf.getSection("financial");
        cs.put("balance", 6511254F);
        return wtcf;
    }

    @Test
    public void testThatDuplicateKeyIsNotCreatedInFile() throws Exception {
        // create a basic text config file
        TextConfigFile f = createExampleFile();
        // get a section
        TextConfigSection s = f.getSection((f.getSectionNames().iterator()).next());
        // get a key
        String key = s.keySet().iterator().next();
        // append '2' to its value
        s.put(key, s.get(key) + "2");
        // writing the example file again must not leave the same key twice in a section
        createExampleFile();
    }

    /**
     * Checks that a very long value survives being saved and read back.
     */
    @Test
    public void testThatVeryLongValuesAreSavedCorrectly() throws TextConfigParseException, IOException {
        TextConfigFile textConfigFile = createExampleFile();
        // add a new section to the file
        textConfigFile.addNewSection("global");
        TextConfigSection textConfigSection = textConfigFile.getSection("global");
        // create a sufficiently large text string
        String s1 = createText(1024 * 128);
        // add that text as a value
        textConfigSection.put("key", s1);
        // when you get the same key, the value is there
        String s = textConfigSection.get("key");
        Assert.assertEquals(s, s1);
        // re-read the file from disk
        TextConfigFile configFile = new TextConfigFile("temp.cfg");
        TextConfigSection configSection = configFile.getSection("global");
        // when you read the string back for the key, it is still the same.
        String s2 = configSection.get("key");
        Assert.assertEquals(s1, s2);
    }

    private String createText(final int count) {
        int tCount = count;
        Random r = new Random(System.currentTimeMillis());
        if (tCount <= 0)
            return "";
        StringBuffer buffer = new StringBuffer();
        int end = 0xFF;
        while (tCount-- != 0) {
            char ch = (char) (r.nextInt(end));
            if (Character.isLetter(ch)) {
                buffer.append(ch);
            } else {
                tCount++;
            }
        }
        return buffer.toString();
    }
}
