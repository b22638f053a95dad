package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.license.LicenseManager;
import com.rennelio.license.RegistrationKeyValidator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * Manages the enabled state of a target component based on the state of a text field.
 */
public class ComponentStateUpdater implements ActionListener, FocusListener, KeyListener {

    /** Defines strategy for target to use in order to determine it's enabled state */
    public interface EnableStrategy {
        public boolean shouldEnable( Component target );
    }
    
    private LicenseManager licenseManager = RenneLio.getInstance().getLicenseManager(); 
    private RegistrationKeyValidator keyValidator = licenseManager.getRegistrationKeyValidator(); 
    private Component component;
    private EnableStrategy strategy;
    private Component target;

    public ComponentStateUpdater(JTextField textField, Component target, EnableStrategy enableStrategy) {
        this.component = textField;
        this.target = target;
        this.strategy = enableStrategy;
        textField.addActionListener(this);
        textField.addFocusListener(this);
        textField.addKeyListener(this);
    }

    /** Invoked when field component content has been modified, action was fired ot the focus in/out occured. */
    public void onChange() {
        target.setEnabled(strategy.shouldEnable(component));
    }
    
    public void actionPerformed(ActionEvent e) {
        onChange();
    }

    public void focusGained(FocusEvent e) {
        onChange();
    }

    public void focusLost(FocusEvent e) {
        onChange();
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        onChange();
    }

    public void keyTyped(KeyEvent e) {
        onChange();
    }
}
