/*
 * A panel holding a single template tree panel for the given template, laid out horizontally with
 * a one-pixel inset on every side. The reportPages flag is passed unchanged to the tree panel.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.RenneLio;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.refactor.data.template.Template;
import com.rennelio.utilities.Factory;

import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class NarrativesOuterPanel extends JPanel {

	private TemplateTreePanel databasePanel;
	private Template TEMPLATE = null;

	public static final String NAME = "Left Tab Pane";

	public NarrativesOuterPanel(Template template, boolean reportPages) {
		TEMPLATE = template;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		RenneLio.getFactory();
		databasePanel = new TemplateTreePanel(TEMPLATE, reportPages);
		add(databasePanel);
setName("NardocLibraryPanel");
	}

	/**
	 * Each createInstance call builds a fresh map with one entry, keyed "Sample Narratives", that
	 * holds the template's narratives.
	 */
	private Factory<Map<String, SimpleNardocDatabase>> getNarrativesFactory() {
		return new Factory<Map<String, SimpleNardocDatabase>>() {
			public Map<String, SimpleNardocDatabase> createInstance() {
				Map<String, SimpleNardocDatabase> map = new HashMap<String, SimpleNardocDatabase>();
				map.put("Sample Narratives", TEMPLATE.getNarratives());
				return map;
			}
		};
	}

	/**
	 * Overriding getInsets fixes the insets at 1 pixel, whatever border is set on the panel.
	 */
	public Insets getInsets() {
		return new Insets(1, 1, 1, 1);
	}

}
