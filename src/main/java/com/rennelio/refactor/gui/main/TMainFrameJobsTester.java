package com.rennelio.refactor.gui.main;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.gui.preferences.ConfigureFontSizeDialog;
import com.rennelio.license.LicenseType;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.inspection.TMetaInspectionJobsTester;
import com.rennelio.refactor.data.template.Template;

import java.awt.Font;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.uispec4j.ListBox;
import org.uispec4j.Panel;
import org.uispec4j.TextBox;
import org.uispec4j.Trigger;
import org.uispec4j.UISpecTestCase;
import org.uispec4j.Window;
import org.uispec4j.interception.BasicHandler;
import org.uispec4j.interception.FileChooserHandler;
import org.uispec4j.interception.WindowHandler;
import org.uispec4j.interception.WindowInterceptor;

/**
 * The main window's buttons whose work is done in MainFrame itself: Backup and Import on the
 * Templates and Inspections tabs, Registration... and Quit.
 */
public class TMainFrameJobsTester extends UISpecTestCase {

    private final String name = "jobs main " + System.nanoTime();
    private final File folder = new File(System.getProperty("java.io.tmpdir"), name);
    private Window main;

    protected void setUp() throws Exception {
        super.setUp();
        folder.mkdirs();
        final Template master = TMetaInspectionJobsTester.master();
        Template.copyTemplate("Master", name);
        MetaInspection.closeInspection(TMetaInspectionJobsTester.showing(() -> MetaInspection.newMetaInspection(master, name)));
        main = WindowInterceptor.run(new Trigger() {
            public void run() {
                new MainFrame();
            }
        });
    }

    protected void tearDown() throws Exception {
        main.dispose();
        MetaInspection.deleteDir(folder);
        new File(Template.getFullPath(name) + ".nb").delete();
        new File(Template.getFullPath(name + " imported") + ".nb").delete();
        MetaInspection.deleteDir(new File(MetaInspection.getFullPath(name)));
        Template.deleteDirectory(new File(ApplicationProperties.getSearchPath() + File.separator + name + ".idx"));
        Template.deleteDirectory(new File(ApplicationProperties.getSearchPath() + File.separator + name + " imported.idx"));
        super.tearDown();
    }

    private ListBox list(String tab) {
        main.getTabGroup().selectTab(tab);
        JTabbedPane tabs = main.getTabGroup().getAwtComponent();
        return new ListBox((JList) ((JScrollPane) tabs.getSelectedComponent()).getViewport().getView());
    }

    private void select(String tab, String item) {
        list(tab).select(item);
    }

    public void testBackupOfATemplateCopiesItsFile() throws Exception {
        select("Templates", name);
        WindowInterceptor.init(main.getButton("Backup").triggerClick())
            .process(FileChooserHandler.init().select(folder)).run();
        assertTrue(Arrays.equals(Files.readAllBytes(new File(Template.getFullPath(name) + ".nb").toPath()),
            Files.readAllBytes(new File(folder, name + ".nb").toPath())));
    }

    public void testBackupOfAnInspectionCopiesItsFolder() throws Exception {
        select("Inspections", name);
        WindowInterceptor.init(main.getButton("Backup").triggerClick())
            .process(FileChooserHandler.init().select(folder)).run();
        assertTrue(Arrays.equals(Files.readAllBytes(new File(MetaInspection.getFullPath(name), "inspection.nb").toPath()),
            Files.readAllBytes(new File(folder, name + "/inspection.nb").toPath())));
    }

    public void testImportOfAnInspectFasterTemplateInstallsItWithMasterReportPages() throws Exception {
        String imported = name + " imported";
        File outside = new File(folder, imported + ".nb");
        Files.copy(new File(Template.getFullPath("Master") + ".nb").toPath(), outside.toPath());
        list("Templates");
        WindowInterceptor.init(main.getButton("Import").triggerClick())
            .process(BasicHandler.init().triggerButtonClick("InspectFaster"))
            .process(FileChooserHandler.init().select(outside)).run();
        Template template = Template.getTemplate(imported);
        assertEquals("Roof", template.getNarrativeDb().getRoot().getChild(0).getName());
        assertEquals("Page Order", template.getReportPagesDb().getRoot().getChild(2).getName());
        assertTrue(list("Templates").contains(imported).isTrue());
    }

