/*
 * A test double for HTMLNardocBodyVisitor. In call order, it records a tag-like string for each
 * table, row and column start or end callback, and the text of each raw-text callback. Tests can
 * then compare the sequence of visits against an expected list.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.reports.generators.HTMLNardocBodyVisitor;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfPCell;

import java.util.ArrayList;
import java.util.List;

class TestBodyVisitor extends HTMLNardocBodyVisitor{

    private final List<String> methodCalls = new ArrayList<String>();

    /**
     * Differs from the no-argument constructor only in the title passed to the superclass.
     */
    TestBodyVisitor(String nardocTitle){
        super(new Document(), nardocTitle, new PdfPCell(), 1, 3, 600, 1000, null, 0.6f, new MacroValueSupplier.NullMacroValueSupplier());
    }

    TestBodyVisitor(){
        super(new Document(), "The title", new PdfPCell(), 1, 3, 600, 1000, null, 0.6f, new MacroValueSupplier.NullMacroValueSupplier());
    }

    /**
     * Returns the live list, so callers also see entries added after this call.
     */
    public List<String> getMethodCalls() {
        return methodCalls;
    }

    public void visitTableStart() {
       methodCalls.add("<table>");
    }

    public void visitTableRowStart() {
       methodCalls.add("<tr>");
    }

    public void visitTableColumnStart() {
        methodCalls.add("<td>");
    }

    public void visitTableColumnEnd() {
        methodCalls.add("</td>");
    }

    public void visitTableRowEnd() {
        methodCalls.add("</tr>");
    }

    public void visitTableEnd() {
        methodCalls.add("</table>");
    }

    public void visitRawText(String rawText){
        methodCalls.add(rawText);
    }
}
