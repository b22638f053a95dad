/*
 * Starts the desktop application. It checks the Java runtime and, when the log and lock files can
 * be read and written, routes standard output and error through java.util.logging into a log file
 * in the user's home folder. It then sets Mac menu, About and Quit hooks, installs the
 * image-reader license, shows a splash, unpacks bundled sample libraries, rescales UI fonts, and
 * copies templates and PDFs into the data folders, registering the PDFs as attachments. The main
 * window opens on the Swing event thread only once the EULA is accepted, either on an earlier run
 * (marker file present) or through the EULA dialog. A lone "keygen" argument runs the license key
 * generator instead.
 */
package com.rennelio.gui;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;
import com.imagero.reader.AbstractImageReader;
import com.rennelio.ApplicationManager;
import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.files.FileUtils;
import com.rennelio.gui.license.LicenseKeyGenerator;
import com.rennelio.license.ImageroLicenseKey;
import com.rennelio.master.newmodel.SimpleNardocDatabase;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.refactor.data.common.PdfAttachments;
import com.rennelio.refactor.data.model.PdfAttachment;
import com.rennelio.resource.ResourceHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringBufferInputStream;
import java.util.List;
import java.util.Set;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Main class for starting the application
 * 
 */
public class Main {

    /**
     * Shared by the redirected console streams and the startup steps; after configureLogger loads
     * its configuration, INFO records from here go to the log file.
     */
    private static final Logger logger = Logger.getLogger(Main.class.getName());

    /**
     * Named by its binary name in the configuration text built in configureLogger, so LogManager
     * loads it by reflection; renaming or moving it requires changing that string too.
     */
    public static class LoggingFormatter extends SimpleFormatter {

        /**
         * Returns only the message text, with no timestamp, level or line separator, so the file
         * holds exactly what was printed.
         */
        public String format(LogRecord record) {
            return record.getMessage();
        }
    }

    /**
     * Installed as System.out and System.err. Each array chunk written through the wrapping
     * PrintStream becomes an INFO log record and is also echoed to the stream it replaced.
     */
    private static class LoggingOutputStream extends OutputStream {

        /**
         * The console stream captured before System.setOut/setErr runs, so echoing goes to the
         * real console rather than back into this adapter.
         */
        private PrintStream origPrintStream;

        public LoggingOutputStream(PrintStream origPrintStream) {
            this.origPrintStream = origPrintStream;
        }

        public void write(byte[] bytes) throws IOException {
            write(bytes, 0, bytes.length - 1);
        }

