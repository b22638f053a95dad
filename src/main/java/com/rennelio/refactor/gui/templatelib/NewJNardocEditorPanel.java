/*
 * Shows an editor for the current nardoc of a template: a body editor on top, a toolbar below it
 * and a hidden image strip at the bottom. The constructor builds and disables the children first,
 * then registers a listener with the template's nardoc manager. From then on, the panel enables
 * itself whenever the current nardoc changes to a non-null value and disables itself when it
 * becomes null.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.gui.baseclasses.JNardocToolbarPanel;
import com.rennelio.gui.components.image.JImageStrip;
import com.rennelio.manager.NardocManagerListenerAdapter;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.refactor.data.template.Template;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class NewJNardocEditorPanel extends JPanel  {
	
	private static final long serialVersionUID = 8320357152002160027L;
	protected NewJNardocBodyEditorPanel descriptionPanel;
	protected JNardocToolbarPanel       nardocToolbarPanel;    
	protected JImageStrip               imageStrip;
	private Template TEMPLATE=null;
	private final NardocManagerListener nardocListener = new NardocManagerListener();
	
	public NewJNardocEditorPanel(final Template template) {
		// The template must be stored before init(), because getDescriptionPanel() passes it to
		// the body editor it creates.
		this.TEMPLATE=template;
		this.init();
		 // Registration comes last because a notification calls setEnabled, which dereferences
		 // both child panels that init() creates.
		 TEMPLATE.getNardocManager().addListener(nardocListener, TEMPLATE);
	}
	
	private void init() {
		this.setName("BaseWorkSpace");
		this.initComponents();
		this.setEnabled(false);
	}
	
	/**
	 * Lazily creates the panel once, so later calls return the same instance that initComponents
	 * placed in the layout.
	 */
	public NewJNardocBodyEditorPanel getDescriptionPanel() {
		if (descriptionPanel == null) {
			descriptionPanel = new NewJNardocBodyEditorPanel(TEMPLATE);
		}
		return descriptionPanel;
	}
	
	public JNardocToolbarPanel getActionButtonPanel() {
		if (nardocToolbarPanel == null) {
			nardocToolbarPanel = new JNardocToolbarPanel();
		}
		return nardocToolbarPanel;
	}
	
	protected void initComponents()  {		
			setLayout(new GridBagLayout());
			descriptionPanel = getDescriptionPanel();
			nardocToolbarPanel = getActionButtonPanel();
			imageStrip = new JImageStrip();
			imageStrip.setVisible(false);
			imageStrip.setEnabled(false);
			// The gridy values set the vertical order, not the order of the add calls: description
			// in row 0, toolbar in row 1, image strip in row 2. Only row 0 has a nonzero weighty,
			// so it takes all extra height.
			var gridbag = new GridBagConstraints();
			Insets defaultInsets = new Insets(0, 0, 1, 1);
			gridbag.gridx = 0;
			gridbag.gridy = 0;
			gridbag.weightx = 1.0;
			gridbag.weighty = 2.0;
			gridbag.insets =  defaultInsets;
			gridbag.anchor = GridBagConstraints.NORTHEAST;
			gridbag.fill = GridBagConstraints.BOTH;
			this.add(descriptionPanel, gridbag);
			gridbag.gridy = 2;// imageStrip
			gridbag.weighty = 0.0;
			gridbag.insets = new Insets(10, 0, 1, 1);
			this.add(imageStrip, gridbag);
			imageStrip.setEnabled(false);			
			gridbag.gridy = 1;// toolbar
			gridbag.weighty = 0.0;//no vertical grab
			gridbag.insets = defaultInsets;
			this.add(nardocToolbarPanel, gridbag);
			nardocToolbarPanel.setEnabled(false);
			descriptionPanel.setEnabled(false);		
	}
	
	@Override
	public Insets getInsets() {
		return new Insets(1, 1, 1, 1);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		descriptionPanel.setEnabled(enabled);
		nardocToolbarPanel.setEnabled(enabled);
	}
	
	
	
	private class NardocManagerListener extends NardocManagerListenerAdapter {
		
		/**
		 * On current Nardoc changed.
		 *
		 * @param nardoc
		 *            the nardoc
		 * @param type
		 *            the type
		 */
		@Override
		public void notifyCurrentNardocChanged(Nardoc nardoc, NardocType type) {
			// A null nardoc disables the whole editor.
			NewJNardocEditorPanel.this.setEnabled((nardoc != null));
		}
		
	}

}