    /** Import, "InspectVue": a folder named after an existing template is refused, as a .nb file is. */
    public void testImportOfAnInspectVueFolderRefusesAnExistingTemplate() throws Exception {
        File existing = new File(Template.getFullPath(name) + ".nb");
        byte[] before = Files.readAllBytes(existing.toPath());
        File export = new File(folder, name);
        export.mkdirs();
        list("Templates");
        WindowInterceptor.init(main.getButton("Import").triggerClick())
            .process(BasicHandler.init().triggerButtonClick("InspectVue"))
            .process(FileChooserHandler.init().select(export))
            .process(BasicHandler.init().assertContainsText("Sorry, template already exists").triggerButtonClick("OK")).run();
        assertTrue(Arrays.equals(before, Files.readAllBytes(existing.toPath())));
    }

    /** No key is made: a made-up key is refused and the licence stays DEMO. */
    public void testRegistrationRefusesAMadeUpKey() throws Exception {
        assertEquals(LicenseType.DEMO, RenneLio.getInstance().getLicenseManager().getLicense().getLicenseType());
        WindowInterceptor.init(main.getButton("Registration...").triggerClick()).process(new WindowHandler() {
            public Trigger process(Window registration) {
                registration.getInputTextBox("name").setText("Jane Buyer");
                registration.getInputTextBox("registrationKey").setText("ABCD-1234-EFGH-5678");
                WindowInterceptor.init(registration.getButton("Register").triggerClick())
                    .process(BasicHandler.init().assertContainsText("not valid").triggerButtonClick("OK")).run();
                assertTrue(registration.isVisible());
                return registration.getButton("Cancel").triggerClick();
            }
        }).run();
        assertEquals(LicenseType.DEMO, RenneLio.getInstance().getLicenseManager().getLicense().getLicenseType());
    }

    /** Preferences...: Save runs the pages' checks first; the company contact typed there is kept as the report's default. */
    public void testPreferencesKeepTheCompanyContact() throws Exception {
        main.getAwtComponent().setFont(new Font("Dialog", Font.PLAIN, 12)); // a shown window has one; Save resizes it
        WindowInterceptor.init(main.getButton("Preferences...").triggerClick()).process(new WindowHandler() {
            public Trigger process(Window preferences) {
                preferences.getInputTextBox(Macro.CONTACT_CITY.name()).setText(name);
                preferences.getToggleButton("Font Size").click();
                TextBox fontSize = new Panel(preferences.findSwingComponent(ConfigureFontSizeDialog.class)).getInputTextBox();
                String size = fontSize.getText();
                for (String[] wrong : new String[][] {{"abc", "must be a number"}, {"0", "greater than zero"}}) {
                    fontSize.setText(wrong[0]);
                    WindowInterceptor.init(preferences.getButton("Save").triggerClick())
                        .process(BasicHandler.init().assertContainsText(wrong[1]).triggerButtonClick("OK")).run();
                    assertTrue(preferences.isVisible());
                    assertFalse(name.equals(((MacroValue.Text) Macro.CONTACT_CITY.getDefaultValue()).getText()));
                }
                fontSize.setText(size);
                return preferences.getButton("Save").triggerClick();
            }
        }).run();
        assertEquals(name, ((MacroValue.Text) Macro.CONTACT_CITY.getDefaultValue()).getText());
    }

    /** Quit saves the Data singletons, then calls System.exit, which is stopped here. */
    public void testQuitSavesTheDataFiles() throws Exception {
        long start = System.currentTimeMillis() - 2000;
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.getButton("Quit").click();
            fail("Quit did not end with System.exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
        for (String data : new String[] {"headings", "pdfattachments", "extraoptions"}) {
            File file = new File(ApplicationProperties.getDataPath(), data + ".nb");
            assertTrue(data, file.lastModified() >= start);
        }
    }
}
