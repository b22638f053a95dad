/*
 * Keeps inspections written to disk. Each saver pairs one Inspection with the .imi file it is
 * saved to and, as a watcher, sets a dirty flag on model changes. The static factories add each
 * saver to a shared registry, and the static save walks that registry, writing every inspection or
 * only the dirty ones. Renaming saves all tracked inspections before moving the file, and lookup
 * and stopTracking find savers by inspection identity.
 */
package com.rennelio.controller;

import com.rennelio.ApplicationProperties;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.CategoryAttachment;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.InspectionWatcher;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocDatabase;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.persistence.PersistenceException;

import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 *         On create, registers as a watcher of the inspection.
 *         Marks the inspection dirty on any change event; dirty inspections are written out by save.
 */
public class InspectionSaver implements InspectionWatcher {

    private static final Logger logger = Logger.getLogger(InspectionSaver.class.getName());
    private final Inspection inspection;

    /**
     * Target file; null after deleteFile, and still null inside the name-based constructor until
     * renameInspection assigns it.
     */
    private File fileToSave;
    /**
     * Set by the change notifications and cleared only after a successful write in save.
     */
    private boolean dirty;
    private static final List<InspectionSaver> INSPECTION_SAVER = Collections.synchronizedList(new ArrayList<InspectionSaver>());

    /**
     * The saver is not yet in the registry while this runs, so the save inside renameInspection
     * does not write this inspection.
     */
    private InspectionSaver(String fileName, Inspection inspection) {
        this.inspection = inspection;
        // fileToSave is still null here, so renameInspection skips the disk rename and only
        // assigns the target file.
        renameInspection(fileName);
        inspection.addWatcher(this);
    }

    public void deleteFile() {
        fileToSave.delete();
        fileToSave = null;
    }

    public void renameInspection(String fileName) {
        // Flushes every registered inspection, not just this one, so the file about to be moved
        // holds current content.
        save(true);
        File newFileToSave = getInspectionFileByName(fileName);
        // Only an existing target is moved on disk; renameTo's result is ignored and fileToSave is
        // repointed either way.
        if (fileToSave != null) {
            fileToSave.renameTo(newFileToSave);
        }
        fileToSave = newFileToSave;
    }

    /**
     * Example: "Roof" resolves to <inspections path>/Roof.imi, while null or "" resolves to
     * "Unnamed Inspection.imi" in the same folder.
     */
    public static File getInspectionFileByName(String inspectionName) {
        return new File(ApplicationProperties.getInspectionsPath() + File.separator + cleanup(inspectionName) + ".imi");
    }

