package com.rennelio.gui.actions;

import com.rennelio.RenneLio;
import com.rennelio.gui.MainFrame;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.baseclasses.JInspectionPreview;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.NardocType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Collapses all trees in preview panels.
 */
public class HandleCollapseAll implements ActionListener {

    /** Creates object performing for collapsing all trees in preview panels. */
    public HandleCollapseAll(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    private MainFrame mainFrame;

    public void actionPerformed(ActionEvent e) {

        // Get current inspection.
        Inspection inspection = RenneLio.getInstance().getApplicationManager().getCurrentInspection();

        // Return if inspection is not initialized.
        if (inspection == null)
            return;

        // Obtain JInspectionPreview component.
        JInspectionPreview component = (JInspectionPreview) SwingUtils.getComponent("Inspection Preview", mainFrame);

        // Loop through all trees of this component.
        for (NardocType nardocType : NardocType.values()) {
            JTree treeComponent = component.getTreeComponent(nardocType);
            ((DefaultTreeModel) treeComponent.getModel()).nodeStructureChanged((TreeNode) treeComponent.getModel().getRoot());
        }
    }
}
