package com.rennelio.gui.narratives;

import com.rennelio.RenneLio;
import com.rennelio.gui.baseclasses.HTMLComboboxPropertiesAction;
import com.rennelio.gui.baseclasses.IMHTMLEditor;
import com.rennelio.htmldoc.InsertDropDownAction;
import com.rennelio.resource.ResourceHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.event.CaretEvent;

/*******
 * <p>Title:JNardocHTMLEditor.java</p>
 *
 * <p>Description: The HTML editor with additional drop-down and properties toolbar buttons. </p>
 *******/

public class JNardocHTMLEditor extends IMHTMLEditor {

   private JButton btnInsertDropDown;
   private JButton btnProperties;
   private HTMLComboboxPropertiesAction propertiesAction;

   /**
    * Creates a default JNardocHTMLEditor
    */
   public JNardocHTMLEditor() {
      this(false);
   }

   /**
    * Creates a JNardocHTMLEditor based on the mini parameter input.
    *
    * @param mini
    *           Whether or not to display the minimal toolbar.
    */
   public JNardocHTMLEditor(boolean mini) {
      this(mini, false);
   }

   /**
    * Creates a JNArdocHTMLEditor based on the mini and reallymini parameter
    * inputs. If passed in "true" for mini then the base toolbar is displayed,
    * if called with reallymini set to true then all other buttons are omitted.
    *
    * @param mini
    *           Whether or not to display the base mini toolbar.
    * @param reallymini
    *           Whether or not to render no buttons except for the essentials.
    */
   public JNardocHTMLEditor(boolean mini, boolean reallymini) {
      super(true, mini, reallymini);
      this.getInternalJEditorPane().setEditorKit(new JNardocHTMLEditorKit());
      addAdditionalButtons();
   }

   /**
    * Adds additional buttons to the toolbar.
    */
   private void addAdditionalButtons() {

      btnInsertDropDown = new JButton("");
      btnInsertDropDown.setBorderPainted(false);
      btnInsertDropDown.setPreferredSize(new Dimension(25, 22));
      btnInsertDropDown.setName("btnInsertCombo");
      btnInsertDropDown
            .setAction(new InsertDropDownAction(getInternalJEditorPane()));
      ImageIcon iconInsertCombo = ResourceHandler
            .getInstance()
            .getImage(
                  "com/rennelio/resource/insert_dropdown16x16.png");
      ResourceBundle bundle = RenneLio.getInstance().getProperties()
            .getBundle();
      if (iconInsertCombo != null) {
         String caption = bundle
               .getString("ExtendedHTMLTextPanel.tooltipInsertDropDown");
         btnInsertDropDown.setToolTipText(caption);
         btnInsertDropDown.setFocusable(false);
         btnInsertDropDown.setIcon(iconInsertCombo);
      }
      else {
         String caption = bundle
               .getString("ExtendedHTMLTextPanel.labelInsertDropDown");
         btnInsertDropDown.setText(caption);
      }

      btnProperties = new JButton("");
      btnProperties.setBorderPainted(false);
      btnProperties.setPreferredSize(new Dimension(25, 22));
      btnProperties.setEnabled(false);
      btnProperties.setName("btnProperties");
      propertiesAction = new HTMLComboboxPropertiesAction(getInternalJEditorPane());
      btnProperties.setAction(propertiesAction);
      ImageIcon iconProperties = ResourceHandler
            .getInstance()
            .getImage(
                  "com/rennelio/resource/properties16x16.png");
      if (iconProperties != null) {
         String caption = bundle
               .getString("ExtendedHTMLTextPanel.tooltipProperties");
         btnProperties.setToolTipText(caption);
         btnProperties.setFocusable(false);
         btnProperties.setIcon(iconProperties);
      }
      else {
         String caption = bundle
               .getString("ExtendedHTMLTextPanel.labelProperties");
         btnProperties.setText(caption);
      }
      
      
      JToolBar formattingToolBar = getFormattingToolBar();
      formattingToolBar.add(btnInsertDropDown);
      formattingToolBar.add(btnProperties);
      
      for(int index = 0; index < formattingToolBar.getComponentCount(); index++){
         
         Component component = formattingToolBar.getComponentAtIndex(index);
         JButton tempButton = (JButton)component;
         String actionCommand = tempButton.getActionCommand();
         
         if(actionCommand != null){
            
            System.out.println(actionCommand);
            
            if(actionCommand.equals("font-bold")){
               tempButton.setToolTipText("Make Selected Text Bold");
            }else if(actionCommand.equals("font-italic")){
               tempButton.setToolTipText("Make Selected Text Italic");
            }else if(actionCommand.equals("font-underline")){
               tempButton.setToolTipText("Underline Selected Text");
            }else if(actionCommand.equals("font-foreground")){
               tempButton.setToolTipText("Select Text Color");
            }else if(actionCommand.equals("start-spellchecker")){
               tempButton.setToolTipText("Start Spellchecker");
            }else if(actionCommand.equals("left-justify")){
               tempButton.setToolTipText("Left Justify");
            }else if(actionCommand.equals("center-justify")){
               tempButton.setToolTipText("Center Justify");
            }else if(actionCommand.equals("right-justify")){
               tempButton.setToolTipText("Right Justify");
            }else if(actionCommand.equals("align-justify")){
               tempButton.setToolTipText("Justified");
            }
            
         }
         
      }

   }
   
   @Override
   public void caretUpdate(CaretEvent e){
       super.caretUpdate(e);
       if (null != btnProperties)
           btnProperties.setEnabled(propertiesAction.checkEnabled());
   }

   @Override
   public void setContent(String htmlContent) {
      super.setContent(htmlContent);
      btnProperties.setEnabled(false);
   }

   // the table buttons are enabled/disabled depending on the status and
   // the table functions flag.
   public void setToolbarButtonsStatus(boolean status) {
      super.setTableItemsStatus(status);
      enableTableFunctions();
   }

   // Whether the design table, insert table and insert image buttons are enabled.
   private boolean enableTableFunctions;

   public void enableTableFunctions(boolean enable) {
      enableTableFunctions = enable;
      this.enableTableFunctions();
   }

   public void enableTableFunctions() {
      this.getDesignTableButton().setEnabled(enableTableFunctions);
      this.getInsertTableButton().setEnabled(enableTableFunctions);
      this.getInsertImageButton().setEnabled(enableTableFunctions);
   }

}
