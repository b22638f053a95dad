/*
 * Supplies the parsers NarrativeParser uses for a narrative's caption, heading, category and body;
 * it asks for a fresh one of each on every parse.
 */
package com.rennelio.master.newmodel.importing;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.NardocBody;
import com.rennelio.parsing.SimpleParser;

public interface NarrativeParserFactory {
    public SimpleParser<String> createCaptionParser();

    public SimpleParser<Heading> createHeadingParser();

    public SimpleParser<Category> createCategoryParser();

    public SimpleParser<NardocBody> createBodyParser();
}
