/*
 * Chooses the renderer for a report section or for a single narrative document. Each section type
 * maps to a fixed generator class, and any other type returns null, so callers must check for it.
 * A narrative whose body invokes any method whose name starts with "visitForEach" gets the mark-up
 * aware generator, and every other narrative gets the plain one.
 */
package com.rennelio.reports.generators;

import com.rennelio.master.newmodel.MethodInvocation;
import com.rennelio.master.newmodel.MethodInvocationCache;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.reports.ReportType;

import java.util.List;

public class PdfGeneratorFactory {
    private PdfGeneratorFactory() {

    }
    public static PdfGenerator getGenerator(ReportType reportType) {
        switch (reportType) {
            case TABLE_OF_CONTENTS:
                return new TableOfContentsGenerator();
            case INSPECT_SUMMARY:
                return new InspectSummaryGenerator();
            case FULL_INSPECTION:
                return new FullInspectionGenerator();
            default:
                return null;
        }
    }

    // Nardocs whose body uses forEach iterators need the mark-up aware generator
    public static PdfGenerator getDocumentGenerator(Nardoc nardoc) {
        // The scan stops at the first match. An empty invocation list leaves needIterators false,
        // which selects the plain generator.
        List<MethodInvocation> methodInvocations = MethodInvocationCache.getMethodInvocations(nardoc.getBody());
        boolean needIterators = false;
        for (MethodInvocation methodInvocation : methodInvocations) {
            if (methodInvocation.getMethod().getName().startsWith("visitForEach")) {
                needIterators = true;
                break;
            }
        }
        if (needIterators) {
            return new DocumentWithMarkUpPdfGenerator(nardoc);
        } else {
            return new DocumentPdfGenerator(nardoc);
        }
    }
}
