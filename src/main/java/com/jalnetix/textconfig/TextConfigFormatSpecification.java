package com.jalnetix.textconfig;

import java.util.regex.Pattern;

/**
 * Contains regular expressions and other parsing-related information for
 * different formats of text configuration file.
 */
public enum TextConfigFormatSpecification {
    /**
     * First character should be an open bracket followed by at least one
     * non-whitespace character, followed by optional whitespace and a second
     * closing square bracket and then optionally starting on the next line,
     * assign values via "key:value".
     */
    kKeyColonValueStrict( //
        Pattern.compile("((\\r\\n)|(\\A))\\[ *" + // guaranteed there's either BOL or CR-LF prior to left bracket
            "([^\\]\\s]+" + // at least one non-whitespace character is required in the section name
            "([^\\]\\s]|(\\s+[^\\]\\s]))*" + // then any amount of whitespace or non-whitespace
                                             // characters,
            ") *\\]" + // followed by any amount of whitespace and
                      // terminating with a closed bracket
            "(\\r\\n(" + // lastly, there may or may not be a CR-LF
                         // followed by any number of anything at all that is
                         // not another section name. This entire section body
                         // is optional.
            "[^\\[]*)" + "(?=(\\r\\n\\[)|(\\z))" + // lookahead to guarantee we immediately hit
                                                   // another section name or the end of input
            ")?(?=\\s*(\\r\\n|\\z))"), // only whitespace may follow the header on its line
        4, // 1-based capturing group of the section name
        8, // 1-based capturing group of the section body
        Pattern.compile("(?m)" + // multiline
            "^(\\S(\\S|\\.|" + // statement must be at beginning of line
            "([ \\t]\\S|\\.))*?) *\\:" + // no whitespace before the key; spaces inside the key must be
                                        // followed by a non-whitespace character
            " *" + // any amount of spaces
            "((\\S|" + // anything but whitespace for first character of value
            "([ \\t]\\S)|" + // spaces allowed as long as they're followed by a
                            // non-whitespace character
            "(\\r\\n[ \\t]+\\S))*+)" + // may be multiline as long as crlf is followed by
                                      // a space character
            " *(\\z|(\\r\\n))"), // must terminate with CR-LF or the end of input
        1, // 1-based capturing group of the key
        4, // 1-based capturing group of the value
        "[{0}]\r\n", // format of section, {0} is the placeholder for the name
                    // of the section
        "{0}: {1}\r\n" // format of key-value, {0} is the placeholder for the
                        // key name, and {1} the value
    );

    /**
     * The capture group numbers below must match the groups of these patterns; adding or removing
     * a group in a regex shifts them.
     */
    private final Pattern fSectionPattern;
    private final int fSectionNameCaptureGroup;
    private final int fSectionBodyCaptureGroup;
    private final Pattern fKeyValuePattern;
    private final int fKeyCaptureGroup;
    private final int fValueCaptureGroup;
    /**
     * Output templates: {0} is the section name or key, and {1} is the value.
     */
    private final String fSectionEnclosure;
    private final String fKeyValueEnclosure;

    private TextConfigFormatSpecification(
        final Pattern sectionPattern,
        final int sectionNameCaptureGroup,
        final int sectionBodyCaptureGroup,
        final Pattern keyValuePattern,
        final int keyCaptureGroup,
        final int valueCaptureGroup,
        final String sectionEnclosure,
        final String keyValueEnclosure) {
        this.fSectionPattern = sectionPattern;
        this.fSectionNameCaptureGroup = sectionNameCaptureGroup;
        this.fSectionBodyCaptureGroup = sectionBodyCaptureGroup;
        this.fKeyValuePattern = keyValuePattern;
        this.fKeyCaptureGroup = keyCaptureGroup;
        this.fValueCaptureGroup = valueCaptureGroup;
        this.fSectionEnclosure = sectionEnclosure;
        this.fKeyValueEnclosure = keyValueEnclosure;
    }

    public String newSection(final String section) {
        // The name is inserted verbatim, so a name the section pattern rejects, for example one
        // containing ']', will not read back.
        return this.fSectionEnclosure.replace("{0}", section);
    }

    public String newKeyValue(final String key, final String value) {
        // The key is substituted first, so a literal "{1}" inside the key is also replaced by the
        // value. newKeyValue("port", "80") gives "port: 80\r\n".
        return this.fKeyValueEnclosure.replace("{0}", key).replace("{1}", value);
    }

    public Pattern getSectionPattern() {
        return this.fSectionPattern;
    }

    public int getSectionNameCaptureGroup() {
        return this.fSectionNameCaptureGroup;
    }

    public int getSectionBodyCaptureGroup() {
        return this.fSectionBodyCaptureGroup;
    }

    public Pattern getKeyValuePattern() {
        return this.fKeyValuePattern;
    }

    public int getKeyCaptureGroup() {
        return this.fKeyCaptureGroup;
    }

    public int getValueCaptureGroup() {
        return this.fValueCaptureGroup;
    }
}
