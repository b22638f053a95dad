/*
 * Keeps one lazily loaded list of PdfAttachment records and persists it through the Nobject
 * runtime. getPdfAttachments reads the list from the data directory on its first call, or starts
 * empty if the file is absent or reading fails, and later calls return that same instance.
 * addAttachment and removeAttachment change the list and write it out at once through save.
 * mutamorph and unmutamorph copy the list into and out of a Nobject under the name
 * "ATTACHMENTS_LIST".
 */
package com.rennelio.refactor.data.common;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.ctreesoft.nobject.NobjectRuntime;
import com.rennelio.ApplicationProperties;
import com.rennelio.refactor.data.model.PdfAttachment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfAttachments implements Mutamorphable {

    private final static String FILENAME = "pdfattachments";
    /**
     * Cached instance shared by all callers; set by getPdfAttachments and never reset here.
     */
    private static PdfAttachments ATTACHMENTS = null;
    private List<PdfAttachment> ATTACHMENTS_LIST = null;

    public PdfAttachments() {
        ATTACHMENTS_LIST = new ArrayList<PdfAttachment>();
    }

    public static PdfAttachments getPdfAttachments() {

        if (ATTACHMENTS != null)
            return ATTACHMENTS;

        String path = ApplicationProperties.getDataPath() + File.separator + FILENAME + ".nb";
        try {
            File f = new File(path);
            if (!f.exists()) {
                ATTACHMENTS = new PdfAttachments();
            } else {
                ATTACHMENTS = (PdfAttachments)NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers a load that threw, so callers get a non-null, empty instance instead.
            if (ATTACHMENTS == null)
                ATTACHMENTS = new PdfAttachments();
        }

        return ATTACHMENTS;
    }

    public List<PdfAttachment> getPdfAttachmentsList() {
        return ATTACHMENTS_LIST;
    }

    public void addAttachment(PdfAttachment aAttachment) {
        ATTACHMENTS_LIST.add(aAttachment);
        // Each change rewrites the whole list; a failed write is only printed, and the in-memory
        // change stays.
        save();
    }

    public void removeAttachment(PdfAttachment aAttachment) {
        ATTACHMENTS_LIST.remove(aAttachment);
        save();
    }

    public void save() {
        System.out.println("SAVING ATTACHMENTS");
        String file = ApplicationProperties.getDataPath() + File.separator + FILENAME;
        try {
            NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(this, file);
        } catch (IOException e) {
            System.err.println("error: could not create nobject file");
            e.printStackTrace();
        }
    }

    @Override
    public String map(String aData) {
        return null;
    }

    @Override
    public void mutamorph(Nobject aNobject) {
        for (PdfAttachment attachment : ATTACHMENTS_LIST) {
            aNobject.addList("ATTACHMENTS_LIST", attachment);
        }
    }

    @Override
    public void unmutamorph(Nobject aNobject) {
        try {
            // A missing list gives null here and leaves the list as it was.
            ArrayList<Data> dataList = aNobject.getListByName("ATTACHMENTS_LIST");
            if (dataList != null) {
                for (Data data : dataList) {
                    PdfAttachment attachment = (PdfAttachment) data.resolveReference();
                    // Appends to the current list rather than replacing it.
                    ATTACHMENTS_LIST.add(attachment);
                }
            }
        } catch (Exception e) {
            // A failing entry stops the loop; entries read before it stay in the list.
            e.printStackTrace();
        }

    }
}
