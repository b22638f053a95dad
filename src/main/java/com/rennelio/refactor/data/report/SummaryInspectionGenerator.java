/*
 * Renders the summary inspection section of a PDF report. renderImpl keeps the headings the user
 * flagged true and walks the narrative database filtered to those heading names. It then opens a
 * new page, adds a level-1 table-of-contents entry, and writes the title and a disclaimer.
 * traverse recurses over the walked tree and writes one paragraph per section, category, component
 * and narrative, each with its own font and spacing. Narratives are numbered from two shared
 * counters unless the global heading map supplies a number. When the inspection asks for full
 * narratives, each narrative body is reduced from HTML to plain text by the inner parser.
 */
package com.rennelio.refactor.data.report;

import com.rennelio.master.newmodel.Heading;
import com.rennelio.refactor.data.model.Narrative;
import com.rennelio.refactor.data.model.NarrativeDatabaseNode;
import com.rennelio.refactor.data.model.NarrativeLevel;
import com.rennelio.refactor.gui.tree.TreeView;
import com.rennelio.refactor.gui.tree.TreeViewNode;
import com.rennelio.refactor.gui.tree.WalkingException;
import com.rennelio.refactor.gui.tree.walker.SelectedHeadingsFilteredWalker;
import com.rennelio.structures.Pair;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.FontSelector;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

public class SummaryInspectionGenerator extends AbstractGenerator {

	/**
	 * Extracts plain text from HTML; of option elements only the selected ones are kept.
	 */
	private class Html2Text extends HTMLEditorKit.ParserCallback {
		/**
		 * Holds the extracted text; it is created anew by each parse call, so getText only has a
		 * value after parse has run.
		 */
		StringBuffer s;

		/**
		 * True while the last opened tag was an option element.
		 */
		private boolean option = false;
		/**
		 * True when that last opened tag carried the selected attribute.
		 */
		private boolean selectedoption = false;

		public Html2Text() {
		}

		public void parse(Reader in) throws IOException {
			s = new StringBuffer();
			ParserDelegator delegator = new ParserDelegator();
			// the third parameter is TRUE to ignore charset directive
			delegator.parse(in, this, Boolean.TRUE);
		}

		/**
		 * Text outside an option is always kept; text inside an option is kept only when that
		 * option was marked selected.
		 */
		public void handleText(char[] text, int pos) {
			if (option) {
				if (selectedoption) {
					s.append(text);
				}
			} else {
				s.append(text);
			}
		}

		public String getText() {
			return s.toString();
		}

		/**
		 * Every start tag clears both flags first, so they describe only the latest tag; for
		 * example <option selected> sets both, and a following <b> clears them again.
		 */
		public void handleStartTag(HTML.Tag tag, MutableAttributeSet attributes, int position) {
			option = false;
			selectedoption = false;

			if (tag == HTML.Tag.OPTION) {
				option = true;
			}

			Enumeration e = attributes.getAttributeNames();
			while (e.hasMoreElements()) {
				HTML.Attribute name = (HTML.Attribute) e.nextElement();
				if (name == HTML.Attribute.SELECTED) {
					selectedoption = true;
				}
				System.out.println("\t" + name + ": " + attributes.getAttribute(name));
			}
		}

		/**
		 * Any end tag ends the option state, whatever its kind.
		 */
		public void handleEndTag(HTML.Tag tag, int position) {
			option = false;
			selectedoption = false;
		}
	}

	/**
	 * Running counters that number narratives as section.narrative; entering a new section
	 * restarts the narrative count at zero.
	 */
	private int CURRENT_SECTION = 0;
	private int CURRENT_NARRATIVE = 0;

	protected void renderImpl () throws DocumentException, WalkingException {
		// Only headings whose paired flag is true add their names to the filter set, and duplicate
		// names collapse into one entry.
		Vector<Pair<Heading,Boolean>> pairs = USER_SELECTION.getSummaryHeadings();
		HashSet<String> set = new HashSet<String>();
		for (int i=0; i < pairs.size (); i++) {
			Pair<Heading,Boolean> pair = pairs.get (i);
			if (pair.getValue ()) {
				set.add (pair.getKey ().getName ());
			}
		}
		SelectedHeadingsFilteredWalker walker =new SelectedHeadingsFilteredWalker (
				META_INSPECTION.getNarrativeDb (), set);

		TreeView view = walker.walk ();

		// The new page comes first so that the table-of-contents entry records the page where the
		// summary actually starts.
		DOCUMENT.newPage ();
		if (TOC != null)
			TOC.addItem (new TableOfContentsItem (1, "Summary Inspection Report", WRITER.getCurrentPageNumber ()));
		FontSelector titleFontSelector = new FontSelector ();
		titleFontSelector.addFont (FONT_CONTROLLER.getSectionFont ());
		Phrase ph = titleFontSelector.process ("\nSummary Inspection Report");
		Paragraph p = new Paragraph (ph);
		p.setAlignment ("center");
		p.setSpacingAfter (15);
		DOCUMENT.add (p);
		// Disclaimer
		FontSelector disclaimerSelector = new FontSelector ();
		disclaimerSelector.addFont (FONT_CONTROLLER.getBodyFontNormal ());
		// The disclaimer text comes from an inspection attribute looked up by this exact name.
		String disclaimer = this.META_INSPECTION.getAttributes().getAttributeByName ("SUMMRY_REPORT_DISCLAIMER").getValue ();
		Phrase disclaimerph = disclaimerSelector.process (disclaimer);
		Paragraph p1 = new Paragraph (disclaimerph);
		p1.setAlignment ("left");
		p1.setSpacingAfter (15);
		DOCUMENT.add (p1);
		traverse (view.getRoot ());
	}

