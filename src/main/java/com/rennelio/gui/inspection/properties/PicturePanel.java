/*
 * Shows an inspection's property picture scaled to fit the panel and lets the user replace or
 * remove it. Construction reads any stored PROPERTY_PICTURE value and draws it. The Open button
 * passes the chosen file to setImage(File), which loads, scales and shows the image and then
 * gathers the picture from this panel back into the inspection. The Delete button clears the label
 * and removes the macro value, and both buttons update the title label and call
 * MetaInspection.needToSave. The image label is named after Macro.PROPERTY_PICTURE, the same macro
 * passed with this panel to MacroGatheringUtils.gatherFromPanel.
 */
package com.rennelio.gui.inspection.properties;

import com.rennelio.RenneLio;
import com.rennelio.gui.MacroGatheringUtils;
import com.rennelio.gui.filters.ImageFileFilter;
import com.rennelio.master.newmodel.ImageUtils;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.refactor.data.inspection.MetaInspection;
import com.rennelio.utilities.ImageFileChooser;
import com.rennelio.utilities.ImageSupplier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Loads the pictures for the report
 */
public class PicturePanel extends JPanel {

    private Inspection inspection;
    private JLabel imageLabel;
    private JLabel selectedFile;

    public PicturePanel(Inspection inspection) {
        // inspection is assigned before init because init reads the stored picture from it.
        this.inspection = inspection;
        init();
    }

