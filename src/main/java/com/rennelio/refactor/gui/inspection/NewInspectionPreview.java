/*
 * Shows a preview of the inspection's narrative database, with the package's tree panel above its
 * content editor panel.
 */
package com.rennelio.refactor.gui.inspection;

import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.refactor.gui.tree.PreviewPackage;
import com.rennelio.refactor.gui.tree.WalkingException;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class NewInspectionPreview extends JPanel
{
    private MetaInspection META_INSPECTION = null;
    private PreviewPackage PREVIEW_PACKAGE = null;
    
    public NewInspectionPreview(MetaInspection inspection) throws WalkingException
    {
        META_INSPECTION = inspection;
        
        init();
        // activate uses the package created in init, so it has to come second; a WalkingException
        // from either call propagates out of the constructor.
        activate();
    }
    
    public void init() throws WalkingException
    {
        PREVIEW_PACKAGE = new PreviewPackage(META_INSPECTION.getNarrativeDb(), false);
        setLayout(new BorderLayout());
        add(PREVIEW_PACKAGE.getTreePanel(), BorderLayout.CENTER);
        add(PREVIEW_PACKAGE.getContentEditorPanel(), BorderLayout.SOUTH);
    }
    
    public void activate() throws WalkingException
    {
        PREVIEW_PACKAGE.activate();
    }
}
