package com.rennelio.gui.narratives;

import com.rennelio.gui.baseclasses.JNardocBodyEditorPanel;

/**
 * The {@link JNarrativeDescriptionPanel} is a named narrative body editor panel.
 */
public class JNarrativeDescriptionPanel extends JNardocBodyEditorPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Default Constructor
     */
    public JNarrativeDescriptionPanel()
    {
        setName("Narrative Description Panel");
    }
}
