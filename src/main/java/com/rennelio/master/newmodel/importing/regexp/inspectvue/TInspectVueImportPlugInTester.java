/*
 * Supplies the shared import tester with a small directory tree and the nardocs that the
 * InspectVue plug-in should produce from it. The tree is a Bathrooms branch holding one leaf,
 * "Main Hallway Bathroom". The leaf's list names two components, and each component list names
 * narratives whose text files sit in the leaf. The expected nardocs pair each caption with the
 * category formed from the directory path plus the component name. Their bodies use the HTML
 * layout built by createHTMLBody.
 */
package com.rennelio.master.newmodel.importing.regexp.inspectvue;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.importing.TAbstractImportPlugInTester;
import com.rennelio.tests.idgen.IdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class TInspectVueImportPlugInTester extends TAbstractImportPlugInTester {

    public TInspectVueImportPlugInTester() {
        // Pairs this data set with a fresh plug-in instance for the inherited test machinery.
        super(new TestDataSetProviderImpl(), new InspectVueImportPlugIn());
    }

    @Test
    public void testDummy() {
    }

    private static class TestDataSetProviderImpl extends TAbstractImportPlugInTester.TestDataSetProvider {

        public TestDataSetProviderImpl() {
            Map<String, byte[]> nameToTestData = new HashMap<String, byte[]>();
            List<Nardoc> nardocs = new ArrayList<Nardoc>();
            // The null-content keys are Bathrooms and Main Hallway Bathroom. The finder must treat
            // these as directories, and each holds a same-named .lst so that the filter accepts
            // it.
            nameToTestData.put("Bathrooms", null);
            // The content of this branch list is not read during import; its existence alone makes
            // Bathrooms a category directory.
            nameToTestData.put("Bathrooms/Bathrooms.lst", "Main Hallway Bathroom".getBytes());
            nameToTestData.put("Bathrooms/Main Hallway Bathroom", null);
            // The leaf has no accepted subdirectory, so this list supplies the component names
            // "Size and Location" and "Lights", separated by CRLF.
            nameToTestData.put("Bathrooms/Main Hallway Bathroom/Main Hallway Bathroom.lst",
                    "Size and Location\r\nLights".getBytes());
            // The "NN|" prefixes are stripped by ListParser, so the captions match the .txt file
            // names below exactly.
            nameToTestData.put("Bathrooms/Main Hallway Bathroom/Size and Location Category.lst",
                    "NN|The main hallway bathroom is a full\r\nNN|The main hallway bathroom is a three-quarter".getBytes());
            nameToTestData.put("Bathrooms/Main Hallway Bathroom/The main hallway bathroom is a full.txt",
                    "The main hallway bathroom is a full, and located off the main hallway.".getBytes());
            // Expected under the leaf path plus the component name, with the caption as the nardoc
            // name and an empty heading.
            nardocs.add(new Nardoc("The main hallway bathroom is a full",
                    new Category("Bathrooms/Main Hallway Bathroom/Size and Location"), new Heading(""),
                    new HTMLNardocBody(createHTMLBody("The main hallway bathroom is a full, and located off the main hallway.")),
                    IdGenerator.getInstance().getNextId()));
            nameToTestData.put("Bathrooms/Main Hallway Bathroom/The main hallway bathroom is a three-quarter.txt",
                    "The main hallway bathroom is a three-quarter, located ___.".getBytes());
            nardocs.add(new Nardoc("The main hallway bathroom is a three-quarter",
                    new Category("Bathrooms/Main Hallway Bathroom/Size and Location"), new Heading(""),
                    new HTMLNardocBody(createHTMLBody("The main hallway bathroom is a three-quarter, located ___.")),
                    IdGenerator.getInstance().getNextId()));
            // The '+' and '-' code markers are stripped in the same way as '|', leaving the two
            // captions below.
            nameToTestData.put("Bathrooms/Main Hallway Bathroom/Lights Category.lst",
                    "NN+The lights are functional\r\nNN-The ceiling light does not respond and should be serviced".getBytes());
            nameToTestData.put("Bathrooms/Main Hallway Bathroom/The ceiling light does not respond and should be serviced.txt",
                    "The ceiling light does not respond, and should be serviced.".getBytes());
            nardocs.add(new Nardoc("The ceiling light does not respond and should be serviced",
                    new Category("Bathrooms/Main Hallway Bathroom/Lights"), new Heading(""),
                    new HTMLNardocBody(createHTMLBody("The ceiling light does not respond, and should be serviced.")),
                    IdGenerator.getInstance().getNextId()));
            nameToTestData.put("Bathrooms/Main Hallway Bathroom/The lights are functional.txt",
                    "The lights are functional.".getBytes());
            nardocs.add(new Nardoc("The lights are functional",
                    new Category("Bathrooms/Main Hallway Bathroom/Lights"), new Heading(""),
                    new HTMLNardocBody(createHTMLBody("The lights are functional.")),
                    IdGenerator.getInstance().getNextId()));
            addTestData(nameToTestData, nardocs);
        }

        /**
         * Builds the expected body text: the narrative sentence inside an html/head/body skeleton
         * with fixed newlines and two-space indentation. The bodies of imported nardocs are
         * compared against this text.
         */
        private String createHTMLBody(String html) {
            return "<html>\n" +
                   "  <head>\n" +
                   "    \n" +
                   "  </head>\n" +
                   "  <body>\n" +
                   "    " + html + "\n" +
                   "  </body>\n" +
                   "</html>";
        }

    }

}
