/*
 * File chooser that opens in a given directory and shows an image preview beside the file list;
 * the no-argument form passes a null directory.
 */
package com.rennelio.utilities;

import java.io.File;

import javax.swing.JFileChooser;

public class ImageFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1636275044217392649L;

	public ImageFileChooser(File currentDirectory) {
		setCurrentDirectory(currentDirectory);
		setAccessory(new ImageFileChooserPreview(this));
	}

	public ImageFileChooser(String currentPath) {
		this(new File(currentPath));
	}

	public ImageFileChooser() {
		this((File) null);
	}
}
