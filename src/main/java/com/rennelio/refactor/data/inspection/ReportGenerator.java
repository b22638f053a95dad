/*
 * Builds a PDF report of the current inspection and opens it. generateReport picks the output
 * folder and streams the rendered report into a file named after the current inspection. It shows
 * failures in dialogs, closes the stream, and only then hands the path to showPdf. showPdf hides
 * the wait dialog and asks the PDF browser to display the file. The MetaInspection given to the
 * constructor supplies both the file name and the data that PDFReportGenerator renders.
 */
package com.rennelio.refactor.data.inspection;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.WaitDialog;
import com.rennelio.license.LicenseType;
import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.refactor.data.report.PDFReportGenerator;
import com.rennelio.utilities.PDFBrowser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class ReportGenerator {

    /**
     * Inspection whose manager names the output file and whose data is rendered; set once by the
     * constructor.
     */
    private MetaInspection META_INSPECTION = null;

    public ReportGenerator(MetaInspection inspection) {
        META_INSPECTION = inspection;
    }

    public void generateReport(WaitDialog waitDialog, InspectReportUserSelection inspectReportUserSelection) {
        META_INSPECTION.getInspectionManager().getCurrentInspection();

        try {
            String location;
            String chosen = inspectReportUserSelection.getLocation();
            // A location that is not an existing directory falls back to the settings folder; e.g.
            // an existing "C:\reports" gives "C:\reports\" plus the inspection name plus ".pdf".
            if (new File(chosen).isDirectory()) {
                location = chosen + File.separator;
            } else {
                location = ApplicationProperties.getRenneLioSettingsPath() + File.separator;
            }
            String strFileName = location + META_INSPECTION.getInspectionManager().getCurrentInspectionName() + ".pdf";

            /** save the report into the chosen folder, or the settings path if none */
            FileOutputStream os = null;
            boolean rendered = false;
            try {
                File file = new File(strFileName);
                // Opening the stream creates or truncates the file; if it cannot be opened the
                // user sees the exception message and nothing is rendered or shown.
                os = new FileOutputStream(file);
                PDFReportGenerator reportGenerator = new PDFReportGenerator(META_INSPECTION, inspectReportUserSelection);
                // The demo flag is true only when the active license type is DEMO.
                reportGenerator.setDemoVersion(RenneLio.getInstance().getLicenseManager().getLicense().getLicenseType().equals(LicenseType.DEMO));
                // render reports success as a boolean rather than throwing; false shows a
                // localized error dialog and keeps the file from being opened.
                rendered = reportGenerator.render(os);
                if (!rendered) {
                    ResourceBundle resourceBundle = getProperties().getBundle();
                    JOptionPane.showMessageDialog(RenneLio.getInstance().getMainFrame(), resourceBundle.getString("MainFrame.reportFailToGenerate"),
                            resourceBundle.getString("TableProperitesEditor.invalidDataTitle"), JOptionPane.ERROR_MESSAGE);
                }
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(RenneLio.getInstance().getMainFrame(), e.getMessage());
                // Returning here still runs the finally block, where os is null because the stream
                // constructor threw.
                return;
            } finally {
                if (os != null) {
                    // An IOException from close skips the display and is only printed.
                    os.close();
                }
            }
            // the report is shown only after its stream has been closed
            if (rendered) {
                showPdf(waitDialog, strFileName);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private void showPdf(WaitDialog waitDialog, String strFileName) {
        try {
            /** which allows u to interact with default browser from java app */
            PDFBrowser.init();

            if (waitDialog != null) {
                // The wait dialog is hidden before the viewer opens; a null dialog is allowed.
                waitDialog.setVisible(false);
            }

            /** open the report file(pdf) into default application */
            String fileToOpen = strFileName;
            // On macOS a path containing spaces is wrapped in double quotes unless it already
            // starts with one, so /Users/a/My Report.pdf is passed as "/Users/a/My Report.pdf";
            // other systems get the raw path.
            if (System.getProperty("os.name").startsWith("Mac") && strFileName.contains(" ") && !strFileName.startsWith("\"")) {
                fileToOpen = "\"" + strFileName + "\"";
            }
            PDFBrowser.displayURL(fileToOpen);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static ApplicationProperties getProperties() {
        return RenneLio.getInstance().getProperties();
    }
}
