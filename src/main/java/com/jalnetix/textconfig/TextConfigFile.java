package com.jalnetix.textconfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Represents a configuration file. This exposes a map-like structure for storing
 * the settings of the configuration file.
 * <p>
 * Note: modifications to the configuration file are not atomic. If two or more
 * clients alter the configuration file, you should synchronize on the
 * {@link TextConfigFile} object.
 * </p>
 * 
 */
public class TextConfigFile implements ITextConfigSource {

    // maps section names to a map of: (key -> value)
    private final Map<String, TextConfigSection> fSectionToKeyValueMap;
    /**
     * Null when built from a stream or with the default constructor; saving and delete() then do
     * nothing, so changes stay in memory only.
     */
    private final String fFileName;
    private final TextConfigFormatSpecification fSpec;

    /**
     * Creates an empty configuration in the strict format that is not backed by any file.
     */
    public TextConfigFile() {
        this(TextConfigFormatSpecification.kKeyColonValueStrict);
    }

    public TextConfigFile(final String fileName) throws TextConfigParseException, IOException {
        this(fileName, TextConfigFormatSpecification.kKeyColonValueStrict);
    }

    public TextConfigFile(final String fileName, final TextConfigFormatSpecification specification)
            throws TextConfigParseException, IOException {
        // The parser reads this stream to the end and closes it before any section is built.
        this(fileName, new FileInputStream(fileName), specification);
    }

    public TextConfigFile(final InputStream inputStream) throws TextConfigParseException, IOException {
        this(inputStream, TextConfigFormatSpecification.kKeyColonValueStrict);
    }

    public TextConfigFile(final InputStream inputStream, final TextConfigFormatSpecification specification)
            throws TextConfigParseException, IOException {
        // No file name is kept, so later changes are never written back anywhere.
        this(null, inputStream, specification);
    }

    /**
     * This is called to add an entire new section or add one or more keys into
     * an existing section.
     * 
     * @return <code>true</code>, if this is a new section; <code>false</code>,
     *         otherwise
     */
    public boolean addNewSection(final String sectionName, final Map<String, String> keyToValueMap) {
        return internalAddNewSection(sectionName, keyToValueMap, true);
    }

    /**
     * This is called to create the specified section if it doesn't yet exist.
     * 
     * @return <code>true</code>, if this is a new section; <code>false</code>,
     *         otherwise
     */
    public boolean addNewSection(final String sectionName) {
        // With an empty map an existing section keeps its keys, but the file is still rewritten.
        return this.addNewSection(sectionName, Collections.<String, String> emptyMap());
    }

    /**
     * This is called to remove an entire section.
     * 
     * @return <code>false</code> if this section did not exist prior to this
     *         call; <code>true</code>, otherwise
     */
    public boolean removeSection(final String sectionName) {
        return internalRemoveSection(sectionName, true);
    }

    /**
     * @return <code>true</code>, if the section exists; <code>false</code>,
     *         otherwise
     */
    public boolean sectionExists(final String sectionName) {
        return getSection(sectionName) != null;
    }

    public Collection<String> getSectionNames() {
        // This is the live key set of the backing HashMap, so its order is hash order, not the
        // order of the source file.
        return fSectionToKeyValueMap.keySet();
    }

    /**
     * @return the map containing the keys and values or null, if the section
     *         does not yet exist.
     */
    public TextConfigSection getSection(final String sectionName) {
        return fSectionToKeyValueMap.get(sectionName);
    }

    /**
     * @return the configuration file name or null, if it is not backed by a
     *         file name
     */
    public String getFileName() {
        return fFileName;
    }

    /**
     * Deletes the configuration file from disk.
     * @throws IOException if the specified name was not deleted.
     */
    public void delete() throws IOException {
        if (fFileName == null) {
            return;
        }

        if (!new File(fFileName).delete()) {
            throw new IOException("The file " + fFileName + " could not be deleted.");
        }
    }

    /**
     * @return the configuration file represented as a string
     */
    @Override
    public String toString() {
        final ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        writeConfigurationToOutputStream(byteOutputStream);
        // The bytes are decoded with the platform default charset.
        return new String(byteOutputStream.toByteArray());
    }

