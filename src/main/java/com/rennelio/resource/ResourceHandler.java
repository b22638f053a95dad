/*
 * Reads classpath resources as text or Swing image icons, or copies one to a file, through a
 * single shared instance created on first request. The text and image lookups go through this
 * class's loader, falling back to the system loader, and return null when the resource is absent.
 * The name shortcuts prefix the package folder, while copyResource resolves names relative to this
 * class instead.
 */
package com.rennelio.resource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import javax.swing.ImageIcon;

public class ResourceHandler {

    /**
     * Singleton reference to resource handler.
     */
    private static ResourceHandler instance;

    /**
     * Empty constructor.
     */
    private ResourceHandler() {}

    /**
     * Returns singleton of resource handler.
     */
    public static ResourceHandler getInstance() {
        if (instance == null) {
            instance = new ResourceHandler();
        }
        return instance;
    }


    /**
     * Returns the content of the specified text resource.
     */
    public String getText(String textFilePath) throws IOException {
        ClassLoader classLoader = getClass().getClassLoader();
        URL url;
        // A null loader means the bootstrap loader loaded this class, so lookup falls back to the
        // system class loader.
        if (classLoader != null) {
            url = classLoader.getResource(textFilePath);
        } else {
            url = ClassLoader.getSystemResource(textFilePath);
        }
        if (url == null) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
        try {
            String line = null;
            // readLine drops line terminators, so each line gets "\n"; for example "a\r\nb"
            // becomes "a\nb\n", always ending with a newline.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            return buffer.toString();
        } finally {
            // Closing the reader also closes the URL stream, even when reading throws.
            reader.close();
        }
    }

    /**
     * Returns the specified image.
     */
    public ImageIcon getImage(String imageResourcePath) {
        ClassLoader classLoader = getClass().getClassLoader();
        URL url;
        if (classLoader != null) {
            url = classLoader.getResource(imageResourcePath);
        } else {
            url = ClassLoader.getSystemResource(imageResourcePath);
        }
        if (url == null) {
            return null;
        } else {
            return new ImageIcon(url);
        }
    }

    /**
     * Returns the specified image. (Just a shortcut for the command above, to make code more readable.)
     */
    public ImageIcon getImageByName(String name) {
        // For example "logo.gif" becomes "com/rennelio/resource/logo.gif"; loader paths take no
        // leading slash.
        return getImage("com/rennelio/resource/" + name);
    }

    public ImageIcon getPNGImageByName(String name) {
        return getImage("com/rennelio/resource/" + name + ".png");
    }

    public void copyResource(String name, File toFile) throws IOException {
        // Class.getResource resolves a name without a leading slash relative to this class's
        // package, and a name with one from the classpath root.
        URL srcUrl = ResourceHandler.class.getResource(name);
        InputStream srcUrlIn = srcUrl.openStream();
        OutputStream destFileOut = new FileOutputStream(toFile);
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, and each pass writes only the len bytes just read.
        while ((len = srcUrlIn.read(buf)) > 0) {
            destFileOut.write(buf, 0, len);
        }
        srcUrlIn.close();
        destFileOut.close();
    }

}
