/*
 * Modal dialog that shows one image path in a read-only field above a scrollable preview, and lets
 * the user pick a different image through a file chooser. The constructor resolves the given path,
 * either a plain file or a file URL, into imageFile, then builds the widgets, wires OK and lays
 * everything out. Browse replaces imageFile, the field text and the preview together. OK needs a
 * non-blank field, then sets okPressed and disposes the dialog. After that, isOKPressed and
 * getImagePath give the outcome.
 */
package com.rennelio.htmldoc;

import com.rennelio.RenneLio;
import com.rennelio.gui.SwingUtils;
import com.rennelio.gui.components.text.UndoableTextField;
import com.rennelio.master.newmodel.ImageUtils;
import com.rennelio.utilities.ImageFileChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ImagePropertyEditor extends JDialog implements ActionListener {

    private static final Logger logger = Logger.getLogger(ImagePropertyEditor.class.getName());
    private static final long serialVersionUID = -5991529145714280755L;
    private JTextField txtImageName;
    private JLabel imagePreviewArea = new JLabel("");
    private JButton btnOK;
    /**
     * Set only by onOk, so it stays false when the dialog is closed any other way.
     */
    private boolean okPressed;
    /**
     * Stays null when the constructor's path resolves to no existing file.
     */
    private String imageFile;
    private final String[] extsIMG = {"gif", "jpg", "jpeg", "png"}; // supported formats
    /**
     * Starts as the current directory, is set to the initial image path in getPanel, and then
     * follows the parent directory of each picked file.
     */
    private String imageChooserStartDir = ".";

    public ImagePropertyEditor(JFrame parent, String imagePath) {
        super(parent, RenneLio.getInstance().getProperties().getBundle().getString("ImagePropertyEditor.title"));
        // imagePath may be a file path or a URL
        boolean gotIt = false;
        // A path that already exists is kept verbatim, for example "pics/a.png". Otherwise it is
        // tried as a URL such as "file:/pics/a.png", which is converted to a canonical local path.
        // A non-URL string lands in the catch and leaves imageFile null.
        File file = new File(imagePath);
        if (file.exists()) {
            this.imageFile = imagePath;
            gotIt = true;
        }
        if (!gotIt) {
            try {
                URL url = new URL(imagePath);
                file = new File(url.toURI());
                if (file.exists()) {
                    this.imageFile = file.getCanonicalPath();
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
        // initComponent must run first, because addListeners needs btnOK and layoutComponents
        // places txtImageName.
        initComponent();
        addListeners();

        setSize(400, 300);
        layoutComponents();
        setLocationRelativeTo(parent);
        setModal(true);
    }

    /**
     * Create & setup widgets
     */
    private void initComponent() {
        txtImageName = new UndoableTextField();
        txtImageName.setEditable(false);
        if (imageFile != null) {
            txtImageName.setText(imageFile);
        }

        String caption = RenneLio.getInstance().getProperties().getBundle().getString("gen.ok");
        btnOK = new JButton(caption);
        caption = RenneLio.getInstance().getProperties().getBundle().getString("gen.cancel");

        btnOK.setDefaultCapable(true);
        // Makes Enter in the dialog trigger the same OK handling.
        getRootPane().setDefaultButton(btnOK);
        SwingUtils.initTooltips(this);
    }

    /**
     * Layout(lowerButtonPanel) panel
     */
    private void layoutComponents() {
        JPanel lowerButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        lowerButtonPanel.add(btnOK);

        setLayout(new BorderLayout());

        add(getPanel(), BorderLayout.CENTER);
        add(lowerButtonPanel, BorderLayout.SOUTH);
    }

    private void addListeners() {
        btnOK.addActionListener(this);
    }

    /**
     *
     * @param event ActionEvent
     */
    public void actionPerformed(ActionEvent event) {

        if (event == null) {
            return;
        }

        Object source = event.getSource();
        if (source == btnOK) {
            // The field is not editable, so it holds text only when an existing initial image or a
            // Browse pick filled it.
            if (txtImageName.getText().trim().length() < 1) {
                JOptionPane.showMessageDialog(this, "File Name Can't be blank", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            onOk();
        }
    }

    /**
     * Handle the ok button
     */
    private void onOk() {
        okPressed = true;
        this.dispose();
    }

    public boolean isOKPressed() {
        return okPressed;
    }

    /**
     * Grid: row 0 holds the label, the field spanning four columns, and Browse. Row 1 holds the
     * preview label. From row 2 the preview spans four columns and four rows.
     */
    private JPanel getPanel() {
        JPanel basePanel = new JPanel();
        basePanel.setBorder(new EmptyBorder(8, 8, 8, 8));
        basePanel.setLayout(new BorderLayout());
        add(basePanel);

        //Add Panels
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);

        final GridBagConstraints gridbag = new GridBagConstraints();
        gridbag.gridx = 0;
        gridbag.gridy = 0;
        gridbag.weighty = 0.0;
        gridbag.insets = new Insets(0, 0, 5, 1);
        gridbag.anchor = GridBagConstraints.NORTH;
        gridbag.fill = GridBagConstraints.BOTH;
        gridbag.gridwidth = 1;

        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
        String caption = resourceBundle.getString("ImagePropertyEditor.labelFile");
        panel.add(new JLabel(caption), gridbag);

        // Text Field
        gridbag.gridx = 1;
        gridbag.gridwidth = 4;
        txtImageName.setName("ImageNameField");
        // Clears any text set in initComponent. It is refilled below only when imageFile names an
        // existing file, so an unresolved path leaves the field blank and OK then reports an
        // error.
        txtImageName.setText("");
        panel.add(txtImageName, gridbag);

        // Browse button
        gridbag.gridx = 5;
        gridbag.gridwidth = 1;
        caption = resourceBundle.getString("gen.browse");
        final JButton btnBrowse = new JButton(caption);
        panel.add(btnBrowse, gridbag);

        // Image Preview Label
        gridbag.gridx = 0;
        gridbag.gridy = 1;
        gridbag.gridwidth = 1;
        caption = resourceBundle.getString("ImagePropertyEditor.labelPreview");
        panel.add(new JLabel(caption), gridbag);

        // Image Preview Area
        gridbag.gridy = 2;
        gridbag.gridx = 1;
        gridbag.gridheight = 4;
        gridbag.gridwidth = 4;
        // Only the preview gets non-zero weights, so it absorbs all extra space when the dialog is
        // resized.
        gridbag.weighty = 1.0;
        gridbag.weightx = 1.0;
        JScrollPane scrollPane = new JScrollPane(imagePreviewArea);
        panel.add(scrollPane, gridbag);

        //Update Preview Area & text field
        if (imageFile != null && !imageFile.equals("")) {
            File file = new File(imageFile);
            if (file.exists()) {
                imageChooserStartDir = imageFile;
                txtImageName.setText(imageFile);
                updateImagePreviewArea();
            }
        }

        //Set Browse Button
        btnBrowse.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Passing null makes getLocalImage always open the chooser. A cancelled choice
                // returns null and leaves the current image untouched.
                File file = getLocalImage(null);
                if (file != null) {
                    imageFile = file.getPath();
                    txtImageName.setText(imageFile);
                    updateImagePreviewArea();
                }
            }
        });
        basePanel.add(panel, BorderLayout.CENTER);
        return basePanel;
    }

    /**
     * Set the Preview
     */
    private void updateImagePreviewArea() {
        try {
            // On IOException the failure is logged and the previous preview icon stays in place.
            Image image = ImageUtils.loadImage(imageFile);
            ImageUtils.assureImageLoaded(image);
            imagePreviewArea.setIcon(new ImageIcon(image));
            imagePreviewArea.repaint();
        } catch (IOException e) {
            logger.warning(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * @return String
     */
    public String getImagePath() {
        return imageFile;
    }

    /**
     * Returns the given file, or if it is null, the file picked in the image chooser (null if none was picked).
     *
     * @param whatImage File
     * @return the file object
     */
    private File getLocalImage(File whatImage) {
        // A non-null argument is returned as given, without opening the chooser. A returned file
        // also moves the chooser's next start directory to that file's parent.
        final String caption = RenneLio.getInstance().getProperties().getBundle().getString("InsertPictureAction.imageFile");

        if (whatImage == null) {
            whatImage = getImageFromChooser(imageChooserStartDir, extsIMG, caption);
        }

        if (whatImage != null) {
            imageChooserStartDir = whatImage.getParent();
        }

        return whatImage;
    }

    /**
     * Bring up a file chooser to pick the image name.
     *
     * @param startDir String
     * @param exts     String[]
     * @param desc     String
     * @return File
     */
    private static File getImageFromChooser(String startDir, String[] exts, String desc) {
        // The chooser is parented to the application's main frame and filtered by the given
        // extensions and description. Only APPROVE_OPTION yields a file; any other result returns
        // null.
        final ImageFileChooser imgDialog = new ImageFileChooser(startDir);
        imgDialog.setDialogType(ImageFileChooser.CUSTOM_DIALOG);
        imgDialog.setFileFilter(new MutableFilter(exts, desc));

        String caption = RenneLio.getInstance().getProperties().getBundle().getString("InsertPictureAction.selectImage");
        imgDialog.setDialogTitle(caption);
        caption = RenneLio.getInstance().getProperties().getBundle().getString("InsertPictureAction.insert");

        int optionSelected = imgDialog.showDialog(RenneLio.getInstance().getMainFrame(), caption);

        if (optionSelected == ImageFileChooser.APPROVE_OPTION) {
            return imgDialog.getSelectedFile();
        } else {
            return null;
        }
    }

}
