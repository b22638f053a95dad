package com.rennelio.master.newmodel;

import com.rennelio.reports.generators.iter.IteratorEntry;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a nardoc body and returns a flat array of text chunks and
 * iterator entries.<br>
 * A body looks like the following:<br>
 * <blockquote>
 * "text1
 * FOR_EACH_HEADING [ COLUMNS:3,	CONTENT:
 * text2
 * ]
 * text3"
 * </blockquote>
 * Plain text is kept as String objects, iterator start tags and the closing
 * bracket become {@link IteratorEntry} objects. The text following an
 * iterator tag is parsed recursively. Results are cached per body.
 */
public class IteratorParser {

    private static final Logger logger = Logger.getLogger(IteratorParser.class.getName());

	/**
	 * Matches the text up to the next iterator start tag or closing bracket.
	 * Groups:
	 * <ol>
	 * <li> the text before the tag
	 * <li> the whole tag (start tag or closing bracket)
	 * <li> the start iterator tag name
	 * <li> the optional columns part
	 * <li> the COLUMNS keyword, if present
	 * <li> the column number
	 * <li> an optional comma
	 * <li> the optional content part
	 * <li> the CONTENT keyword, if present
	 * <li> the closing bracket
	 * <li> the remaining text
	 * </ol>
	 */
	private static final Pattern MARKUP_PATTERN = Pattern
			.compile("(?s)(.*?)((FOR_EACH_\\w+)\\s?+\\[\\n?+\\s?+"
					+ "((COLUMNS)?:(\\d?+))?\\s?+(\\,)?\\s?+((CONTENT)?:)?\\s?+"
					+ "|\\s?+(\\])\\s?+)(.*)");
	private final static Map<String, SoftReference<List<Object>>> cache =
		new HashMap<String, SoftReference<List<Object>>>();
	private static int hit = 0;

	/**
	 * Parses the String object using the regex pattern.
	 * @param toParse nardoc body string to be parsed
	 * @return array with all bodies and iterators.
	 */
	public Object[] parse(String toParse) {
		List<Object> oList = internalParse(toParse);
		return oList.toArray();
	}

	private List<Object> internalParse(String toParse) {
		if ((null == toParse) || (toParse.length()==0)) {
			return Collections.emptyList();
		} else {
			SoftReference<List<Object>> toRet = cache.get(toParse);
			if ((null == toRet) || (null == toRet.get())) {
				List<Object> result = new ArrayList<Object>();
				Matcher m = MARKUP_PATTERN.matcher(toParse);
				int offset = 0;
				while ((offset > -1) && (offset<toParse.length()) && m.find(offset)) {
					// #1 Add everything from the last iterator to the start of this one
					addToList(result, addToResultList(m.group(1)));

					// #2 Set the column count of this iterator
					int cols = 0;
					if (null != m.group(5)) {
						cols = Integer.parseInt(m.group(6));
					}

					// #3 Add the iterator object to result
					String iterName = m.group(3);
					if (null != iterName) {
						IteratorType elem = IteratorType.getByText(iterName);
						result.add(new IteratorEntry(elem, cols));
					}

					// #4 end iterator or content begin
					Object obj = addToResultList(m.group(10));
					addToList(result, obj);

					// #5 Parse remaining substring
					obj = parseSubstring(toParse, m.group(11));
					addToList(result, obj);

					// Move to next iterator
					offset = m.end(11);
				}
				String noIteratorContent = "";
				if (offset<0) {
					offset = 0;
				}
				if (offset<toParse.length()) {
					noIteratorContent = toParse.substring(offset);
				}

				if (noIteratorContent.length() > 0) {
					result.add(noIteratorContent);
				}
				toRet = new SoftReference<List<Object>>(result);
				cache.put(toParse, toRet);
			}
			return toRet.get();
		}
	}

	@SuppressWarnings("unchecked")
	private static void addToList(List<Object> list, Object listOrObject) {
		if (null != listOrObject) {
			if (listOrObject instanceof List) {
				list.addAll((List) listOrObject);
			} else {
				list.add(listOrObject);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private Object parseSubstring(String tocomp, String obj) {
		if (null != obj) {
			if (!tocomp.equals(obj)) {
				// Parse the substring recursively
				return internalParse(obj);
			} else {
				return addToResultList(obj);
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Object addToResultList(String toAdd) {
		if ((null == toAdd)||(toAdd.length()==0)) {
			return null;
		} else {
			IteratorType elem = IteratorType.getByText(toAdd);
			if (null != elem) {
				return new IteratorEntry(elem, 0);
			} else {
				return toAdd;
			}
		}
	}
}
