/*
 * Keeps one in-memory object per named inspection and stores it in a directory of that name under
 * the inspections path, with static helpers that rename, copy and delete those directories. A
 * static map keyed by name caches loaded instances. A static current-inspection string records
 * which inspection a load or save belongs to: startSave stores a full path, and
 * getCurrentInspection trims it back to the bare name. Each instance holds a template, an
 * inspection manager, attributes and two narrative databases. mutamorph writes these out and
 * unmutamorph reads them back through the Nobject runtime. An inspection still in the older
 * single-file layout is converted to the directory layout the first time it is loaded.
 */
package com.rennelio.refactor.data.inspection;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.ctreesoft.nobject.NobjectRuntime;
import com.rennelio.ApplicationProperties;
import com.rennelio.InspectorImpl;
import com.rennelio.manager.InspectionManager;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.refactor.data.attribute.Attribute;
import com.rennelio.refactor.data.attribute.AttributeCollection;
import com.rennelio.refactor.data.common.Inspectors;
import com.rennelio.refactor.data.common.PdfAttachments;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.PdfAttachment;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.inspection.InspectionFrame;
import com.rennelio.refactor.gui.inspection.narratives.NarrativeNardocTree;
import com.rennelio.refactor.gui.inspection.narratives.NarrativeTreeUpdatingOrderingWatcher;
import com.rennelio.utilities.Strings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetaInspection
    implements Mutamorphable
{
    /**
     * Template the instance was built from; save stores only its name, and unmutamorph looks the
     * template up again by that name.
     */
    private Template TEMPLATE = null;
    private InspectionManager INSPECTION_MANAGER = null;
    private NarrativeNardocTree TREE = null;
    /**
     * One watcher per NardocType, filled by setTreeDataModel; a second put for the same type
     * replaces the first.
     */
    private HashMap<NardocType, NarrativeTreeUpdatingOrderingWatcher> TREE_DATA_MODEL = new HashMap<>();
    private ReportGenerator REPORT_GENERATOR = null;
    private String NAME = null;
    private static int UNIQ = 0;

    /**
     * Cache keyed by inspection name; getMetaInspection and newMetaInspection fill it while
     * holding its lock, and closeInspection removes entries.
     */
    private static HashMap<String, MetaInspection> INSPECTIONS = new HashMap<>();
    private InspectionFrame FRAME = null;
    private NarrativeDatabase NARRATIVE_DB = null;
    private NarrativeDatabase REPORT_PAGES_DB = null;
    /**
     * Starts true, is set false by needToSave and set true again by a successful save.
     */
    private boolean SAVED_STATE = true;
    /**
     * Holds either a full path (from startSave) or a bare name; the accessors pass it through
     * adjustInspectionName before using it as a cache key.
     */
    private static String CURRENT_INSPECTION = null;
    private boolean FULL_NARRATIVE_WITH_SUMMARY_REPORT = false;
    /**
     * While true, getCurrentInspection returns the external resources path instead of an
     * inspection name.
     */
    private static boolean OVERRIDE_CURRENT_INSPECTION = false;
    /**
     * Gates needToSave, so edits made with no inspection flagged open mark nothing unsaved.
     */
    private static boolean INSPECTION_OPEN = false;
    private AttributeCollection ATTRIBUTES = null;

    public static boolean getInspectionOpen() {
        return INSPECTION_OPEN;
    }

    public static void setInspectionOpen(boolean value) {
        INSPECTION_OPEN = value;
    }

    public static void setOverrideCurrentInspection(boolean value) {
        OVERRIDE_CURRENT_INSPECTION = value;
    }

    public static void setCurrentInspection(String inspection) {
        CURRENT_INSPECTION = adjustInspectionName(inspection);
    }

    /**
     * Trims the stored value to its last path element and writes the result back. For example, a
     * full path ending in "House1" set by startSave becomes "House1".
     */
    public static String getCurrentInspection() {
        if (OVERRIDE_CURRENT_INSPECTION) {
            return ApplicationProperties.getExternalResourcesPath();
        }
        CURRENT_INSPECTION = adjustInspectionName(CURRENT_INSPECTION);
        return CURRENT_INSPECTION;
    }

    public AttributeCollection getAttributes() {
        return ATTRIBUTES;
    }

    public void setFullNarrativeWithSummaryReport(boolean value) {
        FULL_NARRATIVE_WITH_SUMMARY_REPORT = value;
    }

    public boolean getFullNarrativeWithSummaryReport() {
        return FULL_NARRATIVE_WITH_SUMMARY_REPORT;
    }

    /**
     * Stores the path exactly as given; trimming happens only when the value is next read through
     * getCurrentInspection or needToSave.
     */
    public static synchronized void startSave(String inspection) {
        CURRENT_INSPECTION = inspection;
    }

    public static synchronized void endSave() {
        CURRENT_INSPECTION = null;
    }

    /**
     * Resolves the current name through the cache, loading the inspection if it is not cached yet,
     * and marks it as having unsaved changes.
     */
    public static void needToSave() {
        if (INSPECTION_OPEN) {
            CURRENT_INSPECTION = adjustInspectionName(CURRENT_INSPECTION);
            MetaInspection metaInspection = getMetaInspection(CURRENT_INSPECTION);
            metaInspection.setSavedState(false);
        }
    }

    /**
     * Returns the text after the last File.separator. A name without a separator comes back
     * unchanged, and null stays null.
     */
    private final static String adjustInspectionName(String inspectionName) {
        if (inspectionName == null) {
            return null;
        }
        String name = inspectionName;
        int index = inspectionName.lastIndexOf(File.separator);
        if (index != -1) {
            name = inspectionName.substring(index + 1);
        }
        return name;
    }

    /**
     * Returns a new list, so adding to or removing from it leaves the cache unchanged.
     */
    public static ArrayList<MetaInspection> getAllMetaInspections() {
        ArrayList<MetaInspection> items = new ArrayList<>();
        for (MetaInspection item : INSPECTIONS.values()) {
            items.add(item);
        }
        return items;
    }

    public InspectionFrame getFrame() {
        return FRAME;
    }

    public void reallyClosing() {
        FRAME.reallyClosing();
    }

    /**
     * Disposes the frame first, then drops the cache entry stored under the inspection's name.
     */
    public static void closeInspection(MetaInspection inspection) {
        inspection.getFrame().dispose();
        if (INSPECTIONS.containsKey(inspection.getName())) {
            INSPECTIONS.remove(inspection.getName());
        }
    }

    /**
     * On a cache miss, loads the inspection from disk, builds its frame and caches it. After an
     * IOException the stack trace is printed and the map is read anyway, which gives null for a
     * name that was never loaded.
     */
    public static MetaInspection getMetaInspection(String name) {
        synchronized (INSPECTIONS) {
            if (INSPECTIONS.containsKey(name) == false) {
                try {
                    // Sets the current inspection to the full path before loading; later reads
                    // trim it back to the bare name.
                    startSave(getFullPath(name));
                    // The default source is name + ".nb", a file sitting beside the directory,
                    // which is the older single-file layout.
                    String nbpath = getFullPath(name) + ".nb";

                    File dir = new File(getFullPath(name));
                    boolean shouldconvert = false;
                    // The directory's inspection.nb is used only when it exists. A directory
                    // without that file still falls back to name + ".nb".
                    if (dir.isDirectory()) {
                        dir = new File(getFullPath(name) + File.separator + "inspection.nb");
                        if (dir.exists()) {
                            nbpath = getFullPath(name) + File.separator + "inspection.nb";
                        }
                    }
                    else {
                        // old single-file inspection: create its directory and convert after loading
                        dir.mkdirs();
                        shouldconvert = true;
                    }

                    // Whatever name the file stored, NAME is then overwritten with the requested
                    // name. setContext needs NARRATIVE_DB, so it must run after the object is
                    // read.
                    MetaInspection inspection = (MetaInspection) NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(nbpath);
                    inspection.NAME = name;
                    inspection.setContext(name);

                    // Conversion: save writes the new directory's inspection.nb, then the old file
                    // is kept under a .sav suffix. For example, "House1.nb" becomes
                    // "House1.nb.sav", so the next open reads the directory file instead.
                    if (shouldconvert) {
                        inspection.save();
                        File oldinspectionrename = new File(nbpath);
                        File oldinspectionsaved = new File(nbpath + ".sav");
                        oldinspectionrename.renameTo(oldinspectionsaved);
                    }
                    inspection.FRAME = new InspectionFrame(inspection);
                    // The title uses the first entry of the inspector list, so at least one
                    // inspector must exist.
                    String inspectorName = Inspectors.getInspectors().getInspectorList().get(0).getName();
                    inspection.FRAME.setTitle(inspectorName + " -- " + name);
                    // The entry is cached only after the frame is built. A failure before this
                    // point leaves no entry, and the next call tries the load again.
                    INSPECTIONS.put(name, inspection);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            return INSPECTIONS.get(name);
        }
    }

    /**
     * Creates, caches and immediately saves a new inspection, so its directory and inspection.nb
     * exist at once. Any exception returns null. If setContext throws, the cache entry put just
     * before it remains.
     */
    public static MetaInspection newMetaInspection(Template template, String name) {
        synchronized (INSPECTIONS) {
            try {
                startSave(getFullPath(name));
                MetaInspection inspection = new MetaInspection(template, name);
                INSPECTIONS.put(name, inspection);
                inspection.setContext(name);
                inspection.save();
                return INSPECTIONS.get(name);
            }
            catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Renames only the directory on disk; it refuses when the target already exists, and a false
     * result from renameTo is turned into an exception.
     */
    public static void renameMetaInspection(String name, String newname) throws Exception {
        try {
            String newpath = getFullPath(newname);
            File newpathfile = new File(newpath);
            if (newpathfile.exists()) {
                throw new Exception("inspection already exists");
            }

            String oldpath = getFullPath(name);
            File oldpathfile = new File(oldpath);

            if (oldpathfile.renameTo(newpathfile) == false) {
                throw new Exception("sorry, an error occured");
            }
            return;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw new Exception("sorry, an error occured");
        }
    }

    /**
     * Deletes depth-first and stops at the first child that fails, so a failure can leave part of
     * the tree deleted. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * The search index, named name + ".idx" under the search path (for example "House1.idx"), is
     * removed only after the inspection directory has been deleted.
     */
    public static void deleteMetaInspection(String name) throws Exception {
        try {
            String oldpath = getFullPath(name);
            File oldpathfile = new File(oldpath);
            if (deleteDir(oldpathfile) == false) {
                throw new Exception("sorry, an error occured");
            }

            // finally, delete the index directory

            File indexDirectory = new File(ApplicationProperties.getSearchPath() + File.separator + name + ".idx");
            Template.deleteDirectory(indexDirectory);
            return;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw new Exception("sorry, an error occured");
        }
    }

    public static void copyMetaInspection(String name, String newname) throws Exception {
        copyMetaInspection(name, newname, false);
    }

    /**
     * With absolutepath true, name is taken as the source path itself rather than an inspection
     * name. The destination directory is created before the source is read. If the source cannot
     * be listed, list returns null and the new directory stays empty.
     */
    public static void copyMetaInspection(String name, String newname, boolean absolutepath) throws Exception {
        try {
            String newpath = getFullPath(newname);
            File newpathfile = new File(newpath);
            if (newpathfile.exists()) {
                throw new Exception("inspection already exists");
            }

            newpathfile.mkdirs();

            String oldpath = null;
            if (absolutepath) {
                oldpath = name;
            }
            else {
                oldpath = getFullPath(name);
            }

            File oldpathfile = new File(oldpath);

            String[] children = oldpathfile.list();
            if (children == null) {}
            else {
                for (String child : children) {
                    InputStream in = new FileInputStream(oldpath + File.separator + child);
                    OutputStream out = new FileOutputStream(newpath + File.separator + child);
                    // Copies each entry through a 1024-byte buffer; the loop ends when read
                    // returns -1 at end of stream.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                }
            }
            return;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw new Exception("sorry, an error occured");
        }
    }

    /**
     * Leaves every field at its default, so the instance has no template, manager, databases or
     * frame until they are assigned.
     */
    public MetaInspection() {
    }

    /**
     * Gives the new inspection the name "tmpname".
     */
    public MetaInspection(Template template) {
        this(template, "tmpname");
    }

    /**
     * Replaces the report pages with a copy of the "Master" template's pages, made by writing them
     * to a temporary file and reading that file back. On failure the old database is kept. Unlike
     * the constructor, this does not mark the pages selected.
     */
    public void updateReportPagesFromMaster() {
        try {
            Template defaultTemplate = Template.getTemplate("Master");
            File temp = File.createTempFile("reportpages", ".nb");
            temp.deleteOnExit();
            NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(defaultTemplate.getReportPagesDb(),
                temp.getAbsolutePath());
            REPORT_PAGES_DB =
                (NarrativeDatabase) NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(temp.getAbsolutePath());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no frame exists; showing the frame also brings it to the front.
     */
    public void setVisible(boolean how) {
        if (FRAME != null) {
            FRAME.setVisible(how);
            if (how) {
                FRAME.toFront();
            }
        }
    }

    /**
     * All setup after the report generator runs in one try block, so an exception leaves the later
     * fields null and the frame unbuilt.
     */
    public MetaInspection(Template template, String name) {

        NAME = name;
        TEMPLATE = template;
        REPORT_GENERATOR = new ReportGenerator(this);

        try {
            // Registers an empty Inspection with the manager for this name.
            INSPECTION_MANAGER = InspectionManager.getInstance(NAME);
            INSPECTION_MANAGER.setCurrentInspection(new Inspection(), NAME);

            UNIQ++;

            TEMPLATE.setMetaInspection(this);

            // setup the attributes based on master attribute collection

            ATTRIBUTES = AttributeCollection.getDefaultAttributeCollection();
            ATTRIBUTES.updateInspectors();
            // end initialization of attributes

            File temp = File.createTempFile("narratives", ".nb");
            temp.deleteOnExit();
            NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(TEMPLATE.getNarrativeDb(),
                temp.getAbsolutePath());
            NARRATIVE_DB =
                (NarrativeDatabase) NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(temp.getAbsolutePath());

            temp = File.createTempFile("reportpages", ".nb");
            temp.deleteOnExit();
            NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(TEMPLATE.getReportPagesDb(),
                temp.getAbsolutePath());
            REPORT_PAGES_DB =
                (NarrativeDatabase) NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(temp.getAbsolutePath());
            // Every narrative in the copied report pages starts selected.
            recurseSetSelected(REPORT_PAGES_DB.getRoot(), true);

            FRAME = new InspectionFrame(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks the tree depth-first and sets the flag on every Narrative node; other node types are
     * only descended through.
     */
    private void recurseSetSelected(NarrativeDatabaseNode node, boolean how) {
        if (node instanceof Narrative) {
            ((Narrative) node).setSelected(how);
        }
        for (NarrativeDatabaseNode child : node.getChildren()) {
            recurseSetSelected(child, how);
        }

    }

    public void setSavedState(boolean value) {
        SAVED_STATE = value;
    }

    public boolean getSavedState() {
        return SAVED_STATE;
    }

    public ReportGenerator getReportGenerator() {
        return REPORT_GENERATOR;
    }

    public Inspection getInspection() {
        return INSPECTION_MANAGER.getCurrentInspection();
    }

    public InspectionManager getInspectionManager() {
        return INSPECTION_MANAGER;
    }

    public NarrativeDatabase getNarrativeDb() {
        return NARRATIVE_DB;
    }

    public NarrativeDatabase getReportPagesDb() {
        return REPORT_PAGES_DB;
    }

    /**
     * Passes the name to the narrative database; NARRATIVE_DB must already be set.
     */
    public void setContext(String name) throws IOException {
        NARRATIVE_DB.setContext(name);
    }

    /**
     * Root child 0 holds the report pages and child 1 holds imported PDF pages; child 1 is created
     * when the root has exactly one child. Example: the attachments are A and B, child 0 holds A
     * plus an attachment node C, and child 1 is empty. Then B is cloned into child 1, and C is
     * removed from child 0.
     */
    public void updateReportPages() {
        if (getReportPagesDb().getRoot().getNumChildren() == 1) {
            getReportPagesDb().getRoot().newChild("Imported PDF Pages");
        }

        ArrayList<NarrativeDatabaseNode> currentList = getReportPagesDb().getRoot().getChild(0).getChildren();
        ArrayList<NarrativeDatabaseNode> currentPDFList = getReportPagesDb().getRoot().getChild(1).getChildren();

        HashMap<String, String> currentHash = new HashMap<String, String>();
        for (NarrativeDatabaseNode child : currentList) {
            currentHash.put(child.getId(), "");
        }
        for (NarrativeDatabaseNode child : currentPDFList) {
            currentHash.put(child.getId(), "");
        }

        List<PdfAttachment> list = PdfAttachments.getPdfAttachments().getPdfAttachmentsList();

        HashMap<String, String> newHash = new HashMap<String, String>();
        for (PdfAttachment attachment : list) {
            newHash.put(attachment.getId(), "");

            if (currentHash.containsKey(attachment.getId()) == false) {
                // The clone's id and name are set explicitly to the source attachment's, so later
                // calls match it by id.
                PdfAttachment newAttachment = (PdfAttachment) attachment.clone();
                newAttachment.setId(attachment.getId());
                newAttachment.setName(attachment.getName());
                getReportPagesDb().getRoot().getChild(1).addChild(newAttachment);
            }
        }

        // Removals are collected first and applied after the scan, so the list being walked is not
        // changed while it is iterated.
        ArrayList<NarrativeDatabaseNode> itemsToRemove = new ArrayList<NarrativeDatabaseNode>();

        for (NarrativeDatabaseNode child : currentList) {
            if (child instanceof PdfAttachment) {
                if (newHash.containsKey(child.getId()) == false) {
                    itemsToRemove.add(child);
                }
            }
        }

        // Only child 0 is pruned; entries under child 1 are never removed here.
        for (NarrativeDatabaseNode child : itemsToRemove) {
            getReportPagesDb().getRoot().getChild(0).removeChild(child);
        }
    }

    public Template getTemplate() {
        return TEMPLATE;
    }

    public void setTree(NarrativeNardocTree tree) {
        TREE = tree;
    }

    public NarrativeNardocTree getTree() {
        return TREE;
    }

    public void setTreeDataModel(NarrativeTreeUpdatingOrderingWatcher tree, NardocType type) {
        TREE_DATA_MODEL.put(type, tree);
    }

    public NarrativeTreeUpdatingOrderingWatcher getTreeDataModel(NardocType type) {
        return TREE_DATA_MODEL.get(type);
    }

    public String getName() {
        return NAME;
    }

    public String getFullPath() {
        return MetaInspection.getFullPath(NAME);
    }

    /**
     * Builds inspections path + separator + name and creates the inspections root if it is
     * missing. The named inspection's own directory is not created here.
     */
    public static String getFullPath(String name) {

        String path = ApplicationProperties.getInspectionsPath() + File.separator + name;
        try {
            File dir = new File(ApplicationProperties.getInspectionsPath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return path;

    }

    /**
     * Writes this object to inspection.nb inside the inspection's directory, creating the
     * directory first when needed. After an IOException the trace is printed and the saved state
     * is left unchanged.
     */
    public synchronized void save() {
        String path = getFullPath();
        try {

            startSave(path);

            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // all other support objects are at the moment created by mutamorph
            NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(this, path + File.separator + "inspection.nb");

            setSavedState(true);

        }
        catch (IOException e) {
            System.err.println("error: could not create nobject file");
            e.printStackTrace();
        }
    }

    public String map(String language) {
        return null;
    }

    /**
     * The two databases are written only when non-null, and unmutamorph checks for each one before
     * reading it. Template name and inspection name are stripped of invalid UTF-8 characters
     * before storing.
     */
    public void mutamorph(Nobject nobject) {
        nobject.addScalar("TEMPLATE_NAME", Strings.stripInvalidUTF8Chars(TEMPLATE.getName()));
        nobject.addScalar("INSPECTION", INSPECTION_MANAGER.getCurrentInspection());
        nobject.addScalar("NAME", Strings.stripInvalidUTF8Chars(NAME));
        if (NARRATIVE_DB != null) {
            nobject.addScalar("NARRATIVE_DB", NARRATIVE_DB);
        }
        if (REPORT_PAGES_DB != null) {
            nobject.addScalar("REPORT_PAGES_DB", REPORT_PAGES_DB);
        }
        nobject.addScalar("ATTRIBUTES", ATTRIBUTES);
    }

    /**
     * Restores the name, inspection, attributes and databases, then looks up the manager and
     * template by the stored names. Any exception is printed, leaving only the fields assigned
     * before the failure.
     */
    public void unmutamorph(Nobject nobject) {
        try {
            NAME = nobject.getScalarByNameStringValue("NAME");

            String templateName = nobject.getScalarByNameStringValue("TEMPLATE_NAME");

            Data data = nobject.getScalarByName("INSPECTION");
            Inspection inspection = (Inspection) data.resolveReference();

            data = nobject.getScalarByName("ATTRIBUTES");
            if (data != null) {
                ATTRIBUTES = (AttributeCollection) data.resolveReference();
            }

            // Legacy path: each macro value is converted into the matching attribute, with the
            // branch chosen by the value's class name or the macro's name.
            if (ATTRIBUTES == null) {
                // older inspections have no attributes: build them from the macro values
                ATTRIBUTES = AttributeCollection.getDefaultAttributeCollection();
                for (Macro macro : inspection.getMacroValueSupplier().asMap().keySet()) {
                    MacroValue value = inspection.getMacroValue(macro);
                    Attribute att = ATTRIBUTES.getAttributeByName(macro.getName());

                    if (att == null) {
                        System.out.println("NULL ATT ######### -->" + macro.getName() + "<--");
                        System.out.println("MACRO class=" + macro.getClass() + " value class=" + value.getClass());
                        System.out.println("MACRO key=" + macro + " value=" + value);
                    }

                    // Text values copy their text only when an attribute with the macro's name
                    // exists.
                    if (value.getClass().getName().toString().equals("com.rennelio.master.newmodel.MacroValue$Text")) {
                        if ((att != null) && (value != null)) {
                            att.setValue(value.getText());
                        }
                    }
                    else if (value.getClass().getName().toString().equals(
                        "com.rennelio.master.newmodel.MacroValue$Selection")) {
                        if (att != null) {
                            // Takes the text of the option marked selected, up to the next "<".
                            // For example, <option selected="yes">Gas<option> gives "Gas". With no
                            // match, the attribute is left unchanged.
                            Pattern pattern = Pattern.compile("<option selected=\"yes\">([^<]+)<option>");
                            Matcher matcher = pattern.matcher(value.toString());
                            if (matcher.find()) {

                                String match = matcher.group(1);
                                att.setSelectedValue(match);
                            }
                        }
                    }
                    else if (macro.getName().equals("INSPECTION_STATUS")) {
                        if (value.toString().equals("PENDING")) {
                            att.setSelectedValue("Pending");
                        }
                        else if (value.toString().equals("SCHEDULED")) {
                            att.setSelectedValue("Scheduled");
                        }
                        else if (value.toString().equals("COMPLETED")) {
                            att.setSelectedValue("Completed");
                        }
                    }
                    else if (macro.getName().equals("PROPERTY_FURNISHED_STATUS")) {
                        if (value.toString().equals("FURNISHED")) {
                            att.setSelectedValue("Furnished");
                        }
                        else if (value.toString().equals("PARTIAL")) {
                            att.setSelectedValue("Partial");
                        }
                        else if (value.toString().equals("UNFURNISHED")) {
                            att.setSelectedValue("Unfurnished");
                        }
                    }
                    else if (macro.getName().equals("PROPERTY_OCCUPATION_STATUS")) {
                        if (value.toString().equals("OCCUPIED")) {
                            att.setSelectedValue("Occupied");
                        }
                        else if (value.toString().equals("UNOCCUPIED")) {
                            att.setSelectedValue("Unoccupied");
                        }
                    }
                    else if (value.getClass().getName().toString().equals(
                        "com.rennelio.master.newmodel.MacroValue$Inspector")) {
                        ATTRIBUTES.updateInspectors();
                        att = ATTRIBUTES.getAttributeByName("ASSOCIATED_INSPECTOR");
                        att.setSelectedValue(((MacroValue.Inspector) value).getInspector().getName());
                        System.out.println("### INSPECTOR=" + ((MacroValue.Inspector) value).getInspector());
                    }
                }
            }

            data = nobject.getScalarByName("NARRATIVE_DB");
            if (data != null) {
                NARRATIVE_DB = (NarrativeDatabase) data.resolveReference();
            }

            data = nobject.getScalarByName("REPORT_PAGES_DB");
            if (data != null) {
                REPORT_PAGES_DB = (NarrativeDatabase) data.resolveReference();
            }

            // The manager is looked up under the stored NAME, and the decoded inspection becomes
            // its current one.
            INSPECTION_MANAGER = InspectionManager.getInstance(NAME);
            INSPECTION_MANAGER.setCurrentInspection(inspection, NAME);

            // The template is resolved by its stored name and then linked back to this inspection.
            TEMPLATE = Template.getTemplate(templateName);
            TEMPLATE.setMetaInspection(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
