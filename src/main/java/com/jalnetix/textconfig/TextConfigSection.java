/*
 * Holds one named section as a string-to-string map and adds typed access on top of the stored
 * text. Each type has two getters: optionalGetAs* returns the caller's default when the key is
 * absent or its text does not parse, while getAs* throws TextConfigInvalidFormatException. The
 * typed put overloads store String.valueOf of the value through put(String, String), so an
 * overriding put, such as the auto-saving section in TextConfigFile, also runs for them.
 */
package com.jalnetix.textconfig;

import com.jalnetix.util.PutRemoveMap;

import java.util.Collections;
import java.util.Map;

@SuppressWarnings("serial")
public class TextConfigSection extends PutRemoveMap<String, String> {
    private final String fSectionName;

    TextConfigSection(final String sectionName) {
        this(sectionName, Collections.<String, String> emptyMap());
    }

    TextConfigSection(final String sectionName, final Map<String, String> map) {
        this.fSectionName = sectionName;
        putAll(map);
    }

    public String getSectionName() {
        return this.fSectionName;
    }

    // getters

    public String optionalGetAsString(final String key, final String def) {
        if (containsKey(key)) {
            return get(key);
        }
        return def;
    }

    public String getAsString(final String key) {
        return get(key);
    }

    /**
     * Only "true" or "false" in any letter case is accepted; text such as "yes" returns def.
     */
    public Boolean optionalGetAsBoolean(final String key, final Boolean def) {
        if (containsKey(key)) {
            final String value = get(key);
            if ("true".equalsIgnoreCase(value)) {
                return Boolean.TRUE;
            } else if ("false".equalsIgnoreCase(value)) {
                return Boolean.FALSE;
            }
        }

        return def;
    }

    /**
     * Unlike the optional form, a missing key also throws here.
     */
    public boolean getAsBoolean(final String key) throws TextConfigInvalidFormatException {
        if (containsKey(key)) {
            final String value = get(key);
            if (value.equalsIgnoreCase("true")) {
                return true;
            } else if (value.equalsIgnoreCase("false")) {
                return false;
            }
        }

        throw new TextConfigInvalidFormatException(key, "boolean");
    }

    /**
     * "1.5" yields 1.5f; text Float.parseFloat rejects, such as "abc", yields def.
     */
    public Float optionalGetAsFloat(final String key, final Float def) {
        if (containsKey(key)) {
            try {
                return Float.parseFloat(get(key));
            } catch (final NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public float getAsFloat(final String key) throws TextConfigInvalidFormatException {
        try {
            return Float.parseFloat(get(key));
        } catch (final NumberFormatException e) {
            throw new TextConfigInvalidFormatException(key, "float");
        } catch (final NullPointerException e) {
            throw new TextConfigInvalidFormatException(key, "float");
        }
    }

    /**
     * Text such as "1.0", or "2147483648" which overflows int, fails to parse and yields def.
     */
    public Integer optionalGetAsInt(final String key, final Integer def) {
        if (containsKey(key)) {
            try {
                return Integer.parseInt(get(key));
            } catch (final NumberFormatException e) {
                return def;
            }

        }
        return def;
    }

    public int getAsInt(final String key) throws TextConfigInvalidFormatException {
        try {
            // Integer.parseInt rejects null with NumberFormatException, so a missing key is caught
            // by the same branch.
            return Integer.parseInt(get(key));
        } catch (final NumberFormatException e) {
            throw new TextConfigInvalidFormatException(key, "int");
        }
    }

    // putters

    public Boolean put(final String key, final boolean newValue) {
        // The old value is null when the key was absent or its text was not a boolean; for
        // example, stored "yes" returns null and is then overwritten with "true".
        final Boolean oldValue = this.optionalGetAsBoolean(key, null);
        this.put(key, String.valueOf(newValue));
        return oldValue;
    }

    public Integer put(final String key, final int newValue) {
        final Integer oldValue = this.optionalGetAsInt(key, null);
        this.put(key, String.valueOf(newValue));
        return oldValue;
    }

    public Float put(final String key, final float newValue) {
        final Float oldValue = this.optionalGetAsFloat(key, null);
        this.put(key, String.valueOf(newValue));
        return oldValue;
    }

}
