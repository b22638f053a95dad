package com.rennelio.utilities;

/**
 * Opens a PDF file, such as a written report, in the desktop's PDF viewer.
 * See {@link FileBrowser#init()} and {@link FileBrowser#displayURL(String)}.
 */
public class PDFBrowser extends FileBrowser {

    private PDFBrowser() {
    }
}
