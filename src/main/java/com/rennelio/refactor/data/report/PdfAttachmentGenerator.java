/*
 * Copies every page of an external PDF, found under the external resources path by PAGE's name,
 * into DOCUMENT, one new page each. When TOC is set, the first copied page is recorded there.
 */
package com.rennelio.refactor.data.report;

import com.rennelio.ApplicationProperties;
import com.rennelio.refactor.gui.tree.WalkingException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;

public class PdfAttachmentGenerator extends AbstractGenerator {

  @Override
  protected void renderImpl() throws DocumentException, WalkingException {
    PdfReader reader;
    try {
      reader = new PdfReader(ApplicationProperties.getExternalResourcesPath()
          + File.separator + PAGE.getName());
      int n = reader.getNumberOfPages();
      Rectangle psize = reader.getPageSize(1);
      psize.getHeight();
      psize.getWidth();
      int i = 0;
      int p = 0;
      PdfContentByte cb = WRITER.getDirectContent();
      // PdfReader numbers pages from 1, so i is incremented before getImportedPage; for n = 3,
      // pages 1, 2 and 3 are imported.
      while (i < n) {
        DOCUMENT.newPage();
        if (i == 0 && TOC != null){
          TOC.addItem(new TableOfContentsItem(1, PAGE.getName().replaceAll(".pdf", ""),
              WRITER.getCurrentPageNumber()));
        }
        p++;
        i++;
        PdfImportedPage page1 = WRITER.getImportedPage(reader, i);
        cb.addTemplate(page1, 0, 15);
      }
    } catch (Exception e) {
      // Any failure is printed, not rethrown, so renderImpl returns normally.
      e.printStackTrace();
    }
  }
}
