package com.rennelio.refactor.data.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rennelio.ApplicationManager;
import com.rennelio.ApplicationProperties;
import com.rennelio.InspectorImpl;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.inspection.properties.InspectionPanel;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.InspectionWatcherAdapter;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.TreeViewNode;
import com.rennelio.refactor.gui.tree.walker.SelectedOnlyWalker;
import com.rennelio.resource.ResourceHandler;

import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;
import org.uispec4j.Trigger;
import org.uispec4j.interception.WindowInterceptor;

/**
 * The inspection jobs of the main window (new, open, copy, rename, delete, import) and the
 * inspection's preview, each as its button handler runs it, checked on the files under
 * ~/InspectFaster/Inspections read back after the inspection has been closed.
 */
public class TMetaInspectionJobsTester {

    private final String name = "jobs test " + System.nanoTime();
    private final List<String> made = new ArrayList<String>();

    /** Templates/Master.nb as MainFrame.initTemplate installs it, opened as the program opens it. */
    public static Template master() throws Exception {
        File master = new File(Template.getFullPath("Master") + ".nb");
        if (!master.exists()) {
            ResourceHandler.getInstance().copyResource("Master.nb", master);
        }
        return Template.getTemplate("Master");
    }

    /**
     * Runs a call that shows an inspection window. Once a UISpec4J test has run in this JVM its
     * toolkit refuses windows that no interceptor expects, so there the window is intercepted.
     */
    public static <T> T showing(final Callable<T> call) throws Exception {
        if (!Toolkit.getDefaultToolkit().getClass().getName().contains("UISpec")) {
            return call.call();
        }
        final List<T> result = new ArrayList<T>();
        WindowInterceptor.run(new Trigger() {
            public void run() throws Exception {
                result.add(call.call());
            }
        });
        return result.get(0);
    }

    /** Makes an inspection from Master as the new-inspection wizard does; closes and forgets it. */
    private String newInspection(String inspection) throws Exception {
        made.add(inspection);
        final Template master = master();
        MetaInspection.closeInspection(showing(() -> MetaInspection.newMetaInspection(master, inspection)));
        return inspection;
    }

    /** Opens the inspection from its file: the cache was emptied by closeInspection. */
    private static MetaInspection reopen(String inspection) throws Exception {
        MetaInspection result = showing(() -> MetaInspection.getMetaInspection(inspection));
        assertNotNull(inspection, result);
        MetaInspection.closeInspection(result);
        return result;
    }

    /** The narrative Roof > Roof Covering > Asphalt Shingles > Damaged Shingles. */
    private static Narrative damagedShingles(MetaInspection inspection) {
        return (Narrative) inspection.getNarrativeDb().getRoot().getChild(0).getChild(0).getChild(0).getChild(0);
    }

    @After
    public void removeWhatWasMade() {
        for (String inspection : made) {
            MetaInspection.deleteDir(new File(MetaInspection.getFullPath(inspection)));
            Template.deleteDirectory(new File(ApplicationProperties.getSearchPath() + File.separator + inspection + ".idx"));
        }
    }

    @Test
    public void testNewInspectionIsWrittenWithTheTemplateNarratives() throws Exception {
        newInspection(name);
        assertTrue(new File(MetaInspection.getFullPath(name), "inspection.nb").isFile());
        assertTrue(new File(ApplicationProperties.getSearchPath(), name + ".idx").isDirectory());
        MetaInspection inspection = reopen(name);
        assertEquals("Master", inspection.getTemplate().getName());
        assertEquals("Damaged Shingles", damagedShingles(inspection).getName());
        assertEquals("Page Order", inspection.getReportPagesDb().getRoot().getChild(2).getName());
    }

    /** Preferences, Inspector: with two inspectors listed, a new inspection presets the first, not "Edit list...". */
    @Test
    public void testNewInspectionPresetsTheFirstInspector() throws Exception {
        List<InspectorImpl> before = ApplicationManager.getInspectorList();
        ApplicationManager.updateInspectorList(Arrays.asList(new InspectorImpl("Harriet Quill", "", "", null),
            new InspectorImpl("Bartholomew Finch", "", "", null)));
        try {
            newInspection(name);
        } finally {
            ApplicationManager.updateInspectorList(before);
        }
        assertEquals("Harriet Quill", reopen(name).getAttributes().getAttributeByName("ASSOCIATED_INSPECTOR").getSelectedValue());
    }

    /** A narrative of the old model, as the inspection's NARRATIVE database keeps it. */
    private static Nardoc nardoc(String caption, long id) {
        return new Nardoc(caption, new Category("Roof"), new Heading("Roof"), new HTMLNardocBody(caption), id);
    }

