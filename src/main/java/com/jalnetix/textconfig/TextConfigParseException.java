package com.jalnetix.textconfig;

/**
 * An exception indicating that there was a problem parsing the specified text
 * configuration file.
 */
public class TextConfigParseException extends Exception {
    
    public TextConfigParseException() {
        super("An error occurred during parsing text configuration");
    }

    public TextConfigParseException(final String message) {
        super(message);
    }

    public TextConfigParseException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public TextConfigParseException(final Throwable cause) {
        super(cause);
    }

}
