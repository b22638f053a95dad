/*
 * Holds a user's report choices: selected report types, heading lists with include flags, image
 * size and quality, font scale, location, and HTML header and footer documents, all kept across
 * Java serialization. The constructor builds an empty header and a footer seeded with the
 * ${COMPANY_NAME} macro through IUtility.getDocument. After default deserialization, readObject
 * fills null documents and rebuilds any that are not ValidatingHTMLDocument from their characters.
 * It reinserts the macro when MacroCompanyNameChecker rejects the footer, seeds null heading lists
 * from headingsInMainReport, and resets a near-zero image quality to 0.6.
 */
package com.rennelio.master;

import com.rennelio.gui.baseclasses.MacroCompanyNameChecker;
import com.rennelio.htmldoc.ValidatingHTMLDocument;
import com.rennelio.master.newmodel.HTMLUtils;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.reports.ImageSize;
import com.rennelio.structures.Pair;
import com.rennelio.utilities.IUtility;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class InspectReportUserSelection implements Serializable {

	private static final Logger logger = Logger.getLogger(InspectReportUserSelection.class.getName());
	private static final long serialVersionUID = 4576125042875671901L;
	// Report types selected
	private Vector<String> reportTypesSelected = new Vector<String>();
	
	/**
	 * Read only by readObject, to seed headings and summaryHeadings, with every entry flagged
	 * true, when the stream left those lists null.
	 */
	@Deprecated
	private Vector<Heading> headingsInMainReport = new Vector<Heading>();
	
	/**
	 * Each pair holds a heading and its checked flag; getSelectedHeadings keeps the checked ones
	 * in list order.
	 */
	private Vector<Pair<Heading, Boolean>> headings = new Vector<Pair<Heading, Boolean>>();


	private Vector<Pair<Heading, Boolean>> summaryHeadings = new Vector<Pair<Heading, Boolean>>();
	
	// Include narrative pictures in the reports
	private boolean includeNarrativePictures = true;
	private float fontSize = 1.0f;
	private String location = "";
	
	private HTMLDocument header;
	private HTMLDocument footer;
	
	private ImageSize imageSize = ImageSize.MEDIUM;
	/**
	 * readObject treats any value below 0.001 as unset and puts this 0.6 back.
	 */
	private float imageQuality = 0.6f;
	
	public InspectReportUserSelection() {
		super();
		header = IUtility.getDocument("".toCharArray());
		// Add the company name macro
		footer = IUtility.getDocument("${COMPANY_NAME} ".toCharArray());
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public HTMLDocument getFooter() {
		return footer;
	}

	public void setFooter(HTMLDocument footer) {
		this.footer = footer;
	}

	public HTMLDocument getHeader() {
		return header;
	}

	public void setHeader(HTMLDocument header) {
		this.header = header;
	}
	
	
	public boolean isIncludeNarrativePictures() {
		return includeNarrativePictures;
	}

	public ImageSize getImageSize() {
		return imageSize;
	}

	public void setImageSize(ImageSize imageSize) {
		this.imageSize = imageSize;
	}

	public void setIncludeNarrativePictures(boolean includeNarrativePictures) {
		this.includeNarrativePictures = includeNarrativePictures;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Returns the stored vector itself, so changes made by callers change this selection.
	 */
	public Vector<String> getReportTypesSelected() {
		return reportTypesSelected;
	}

	public void setReportTypesSelected(Vector<String> reportTypesSelected) {
		this.reportTypesSelected = reportTypesSelected;
	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Read the non static/non transient fields
        in.defaultReadObject();
        // A document field that is null after defaultReadObject, for example one missing from the
        // stream, gets an empty ValidatingHTMLDocument.
        if(null == footer) {
        	footer = new ValidatingHTMLDocument();
        }
        if(null == header) {
        	header = new ValidatingHTMLDocument();
        }
        // A document of any other HTMLDocument class is rebuilt by taking its characters and
        // parsing them again with IUtility.getDocument; the asserts below expect that call to
        // return a ValidatingHTMLDocument.
        if(!(footer instanceof ValidatingHTMLDocument)) {
        	char[] document = IUtility.getCharArrayFromDocument(footer);
        	footer = IUtility.getDocument(document);
        }
        assert(footer instanceof ValidatingHTMLDocument);
        if(!(header instanceof ValidatingHTMLDocument)) {
        	char[] document = IUtility.getCharArrayFromDocument(header);
        	header = IUtility.getDocument(document);
        }
        assert(header instanceof ValidatingHTMLDocument);
        
        // Add the company name macro
        if(!MacroCompanyNameChecker.isValid(footer)){
        	// Puts the macro text in front of the existing footer content, so the footer text that
        	// was there stays after it.
        	updateBody(footer, "${COMPANY_NAME} ");
        }
        // Both lists are built from the same deprecated list with every flag true, so an old
        // selection starts fully checked in both.
        if(null == headings) {
        	headings = new Vector<Pair<Heading, Boolean>>();
        	for(Heading heading : headingsInMainReport) {
        		headings.add(new Pair<Heading, Boolean>(heading, Boolean.TRUE));
        	}
        }
        if(summaryHeadings == null) {
        	summaryHeadings = new Vector<Pair<Heading, Boolean>>();
        	for(Heading heading : headingsInMainReport) {
        		summaryHeadings.add(new Pair<Heading, Boolean>(heading, Boolean.TRUE));
        	}
        }
        
        // A float missing from the stream reads as 0, so anything under 0.001 counts as unset: 0.0
        // becomes 0.6, while 0.05 is kept.
        if(imageQuality < 0.001) {
        	imageQuality = 0.6f;
        }
	}
	
	/**
	 * Inserts text at the start of the P element returned by HTMLUtils.getElement, or at the start
	 * of the body when there is none. BadLocationException and IOException are logged and printed,
	 * not thrown, so readObject still completes.
	 */
	private static void updateBody(final HTMLDocument document, String text) {
		Element body = HTMLUtils.getBodyElement(document);
		assert(body != null);
		
		Element p = HTMLUtils.getElement(document, HTML.Tag.P);
		try {
			if(null != p) {
				document.insertAfterStart(p, text);
			}
			else {
				document.insertAfterStart(body, text);
			}
		} 
		catch (BadLocationException e) {
			logger.warning(e.toString());
			e.printStackTrace();
			
		} 
		catch (IOException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}

	}

    public Vector<Pair<Heading, Boolean>> getHeadings() {
		return headings;
	}

    public Vector<Pair<Heading, Boolean>> getSummaryHeadings() {
		return summaryHeadings;
	}
    
    /**
     * Builds a new vector on each call, holding the headings whose flag is true in list order;
     * headings must be non-null here.
     */
    public Vector<Heading> getSelectedHeadings() {
    	Vector<Heading> result = new Vector<Heading>();
    	// Iterate over each of the pairs
    	for(Pair<Heading, Boolean> heading : headings ) {
    		// If the heading is checked (boolean is set to true)
    		if(heading.getValue()) {
    			result.add(heading.getKey());
    		}
    	}
    	return result;
    }
    
	public void setHeadings(Vector<Pair<Heading, Boolean>> headings) {
		this.headings = headings;
	}


	public void setSummaryHeadings(Vector<Pair<Heading, Boolean>> headings) {
		this.summaryHeadings = headings;
	}
	
	/**
	 * Writes only the default serialized form; all repair of old or partial data happens in
	 * readObject.
	 */
	private void writeObject( ObjectOutputStream out ) throws IOException {
        out.defaultWriteObject();
	}

	public void setImageQuality(float imageQuality) {
		this.imageQuality = imageQuality;
	}

	public float getImageQuality() {
		return imageQuality;
	}

	
	
}
