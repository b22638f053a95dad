/*
 * Static factory that picks a generator, either by report type or by the content of a report page.
 * getDocumentGenerator scans the method invocations found in the page body. It returns the
 * markup-capable generator as soon as any method name begins with "visitForEach", and the plain
 * document generator otherwise. A static heading map is also held here for callers to share.
 */
package com.rennelio.refactor.data.report;

import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.MethodInvocation;
import com.rennelio.master.newmodel.MethodInvocationCache;
import com.rennelio.refactor.data.model.ReportPage;
import com.rennelio.reports.ReportType;

import java.util.HashMap;
import java.util.List;

public class GeneratorFactory {
	
	/**
	 * One map is shared across the whole program, and getHeadingMap returns this same mutable
	 * instance, so changes made through it are visible to every caller.
	 */
	private static HashMap<String, String> HEADING_MAP = new HashMap<String, String>();
	
	private GeneratorFactory() {	
		// Private constructor prevents this class
		// from being instantiated
	}
	
	
	public static HashMap<String, String> getHeadingMap() {
		return HEADING_MAP;
	}
	

	/** 
	 * Factory method to get a generator
	 * 
	 * @param reportType The report type that we are trying to generate
	 * @return A generator for the selected report type
	 */
	public static AbstractGenerator getGenerator(ReportType reportType) {
		
		// Any report type without a case falls to default and yields null rather than a generator.
		switch (reportType) {
		case TABLE_OF_CONTENTS:
			return new TableOfContentsGenerator();
		case INSPECT_SUMMARY:
			return new SummaryInspectionGenerator();
		case FULL_INSPECTION:
			return new FullInspectionGenerator();
		case GENERAL_INFORMATION:
			return new GeneralInformationGenerator();
		case PDF_ATTACHMENT:
			return new PdfAttachmentGenerator();
		case COVER_PAGE:
			return new CoverPageGenerator();
		default:
			return null;
		}
		
	}
	
	public static DocumentPdfGenerator getDocumentGenerator(ReportPage page) {
		
		List<MethodInvocation> methodInvocations = MethodInvocationCache.getMethodInvocations(new HTMLNardocBody(page.getBody()));
		boolean needIterators = false;
		for (MethodInvocation methodInvocation : methodInvocations) {
			// The loop stops at the first matching invocation, since a single one is enough to
			// need iterators.
			if  (methodInvocation.getMethod().getName().startsWith("visitForEach")) {
				needIterators = true;
				break;
			}
		}
		
		if (needIterators) {
			return new DocumentWithMarkUpPdfGenerator(page);
		} else {
			return new DocumentPdfGenerator(page);
		}
	}

}
