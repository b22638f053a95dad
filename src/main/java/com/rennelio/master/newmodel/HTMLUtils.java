/*
 * Decodes a fixed set of HTML entities and quotes option values in HTML text, and searches Swing
 * text documents for elements. replaceHTML runs replaceQuotes and then fixOptionValues. Each pass
 * caches its result per input string in a static map of soft references, so any result the garbage
 * collector drops is recomputed on the next call. Element lookups walk the element tree
 * depth-first from the default root, by tag or by contained text.
 */
package com.rennelio.master.newmodel;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;

public class HTMLUtils
{
	private static final Logger logger = Logger.getLogger( HTMLUtils.class.getName() );
	/** Group1 is everything up to the first entity, group4 is the special char (nbsp..), group5 is the remaining text, which will be processed recursively */
	private static final Pattern QUOTES_PATTERN = Pattern.compile("(?s)(.*?)((\\&lt\\;\\SELECT\\&gt\\;)|(\\&\\w*\\;))(.*)");
	/**
	 * Group 1 is the text before the tag and group 3 the "<option value=" part, with at most one
	 * whitespace between the words. Group 4 is an unquoted value, so already quoted values never
	 * match. Group 5 is the '>' and group 6 is always empty. Matching is case-sensitive.
	 */
	private static final Pattern OPTIONS_PATTERN = Pattern.compile("(?s)(.*?)((\\<\\s*option\\s?+value\\s*=\\s*)([^\"'\\s>].*?)\\s*(\\>))()");
	private static final Pattern IMAGE_PATTERN = Pattern.compile("<\\s*img\\s*[^>]+>");
	
	/**
	 * Keys are never removed; only the soft values can be cleared by the garbage collector.
	 */
	private static final Map<String, SoftReference<String>> quotesCache = new HashMap<String, SoftReference<String>>(50);
	private static final Map<String, SoftReference<String>> optionsCache = new HashMap<String, SoftReference<String>>(50);

	/**
	 * Replaces all/some html quotation tags like &nbsp; with appropriate single-char-values. 
	 * Also quotes and lower-cases option values. Caches the input to enhance performance on same method-arguments
	 */
	public static String replaceHTML(String input)
	{
		if(null == input || input.length() == 0)
			return input;
		
		// Entities are decoded first, so an escaped tag such as &lt;option value=A&gt; is already
		// a real tag when fixOptionValues runs, and it ends up as <option value="a">.
		final String _input = replaceQuotes(input);
		final String result = fixOptionValues(_input);
		
		return result;
	}
	
	public static boolean hasImagesTags(String input)
	{
		if(null == input || input.length() == 0) return false;
		final Matcher matcher = IMAGE_PATTERN.matcher(input);
		return matcher.find();
	}
	
	private static String fixOptionValues(String input)
	{
		if(null == input || input.length() == 0)
			return input;

		SoftReference<String> poOptions = optionsCache.get(input);
		if(null == poOptions || poOptions.get() == null)
		{
			final StringBuilder builder = new StringBuilder(input.length());
			final Matcher matcher = OPTIONS_PATTERN.matcher(input);
			int index = 0;
			// Each match appends the text before the tag, the tag start, the lower-cased value in
			// double quotes and the '>', and drops any whitespace between the value and '>'. For
			// example, x<option value=ABC >y becomes x<option value="abc">y.
			while(matcher.find(index))
			{
				builder.append(matcher.group(1));
				builder.append(matcher.group(3));
				final String x = matcher.group(4).toLowerCase();
				builder.append('"').append(x).append('"');
				builder.append(matcher.group(5));
				builder.append(matcher.group(6));
				// Group 6 is empty, so its end is the end of the '>' and the next search resumes
				// right after this tag.
				index = matcher.end(6);
			}

			String rest = input.substring(index);
			if(rest.length() > 0)
				builder.append(rest);

			poOptions = new SoftReference<String>(builder.toString());
			optionsCache.put(input, poOptions);
		}
		
		return poOptions.get();
	}
	
