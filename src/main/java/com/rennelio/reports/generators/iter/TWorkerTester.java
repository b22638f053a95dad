/*
 * Runs Worker end to end. The test builds a PDF body visitor that writes into memory, loads an
 * Inspection with two narrative nardocs, and runs a body template containing a FOR_EACH_HEADING
 * loop through Worker.doWork. Progress is observed through the logger named after Worker: a
 * private handler counts records whose message starts with "working with", and the test asserts
 * that count.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.MapImageSupplier;
import com.rennelio.master.newmodel.MapMacroValueSupplier;
import com.rennelio.master.newmodel.MethodInvocationCache;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.reports.NardocNumberController;
import com.rennelio.reports.PageNumberController;
import com.rennelio.reports.generators.DocumentBodyVisitor;
import com.rennelio.reports.generators.DocumentBodyVisitorBuilder;
import com.rennelio.tests.idgen.IdGenerator;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class TWorkerTester {

    private Worker worker;
    private DocumentBodyVisitor bodyVisitor;
    private Inspection inspection;

    @Test
    public void test() throws DocumentException {
        DocumentBodyVisitorBuilder builder = new DocumentBodyVisitorBuilder();
        builder.setFontMultiplicationFactor(1.0f);
        Document document = new Document();
        builder.setDocument(document);
        builder.setPdfPCell(new PdfPCell());
        builder.setImagesPerLine(2);
        builder.setPageSize(600, 1000);
        // The PDF output goes to an in-memory stream that is never read; only the log count is
        // checked.
        builder.setWriter(PdfWriter.getInstance(document, new ByteArrayOutputStream(111)));

        bodyVisitor = builder.build();
        //add handler
        LoggerHandler loggerHandler = new LoggerHandler();
        // The handler is attached to the same logger name Worker uses and stays attached after the
        // test ends.
        Logger.getLogger(Worker.class.getName()).addHandler(loggerHandler);

        // The template prints a heading, then repeats a paragraph showing the narrative caption
        // once for each heading.
        HTMLNardocBody nardocBody = new HTMLNardocBody("<h1>head</h1>FOR_EACH_HEADING[<p>${NARRATIVE_CAPTION} the body</p>]", new MapImageSupplier(), new MapMacroValueSupplier());
        // The result is discarded; Worker's constructor asks MethodInvocationCache for the same
        // body's invocations again.
        MethodInvocationCache.getMethodInvocations(nardocBody);
        worker = new Worker(inspection, nardocBody, bodyVisitor, new InspectReportUserSelection(), new PageNumberController(), new NardocNumberController(new Inspection(), new InspectReportUserSelection()));
        worker.doWork();

        // The expected number of "working with" records for this template and the two-nardoc
        // inspection.
        Assert.assertEquals(5, loggerHandler.getCount());

    }

    @Before
    public void setUp(){
        inspection = new Inspection();
        inspection.addNardoc(NardocType.NARRATIVE, new Nardoc("Caption", new Category("Category"), new Heading("Heading"), new HTMLNardocBody("body of nardoc"), IdGenerator.getInstance().getNextId()));
        inspection.addNardoc(NardocType.NARRATIVE, new Nardoc("Caption 2", new Category("Category 2"), new Heading("Heading 2"), new HTMLNardocBody("body of nardoc 2"), IdGenerator.getInstance().getNextId()));
    }

    private static class LoggerHandler extends Handler {

        /**
         * Counts only matching records; other messages pass without effect.
         */
        private int count = 0;

        public int getCount() {
            return count;
        }

        @Override
        public void flush() {

        }

        @Override
        public void close() throws SecurityException {
        }

        @Override
        public void publish(LogRecord record) {
            // The prefix is checked on the raw message from getMessage, before any parameters are
            // formatted into it.
            if(record.getMessage().startsWith("working with")){
                count++;
            }
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
