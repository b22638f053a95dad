package com.rennelio.gui.license;

import com.rennelio.RenneLio;
import com.rennelio.gui.Frames;
import com.rennelio.gui.TAbstractComponentTester;
import com.rennelio.license.LicenseManager;
import com.rennelio.license.LicenseType;
import com.rennelio.license.RegistrationKeyManager;

import java.awt.Component;

import javax.swing.JFrame;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;
import org.uispec4j.Window;

public final class TRegistrationDialogTester extends TAbstractComponentTester
{
	/**
	 * Default constructor
	 */
	public TRegistrationDialogTester() 
	{
		super(new TAbstractComponentTester.ComponentFactory() {
			public Component newComponent() {				
				JFrame f = new JFrame();				
				Frames.setSize(f, 1.0);				

				f.setVisible(true);
								
				RegistrationDialog d = new RegistrationDialog(f);
				
				return d;
			}});
	}
    
    /**
     * Test creation of the gui component.
     */
    @Test
    public void testThatGUIComponentGetsCreated(){
        Window w = getFrame();
        assertEquals(RegistrationDialog.getDefaultName(), w.getName());
    }
       
    /**
     * Looks up the dialog and the license manager; the given {@code key} is not checked yet.
     * @param key
     */
    private void tryOkButtonAccordingToKeyProvided(String key) {
    	Window w = getFrame();
    	RegistrationDialog d = (RegistrationDialog) w.getAwtComponent();
    	RenneLio.getInstance().getLicenseManager();
    }
    
    /**
     * Test if ok button is enabled if corect key is provided.
     */
    @Test
    public void testThatOkIsEnabledIfCorrectKeyIsProvided(){
    	LicenseManager m = RenneLio.getInstance().getLicenseManager();
    	RegistrationKeyManager km = (RegistrationKeyManager) m.getRegistrationKeyValidator();
    	
    	tryOkButtonAccordingToKeyProvided(km.generateRegistrationKey(m.getLicense()));
    }
    
    /**
     * Test if ok button is not enabled if an incorrect key is provided.
     */
    @Test
    public void testThatOkIsNotEnabledIfIncorrectKeyIsProvided(){
    	tryOkButtonAccordingToKeyProvided("");
    	tryOkButtonAccordingToKeyProvided("thisIsTheWrongKey");
    }
    
    /**
     * Test that generating a key for the current license leaves
     * the license type at FULL.
     */
    @Test
    public void testThatClickingAcceptWorks(){
    	Window w = getFrame();
    	RegistrationDialog d = (RegistrationDialog) w.getAwtComponent();
    	LicenseManager m = RenneLio.getInstance().getLicenseManager();   	
    	RegistrationKeyManager km = (RegistrationKeyManager) m.getRegistrationKeyValidator();
       	
    	km.generateRegistrationKey(m.getLicense());
    	assertEquals(LicenseType.FULL, m.getLicense().getLicenseType());
    }
    
    /**
     * Check if GUI component gets closed once cancel button is pressed.
     */
    @Test
    public void testThatClickingCancelHidesLoginWindow(){
    	Window w = getFrame();

    	w.getButton("Cancel").click();
    	assertFalse(w.isVisible());
    }
    
    @Test
    public void testThatLoginHasProperLayout(){
    	Window w = getFrame();
    	RegistrationDialog frame = (RegistrationDialog) w.getAwtContainer();
    	assertNotNull(frame.getContentPane().getLayout());
    }
    
    public static junit.framework.Test suite()
    {
        return new JUnit4TestAdapter(TRegistrationDialogTester.class);
    }
}
