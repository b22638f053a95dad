package com.jalnetix.textconfig;

/**
 * An exception indicating that the format of a value is not valid. This may
 * occur if you attempt to get the value of a key using a method supported by
 * the {@link TextConfigSection} class, and the value of the key is not of the
 * required format.
 */
public class TextConfigInvalidFormatException extends Exception {
    
    public TextConfigInvalidFormatException() {
        super("The value of the specified key cannot be converted to the specified type.");
    }

    public TextConfigInvalidFormatException(final String key, final String type) {
        super("The value of the key \"" + key + "\" cannot be converted to the \"" + type + "\" type.");
    }

    public TextConfigInvalidFormatException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public TextConfigInvalidFormatException(final Throwable cause) {
        super(cause);
    }

}
