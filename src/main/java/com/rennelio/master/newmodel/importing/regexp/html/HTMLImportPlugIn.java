package com.rennelio.master.newmodel.importing.regexp.html;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocBody;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.importing.AbstractImportPlugIn;
import com.rennelio.master.newmodel.importing.NarrativeParser;
import com.rennelio.master.newmodel.importing.NarrativeParserFactory;
import com.rennelio.master.newmodel.importing.ProgressTracker;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.parsing.ParseException;
import com.rennelio.parsing.SimpleParser;
import com.rennelio.parsing.regexp.html.HTMLBodyParser;
import com.rennelio.parsing.regexp.html.HTMLTableDivisionParser;
import com.rennelio.parsing.regexp.html.HTMLTableParser;
import com.rennelio.parsing.regexp.html.HTMLTableRowParser;
import com.rennelio.utilities.IUtility;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Imports a narrative library saved as HTML. The tables in the body hold four rows
 * per narrative: the category path (levels separated by <code>\</code>), the
 * heading, the caption and the body.
 */
public class HTMLImportPlugIn extends AbstractImportPlugIn {

    /** Rows per narrative: category, heading, caption, body. */
    private static final int ROWS_PER_NARRATIVE = 4;
    private static final int CATEGORY_ROW = 0;
    private static final int HEADING_ROW = 1;
    private static final int CAPTION_ROW = 2;
    private static final int BODY_ROW = 3;

    @Override
    public String getMenuName() {
        return "From HTML";
    }

    @Override
    public String[] getExtensions() {
        return new String[]{".htm", ".html"};
    }

    @Override
    public String getExtensionDescription() {
        return "HTML Library";
    }

    @Override
    public Collection<Nardoc> importNardocs(Category baseCategory, String fileName,
            ProgressTracker tracker, NardocType nardocType) throws PersistenceException {
        List<Nardoc> nardocs = new ArrayList<Nardoc>();
        NarrativeParser narrativeParser = new NarrativeParser(new HTMLNarrativeParserFactory(baseCategory));
        HTMLTableRowParser rowParser = new HTMLTableRowParser();
        try {
            String body = new HTMLBodyParser().parseOne(getFileData(fileName));
            List<String> tables = new ArrayList<String>();
            for (String table : new HTMLTableParser().parseables(body)) {
                tables.add(table);
            }
            int tableNum = 1;
            for (String table : tables) {
                ParsePosition position = new ParsePosition(0);
                while (rowParser.matches(table, position)) {
                    nardocs.add(narrativeParser.parseOne(table, new ParsePosition(position.getIndex())));
                    for (int i = 0; i < ROWS_PER_NARRATIVE; i++) {
                        rowParser.parseOne(table, position);
                    }
                }
                if (tracker != null) {
                    tracker.notifyProgress(tableNum++, 1, tables.size());
                }
            }
        } catch (ParseException e) {
            throw new PersistenceException(e);
        }
        return nardocs;
    }

    /** Plain text of a cell: entities decoded, white space collapsed. */
    private static String plainText(String cell) {
        return StringEscapeUtils.unescapeHtml(cell).replaceAll("\\s+", " ").trim();
    }

    /**
     * Parses the cell of the row that lies a given number of rows after the parse
     * position (the first row of a narrative).
     */
    private abstract static class CellParser<T> extends SimpleParser<T> {
        private final HTMLTableRowParser rowParser = new HTMLTableRowParser();
        private final HTMLTableDivisionParser cellParser = new HTMLTableDivisionParser();
        private final int row;

        CellParser(int row) {
            this.row = row;
        }

        @Override
        public T parseOne(String input, ParsePosition position) throws ParseException {
            for (int i = 0; i < row; i++) {
                rowParser.parseOne(input, position);
            }
            return create(cellParser.parseOne(rowParser.parseOne(input, position)));
        }

        abstract T create(String cell);
    }

    private static final class HTMLNarrativeParserFactory implements NarrativeParserFactory {
        private final Category baseCategory;

        HTMLNarrativeParserFactory(Category baseCategory) {
            this.baseCategory = baseCategory;
        }

        public SimpleParser<String> createCaptionParser() {
            return new CellParser<String>(CAPTION_ROW) {
                @Override
                String create(String cell) {
                    return plainText(cell);
                }
            };
        }

        public SimpleParser<Heading> createHeadingParser() {
            return new CellParser<Heading>(HEADING_ROW) {
                @Override
                Heading create(String cell) {
                    return new Heading(plainText(cell));
                }
            };
        }

        public SimpleParser<Category> createCategoryParser() {
            return new CellParser<Category>(CATEGORY_ROW) {
                @Override
                Category create(String cell) {
                    return baseCategory.plus(plainText(cell).replaceAll("\\s*\\\\\\s*", "\\\\"));
                }
            };
        }

        public SimpleParser<NardocBody> createBodyParser() {
            return new CellParser<NardocBody>(BODY_ROW) {
                @Override
                NardocBody create(String cell) {
                    return new HTMLNardocBody(IUtility.cleanUpHTML(cell));
                }
            };
        }
    }
}
