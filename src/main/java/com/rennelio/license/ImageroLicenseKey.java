package com.rennelio.license;

/**
 * Named by gui/Main when it installs the image reader (com.imagero.reader.AbstractImageReader.install).
 * The reader in use is a stand-in that needs no licence, so this class holds no key.
 */
public class ImageroLicenseKey {
}
