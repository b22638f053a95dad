package com.rennelio.gui.baseclasses;

import com.rennelio.gui.components.image.JImageStrip;
import com.rennelio.gui.narratives.JNarrativeDescriptionPanel;
import com.rennelio.manager.NardocManager;
import com.rennelio.manager.NardocManagerListenerAdapter;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Base class for the nardoc editors. It's a grid bag layout container
 * that holds the description editor, the toolbar and a hidden image strip.
 */
public class JNardocEditorPanel extends JPanel
{
	
	private static final long serialVersionUID = 8320357152002160027L;


	protected JNardocBodyEditorPanel    descriptionPanel;
	protected JImageStrip               imageStrip;
	protected JNardocToolbarPanel       nardocToolbarPanel;
	protected InspectionNardocEditorPanel libPanel;
	
	
	/**
	 * Listens for nardoc changes
	 */
	private final NardocManagerListener nardocListener = new NardocManagerListener();


	/**
	 * Constructor 
	 *
	 *@param parentLibPanel Parent panel
	 */
	public JNardocEditorPanel(InspectionNardocEditorPanel parentLibPanel)
	{
		this.libPanel = parentLibPanel;
		init();
		NardocManager.getInstance().addListener(nardocListener);
	}

	/**
	 * Initialize the panel
	 *
	 */
	private void init()
	{
		setName("BaseWorkSpace");
		initComponents();
		setEnabled(false);
	}

	/**
	 * Get the description panel
	 */

	public JNardocBodyEditorPanel getDescriptionPanel()
	{
		if(descriptionPanel == null)
		{
			descriptionPanel = new JNarrativeDescriptionPanel();
		}
		return descriptionPanel;
	}

	/**
	 * Get the action panel
	 * 
	 * @return the action button panel
	 */
	public JNardocToolbarPanel getActionButtonPanel()
	{
		if(nardocToolbarPanel == null)
		{
			nardocToolbarPanel = new JNardocToolbarPanel();
		}
		return nardocToolbarPanel;
	}
	
	/**
	 * Initialize the components of the panel
	 *
	 */
	protected void initComponents()
	{
		setLayout(new GridBagLayout());

		descriptionPanel = getDescriptionPanel();
		nardocToolbarPanel = getActionButtonPanel();
		imageStrip = new JImageStrip();
		imageStrip.setVisible(false);
		imageStrip.setEnabled(false);

		GridBagConstraints gridbag = new GridBagConstraints();
		Insets defaultInsets = new Insets(0, 0, 1, 1);		

		// add the description panel
		gridbag.gridx = 0;
		gridbag.gridy = 0;
		gridbag.weightx = 1;
		gridbag.weighty = 2;
		gridbag.insets = defaultInsets;
		gridbag.anchor = GridBagConstraints.NORTHEAST;
		gridbag.fill = GridBagConstraints.BOTH;
		add(descriptionPanel, gridbag);

		// then the image strip
		gridbag.gridy = 2;
		gridbag.weighty = 0;
		gridbag.insets = new Insets(10, 0, 1, 1);
		add(imageStrip, gridbag);
		imageStrip.setEnabled(false);

		// and the action panel
		gridbag.gridy = 1;
		gridbag.weighty = 0f;
		gridbag.insets = defaultInsets;
		add(nardocToolbarPanel, gridbag);
		nardocToolbarPanel.setEnabled(false);

		descriptionPanel.setEnabled(false);
	}

	/**
	 * @see java.awt.Component#getInsets()
	 */
	public Insets getInsets()
	{
		return new Insets(1, 1, 1, 1);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		descriptionPanel.setEnabled(enabled);
		nardocToolbarPanel.setEnabled(enabled);
	}

	/**
	 * <code>NardocManagerListener</code> handles when nardoc selections
	 * change
	 * 
	 *
	 */
	private class NardocManagerListener extends NardocManagerListenerAdapter
	{

		/**
		 * If nardoc is null, the workspace panel will be disabled
		 * 
		 *
		 * @see com.rennelio.manager.NardocManagerListenerAdapter#notifyCurrentNardocChanged(com.rennelio.master.newmodel.Nardoc, com.rennelio.master.newmodel.NardocType)
		 */
		public void notifyCurrentNardocChanged(Nardoc nardoc, NardocType nardocType)
		{
			setEnabled(nardoc != null);
		}
	}

}
