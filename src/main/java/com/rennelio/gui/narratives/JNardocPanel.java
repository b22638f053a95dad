package com.rennelio.gui.narratives;

import com.rennelio.gui.baseclasses.ExtendedHTMLTextPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * This is the class for the IM NardocPanel.
 */
public class JNardocPanel extends ExtendedHTMLTextPanel
{

    /**
     * SVUID
     */
    private static final long serialVersionUID = 4197928116416654850L;

    /**
     * Default constructor.
     */
    public JNardocPanel()
    {
        super(true);
        setName("NardocPanel");
    }

    /**
     * Set up the layout
     */
    @Override
    protected void layoutComponents()
    {
        this.setLayout(new BorderLayout());
        this.setComponents();
    }

    /**
     * Test method for JNardoc Panel
     * @param args.
     */
    public static void main(String[] args)
    {
        JNardocPanel panel = new JNardocPanel();
        panel.setEnabled(true);
        JFrame window = new JFrame();
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        window.add(panel);
         
        window.setSize(600, 400);
        window.setVisible(true);
    }
}
