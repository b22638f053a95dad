/*
 * Holds three report texts (cover page report name, cover page disclaimer and summary report
 * disclaimer) in one shared instance that is loaded lazily from a nobject file in the application
 * data path. getExtraOptions reads or builds that instance once and then caches it. The setters
 * only change memory, so save must be called to persist a change. mutamorph and unmutamorph are
 * the hooks the nobject runtime uses when it writes and reads the file.
 */
package com.rennelio.refactor.data.common;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.ctreesoft.nobject.NobjectRuntime;
import com.rennelio.ApplicationProperties;
import com.rennelio.utilities.Strings;

import java.io.File;
import java.io.IOException;

public class ExtraOptions implements Mutamorphable {
    private static final String FILENAME = "extraoptions";
	/**
	 * Cached instance returned by every call to getExtraOptions after the first.
	 */
	private static ExtraOptions OPTIONS = null;
	private String COVER_PAGE_REPORT_NAME = null;
	private String COVER_PAGE_DISCLAIMER = null;
	private String SUMMRY_REPORT_DISCLAIMER = null;

	/**
	 * Returns the cached instance if there is one, otherwise reads extraoptions.nb from the data
	 * path. A missing file gives an empty instance with all three texts null. A read or cast
	 * failure is printed, and the finally block then falls back to the same empty instance, so the
	 * result is never null.
	 */
	public static ExtraOptions getExtraOptions() {
		if (OPTIONS != null) {
			return OPTIONS;
		}
	    String path = ApplicationProperties.getDataPath() + File.separator + FILENAME + ".nb";
		try {
			File file = new File(path);
			if (!file.exists()) {
				OPTIONS = new ExtraOptions();
			} else {
				OPTIONS = (ExtraOptions) (NobjectRuntime.getNobjectRuntime().createNativeObjectFromNobject(path));;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (OPTIONS == null) {
				OPTIONS = new ExtraOptions();
			}
		}
		return OPTIONS;
	}

	public String getCoverPageReportName() {
		return COVER_PAGE_REPORT_NAME;
	}

	public void setCoverPageReportName(String value) {
		COVER_PAGE_REPORT_NAME = value;
	}

	public String getCoverPageDisclaimer() {
		return COVER_PAGE_DISCLAIMER;
	}

	public void setCoverPageDisclaimer(String value) {
		COVER_PAGE_DISCLAIMER = value;
	}

	public String getSummaryReportDisclaimer() {
		return SUMMRY_REPORT_DISCLAIMER;
	}

	public void setSummaryReportDisclaimer(String value) {
		SUMMRY_REPORT_DISCLAIMER = value;
	}

	public void save() {
	    System.out.println("SAVING OPTIONS");
	    String path = ApplicationProperties.getDataPath() + File.separator + FILENAME;
	    try {
			NobjectRuntime.getNobjectRuntime().createNobjectAndWriteToFile(this, path);
		} catch (IOException e) {
	      System.err.println("error: could not create nobject file");
			e.printStackTrace();
		}
	}

	public String map(String language) {
		return null;
	}
	public void mutamorph(Nobject nobject) {
	    nobject.addScalar("COVER_PAGE_REPORT_NAME", Strings.stripInvalidUTF8Chars(COVER_PAGE_REPORT_NAME));
	    nobject.addScalar("COVER_PAGE_DISCLAIMER", Strings.stripInvalidUTF8Chars(COVER_PAGE_DISCLAIMER));
	    nobject.addScalar("SUMMRY_REPORT_DISCLAIMER", Strings.stripInvalidUTF8Chars(SUMMRY_REPORT_DISCLAIMER));
	}
	/**
	 * Each field is set only when its scalar exists, so an absent name leaves the field null. A
	 * stored text of "null" is turned back into a real null.
	 */
	public void unmutamorph(Nobject nobject) {
	    try {
	    	if (nobject.getScalarByName("COVER_PAGE_REPORT_NAME") != null) {
	    		COVER_PAGE_REPORT_NAME = nobject.getScalarByNameStringValue("COVER_PAGE_REPORT_NAME");
				if (COVER_PAGE_REPORT_NAME.equals("null")) COVER_PAGE_REPORT_NAME = null;
	    	}
	    	if (nobject.getScalarByName("COVER_PAGE_DISCLAIMER") != null) {
	    		COVER_PAGE_DISCLAIMER = nobject.getScalarByNameStringValue("COVER_PAGE_DISCLAIMER");
				if (COVER_PAGE_DISCLAIMER.equals("null")) COVER_PAGE_DISCLAIMER = null;
	    	}
	    	if (nobject.getScalarByName("SUMMRY_REPORT_DISCLAIMER") != null) {
	    		SUMMRY_REPORT_DISCLAIMER = nobject.getScalarByNameStringValue("SUMMRY_REPORT_DISCLAIMER");
				if (SUMMRY_REPORT_DISCLAIMER.equals("null")) SUMMRY_REPORT_DISCLAIMER = null;
	    	}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
}
