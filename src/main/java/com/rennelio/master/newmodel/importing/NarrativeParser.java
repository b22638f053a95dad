/*
 * Parses one narrative into a Nardoc by running four separate sub-parsers, taken from a factory,
 * over the same stretch of input.
 */
package com.rennelio.master.newmodel.importing;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocBody;
import com.rennelio.parsing.ParseException;
import com.rennelio.parsing.SimpleParser;
import com.rennelio.tests.idgen.IdGenerator;

import java.text.ParsePosition;

public class NarrativeParser extends SimpleParser<Nardoc> {
    private final NarrativeParserFactory factory;

    public NarrativeParser(NarrativeParserFactory factory) {
        this.factory = factory;
    }

    @Override
    public Nardoc parseOne(String input, ParsePosition position)
            throws ParseException {
        // Each sub-parser restarts from this saved index, so all four read the same text. The
        // position left behind is wherever the category parser stopped, because it runs last and
        // is not reset.
        int startIndex = position.getIndex();
        String caption;
        caption = factory.createCaptionParser().parseOne(input, position);

        position.setIndex(startIndex);
        Heading heading;
        heading = factory.createHeadingParser().parseOne(input, position);

        position.setIndex(startIndex);
        NardocBody body;
        body = factory.createBodyParser().parseOne(input, position);

        position.setIndex(startIndex);
        Category category;
        category = factory.createCategoryParser().parseOne(input, position);

        // Every parsed Nardoc takes the next id from the shared generator, so parsing the same
        // text twice gives two different ids.
        return new Nardoc(caption, category, heading, body, IdGenerator
                .getInstance().getNextId());

    }

}