    /**
     * Only null or zero-length names are replaced; any other string, including "  ", is returned
     * unchanged.
     */
    private static String cleanup(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            return "Unnamed Inspection";
        } else {
            return fileName;
        }
    }

    /**
     * Adopts the given file as it is, with no name cleanup, save or rename.
     */
    private InspectionSaver(File file, Inspection inspection) {
        this.inspection = inspection;
        this.fileToSave = file;
        inspection.addWatcher(this);
    }

    /**
     * The watcher callbacks from here on only mark the saver dirty; the write waits for the next
     * save call.
     */
    @Override
    public void notifyNardocAdded(NardocDatabase database, Nardoc nardoc) {
        dirty = true;
    }

    @Override
    public void notifyNardocRemoved(NardocDatabase database, Nardoc nardoc) {
        dirty = true;
    }

    @Override
    public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc) {
        dirty = true;
    }

    @Override
    public void notifyNardocUpdated(NardocDatabase database, Nardoc oldNardoc, Nardoc newNardoc, Object owner) {
        dirty = true;
    }

    @Override
    public void notifyCategoryAdded(NardocDatabase database, Category category) {
        dirty = true;
    }

    @Override
    public void notifyCategoryRemoved(NardocDatabase database, Category category) {
        dirty = true;
    }

    @Override
    public void notifyCategoryRenamed(NardocDatabase database, Category oldCategory, Category newCategory) {
        dirty = true;
    }

    @Override
    public void notifyHeadingAdded(NardocDatabase database, Heading heading) {
        dirty = true;
    }

    @Override
    public void notifyHeadingRemoved(NardocDatabase database, Heading heading) {
        dirty = true;
    }

    @Override
    public void notifyHeadingRenamed(NardocDatabase database, Heading oldHeading, Heading newHeading) {
        dirty = true;
    }

    @Override
    public void notifyAttachmentAdded(NardocDatabase database, Category category, CategoryAttachment attachment) {
        dirty = true;
    }

    @Override
    public void notifyAttachmentRemoved(NardocDatabase database, Category category, CategoryAttachment attachment) {
        dirty = true;
    }

    /**
     * These three NardocType variants return false and leave the dirty flag untouched.
     */
    @Deprecated
    public boolean notifyNardocAdded(NardocType nardocType, Nardoc nardoc) {
        return false;
    }

    @Deprecated
    public boolean notifyNardocRemoved(NardocType nardocType, Nardoc nardoc) {
        return false;
    }

    @Deprecated
    public boolean notifyNardocUpdated(NardocType nardocType, Nardoc oldNardoc, Nardoc newNardoc) {
        return false;
    }

    @Override
    public void notifyMacroValueAdded(Macro macro, MacroValue value) {
        dirty = true;
    }

    @Override
    public void notifyMacroValueRemoved(Macro macro, MacroValue value) {
        dirty = true;
    }

    @Override
    public void notifyMacroValueUpdated(Macro macro, MacroValue oldValue, MacroValue newValue) {
        dirty = true;
    }

    @Override
    public void notifyImageAdded(URL url, Image image) {
        dirty = true;
    }

    @Override
    public void notifyImageRemoved(URL url, Image image) {
        dirty = true;
    }

    @Override
    public void notifyImageUpdated(URL url, Image oldImage, Image newImage) {
        dirty = true;
    }

    @Override
    public void notifyMarkedImageAdded(MarkedImage markedImage) {
        dirty = true;
    }

    @Override
    public void notifyMarkedImageRemoved(MarkedImage markedImage) {
        dirty = true;
    }

    @Override
    public void notifyMarkedImageUpdated(MarkedImage oldImage, MarkedImage newImage) {
        dirty = true;
    }

    /**
     * With saveAll true every registered inspection is written; with false only dirty ones are, so
     * an unchanged inspection costs no disk write.
     */
    public static void save(boolean saveAll) {
        for(InspectionSaver inspectionSaver:INSPECTION_SAVER) {
            if(saveAll || inspectionSaver.dirty) {
                try {
                    inspectionSaver.inspection.to(inspectionSaver.fileToSave);
                    // Cleared only after a successful write; on PersistenceException the flag
                    // stays set, so the next unforced save tries again.
                    inspectionSaver.dirty=false;
                } catch (PersistenceException e) {
                    // The failure is logged and the loop goes on, so one bad file does not stop
                    // the other inspections from saving.
                    logger.warning(e.toString());
                    e.printStackTrace();
                }
            }
        }
    }

    public static InspectionSaver createInspectionSaver(String fileName, Inspection inspection) {
        // renameInspection cleans the name again, which leaves an already cleaned name unchanged.
        InspectionSaver inspectionSaver = new InspectionSaver(cleanup(fileName), inspection);
        // Registered only after construction, so the saver takes part in later save passes.
        INSPECTION_SAVER.add(inspectionSaver);
        return inspectionSaver;
    }

    public static InspectionSaver createInspectionSaver(File file, Inspection inspection) {
        InspectionSaver inspectionSaver = new InspectionSaver(file, inspection);
        INSPECTION_SAVER.add(inspectionSaver);
        return inspectionSaver;
    }

    public static InspectionSaver getInspectionSaver(Inspection inspection) {
        for(InspectionSaver saver : INSPECTION_SAVER) {
            // Reference equality: a different Inspection with equal content does not match; the
            // first match is returned, or null if none.
            if(saver.inspection == inspection) {
                return saver;
            }
        }
        return null;
    }

    public static void stopTracking(Inspection inspection) {
        // When no saver is found, the null lookup matches no registered saver and nothing is
        // removed.
        INSPECTION_SAVER.remove(getInspectionSaver(inspection));
    }

    @Override
    public String toString() {
        return "InspectionSaver{" +
                "inspection=" + inspection +
                ", fileToSave=" + fileToSave +
                ", dirty=" + dirty +
                '}';
    }

    public File getFileToSave() {
        return fileToSave;
    }
}
