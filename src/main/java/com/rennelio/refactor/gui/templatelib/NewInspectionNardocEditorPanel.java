/*
 * Hosts the inspection view used to edit nardocs for one template. It builds a
 * NewJInspectionPanel, which pulls a lazily created NewJNardocEditorPanel from getWorkSpace, and
 * this panel is filled with it. After layout, a selection listener is attached to the preview tree
 * of each NardocType, so picking a Nardoc node in any tree makes it the template's current nardoc
 * for that type. The template must be stored before init runs, because creating the workspace
 * reads it.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.refactor.data.template.Template;

import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class NewInspectionNardocEditorPanel extends JPanel implements ComponentListener
{
  protected NewJInspectionPanel inspectionPanel;

  private Template TEMPLATE = null;

  public NewInspectionNardocEditorPanel(Template template)
  {
    TEMPLATE = template;
    init();
  }

  protected void init()
  {
    // Must run before the loop below, which reads the preview trees from the inspection panel
    // created here.
    this.initComponents();
    layoutComponents();

    // Add selection listeners to the preview trees.
    for (NardocType type : NardocType.values())
    {
      JTree tree = inspectionPanel.getInspectionPreview().getTreeComponent(type);
      tree.addTreeSelectionListener(new NardocEditingTreeListener(type));
    }
  }

  protected void initComponents()
  {
    inspectionPanel = new NewJInspectionPanel(this);
  }

  protected void layoutComponents()
  {
    // A default GridLayout has a single cell, so the one inspection panel fills the whole area.
    this.setLayout(new GridLayout());
    add(inspectionPanel);
  }

  @Override
  public void componentResized(ComponentEvent e)
  {
  }

  @Override
  public void componentMoved(ComponentEvent e)
  {
  }

  @Override
  public void componentShown(ComponentEvent e)
  {
    if (e == null)
    {
      return;
    }

    Object obj = e.getSource();
    if (obj == null)
    {
      return;
    }

    // Removes this listener on the first shown event whose source is this panel, so later show
    // events are not handled.
    if (obj == this)
    {
      this.removeComponentListener(this);
    }
  }

  @Override
  public void componentHidden(ComponentEvent e)
  {
  }

  @Override
  public Insets getInsets()
  {
    return new Insets(1, 1, 1, 1);
  }

  protected NewJNardocEditorPanel getWorkSpace()
  {
    // Created on first call and kept in the inspection panel; NewJInspectionPanel calls this from
    // its constructor after assigning inspectionPanel, which this method dereferences.
    if (inspectionPanel.getWorkSpace() == null)
    {
      inspectionPanel.setWorkSpace(new NewJNardocEditorPanel(TEMPLATE));
    }
    return inspectionPanel.getWorkSpace();
  }

  private class NardocEditingTreeListener implements TreeSelectionListener
  {
    private final NardocType curNardocType;

    public NardocEditingTreeListener(NardocType curNardocType)
    {
      this.curNardocType = curNardocType;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
      TreePath treePath = e.getPath();
      if (treePath == null)
      {
        return;
      }
      // The cast assumes every preview tree node is a DefaultMutableTreeNode; a node holding
      // anything other than a Nardoc leaves the current nardoc unchanged.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
      System.out.println("TREE NODE CHANGED -->" + node);
      Object userObject = node.getUserObject();
      if (userObject instanceof Nardoc)
      {
        TEMPLATE.getNardocManager().setCurrentNardoc((Nardoc) userObject, curNardocType);
      }
    }
  }
}
