/*
 * Splits list-file text into entries, one per line, and yields each entry without its optional
 * code prefix or the whitespace around it.
 */
package com.rennelio.master.newmodel.importing.regexp.inspectvue;

import com.rennelio.parsing.regexp.RegexpParser;
import com.rennelio.patterns.DataFactory;

import java.util.regex.Pattern;

class ListParser extends RegexpParser<String> {

    // An entry may be prefixed by a two-letter code followed by '+', '-' or '|'.
    private static Pattern PATTERN = Pattern.compile(
            "[\\s]*(?:[A-Z]{2}?[\\+\\-\\|])?((\\S+)([\\t ]*\\S+)*)");

    ListParser() {
        super(PATTERN, new DataFactoryImpl());
    }

    private static class DataFactoryImpl implements DataFactory<String> {

        @Override
        public String create(String... data) {
            // Returns the captured entry. For example, "NN|Lights  " yields "Lights", because the
            // capture ends at the last non-blank character and never crosses a line break.
            return data[1];
        }

    }

}
