package com.rennelio.refactor.gui.inspection;

import com.rennelio.RenneLio;
import com.rennelio.gui.baseclasses.JInspectionPreview;
import com.rennelio.gui.components.tree.CheckBoxRenderingScheme;
import com.rennelio.gui.components.tree.JNardocTree;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.structures.NardocTypeMap;
import com.rennelio.refactor.data.inspection.MetaInspection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * The JComponent that is used for previewing the inspection. In a nutshell, it is a JPanel
 * with a split pane that shows one tree for each non-test nardoc type.
 * 
 */
public class InspectionPreview extends JPanel
{

  private static final long serialVersionUID = 7549726537503040598L;

  // inspection/narrative trees
  private NardocTypeMap<JNardocTree> inspectionTrees = new NardocTypeMap<JNardocTree>();
  private MetaInspection META_INSPECTION = null;
  /** properties name for split location */
  private static final String SPLIT_LOCATION = JInspectionPreview.class.getSimpleName() + "_SPLIT_LOCATION";

  /**
   * Constructor for an inspection preview panel.
   * 
   * @param inspection
   *          the MetaInspection object to display
   */
  public InspectionPreview(MetaInspection inspection)
  {
    super();
    setName("inspectionPreview");
    META_INSPECTION = inspection;
    setInspectionModel(META_INSPECTION.getInspection());
  }

  /**
   * Adds a tree to the given split pane.
   * 
   * @param parentPanel
   *          parent panel for the tree
   * @param tree
   *          the tree to set
   * @param nardocType
   *          the type of the area
   */
  private void addTreeToPanel(JSplitPane parentPanel, JNardocTree tree, NardocType nardocType)
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    tree.getTreeComponent().setRootVisible(true);

    tree.getTreeComponent().setName("inspectionTree" + nardocType.name());

    panel.add(new JScrollPane(tree.getTreeComponent()), BorderLayout.CENTER);
    if (nardocType.equals(NardocType.DOCUMENT))
    {
      parentPanel.setBottomComponent(panel);
    }
    else
    {
      parentPanel.setTopComponent(panel);
    }
  }

  /**
   * Causes the inspection preview to render the trees for the specified data.
   * 
   * @param inspection the inspection to view
   */
  public void setInspectionModel(Inspection inspection)
  {
    removeAll();
    setLayout(new BorderLayout());
    for (JNardocTree tree : inspectionTrees.values())
    {
      tree.terminate();
    }
    // inspection and narrative splitpane
    final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    splitPane.setDividerSize(5);
    if (inspection != null)
    {
      for (NardocType nardocType : NardocType.values())
      {
        if (!nardocType.isTestType())
        {
          JNardocTree tree = new JNardocTree(nardocType.getText(), (SimpleNardocDatabase) inspection.getDatabase(nardocType), CheckBoxRenderingScheme.NULL);
          inspectionTrees.put(nardocType, tree);
          addTreeToPanel(splitPane, tree, nardocType);
        }
      }
    }

    add(splitPane, BorderLayout.CENTER);
    restoreProperties(splitPane);
    // save properties for split panel
    splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        saveProperties(splitPane);
      }
    });
  }
  
  /**
   * Restores properties for the split pane.
   * 
   * @param splitPane the split pane
   */
  private void restoreProperties(final JSplitPane splitPane)
  {
    int location = RenneLio.getInstance().getProperties().getInteger(SPLIT_LOCATION, -1);
    if (location != -1)
    {
      splitPane.setDividerLocation(location);
    }
    else
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          splitPane.setDividerLocation(0.5);
        }
      });
    }
  }

  /**
   * Saves properties for the split pane.
   * 
   * @param splitPane the split pane
   */
  private void saveProperties(final JSplitPane splitPane)
  {
    Runnable runnable = new Runnable()
    {
      public void run()
      {
        RenneLio.getInstance().getProperties().setInteger(SPLIT_LOCATION,
            splitPane.getDividerLocation());
      }
    };
    SwingUtilities.invokeLater(runnable);
  }
  
  /**
   * @see javax.swing.JComponent#getPreferredSize()
   */
  @Override
  public Dimension getPreferredSize()
  {
    return new Dimension(300, 300);
  }

  /**
   * Returns the tree component to show for a given area type.
   * 
   * @param nardocType the type of the area to show
   * @return the tree component to display
   */
  public JTree getTreeComponent(NardocType nardocType)
  {
    JNardocTree nardocTree = inspectionTrees.get(nardocType);
    if (nardocTree == null)
    {
      return new JTree();
    }
    return nardocTree.getTreeComponent();
  }

}
