package com.rennelio.htmldoc;

import com.rennelio.ApplicationProperties;
import com.rennelio.RenneLio;
import com.rennelio.utilities.ImageFileChooser;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTML;

public class InsertPictureAction extends InsertFormFieldAction {
	
    private static final long serialVersionUID = 2057783910224934701L;
    
    private static final String[] IMAGE_EXTENSIONS = { "gif", "jpg", "jpeg", "png" };
    
	private String imageChooserStartDir = ApplicationProperties.getUserHomeFolder();

	public InsertPictureAction(JEditorPane editor) {
		super(editor);
	}

	@Override
	protected String getInsertionText() {
        try {
            File imageFile = getLocalImage(null);
            if (imageFile == null)
                return null;
            
            return "<img src=\"" + imageFile.toURI().toURL().toString() + "\">";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
	}

	@Override
	protected HTML.Tag getInsertionTag() {
		return HTML.Tag.IMG;
	}
	
	/**
	 * Gets the local image, asking the user to choose one if none is given.
	 *
	 * @param whatImage the image, or null to open the chooser
	 * @return the local image
	 * @throws IOException 
	 */
	private File getLocalImage(File whatImage) throws IOException {
	    String caption = RenneLio.getInstance().getProperties().getBundle().getString("InsertPictureAction.imageFile");
		if(whatImage == null) {
			whatImage = getImageFromChooser(imageChooserStartDir, IMAGE_EXTENSIONS, caption);
		}
		
		if(whatImage != null) {
			imageChooserStartDir = whatImage.getParent();
		}
		return whatImage;
	}


    /**
     * Gets the image from chooser.
     *
     * @param startDir the start dir
     * @param exts the exts
     * @param desc the desc
     * @return the image from chooser
     */
    private static File getImageFromChooser(String startDir, String[] exts, String desc) {
        ImageFileChooser imageFileChooser = new ImageFileChooser(startDir);
        imageFileChooser.setDialogType(ImageFileChooser.SAVE_DIALOG);
        imageFileChooser.setFileFilter(new MutableFilter(exts, desc));
        
        ResourceBundle resourceBundle = RenneLio.getInstance().getProperties().getBundle();
        
        String caption = resourceBundle.getString("InsertPictureAction.selectImage");
        imageFileChooser.setDialogTitle(caption);
        caption = resourceBundle.getString("InsertPictureAction.insert");
       
        if (ImageFileChooser.APPROVE_OPTION == imageFileChooser.showDialog(RenneLio.getInstance().getMainFrame(), caption)) {
            return imageFileChooser.getSelectedFile();
        }
        return null;
    }
	
}