        /**
         * Decodes the whole array with the platform charset, takes the characters from off up to
         * index len, and trims whitespace. Empty results and a lone "-" are dropped, so a chunk
         * holding only a line separator produces no record.
         */
        public void write(byte[] bytes, int off, int len) throws IOException {
            String log = new String(bytes);
            log = log.substring(off, len).trim();
            if (log.length() > 0 && (!log.equals("-"))) {
                try {
                    // Logging errors are swallowed so a broken handler never turns an ordinary
                    // print call into an exception.
                    logger.info(log);
                } catch (Exception e) {
                    // failed to write to log
                }
                try {
                    // println restores the line break that the trim removed.
                    origPrintStream.println(log);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Single-byte writes are discarded; only array writes reach the log and console.
         */
        public void write(int value) throws IOException {
        }
    }

    /**
     * The order matters. The version check runs first so an unsupported runtime exits before
     * anything else. Logging is set up next so later output lands in the file. Mac properties are
     * set before the splash opens the first window.
     */
    private Main() {
        checkJavaVersion();
        configureLogger();
        setPlatformSpecificProperties();
        installLicenseKey();
        new Splash();
        // These steps share one handler, so a throw skips everything after it, including the EULA
        // and main window, and shows an error dialog instead.
        try {
            unpackLibrariesWithIndexes();
            setDefaultUIFontSize();
            installResources();
            displayEULA();
        } catch (Throwable e) {
            logger.warning(e.toString());
            e.printStackTrace();
            SwingUtils.showError(e);
        }
    }

    /**
     * MainFrame is always built on the event dispatch thread, because callers run either on the
     * main thread (constructor) or on the event thread (Accept button).
     */
    private static void displayMainFrame() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                new com.rennelio.refactor.gui.main.MainFrame();
            }
        });
    }

    /**
     * A marker file named .acceptedeula in the data path records earlier acceptance. When it
     * exists, the main window opens directly; otherwise a 600x600 frame shows the bundled EULA
     * text with Decline and Accept buttons.
     */
    private static void displayEULA() {
        try {
            File eulaFile = new File(ApplicationProperties.getDataPath() + File.separator + ".acceptedeula");
            if (eulaFile.exists()) {
                displayMainFrame();
                return;
            }
            ResourceHandler resourceHandler = ResourceHandler.getInstance();
            String eulaText = resourceHandler.getText("com/rennelio/resource/eula.txt");
            final JFrame eulaFrame = new JFrame("InspectFaster EULA");
            JTextArea eulaTextArea = new JTextArea(eulaText, 40, 80);
            eulaTextArea.setLineWrap(true);
            eulaTextArea.setEditable(false);
            eulaTextArea.setMargin(new Insets(5, 5, 5, 5));
            JScrollPane eulaScrollPane = new JScrollPane(eulaTextArea);
            JButton acceptButton = new JButton("Accept");
            acceptButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Accept closes the dialog and creates the marker. If creating it fails, the
                    // error is shown but the main window still opens, and the EULA will appear
                    // again on the next launch.
                    eulaFrame.dispose();
                    try {
                        eulaFile.createNewFile();
                    } catch (IOException ioe) {
                        logger.warning(ioe.toString());
                        ioe.printStackTrace();
                        SwingUtils.showError(ioe);
                    }
                    displayMainFrame();
                }
            });
            JButton declineButton = new JButton("Decline");
            declineButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Decline ends the JVM at once, so no main window is created.
                    System.exit(0);
                }
            });
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            buttonPanel.add(declineButton);
            buttonPanel.add(acceptButton);
            eulaFrame.setLayout(new BorderLayout(5, 5));
            eulaFrame.add(eulaScrollPane, BorderLayout.CENTER);
            eulaFrame.add(buttonPanel, BorderLayout.SOUTH);
            eulaFrame.setSize(600, 600);
            eulaFrame.setLocationRelativeTo(null);
            eulaFrame.setVisible(true);
        } catch (Exception e) {
            logger.warning(e.toString());
            e.printStackTrace();
            SwingUtils.showError(e);
        }
    }

    /**
     * Checks for correct Java versions and exits the VM if it is incorrect.
     */
    private static void checkJavaVersion() {
        String javaVersion = System.getProperty("java.version");
        // Only "1.x" version strings are compared, and the comparison is by characters. "1.5.0_22"
        // sorts below "1.6" and is rejected; "1.8.0_291" passes; "11.0.2" does not start with "1."
        // and skips the check.
        if (javaVersion.startsWith("1.") && javaVersion.compareTo("1.6") < 0) {
            String message = "Sorry, but the Java version detected, " + javaVersion + ", is not supported. Please install Java version 6 (1.6).";
            JOptionPane.showMessageDialog(null, message, "Incorrect Java Version", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
    }

    /**
     * Redirects standard output and error into a file log, provided the log
     * file and its lock file are accessible.
     */
    private static void configureLogger() {
        // The log lives in an InspectFaster folder under the user's home; mkdirs creates that
        // folder if needed.
        String logPath = ApplicationProperties.getUserHomeFolder() + File.separator + "InspectFaster" + File.separator
                + "inspectfaster.log";
        File logFile = new File(logPath);
        // FileHandler locks its file with the pattern plus ".lck". Creating that file beforehand
        // lets the permission check below cover it.
        File lockFile = new File(logPath + ".lck");
        logFile.getParentFile().mkdirs();
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
            }
        }
        if (!lockFile.exists()) {
            try {
                lockFile.createNewFile();
            } catch (IOException e) {
            }
        }
        // If any of the four checks fails, the console streams stay untouched and no file logging
        // is configured. The creation errors above are ignored because this check decides the
        // outcome.
        boolean canReadWriteLogFile = logFile.canRead() && logFile.canWrite() && lockFile.canRead()
                && lockFile.canWrite();
        if (!canReadWriteLogFile) {
            return;
        }
        // Both streams are wrapped before the configuration is loaded. Their records pass through
        // the shared logger, so output printed from here on is captured in the file.
        System.setOut(new PrintStream(new LoggingOutputStream(System.out)));
        System.setErr(new PrintStream(new LoggingOutputStream(System.err)));
        // The configuration is written as properties text and read from memory, replacing any
        // existing setup with a root FileHandler at INFO. A single file is capped near 50000
        // bytes. Because the handler's append setting defaults to false, each launch starts the
        // log empty.
        LogManager logManager = LogManager.getLogManager();
        StringBuffer buffer = new StringBuffer();
        buffer.append("handlers= java.util.logging.FileHandler\n");
        buffer.append(".level= INFO\n");
        buffer.append("java.util.logging.FileHandler.pattern = " + logFile + "\n");
        buffer.append("java.util.logging.FileHandler.limit = 50000\n");
        buffer.append("java.util.logging.FileHandler.count = 1\n");
        buffer.append("java.util.logging.FileHandler.formatter = com.rennelio.gui.Main$LoggingFormatter\n");
        StringBufferInputStream config = new StringBufferInputStream(buffer.toString());
        try {
            logManager.readConfiguration(config);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the license key for using the Imagero platform libraries.
     */
    private static void installLicenseKey() {
        // Registers the license key class with the Imagero reader before any image is read.
        AbstractImageReader.install(ImageroLicenseKey.class);
    }

    /**
     * Unpack library zip file to a temporary location and merge any new items
     * with current libraries.
     */
    private void mergeNewLibraries() {
        // Unpacks samples.zip into a temporary "libraries" folder, overwriting existing files. For
        // each .imi file in its Narratives folder, the file is copied into the user libraries if
        // absent; otherwise its database is merged into the user's copy and written back. A
        // failure on one file is logged and the loop moves on.
        String tempPath = ApplicationProperties.getUserTemporaryFolder() + File.separator + "libraries" + File.separator;
        File tempDirectory = new File(tempPath);
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs();
        }
        if (unpackLibrariesTo(tempPath, true)) {
            File narratives = new File(tempDirectory, "Narratives" + File.separator);
            File[] files = narratives.listFiles(new FilenameFilter() {

                public boolean accept(File dir, String name) {
                    return name.endsWith(".imi");
                }
            });
            // listFiles returns null when Narratives is missing or is not a directory; the method
            // then returns before the delete below runs.
            if (null == files) {
                return;
            }
            String userLibrariesPath = ApplicationProperties.getLibrariesPath() + File.separator;
            for (File file : files) {
                // The target keeps the source's parent folder name, e.g.
                // librariesPath/Narratives/name.imi.
                File userLibraryFile = new File(userLibrariesPath + file.getParentFile().getName() + File.separator + file.getName());
                if (!userLibraryFile.exists()) {
                    try {
                        FileUtils.copyFile(file, userLibraryFile);
                    } catch (IOException e) {
                        logger.warning(e.toString());
                        e.printStackTrace();
                    }
                } else {
                    try {
                        SimpleNardocDatabase userLibrary = SimpleNardocDatabase.from(userLibraryFile);
                        SimpleNardocDatabase newDatabase = SimpleNardocDatabase.from(file);
                        userLibrary.mergeDatabase(newDatabase);
                        userLibrary.to(userLibraryFile);
                    } catch (PersistenceException e) {
                        logger.warning(e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
        tempDirectory.delete();
    }

    /**
     * Unpacks the bundled set into the settings folder, creating the folder first. Files that
     * already exist are not overwritten.
     */
    private void unpackLibrariesWithIndexes() {
        String librariesPath = ApplicationProperties.getRenneLioSettingsPath() + File.separator;
        File file = new File(librariesPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        unpackLibrariesTo(librariesPath, false);
    }

    /**
     * Unpack the standard RenneLio library set to the provided path.
     * 
     * @param file
     *            The file path where the libraries will be unpacked.
     * @return Returns true if the library archive was found and unpacked.
     */
    private boolean unpackLibrariesTo(String file, boolean overwrite) {
        // samples.zip is looked up from the class path root. If it is absent, false is returned
        // and nothing is written.
        ClassLoader loader = this.getClass().getClassLoader();
        InputStream inputStream = loader.getResourceAsStream("samples.zip");
        if (inputStream != null) {
            return FileUtils.unzipFiles(inputStream, file, false, overwrite);
        }
        return false;
    }

    private static void setPlatformSpecificProperties() {
        String os = System.getProperty("os.name");
        // Mac OS X reports an os.name starting with "Mac". The Linux/Unix branch calls a method
        // with an empty body, so it changes nothing.
        if (os.startsWith("Mac") || os.startsWith("Darwin")) {
            setMacProperties();
        }
        if (os.startsWith("Linux") || os.toLowerCase().startsWith("unix")) {
            setUnixProperties();
        }
    }

    private static void setUnixProperties() {
    }

    private static void setMacProperties() {
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.mrj.application.apple.menu.about.name", "InspectFaster");
        System.setProperty("apple.awt.showGrowBox", "true");
        // These handlers tie the application menu's About and Quit items to the shared About frame
        // and to ApplicationManager.exit.
        MRJApplicationUtils.registerAboutHandler(new MRJAboutHandler() {

            public void handleAbout() {
                com.rennelio.refactor.gui.main.MainFrame.ABOUT_FRAME.setVisible(true);
            }
        });
        MRJApplicationUtils.registerQuitHandler(new MRJQuitHandler() {

            public void handleQuit() throws IllegalStateException {
                ApplicationManager.exit();
            }
        });
    }

    /**
     * Modifies all default UI fonts by replacing them with font object that
     * retains the original attributes but alters the font size.
     * 
     * @param defaultFontSize
     *            The new default font size.
     */
    public static void setDefaultUIFontSize(float defaultFontSize) {
        // Each look-and-feel default whose key text ends with "font" (case-sensitive) and holds a
        // Font is replaced by the same font at the new size. For example, a 12pt "Button.font"
        // becomes 14pt when the size is 14. Only components created afterwards pick up the change.
        UIDefaults defaults = UIManager.getLookAndFeelDefaults();
        Set<Object> keys = defaults.keySet();
        for (Object key : keys) {
            if (key.toString().endsWith("font")) {
                Object x = defaults.get(key);
                if (x instanceof Font) {
                    Font resource = (Font) x;
                    resource = resource.deriveFont(defaultFontSize);
                    defaults.put(key, resource);
                }
            }
        }
    }

    /**
     * Modifies all default UI fonts by replacing them with font object that
     * retains the original attributes but alters the font size.
     * 
     * @see #getFontSize()
     */
    public static void setDefaultUIFontSize() {
        // The size comes from the application properties, so this must run after RenneLio's
        // properties are available.
        setDefaultUIFontSize(getFontSize());
    }

    private static float getFontSize() {
        return RenneLio.getInstance().getProperties().getDefaultFontSize();
    }

    /**
     * Copies bundled templates and PDFs into the user folders, keeping any existing copies. An
     * IOException propagates to the constructor's handler and skips the remaining installs and the
     * EULA.
     */
    private static final void installResources() throws IOException {
        installTemplate("Commercial.nb");
        installTemplate("Large Residential.nb");
        installTemplate("Mold and IAQ.nb");
        installTemplate("Residential.nb");
        installTemplate("Residential with Rooms.nb");
        installPdf("Important Information.pdf");
        installPdf("Real Estate Inspection Agreement.pdf");
        installPdf("ASHI Standards of Practice.pdf");
    }

    private static final void installTemplate(String name) throws IOException {
        ResourceHandler resourceHandler = ResourceHandler.getInstance();
        File templateDir = new File(ApplicationProperties.getTemplatesPath());
        if (!templateDir.exists()) {
            // mkdir creates only the last path segment, so the parent of the templates path must
            // already exist.
            templateDir.mkdir();
        }
        File templateFile = new File(ApplicationProperties.getTemplatesPath() + File.separator + name);
        if (!templateFile.exists()) {
            resourceHandler.copyResource(name, templateFile);
        }
    }

    private static final void installPdf(String name) throws IOException {
        ResourceHandler resourceHandler = ResourceHandler.getInstance();
        File pdfFile = new File(ApplicationProperties.getExternalResourcesPath() + File.separator + name);
        if (!pdfFile.exists()) {
            resourceHandler.copyResource(name, pdfFile);
        }
        // Registration runs even when the file already existed. The PDF is added only when
        // contains finds no equal entry in the shared list.
        List<PdfAttachment> pdfAttachmentsList = PdfAttachments.getPdfAttachments().getPdfAttachmentsList();
        PdfAttachment pdfAttachment = new PdfAttachment(name);
        if (!pdfAttachmentsList.contains(pdfAttachment)) {
            pdfAttachmentsList.add(pdfAttachment);
        }
    }

    /**
     * Main program for starting the application.
     * 
     * @param args
     *            The command-line arguments.
     */
    public static void main(String[] args) {
        // Only exactly one argument equal to "keygen" runs the generator; "keygen" with extra
        // arguments starts the application instead.
        if (args.length == 1 && args[0].equals("keygen")) {
            LicenseKeyGenerator.main(args);
        } else {
            new Main();
        }
    }
}
