/*
 * Extracts the bundled help.zip resource into the user's temporary folder and builds the path to
 * its index page.
 */
package com.rennelio.gui.actions;

import com.rennelio.ApplicationProperties;
import com.rennelio.files.FileUtils;
import com.rennelio.gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;

public class ShowUserGuide implements ActionListener {
      
   public void actionPerformed(ActionEvent e) {
         String url = getHelpFileURL();
         if (null == url) {
           return;
         }
   }
   
   /**
    * The path is built by plain concatenation, so the temporary folder string must end with a
    * separator; for example, "/tmp/" gives "/tmp/AppHelp/index.html". The archive is extracted
    * again on every call.
    */
   public static String getHelpFileURL() {
      // Extracts the bundled help archive into the user's temporary folder
      ClassLoader loader = MainFrame.class.getClassLoader();
      InputStream inputStream = loader.getResourceAsStream("help.zip");
      String tempDir = ApplicationProperties.getUserTemporaryFolder();
      FileUtils.unzipFiles(inputStream, tempDir, true, true);
            
      return tempDir + "AppHelp" + File.separator + "index.html";
   }   
}
