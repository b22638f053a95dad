/*
 * Filters the owner's tree as the user types. Each change to the search text either restores the
 * tree panel's original model, when the text is empty, or runs the database search service and
 * shows a tree built from the matching ids. The clear button empties the field, which fires the
 * same update path and restores the tree.
 */
package com.rennelio.refactor.gui.tree;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.refactor.data.model.NarrativeDatabase;
import com.rennelio.refactor.gui.tree.walker.SearchFilterWalker;
import com.rennelio.resource.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SearchPanel extends JPanel {

   private AbstractPackage OWNER = null;
   private NarrativeDatabase DATABASE = null;
   private JTextField SEARCH_FIELD = null;
   private JButton CLEAR_SEARCH = null;

   public SearchPanel(AbstractPackage owner, NarrativeDatabase db) {
      OWNER = owner;
      DATABASE = db;
      init();
   }

   private void init() {

      // Fast Search
      
      CLEAR_SEARCH = new JButton();
      // The field is sized for about 20 columns of text.
      SEARCH_FIELD = new JTextField(20);
      // Insert, remove and attribute changes all refilter the tree, so the tree follows every
      // keystroke.
      SEARCH_FIELD.getDocument().addDocumentListener(new DocumentListener() {

         @Override
         public void insertUpdate(DocumentEvent e) {
            updateTree();
         }

         @Override
         public void removeUpdate(DocumentEvent e) {
            updateTree();
         }

         @Override
         public void changedUpdate(DocumentEvent e) {
            updateTree();
         }

         /**
          * The update code to handle the filtering of the tree based on the
          * search string.
          */
         private void updateTree() {
            // Empty text means no filter: revertDataModel puts back the tree panel's original
            // model and the button shows its idle png icon.
            if (SEARCH_FIELD.getText().equals("")) {
               OWNER.getTreePanel().revertDataModel();
               ImageIcon iconClearSearch = ResourceHandler.getInstance().
                       getImage("com/rennelio/resource/clear_search.png");
               CLEAR_SEARCH.setIcon(iconClearSearch);
            } else {
               // While a search is active the button shows the gif icon instead.
               ImageIcon iconClearSearch = ResourceHandler.getInstance().
                       getImage("com/rennelio/resource/clear_search.gif");
               CLEAR_SEARCH.setIcon(iconClearSearch);
               try {
                  // The search service returns the ids of matching entries, and SearchFilterWalker
                  // builds a fresh view from the database restricted to those ids.
                  HashSet<String> ids = DATABASE.
                          getSearchService().
                          search(SEARCH_FIELD.getText());
                  SearchFilterWalker walker =
                          new SearchFilterWalker(DATABASE, ids);
                  TreeView view = walker.walk();
                  StandardTreeModel model = new StandardTreeModel(view);
                  OWNER.getTreePanel().setDataModel(model);
               } catch (Exception e) {
                  // On a failed search the error is printed and the tree keeps whatever model it
                  // had before.
                  e.printStackTrace();
               }
            }
         }
      });

      // Clear Search Button

      ImageIcon iconClearSearch = ResourceHandler.getInstance().getImage(
              "com/rennelio/resource/clear_search.png");
      CLEAR_SEARCH.setIcon(iconClearSearch);
      SwingUtils.setDefaultButtonMargin(CLEAR_SEARCH);
      // The tooltip text comes from the application's resource bundle; ResourceBundle.getString
      // throws MissingResourceException if the key is absent.
      ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
      CLEAR_SEARCH.setToolTipText(resourceBundle.getString("JNardocDatabaseTree.clearSearchButton.tooltipText"));
      CLEAR_SEARCH.addActionListener(new ActionListener() {

         @Override
         public void actionPerformed(ActionEvent e) {
            // Clearing non-empty text fires removeUpdate, which runs updateTree and reverts the
            // tree; clearing an already empty field fires nothing.
            SEARCH_FIELD.setText("");
         }
      });

      Box commandbar = Box.createHorizontalBox();
      commandbar.add(new JLabel("Search:"));
      commandbar.add(SEARCH_FIELD);
      commandbar.add(CLEAR_SEARCH);

      setLayout(new BorderLayout());
      add(commandbar, BorderLayout.CENTER);
   }
}