    @Override
    public int hashCode() {
        // The sum of the section hashes does not depend on iteration order, which keeps this
        // consistent with equals() for equal maps built in different orders.
        final Set<String> thisNames = new HashSet<String>(this.getSectionNames());
        int hashCode = thisNames.hashCode();
        for (final String sectionName : this.getSectionNames()) {
            final TextConfigSection section = this.getSection(sectionName);
            hashCode += section.hashCode();
        }
        return hashCode;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof TextConfigFile)) {
            return false;
        }
        final TextConfigFile that = (TextConfigFile) o;

        // Comparing the name sets first guarantees that thatSection below is never null.
        final Set<String> thisNames = new HashSet<String>(this.getSectionNames());
        final Set<String> thatNames = new HashSet<String>(that.getSectionNames());
        if (!thisNames.equals(thatNames)) {
            return false;
        }

        for (final String sectionName : this.getSectionNames()) {
            final TextConfigSection thisSection = this.getSection(sectionName);
            final TextConfigSection thatSection = that.getSection(sectionName);
            if (!thisSection.equals(thatSection)) {
                return false;
            }
        }
        return true;
    }

    // this rewrites the configuration file after every put or remove
    private class AutoUpdatingConfigFile extends TextConfigSection {

        private AutoUpdatingConfigFile(final String sectionName, final Map<String, String> map) {
            super(sectionName, map);
        }

        @Override
        public String put(final String key, final String value) {
            // The map must hold the new value before saving, or the old value would be written.
            final String oldValue = super.put(key, value);

            // Every single put or remove rewrites the whole file.
            saveConfiguration();

            return oldValue;
        }

        @Override
        public String remove(final Object key) {
            final String oldValue = super.remove(key);

            saveConfiguration();

            return oldValue;
        }

    }

    private void parseIntoMap(final InputStream inputStream) throws TextConfigParseException, IOException {
        final TextConfigParser parser = new TextConfigParser(inputStream, this.fSpec);
        // A parser can be used once only, so each load builds a new one.
        parser.parse();

        for (final String section : parser.getSectionNames()) {
            // Saving is turned off here, so opening a file does not rewrite it in the writer's own
            // layout.
            internalAddNewSection(section, parser.getSection(section), false);
        }
    }

    private void saveConfiguration() {
        if (fFileName == null) {
            return;
        }

        try {
            // FileOutputStream truncates the file first; writeConfigurationToOutputStream closes
            // it.
            this.writeConfigurationToOutputStream(new FileOutputStream(this.fFileName));
        } catch (final IOException ioException) {
            // Write failures are printed and swallowed, so callers of put or remove never see them
            // and the in-memory change remains.
            ioException.printStackTrace();
        }
    }

    /**
     * Sections and keys are written in HashMap order, so the original order of the file is not
     * kept. Closing the writer also closes the stream.
     */
    private void writeConfigurationToOutputStream(final OutputStream outputStream) {
        final PrintWriter writer = new PrintWriter(outputStream);
        for (final String sectionName : this.getSectionNames()) {
            writer.print(this.fSpec.newSection(sectionName));
            final TextConfigSection section = this.getSection(sectionName);
            for (final Map.Entry<String, String> entry : section.entrySet()) {
                // For example, section "net" with port=80 writes "[net]\r\nport: 80\r\n".
                writer.print(this.fSpec.newKeyValue(entry.getKey(), entry.getValue()));
            }
        }
        writer.flush();
        writer.close();
    }

    private boolean internalAddNewSection(
        final String sectionName,
        final Map<String, String> keyToValueMap,
        final boolean saveConfiguration) {
        boolean newSection;
        if (this.sectionExists(sectionName)) {
            newSection = false;
            // Keys in the new map replace equal keys; other existing keys are kept.
            this.getSection(sectionName).putAll(keyToValueMap);
        } else {
            newSection = true;
            // The section copies the given entries through putAll, so later changes to the
            // caller's map do not affect it.
            this.fSectionToKeyValueMap.put(sectionName, new AutoUpdatingConfigFile(sectionName, keyToValueMap));
        }
        if (saveConfiguration) {
            this.saveConfiguration();
        }
        return newSection;
    }

    private boolean internalRemoveSection(final String sectionName, final boolean saveConfiguration) {
        if (this.getSection(sectionName) == null) {
            return false;
        }
        this.fSectionToKeyValueMap.remove(sectionName);
        if (saveConfiguration) {
            this.saveConfiguration();
        }
        return true;
    }

    private TextConfigFile(
        final String fileName,
        final InputStream inputStream,
        final TextConfigFormatSpecification specification) throws TextConfigParseException, IOException {
        super();
        this.fFileName = fileName;
        // fSpec must be set before parseIntoMap, which builds the parser from it.
        this.fSpec = specification;
        this.fSectionToKeyValueMap = new HashMap<String, TextConfigSection>();
        this.parseIntoMap(inputStream);
    }

    private TextConfigFile(final TextConfigFormatSpecification specification) {
        super();
        this.fFileName = null;
        this.fSpec = specification;
        this.fSectionToKeyValueMap = new HashMap<String, TextConfigSection>();
    }

}