    /** Opening builds the Details tab, whose InspectionPanel writes its date and times back at once. */
    @Test
    public void testOpenedInspectionKeepsWhatWasSaved() throws Exception {
        newInspection(name);
        MetaInspection inspection = showing(() -> MetaInspection.getMetaInspection(name));
        damagedShingles(inspection).setSelected(true);
        inspection.getAttributes().getAttributeByName("CLIENT_NAME").setValue("Jane Client");
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        MacroValue[] when = {new MacroValue.Date(new GregorianCalendar(nextYear, Calendar.JANUARY, 31).getTime()),
            new MacroValue.Time(new GregorianCalendar(2001, 0, 1, 12, 30).getTime()),
            new MacroValue.Time(new GregorianCalendar(2001, 0, 1, 14, 5).getTime())};
        Macro[] macros = {Macro.INSPECTION_DATE, Macro.INSPECTION_START_TIME, Macro.INSPECTION_END_TIME};
        for (int i = 0; i < macros.length; i++) {
            inspection.getInspection().addMacroValue(macros[i], when[i]);
        }
        inspection.getInspection().addNardoc(NardocType.NARRATIVE, nardoc("Saved", 1L));
        inspection.save();
        MetaInspection.closeInspection(inspection);

        MetaInspection opened = showing(() -> MetaInspection.getMetaInspection(name));
        try {
            assertFalse(opened == inspection);
            assertTrue(damagedShingles(opened).getSelected());
            assertEquals("Jane Client", opened.getAttributes().getAttributeByName("CLIENT_NAME").getValue());
            assertTrue(opened.getFrame().getTitle().endsWith(" -- " + name));
            String saved = "", reopened = "";
            for (int i = 0; i < macros.length; i++) {
                saved += when[i].getText() + " ";
                reopened += opened.getInspection().getMacroValue(macros[i]).getText() + " ";
            }
            assertEquals("date, start and end time", saved, reopened);
            final List<Nardoc> added = new ArrayList<Nardoc>();
            opened.getInspection().addWatcher(new InspectionWatcherAdapter() {
                public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc) {
                    added.add(nardoc);
                }
            });
            opened.getInspection().addNardoc(NardocType.NARRATIVE, nardoc("Added", 2L));
            assertEquals("watcher calls after reopening", 1, added.size());
        } finally {
            MetaInspection.closeInspection(opened);
        }
    }

    /** The Details tab gathers its fields on every save, an emptied fee among them. */
    @Test
    public void testEmptiedInspectionFeeIsGathered() throws Exception {
        Inspection inspection = new Inspection();
        InspectionPanel panel = new InspectionPanel(inspection, false);
        ((JTextField) SwingUtils.getComponent(Macro.INSPECTION_FEE.name(), panel)).setText("");
        panel.onOKPressed();
        assertEquals("", inspection.getMacroValue(Macro.INSPECTION_FEE).getText());
    }

    @Test
    public void testCopiedInspectionOpensUnderItsNewName() throws Exception {
        newInspection(name);
        String copy = name + " copy";
        made.add(copy);
        MetaInspection.copyMetaInspection(name, copy);
        assertEquals(copy, reopen(copy).getName());
        assertEquals("Damaged Shingles", damagedShingles(reopen(copy)).getName());
        try {
            MetaInspection.copyMetaInspection(name, copy);
            fail("a copy onto an existing inspection must be refused");
        } catch (Exception expected) {
        }
    }

    @Test
    public void testRenamedInspectionMovesAndRefusesAnExistingName() throws Exception {
        newInspection(name);
        String other = newInspection(name + " other");
        String renamed = name + " renamed";
        made.add(renamed);
        try {
            MetaInspection.renameMetaInspection(name, other);
            fail("renaming onto an existing inspection must be refused");
        } catch (Exception expected) {
        }
        MetaInspection.renameMetaInspection(name, renamed);
        assertFalse(new File(MetaInspection.getFullPath(name)).exists());
        assertEquals("Damaged Shingles", damagedShingles(reopen(renamed)).getName());
    }

    @Test
    public void testDeletedInspectionLeavesNoFilesNorIndex() throws Exception {
        newInspection(name);
        MetaInspection.deleteMetaInspection(name);
        assertFalse(new File(MetaInspection.getFullPath(name)).exists());
        assertFalse(new File(ApplicationProperties.getSearchPath(), name + ".idx").exists());
    }

    /** MainFrame's Import on the Inspections tab. */
    @Test
    public void testImportedInspectionTakesTheReportPagesOfMaster() throws Exception {
        newInspection(name);
        MetaInspection source = showing(() -> MetaInspection.getMetaInspection(name));
        source.getReportPagesDb().getRoot().getChild(0).clearChildren();
        source.save();
        MetaInspection.closeInspection(source);
        File outside = new File(System.getProperty("java.io.tmpdir"), name);
        outside.mkdirs();
        Files.copy(new File(MetaInspection.getFullPath(name), "inspection.nb").toPath(),
            new File(outside, "inspection.nb").toPath());
        String imported = name + " imported";
        made.add(imported);
        try {
            MetaInspection.copyMetaInspection(outside.getAbsolutePath(), imported, true);
            MetaInspection inspection = showing(() -> MetaInspection.getMetaInspection(imported));
            inspection.setVisible(false);
            inspection.updateReportPagesFromMaster();
            inspection.save();
            MetaInspection.closeInspection(inspection);
        } finally {
            MetaInspection.deleteDir(outside);
        }
        int masterPages = master().getReportPagesDb().getRoot().getChild(0).getNumChildren();
        assertTrue(masterPages > 0);
        assertEquals(masterPages, reopen(imported).getReportPagesDb().getRoot().getChild(0).getNumChildren());
    }

    /** The Preview tab: PreviewPackage.activate walks the inspection with SelectedOnlyWalker. */
    @Test
    public void testPreviewShowsOnlyTheSelectedNarrativeAndItsGroups() throws Exception {
        newInspection(name);
        MetaInspection inspection = reopen(name);
        damagedShingles(inspection).setSelected(true);
        TreeView view = new SelectedOnlyWalker(inspection.getNarrativeDb()).walk();
        NarrativeDatabaseNode node = view.getRoot();
        String path = "";
        while (node.getNumChildren() > 0) {
            assertEquals(1, node.getNumChildren());
            node = node.getChild(0);
            path += "/" + ((TreeViewNode) node).getNode().getName();
        }
        assertEquals("/Roof/Roof Covering/Asphalt Shingles/Damaged Shingles", path);
    }
}