	/**
	 * Depth-first rendering that writes this node's own paragraph, chosen by its level, before
	 * visiting its children.
	 */
	private void traverse (TreeViewNode node) throws DocumentException {
		NarrativeDatabaseNode dbnode = node.getNode ();
		if (dbnode.getLevel () == NarrativeLevel.SECTION) {
			CURRENT_SECTION++;
			CURRENT_NARRATIVE = 0;
			FontSelector titleFontSelector = new FontSelector ();
			titleFontSelector.addFont (FONT_CONTROLLER.getSectionFont ());
			Phrase ph = titleFontSelector.process (dbnode.getName ());
			Paragraph p = new Paragraph (ph);
			p.setAlignment ("left");
			p.setSpacingAfter (10);
			// Only sections after the first get extra space above them, so the first section sits
			// directly under the disclaimer.
			if (CURRENT_SECTION > 1) {
				p.setSpacingBefore (15);
			}
			DOCUMENT.add (p);
		}
		else if (dbnode.getLevel () == NarrativeLevel.CATEGORY) {
			FontSelector titleFontSelector = new FontSelector ();
			titleFontSelector.addFont (FONT_CONTROLLER.getCategoryFont ());
			Phrase ph = titleFontSelector.process (dbnode.getName ());
			Paragraph p = new Paragraph (ph);
			p.setSpacingAfter (5);
			DOCUMENT.add (p);
		}
		else if (dbnode.getLevel () == NarrativeLevel.COMPONENT) {
			FontSelector titleFontSelector = new FontSelector ();
			titleFontSelector.addFont (FONT_CONTROLLER.getComponentFont ());
			Phrase ph = titleFontSelector.process (dbnode.getName ());
			Paragraph p = new Paragraph (ph);
			p.setSpacingAfter (3);
			DOCUMENT.add (p);
		}
		else if (dbnode.getLevel () == NarrativeLevel.NARRATIVE) {
			CURRENT_NARRATIVE++;
			FontSelector titleFontSelector = new FontSelector ();
			titleFontSelector.addFont (FONT_CONTROLLER.getBodyFontNormal ());
			Narrative narrative = (Narrative)dbnode;
			String text = dbnode.getName ();
			// With full narratives enabled, the HTML body is reduced to plain text; if reading
			// fails, the narrative name is used instead.
			if (META_INSPECTION.getFullNarrativeWithSummaryReport ()) {
				try {
					Html2Text parser = new Html2Text ();
					parser.parse (new StringReader (narrative.getBody ()));
					text = parser.getText ();
				} catch (IOException ex) {
					ex.printStackTrace ();
					text = dbnode.getName ();
				}
			}
			HashMap<String,String> headings = GeneratorFactory.getHeadingMap ();
			// The default number is section.narrative, so the third narrative of the second
			// section gives 2.3; a heading map entry keyed by the node id replaces it.
			String head = CURRENT_SECTION + "." + CURRENT_NARRATIVE;
			if (headings.containsKey (dbnode.getId ())) {
				head = headings.get (dbnode.getId ());
			}

			Phrase ph = titleFontSelector.process (head + " -- " + narrative.getHeading().getName () + ": " + text);
			Paragraph p = new Paragraph (ph);
			p.setSpacingAfter (3);
			DOCUMENT.add (p);
		}
		// A component's children are sorted with HeadingComparator against the narrative database
		// before rendering; children at other levels keep the walker's order.
		if (dbnode.getLevel () == NarrativeLevel.COMPONENT) {
			ArrayList<TreeViewNode> list = new ArrayList<TreeViewNode> ();
			for (NarrativeDatabaseNode child : node.getChildren ()) {
				list.add ((TreeViewNode)child);
			}
			Collections.sort (list, new HeadingComparator (this.META_INSPECTION.getNarrativeDb ()));
				for (TreeViewNode child : list) {
				traverse (child);
			}
		} else {
			for (NarrativeDatabaseNode child : node.getChildren ()) {
				traverse ((TreeViewNode)child);
			}
		}
	}
}
