package com.rennelio.master.newmodel.services.spotlight;

import java.util.logging.Logger;

import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.WildcardQuery;

/**
 * Utility to build the query that is not user aware. Properly builds various
 * parameters into a query knowing field names
 * 
 */
public class QueryBuilder {

	private static final Logger logger = Logger.getLogger(QueryBuilder.class.getName());

	private final String field;

	/**
	 * Constructs with the given field name
	 * 
	 * @param field
	 */
	public QueryBuilder(String field) {
		this.field = field;
	}

	/**
	 * @param s
	 * @return
	 * @throws ParseException
	 */
	public Query build(String s) throws ParseException {
		// Parse each word individually with a * appended to the end so that
		// sub-strings get counted.
		BooleanQuery resultQuery = new BooleanQuery();

		String[] words = s.split(" ");
		for (String word : words) {
			// Set word to lowercase and trim the result so they match the
			// SimpleAnalyzer
			String wordToAdd = word.toLowerCase().trim();
			resultQuery.add(new WildcardQuery(new Term(field, (wordToAdd + '*'))), BooleanClause.Occur.SHOULD);
		}

		resultQuery.setMinimumNumberShouldMatch(words.length);

		logger.info("Built query: " + resultQuery);

		return resultQuery;
	}

}
