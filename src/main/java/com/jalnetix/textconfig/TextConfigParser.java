/*
 * Reads the whole stream into one string and scans it with the section pattern of the given
 * format, then scans each section body with the key/value pattern, building a map from section
 * name to key-to-value map. Each matched span is blanked in a character copy of the text, so any
 * non-whitespace left afterwards is text no pattern accepted, and parse fails naming its line.
 * parse must complete before getSectionNames and getSection return anything useful, and a second
 * call to parse throws; results are handed out as unmodifiable views.
 */
package com.jalnetix.textconfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * This class parses a text configuration file and caches the results, which can
 * be fetched later.
 */
public class TextConfigParser implements ITextConfigSource {
    private final InputStream fFileInputStream;
    private final TextConfigFormatSpecification fSpec;
    /**
     * Becomes true only as the last step of a parse that passed every check.
     */
    private volatile boolean fParsed;
    private final Map<String, Map<String, String>> fMapToKeyValuePairs;

    public TextConfigParser(final InputStream fileInputStream, final TextConfigFormatSpecification specification) {
        this.fFileInputStream = fileInputStream;
        this.fSpec = specification;
        this.fParsed = false;
        this.fMapToKeyValuePairs = new HashMap<String, Map<String, String>>();
    }

    public void parse() throws TextConfigParseException, IOException {
        if (this.fParsed) {
            throw new TextConfigParseException("File was already parsed.");
        }

        // get file contents as a string
        final String contents = readFileContents(this.fFileInputStream);
        // A mutable copy used only for blanking; the matcher runs on the unchanged contents
        // string, so blanking never alters what later finds see.
        final char[] contentsText = contents.toCharArray();

        // setup matcher for this string
        final Matcher sectionMatcher = this.fSpec.getSectionPattern().matcher(contents);

        // process all sections
        try {
            while (sectionMatcher.find()) {
                // get the name and what lies between the brackets
                final String sectionName = sectionMatcher.group(this.fSpec.getSectionNameCaptureGroup());
                final String sectionBody = sectionMatcher.group(this.fSpec.getSectionBodyCaptureGroup());

                // The first section starts at offset 0, so "" is counted: it splits into one
                // element, giving 2, the line just after the header where the body begins.
                final int lineToSectionBody = countLines(contents.substring(0, sectionMatcher.start()));

                // mark this as processed so we can detect if there's other
                // stuff in the text that doesn't match any of the patterns
                markAsProcessed(contentsText, sectionMatcher.start(), sectionMatcher.end());

                // The body group is optional in the section pattern, so a header with no CR-LF and
                // body after it yields null here.
                if (sectionBody != null) {
                    // sectionBody could be null if there is a section
                    // name but no key values

                    // for this section, look for key/values
                    final Map<String, String> keyValuePairs = new HashMap<String, String>();
                    // Positions from this matcher are relative to the body, so they are blanked in
                    // a separate copy of the body; the section match has already blanked this
                    // whole body in contentsText, so leftovers inside a body are caught only by
                    // the check below.
                    final Matcher keyValuePairMatcher = this.fSpec.getKeyValuePattern().matcher(sectionBody);
                    final char[] sectionBodyText = sectionBody.toCharArray();
                    while (keyValuePairMatcher.find()) {
                        // mark that we've processed this
                        TextConfigParser.markAsProcessed(sectionBodyText, keyValuePairMatcher.start(), keyValuePairMatcher
                            .end());

                        // trim whitespace
                        String key = keyValuePairMatcher.group(this.fSpec.getKeyCaptureGroup());
                        String value = keyValuePairMatcher.group(this.fSpec.getValueCaptureGroup());

                        key = cleanupKey(key);
                        // Continuation lines are joined: "a\r\n b" becomes "a b", and only the
                        // ends are trimmed.
                        value = cleanupValue(value);

                        // duplicate keys are not supported
                        if (keyValuePairs.put(key, value) != null) {
                            // The value group matches zero or more characters, so a stored value
                            // is never null and a non-null return reliably means the key was
                            // already present.
                            throw new TextConfigParseException("Duplicate key \"" + key + " detected in section \"" +
                                sectionName + "\".");
                        }
                    }

                    lookForUnprocessedText(sectionBodyText, lineToSectionBody);

                    // map this key/value and move on
                    this.fMapToKeyValuePairs.put(sectionName, keyValuePairs);
                } else {
                    // empty section
                    this.fMapToKeyValuePairs.put(sectionName, Collections.<String, String> emptyMap());
                }
            }
        } catch (final IndexOutOfBoundsException exception) {
            // Matcher.group throws this when a capture index from the format does not exist in its
            // pattern.
            throw new TextConfigParseException(exception);
        }

        // look for any text that we didn't parse
        TextConfigParser.lookForUnprocessedText(contentsText, 1);

        this.fParsed = true;
    }

    public boolean isParsed() {
        return this.fParsed;
    }

    public Collection<String> getSectionNames() {
        // Enforced only with assertions enabled; otherwise an unparsed parser returns an empty
        // set.
        assert this.fParsed;

        return Collections.unmodifiableSet(this.fMapToKeyValuePairs.keySet());
    }

    /**
     * Returns null for an unknown section name.
     */
    public Map<String, String> getSection(final String section) {
        final Map<String, String> keyValuePairs = this.fMapToKeyValuePairs.get(section);
        return keyValuePairs == null ? null : Collections.unmodifiableMap(keyValuePairs);
    }

    private static int countLines(final String text) {
        // split drops trailing empty strings, so blank lines at the end of the text add nothing;
        // for example "a\r\nb" gives 2 elements and a result of 3.
        final String[] lines = text.split("\\r\\n");
        if (lines == null) {
            return 1;
        } else {
            return lines.length + 1;
        }
    }

    private static String cleanupKey(final String key) {
        return key.trim();
    }

    private static String cleanupValue(final String value) {
        return value.replace("\r\n ", " ").trim();
    }

    /**
     * Only non-whitespace is replaced, so CR-LF pairs survive and the line numbers reported later
     * still line up with the input.
     */
    private static void markAsProcessed(final char[] text, final int start, final int end) {
        for (int i = start; i < end; i++) {
            if (!Character.isWhitespace(text[i])) {
                text[i] = ' ';
            }
        }
    }

    /**
     * Throws on the first line holding any non-whitespace, numbering lines from startLine.
     */
    private static void lookForUnprocessedText(final char[] text, final int startLine) throws TextConfigParseException {
        final String string = new String(text);
        final String[] lines = string.split("\\r\\n");
        int curLine = startLine;
        for (final String line : lines) {
            if (line.trim().length() > 0) {
                final String message = "Invalid text configuration format at line " + curLine + ": " + line;
                throw new TextConfigParseException(message);
            }
            curLine++;
        }
    }

    /**
     * Reads one byte at a time until end of stream, closes the stream, and decodes with the
     * platform default charset.
     */
    private static String readFileContents(final InputStream inputStream) throws IOException {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        for (int c = inputStream.read(); c != -1; c = inputStream.read()) {
            outputStream.write(c);
        }
        outputStream.flush();
        inputStream.close();

        return new String(outputStream.toByteArray());
    }
}
