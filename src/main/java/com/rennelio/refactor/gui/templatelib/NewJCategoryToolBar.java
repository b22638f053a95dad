/*
 * Toolbar above a template's nardoc library tree, with collapse, new, modify and delete actions
 * for categories. Every action asks the TemplateTreePanel for the selected database panel and
 * reads the selection of its tree, so the buttons act on whichever library is currently selected.
 * New and modify open a modal JCategoryDialog against that panel's database, while delete removes
 * the category from the template's current database after confirmation. Modify and delete start
 * disabled and are switched by a listener on the template's database manager, which enables them
 * only while a current category is set.
 */
package com.rennelio.refactor.gui.templatelib;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.baseclasses.JCategoryDialog;
import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.refactor.data.template.Template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class NewJCategoryToolBar extends JToolBar
{
  private JButton btnCollapseAll;
  private JButton btnNewCategory;
  private JButton btnDeleteCategory;
  private JButton btnModifyCategory;

  /**
   * Queried on every click for the selected database panel and library name; assigned only in the
   * constructor.
   */
  private TemplateTreePanel PANEL = null;
  /**
   * Registered with the template's database manager in the constructor to follow the current
   * category.
   */
  private NardocDatabaseManagerListenerAdapter databaseWatcher = new NardocDatabaseManagerListenerAdapter();
  private Template TEMPLATE = null;

  public NewJCategoryToolBar(TemplateTreePanel panel, Template template)
  {
    super();

    PANEL = panel;
    TEMPLATE = template;

    btnCollapseAll = new JButton();
    SwingUtils.initButton(btnCollapseAll, "Collapse Tree", "ca.png", true);
    btnCollapseAll.setFocusable(false);

    btnNewCategory = new JButton();
    SwingUtils.initButton(btnNewCategory, "JBaseLibraryPanel.newCategory", "new_category.png");

    btnDeleteCategory = new JButton();
    SwingUtils.initButton(btnDeleteCategory, "JBaseLibraryPanel.deleteCategory", "delete_category.png");

    btnModifyCategory = new JButton();
    SwingUtils.initButton(btnModifyCategory, "JBaseLibraryPanel.modifyCategory", "modify_category.png");

    this.setFloatable(false);
    this.add(btnCollapseAll);

    // Category related buttons.
    this.addSeparator();
    this.add(btnNewCategory);
    this.add(btnModifyCategory);
    this.add(btnDeleteCategory);

    // Disables the toolbar component itself; the buttons' own enabled state is set separately by
    // setButtonState.
    setEnabled(false);

    setupButtonsCategory();
    // Modify and delete stay disabled until the database manager reports a current category.
    setButtonState(false);
    TEMPLATE.getNardocDatabaseManager().addListener(databaseWatcher);
  }


  private void setupButtonsCategory()
  {
    btnNewCategory.addActionListener(new NewCategoryListener());
    btnModifyCategory.addActionListener(new ModifyCategoryListener());
    btnDeleteCategory.addActionListener(new DeleteCategoryListener());
    btnCollapseAll.addActionListener(new CollapseAllListener());
  }

  private class NewCategoryListener implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Get current simple library.
      TemplateTreePanel panel = PANEL;
      NewJNardocDatabasePanel database = panel.getSelectedNardocDatabase();
      JTree jTree = database.getLibraryTree();
      TreePath selectedPath = jTree.getSelectionPath();

      // Check to see if we need to attach this category to another one ( categories nest ).
      Category selectedCategory;
      // The parent of the new category follows the selection: a selected category becomes the
      // parent, a selected nardoc contributes its tree parent's category, and any other node or no
      // selection falls back to a fresh Category built from the selected library name.
      if (selectedPath != null)
      {
        DefaultMutableTreeNode selectedValue = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();

        // If we selected a category directly then the new category will attached to it.
        if (selectedValue.getUserObject() instanceof Category)
        {
          selectedCategory = (Category) selectedValue.getUserObject();
        }

        // If we selected a simple note then we added the category at the parent level.
        else if (selectedValue.getUserObject() instanceof Nardoc)
        {
          // Assumes a nardoc's parent node holds a Category; the cast throws if it holds another
          // type, and a null user object reaches the null check below.
          selectedCategory =
              (Category) ((DefaultMutableTreeNode) selectedValue.getParent()).getUserObject();

        }

        // Create a new Category directly off the Library.
        else
        {
          selectedCategory = new Category(panel.getSelectedLibraryName());
        }
      }

      // Create a new Category directly off the Library.
      else
      {
        selectedCategory = new Category(panel.getSelectedLibraryName());
      }

      // Can only be null through the nardoc branch, when the parent node carries no user object.
      if (selectedCategory == null)
      {
        return;
      }

      // A new JFrame is passed as owner rather than this toolbar's window.
      JCategoryDialog categoryDialog = new JCategoryDialog(new JFrame(), database.getDatabase(), selectedCategory,
                                                           JCategoryDialog.Operation.ADD);
      // Modal, so setVisible returns only after the user closes the dialog.
      categoryDialog.setModal(true);
      categoryDialog.setVisible(true);
      if (categoryDialog.isOKPressed())
      {
        // Nothing to do.
      }
    }
  }


  private class CollapseAllListener implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Firing nodeStructureChanged for the root makes the JTree rebuild its display from the root
      // and drop the expanded state below it, collapsing the tree without walking its nodes; any
      // failure, such as a model that is not a DefaultTreeModel, is only printed.
      try
      {
        TemplateTreePanel simpleLibraryPanel = PANEL;
        NewJNardocDatabasePanel database = simpleLibraryPanel.getSelectedNardocDatabase();
        JTree jTree = database.getLibraryTree();
        ((DefaultTreeModel) jTree.getModel()).nodeStructureChanged((TreeNode) jTree.getModel().getRoot());
      }
      catch (Throwable t)
      {
        t.printStackTrace();
      }
    }
  }

  private class ModifyCategoryListener implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      TemplateTreePanel simpleLibraryPanel = PANEL;
      NewJNardocDatabasePanel database = simpleLibraryPanel.getSelectedNardocDatabase();
      JTree jTree = database.getLibraryTree();
      TreePath selectedPath = jTree.getSelectionPath();

      if (selectedPath != null)
      {
        DefaultMutableTreeNode selectedValue = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
        Object userObject = selectedValue.getUserObject();

        // Verify that we selected a Category.
        if (!(userObject instanceof Category))
        {
          // A non-category selection, including a nardoc, is ignored without feedback; only an
          // empty selection shows the error dialog below.
          return;
        }

        // Display the category dialog to modify the selected category.
        Category selectedCategory = (Category) userObject;
        JCategoryDialog categoryDialog = new JCategoryDialog(new JFrame(), database.getDatabase(), selectedCategory,
                                                             JCategoryDialog.Operation.MODIFY);
        categoryDialog.setModal(true);
        categoryDialog.setVisible(true);
        if (categoryDialog.isOKPressed())
        {
          // Nothing to do.
        }
      }

      // Inform the user the select a category.
      else
      {
        RenneLio master = RenneLio.getInstance();
        ResourceBundle res = master.getProperties().getBundle();
        // The title is a fixed string while the message comes from the resource bundle.
        String title = "MODIFY Category";
        String message = res.getString("JBaseLibraryPanel.selectCategoryMessage");
        JOptionPane.showMessageDialog(getTopLevelAncestor(), message, title, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  private class DeleteCategoryListener implements ActionListener
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Get the tree.
      TemplateTreePanel simpleLibraryPanel = PANEL;
      NewJNardocDatabasePanel database = simpleLibraryPanel.getSelectedNardocDatabase();
      RenneLio master = RenneLio.getInstance();
      ResourceBundle res = master.getProperties().getBundle();

      JTree jTree = database.getLibraryTree();
      TreePath selectedTNPath = jTree.getSelectionPath();
      if (selectedTNPath != null)
      {
        // Besides the root (a node with no parent), any node that does not hold a Category is
        // refused with an error message instead of a confirmation.
        DefaultMutableTreeNode tNode = (DefaultMutableTreeNode) selectedTNPath.getLastPathComponent();

        // Only delete categories that are not the root.
        if ((tNode.getParent() == null) || !(tNode.getUserObject() instanceof Category))
        {
          String message = res.getString("JBaseLibraryPanel.deleteFailMessage");
          String title = res.getString("JBaseLibraryPanel.deleteCategory");
          JOptionPane.showMessageDialog(getTopLevelAncestor(), message, title, JOptionPane.ERROR_MESSAGE);
        }

        else
        {
          String message = res.getString("JBaseLibraryPanel.deleteConfirmMessage");
          String title = res.getString("JBaseLibraryPanel.deleteCategory");
          Category selectedCategory = (Category) tNode.getUserObject();
          // The confirm message is a format string whose placeholder receives the category's
          // getSubmost value.
          int response = JOptionPane.showConfirmDialog(getTopLevelAncestor(),
                                                       String.format(message, selectedCategory.getSubmost()), title,
                                                       JOptionPane.YES_NO_OPTION);

          // Delete the category from the current database.
          if (response == JOptionPane.YES_OPTION)
          {
            // Removal goes through the template's current database rather than the selected
            // panel's database; no tree node is removed here.
            SimpleNardocDatabase currentDatabase = TEMPLATE.getNardocDatabaseManager().getCurrentDatabase();
            currentDatabase.removeCategory(selectedCategory);
          }
        }
      }
      else
      {
        String message = res.getString("JBaseLibraryPanel.selectCategoryMessage");
        String title = res.getString("JBaseLibraryPanel.deleteCategory");
        JOptionPane.showMessageDialog(getTopLevelAncestor(), message, title, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  private class NardocDatabaseManagerListenerAdapter extends com.rennelio.manager.NardocDatabaseManagerListenerAdapter
  {
    @Override
    public void notifyCurrentCategoryChanged(Category category)
    {
      // A null category means none is current and disables modify and delete; any non-null
      // category enables both.
      boolean enabled = null != category;
      setButtonState(enabled);
    }
  }


  /**
   * Changes only the modify and delete buttons; collapse and new are not affected by this method.
   */
  public void setButtonState(boolean state)
  {
    btnDeleteCategory.setEnabled(state);
    btnModifyCategory.setEnabled(state);
  }
}