    /**
     * Open the file given.
     * 
     * @param file
     *            a File object for a Jpeg to use
     */
    public void setImage(File file) {
        // Loads and shows the image first and only then gathers PROPERTY_PICTURE into the
        // inspection; any exception is printed and swallowed, so a failure after the display step
        // leaves the picture shown but not stored.
        if (file == null)
            return;
        try {
            ImageSupplier imageSupplier = new ImageSupplier();
            Image image = imageSupplier.getImage(file.getCanonicalPath(), new long[]{0});
            setImage(image);
            imageLabel.updateUI();
            imageLabel.setToolTipText(file.getCanonicalPath());
            inspection.addMacroValue(Macro.PROPERTY_PICTURE,
                    MacroGatheringUtils.gatherFromPanel(Macro.PROPERTY_PICTURE, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImage(Image image) {
        ImageUtils.assureImageLoaded(image);

        // If the panel has no width yet, as during construction before layout, a 740x370 area is
        // assumed.
        Dimension size = getSize();
        if (size.width < 1) {
            size.width = 740;
            size.height = 370;
        }
        // The fitting box is 50 pixels narrower and 80 pixels shorter than the panel; with the
        // 740x370 default it is 690x290, so a 2000x1000 image gets scale min(0.345, 0.29) = 0.29
        // and is shown at 580x290.
        int width = (int) (size.getWidth() - 50);
        int height = (int) (size.getHeight() - 80);
        int oldWidth = image.getWidth(null);
        int oldHeight = image.getHeight(null);
        double scale = getScaling(oldWidth, oldHeight, width, height);
        ImageIcon imageIcon = new ImageIcon(getImage(image, scale, oldWidth, oldHeight));

        imageLabel.setIcon(imageIcon);
        imageLabel.setSize(width, height);
        imageLabel.invalidate();
    }

    /**
     * Taking the smaller ratio keeps the aspect ratio and fits both sides; the result exceeds 1
     * for images smaller than the box, so a 200x100 image in a 690x290 box is enlarged by 2.9.
     */
    private static double getScaling(double oldWidth, double oldHeight, double width,
            double height) {
        return Math.min(width / oldWidth, height / oldHeight);
    }

    /**
     * Gets a scaled image for display.
     * 
     * @param image
     *            the image to shrink
     * @param magnification
     *            the amount to shrink by
     * @param oldWidth
     *            the original width of the image
     * @param oldHeight
     *            the original height of the image
     * @return a new Image that is scaled
     */
    private Image getImage(Image image, double magnification, int oldWidth, int oldHeight) {
        // A null image is returned unchanged; otherwise the result is a smooth-scaled instance of
        // the given image, each side multiplied by magnification and truncated to an int, so 333
        // at 0.5 becomes 166.
        BufferedImage bufferedImageOut = null;
        if (image != null) {
            ImageUtils.assureImageLoaded(image);
            bufferedImageOut = new BufferedImage(image.getWidth(null), image.getHeight(null),
                    BufferedImage.TYPE_INT_RGB);
            Graphics g = bufferedImageOut.getGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        if (bufferedImageOut != null) {
            image = image.getScaledInstance((int) (oldWidth * magnification),
                    (int) (oldHeight * magnification), Image.SCALE_SMOOTH);
        }

        return image;
    }

    private void init() {
        BorderLayout borderLayout = new BorderLayout(5, 5);
        setLayout(borderLayout);
        setBorder(new EmptyBorder(10, 10, 10, 10));
        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();

        final String fileNameTitle = resourceBundle.getString("PicturePanel.picture");
        selectedFile = new JLabel(fileNameTitle);
        JPanel comp = new JPanel();
        comp.add(selectedFile);
        add(comp, BorderLayout.NORTH);
        imageLabel = new JLabel();
        imageLabel.setName(Macro.PROPERTY_PICTURE.name());
        imageLabel.setVerticalTextPosition(SwingConstants.TOP);
        imageLabel.setHorizontalTextPosition(SwingConstants.LEADING);

        // The stored value must be a MacroValue.Image or this cast throws; when there is none, or
        // its image data is null, the panel starts with no picture and the bare title.
        MacroValue.Image propertyPicture = (MacroValue.Image) inspection
                .getMacroValue(Macro.PROPERTY_PICTURE);
        if (null != propertyPicture) {
            Image image = propertyPicture.getImageData();
            if (image != null) {
                setImage(image);
                selectedFile.setText(fileNameTitle + ": " + propertyPicture.getUrl().toString());
                imageLabel.setToolTipText(propertyPicture.getUrl().toString());
            }
        }

        JPanel jPanel = new JPanel();
        jPanel.add(imageLabel);
        add(jPanel, BorderLayout.CENTER);

        JButton openFile = new JButton(resourceBundle.getString("PicturePanel.openFile"));
        openFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new ImageFileChooser();

                fileChooser.setFileFilter(new ImageFileFilter());
                int result = fileChooser.showOpenDialog(PicturePanel.this);

                // Cancelling the dialog, or getting no file, changes nothing and skips needToSave.
                if (JFileChooser.APPROVE_OPTION == result) {
                    File file = fileChooser.getSelectedFile();
                    if (null == file)
                        return;
                    setImage(file);
                    try {
                        // The title label shows the chosen file's canonical path after the picture
                        // has been loaded and stored.
                        selectedFile.setText(fileNameTitle + ": " + file.getCanonicalPath());
                        imageLabel.setToolTipText(file.getCanonicalPath());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    MetaInspection.needToSave();
                }
            }
        });
        JButton deleteFile = new JButton(resourceBundle.getString("PicturePanel.deleteFile"));
        deleteFile.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Removing the macro value is what takes the picture out of the inspection; the
                // label is also emptied and its maximum size reset to the current fitting box.
                imageLabel.setIcon(null);
                imageLabel.setToolTipText("");
                setDefaultImageLabelSize();
                inspection.removeMacroValue(Macro.PROPERTY_PICTURE);

                selectedFile.setText(fileNameTitle);
                MetaInspection.needToSave();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(openFile);
        buttons.add(deleteFile);

        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Applies the same 50- and 80-pixel margins as setImage(Image), but to the current panel size
     * only, with no 740x370 fallback.
     */
    private void setDefaultImageLabelSize() {
        Dimension size = getSize();
        imageLabel.setMaximumSize(new Dimension((int) (size.getWidth() - 50),
                (int) (size.getHeight() - 80)));
    }

    /**
     * Check the data to determine if it is valid.
     * 
     * @return true if the data is okay to save.
     */
    public static boolean validateData() {
        // FIXME put something here.
        return true;
    }
}
