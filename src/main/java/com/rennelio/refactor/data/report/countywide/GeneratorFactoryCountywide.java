/*
 * Selects the objects that render each part of a report, as a static-only class with a private
 * constructor. getGenerator maps a report type to a new generator and returns null for types it
 * does not list. getDocumentGenerator picks between two document generators by scanning a page
 * body for invocations named visitForEach. getHeadingMap returns the shared static map itself, so
 * any change by a caller is seen everywhere.
 */
package com.rennelio.refactor.data.report.countywide;

import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.MethodInvocation;
import com.rennelio.master.newmodel.MethodInvocationCache;
import com.rennelio.refactor.data.model.ReportPage;
import com.rennelio.refactor.data.report.AbstractGenerator;
import com.rennelio.refactor.data.report.DocumentPdfGenerator;
import com.rennelio.refactor.data.report.DocumentWithMarkUpPdfGenerator;
import com.rennelio.refactor.data.report.PdfAttachmentGenerator;
import com.rennelio.reports.ReportType;

import java.util.HashMap;
import java.util.List;

public class GeneratorFactoryCountywide {

	private static HashMap<String, String> HEADING_MAP = new HashMap<String, String>();

	private GeneratorFactoryCountywide() {
	}

	public static HashMap<String, String> getHeadingMap() {
		return HEADING_MAP;
	}

	public static AbstractGenerator getGenerator(ReportType reportType) {
		switch (reportType) {
		case TABLE_OF_CONTENTS:
			return new TableOfContentsGeneratorCountywide();
		case INSPECT_SUMMARY:
			return new SummaryInspectionGeneratorCountywide();
		case FULL_INSPECTION:
			return new FullInspectionGeneratorCountywide();
		case GENERAL_INFORMATION:
			return new GeneralInformationGeneratorCountywide();
		case PDF_ATTACHMENT:
			return new PdfAttachmentGenerator();
		case COVER_PAGE:
			return new CoverPageGeneratorCountywide();
		default:
			return null;
		}
	}

	public static DocumentPdfGenerator getDocumentGenerator(ReportPage page) {
		// The body is parsed through MethodInvocationCache; the loop stops at the first name
		// starting with visitForEach.
		List<MethodInvocation> methodInvocations = MethodInvocationCache.getMethodInvocations(new HTMLNardocBody(page
				.getBody()));
		boolean needIterators = false;
		for (MethodInvocation methodInvocation : methodInvocations) {
			if (methodInvocation.getMethod().getName().startsWith("visitForEach")) {
				needIterators = true;
				break;
			}
		}
		// Pages containing such an invocation get the markup-aware generator; all others get the
		// plain one.
		if (needIterators) {
			return new DocumentWithMarkUpPdfGenerator(page);
		} else {
			return new DocumentPdfGenerator(page);
		}
	}
}