	private static String replaceQuotes(String input)
	{
		if(null == input || input.length() == 0)
			return input;
		
		SoftReference<String> poResult = quotesCache.get(input);
		if(null == poResult || poResult.get() == null)
		{
			final StringBuilder builder = new StringBuilder(input.length());

			final Matcher matcher = QUOTES_PATTERN.matcher( input );
			int index = 0;
			// Group 5 runs to the end of the input, so this loop finds at most one match, and the
			// rest of the entities are handled by the recursive calls below.
			while(matcher.find(index))
			{
				builder.append(replaceQuotes(matcher.group(1)));
				final String afterEntity = matcher.group(5);
				// Set when the text after the entity begins with one or two backslashes followed
				// by SELECT&gt;. In that case a decoded &lt; is dropped and that marker text is
				// removed from the remainder.
				boolean doNotAddLt = afterEntity.startsWith("\\SELECT&gt;") || afterEntity.startsWith("\\\\SELECT&gt;");
				// x is empty when the group 3 alternative matched instead of a plain entity, so
				// that matched text is left out of the output.
				final String x = null == matcher.group(4) ? "" : matcher.group(4).toLowerCase();
				// Lower-casing makes the comparison case-insensitive. nbsp, quot, lt and gt are
				// decoded, &amp; stays escaped, and any other entity is copied in its original
				// case. For example, a&NBSP;b&gt;c becomes a b>c.
				if("&nbsp;".equals(x))
					builder.append(' ');
				else if("&amp;".equals(x))
					builder.append("&amp;");
				else if("&quot;".equals(x))
					builder.append('"');
				else if("&lt;".equals(x) && !doNotAddLt) 
					builder.append('<');
				else if("&gt;".equals(x))
					builder.append('>');
				else if(x.length() > 0 && !"&lt;".equals(x))
					builder.append(matcher.group(4));
				// The remainder is handled recursively, so each entity costs one call and one
				// cache entry for its suffix.
				if(!doNotAddLt)
					builder.append(replaceQuotes(afterEntity));
				else
					builder.append(replaceQuotes(afterEntity.replaceAll("\\\\SELECT&gt;", "").replaceAll("\\SELECT&gt;", "")));
				index = matcher.end(5);
			}
			
			String rest = input.substring(index);
			if(rest.length() > 0)
				builder.append(rest);
			
			poResult = new SoftReference<String>(builder.toString());
			quotesCache.put(input, poResult);
		}
		
		return poResult.get();
	}
	
	public static void printMatches(Matcher matcher)
	{
		final int groupCount = matcher.groupCount();
		for (int i=1; i<=groupCount; i++) {
			System.out.println("\tmatcher(" + i + "): " + matcher.group(i));
		}
	}
	
	public static Element getBodyElement(Document document)
	{
		return getElement(document, HTML.Tag.BODY);
	}
	
	
	public static Element getElement(final Document document, final HTML.Tag tag)
	{
		return getElement(document.getDefaultRootElement(), tag);
	}
	
	/**
	 * Finds the deepest element whose document text contains the string; a BadLocationException is
	 * logged and gives null, as does no match.
	 */
	public static Element getElement(final Document document, final String text)
	{
		try {
			return getElement(document.getDefaultRootElement(), text);
		} catch(BadLocationException e) {
			logger.warning(e.toString());
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Checks children in order: the first child whose text contains the string is narrowed and
	 * ends the search, otherwise non-leaf children are searched recursively.
	 */
	private static Element getElement(final Element parent, final String text) throws BadLocationException
	{
		Element result = null;
		
		final int count = parent.getElementCount();
		for(int j = 0; j < count; j++)
		{
			Element element = parent.getElement(j);
			
			String s = getText(element);
			int index = s.indexOf(text);
			if(index > -1)
				result = narrowElement(element, text);
			
			if(null == result && !element.isLeaf())
				result = getElement(element, text);
			
			if(null != result)
				break;
		}
		
		return result;
	}
	
	/**
	 * Children are checked in order until one lacks the text, and the result comes from the last
	 * child of that unbroken run. If the first child lacks the text, the result is the parent
	 * itself. With children "ab" and "abc" and text "ab", the second child is narrowed.
	 */
	private static Element narrowElement(final Element parent, final String text) throws BadLocationException
	{
		int elementCount = parent.getElementCount();
		Element result = parent;
		for(int i = 0; i < elementCount; i++)
		{
			Element element = parent.getElement(i);
			String s = getText(element);
			if(!s.contains(text))
				break;
			result = narrowElement(element, text);
		}
			
		return result;
	}
	
	private static Element getElement(final Element parent, final HTML.Tag tag)
	{
		Element result = null;
		
		final int count = parent.getElementCount();
		for(int j = 0; j < count; j++)
		{
			Element element = parent.getElement(j);
			// HTML.Tag constants are compared by identity. The search is pre-order, so an outer
			// match wins over a nested one.
			if(element.getAttributes().getAttribute(AttributeSet.NameAttribute) == tag)
				result = element;
			if(null == result && !element.isLeaf())
				result = getElement(element, tag);
			if(null != result)
				break;
		}
		
		return result;
	}
	
	public static String getText(final Element element)
	{
		final int startOffset = element.getStartOffset();
		final int endOffset = element.getEndOffset();
		try
		{
			return element.getDocument().getText(startOffset, endOffset - startOffset);
		}
		catch(BadLocationException e)
		{
			logger.warning(e.toString());
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Walks up through the parents to the first element whose attributes give a non-null value for
	 * the key, or returns null past the root.
	 */
	public static Element getElementWithAttribute(Element element, Object attribute)
	{
		if(null == element)
			return null;
		Object o = element.getAttributes().getAttribute(attribute);
		if(null != o)
			return element;
		return getElementWithAttribute(element.getParentElement(), attribute);
	}
	
}
