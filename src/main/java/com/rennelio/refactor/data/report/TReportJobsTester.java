package com.rennelio.refactor.data.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.rennelio.ApplicationProperties;
import com.rennelio.gui.inspection.properties.PicturePanel;
import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.refactor.data.common.ExtraOptions;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.data.inspection.ReportGenerator;
import com.rennelio.refactor.data.inspection.TMetaInspectionJobsTester;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.structures.Pair;
import com.rennelio.utilities.IUtility;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.refactor.gui.inspection.report.NewGenerateReportDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Generate Report... as NewReportThread runs it, after the inspection's Details (properties and
 * picture) were filled in; checked on the text and images of the PDF written.
 */
public class TReportJobsTester {

    private final String name = "jobs report " + System.nanoTime();
    private final File folder = new File(System.getProperty("java.io.tmpdir"), name);
    private MetaInspection inspection;

    @Before
    public void newInspection() throws Exception {
        folder.mkdirs();
        final Template master = TMetaInspectionJobsTester.master();
        inspection = TMetaInspectionJobsTester.showing(() -> MetaInspection.newMetaInspection(master, name));
        inspection.setVisible(false);
    }

    @After
    public void removeWhatWasMade() {
        MetaInspection.deleteDir(folder);
        if (inspection != null) {
            MetaInspection.closeInspection(inspection);
        }
        MetaInspection.deleteDir(new File(MetaInspection.getFullPath(name)));
        Template.deleteDirectory(new File(ApplicationProperties.getSearchPath() + File.separator + name + ".idx"));
    }

    /** Writes the report with every heading chosen, as the Generate Report dialog's defaults do. */
    private PdfReader report() throws Exception {
        return report(new InspectReportUserSelection());
    }

    private PdfReader report(InspectReportUserSelection selection) throws Exception {
        Vector<Pair<Heading, Boolean>> headings = new Vector<Pair<Heading, Boolean>>();
        for (Heading heading : inspection.getNarrativeDb().getHeadingsList()) {
            headings.add(new Pair<Heading, Boolean>(heading, Boolean.TRUE));
        }
        selection.setHeadings(headings);
        selection.setSummaryHeadings(headings);
        selection.setLocation(folder.getPath());
        new ReportGenerator(inspection).generateReport(null, selection);
        return new PdfReader(new File(folder, name + ".pdf").getPath());
    }

    private static String text(PdfReader pdf) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
            text.append(new String(pdf.getPageContent(page), "ISO-8859-1"));
        }
        return text.toString();
    }

    @Test
    public void testReportHoldsTheSelectedNarrativesThePropertiesAndTheDemoMark() throws Exception {
        Narrative damaged = (Narrative) inspection.getNarrativeDb().getRoot().getChild(0).getChild(0).getChild(0).getChild(0);
        damaged.setSelected(true);
        inspection.getAttributes().getAttributeByName("CLIENT_NAME").getProperty().setValue("Jane Client");
        String text = text(report());
        assertTrue(text, text.contains("Damaged or missing shingles were observed."));
        assertFalse(text.contains("Leaves and debris were observed"));
        assertTrue(text.contains("Jane Client"));
        assertTrue(text.contains("Table of Contents"));
        assertTrue(text.contains("DEMO VERSION - PLEASE PURCHASE A COMMERCIAL LICENSE"));
    }

    /** Report Page Options, Report Name: the typed name titles the cover, its table-of-contents entry and the full report. */
    @Test
    public void testTypedReportNameTitlesTheReport() throws Exception {
        assertEquals(3, text(report()).split("HOME INSPECTION REPORT", -1).length - 1);
        inspection.getAttributes().getAttributeByName("COVER_PAGE_REPORT_NAME").setValue("QUOKKA PROPERTY REPORT");
        String text = text(report());
        assertEquals(text, 3, text.split("QUOKKA PROPERTY REPORT", -1).length - 1);
        assertFalse(text.contains("HOME INSPECTION REPORT"));
    }

    /** Report Page Options shows the Report Name remembered from another inspection; untyped, it still titles this report. */
    @Test
    public void testShownReportNameTitlesTheReport() throws Exception {
        ExtraOptions options = ExtraOptions.getExtraOptions();
        String remembered = options.getCoverPageReportName();
        options.setCoverPageReportName("QUOKKA PROPERTY REPORT");
        try {
            new NewGenerateReportDialog(null, inspection).dispose();
        } finally {
            options.setCoverPageReportName(remembered);
        }
        assertEquals(3, text(report()).split("QUOKKA PROPERTY REPORT", -1).length - 1);
    }

    /** Report Page Options, Footer: the typed footer is written at the foot of every page after the cover, with "Inspected by". */
    @Test
    public void testTypedFooterIsWrittenOnThePages() throws Exception {
        InspectReportUserSelection selection = new InspectReportUserSelection();
        selection.setFooter(IUtility.getDocument("QUOKKA FOOTER".toCharArray(), true));
        PdfReader pdf = report(selection);
        String text = text(pdf);
        assertEquals(text, pdf.getNumberOfPages() - 1, text.split("QUOKKA FOOTER", -1).length - 1);
        assertEquals(pdf.getNumberOfPages() - 1, text.split("Inspected by", -1).length - 1);
    }

    /** Details > Picture > Open: PicturePanel.setImage, then the cover page draws it. */
    @Test
    public void testPropertyPictureIsDrawnOnTheCoverPage() throws Exception {
        assertEquals(0, images(report()));
        File picture = new File(folder, "house.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        new PicturePanel(inspection.getInspection()).setImage(picture);
        assertEquals(1, images(report()));
    }

    private static int images(PdfReader pdf) {
        PdfDictionary resources = (PdfDictionary) PdfReader.getPdfObject(pdf.getPageN(1).get(PdfName.RESOURCES));
        PdfDictionary xobjects = (PdfDictionary) PdfReader.getPdfObject(resources.get(PdfName.XOBJECT));
        int images = 0;
        if (xobjects != null) {
            for (Object key : xobjects.getKeys()) {
                PdfDictionary xobject = (PdfDictionary) PdfReader.getPdfObject(xobjects.get((PdfName) key));
                if (PdfName.IMAGE.equals(xobject.get(PdfName.SUBTYPE))) {
                    images++;
                }
            }
        }
        return images;
    }
}
