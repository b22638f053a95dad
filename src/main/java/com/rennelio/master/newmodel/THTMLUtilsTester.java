/*
 * Unit tests that pin down the behaviour of the static helpers in HTMLUtils by comparing their
 * output with literal expected strings and parsed Swing documents. The replaceHTML tests cover
 * three rewrites: non-breaking space entities become plain spaces, unquoted option values become
 * quoted, and an escaped stray select marker is removed. Other markup must pass through untouched.
 * The document tests build an HTMLDocument through IUtility.getDocument and then check how
 * elements are located by body, by text and by style attribute. Each test builds its own input, so
 * the tests share no state and can run in any order.
 */
package com.rennelio.master.newmodel;

import com.rennelio.utilities.IUtility;

import java.awt.Color;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * This class tests the functionality of the HTMLUtils class
 */

public class THTMLUtilsTester
{
	/**
	 * One replacement per entity: the leading entity plus the following literal space gives two
	 * spaces, so adjacent whitespace is not collapsed and the trailing entity is not trimmed.
	 */
	@Test
	public void testHtmlIsReplaced()
	{
		String replaceHTML = HTMLUtils.replaceHTML("&nbsp; The string&nbsp;is the good&nbsp;");
		assertEquals("  The string is the good ",replaceHTML);		
	}
	
	/**
	 * A lone entity and a lone space both give a single space, so replaceHTML neither trims nor
	 * empties whitespace-only input.
	 */
	@Test
	public void testHtmlIsReplaced2()
	{
		assertEquals(" ",HTMLUtils.replaceHTML("&nbsp;"));
		assertEquals(" ",HTMLUtils.replaceHTML(" "));
	}

	/**
	 * The third assertion uses upper-case letters, so the entity match must ignore case.
	 */
	@Test
	public void testThatHTMLReplaced()
	{
		assertEquals("Test ", HTMLUtils.replaceHTML("Test&nbsp;"));
		assertEquals("Test again", HTMLUtils.replaceHTML("Test&nbsp;again"));
		assertEquals("Test again", HTMLUtils.replaceHTML("Test&NBSP;again"));
	}

	/**
	 * The first document has a head, style and body but no img element and must report false; the
	 * second differs only by one img tag before the closing body tag.
	 */
	@Test
	public void testHasImagesTags()
	{
		assertFalse(HTMLUtils.hasImagesTags("<html>\n  <head>\n    \n<style type=\"text/css\">\n\nbody { font-size:12pt;}\n</style>\n\n        \n  </head>\n\n  <body>\n    \n" + 
				"\n</html>"));
		
		assertTrue(HTMLUtils.hasImagesTags("<html>\n  <head>\n    \n<style type=\"text/css\">\n\nbody { font-size:12pt;}\n</style>\n\n        \n  </head>\n\n  <body>\n    \n" + 
				"<img border=\"0\" src=\"file:/E:/temp/cvs.png\" />  </body>\n\n</html>"));
	}
	
	
	/**
	 * An option value written without quotes, here spanning several words up to the closing
	 * bracket, must come back wrapped in double quotes while the rest of the select stays byte for
	 * byte the same.
	 */
	@Test
	public void testThatOptionsAreFixed()
	{
		assertEquals("<select name=\"select\" size=\"1\">\n<option value=\"behind the water heater\">behind the water heater\n</select>",
				HTMLUtils.replaceHTML("<select name=\"select\" size=\"1\">\n<option value=behind the water heater>behind the water heater\n</select>"));
		
	}
	
	/**
	 * Spaces around the equals sign are kept, but the run of spaces between the unquoted value and
	 * the closing bracket is dropped before the quotes are added.
	 */
	@Test
	public void testThatOptionsAreFixed2()
	{
		assertEquals("<select name=\"select\" size=\"1\">\n<option value = \"behind the water heater\">behind the water heater\n</select>",
				HTMLUtils.replaceHTML("<select name=\"select\" size=\"1\">\n<option value = behind the water heater     >behind the water heater\n</select>"));
		
	}

	/**
	 * Options with no value attribute, selected attributes, amp entities and tab-indented markup
	 * must come through replaceHTML unchanged, so the option rewrite only touches options that
	 * carry a value.
	 */
	@Test
	public void testOptionsWithoutValues()
	{
		final String testData = "The <select name=\"select\">\n" + 
				"\t\t\t\t\t\t\t<option>1</option>\n" + 
				"\t\t\t\t\t\t\t<option>2</option>\n" + 
				"\t\t\t\t\t\t\t<option>3</option>\n" + 
				"\t\t\t\t\t\t\t<option>4</option>\n" + 
				"\t\t\t\t\t\t\t<option>5</option>\n" + 
				"\t\t\t\t\t\t\t<option>6</option>\n" + 
				"\t\t\t\t\t\t\t<option>7</option>\n" + 
				"\t\t\t\t\t\t\t<option>8</option>\n" + 
				"\t\t\t\t\t\t\t<option>9</option>\n" + 
				"\t\t\t\t\t\t\t<option>10</option>\n" + 
				"\t\t\t\t\t\t\t<option>11</option>\n" + 
				"\t\t\t\t\t\t\t<option>12</option>\n" + 
				"\t\t\t\t\t\t\t<option>13</option>\n" + 
				"\t\t\t\t\t\t\t<option>14</option>\n" + 
				"\t\t\t\t\t\t\t<option>15</option>\n" + 
				"\t\t\t\t\t\t\t<option>16</option>\n" + 
				"\t\t\t\t\t\t\t<option>17</option>\n" + 
				"\t\t\t\t\t\t\t<option>18</option>\n" + 
				"\t\t\t\t\t\t\t<option>19</option>\n" + 
				"\t\t\t\t\t\t\t<option>20</option>\n" + 
				"\t\t\t\t\t\t\t<option>21</option>\n" + 
				"\t\t\t\t\t\t\t<option>22</option>\n" + 
				"\t\t\t\t\t\t\t<option>23</option>\n" + 
				"\t\t\t\t\t\t\t<option>24</option>\n" + 
				"\t\t\t\t\t\t\t<option>25</option>\n" + 
				"\t\t\t\t\t\t\t<option>26</option>\n" + 
				"\t\t\t\t\t\t\t<option>27</option>\n" + 
				"\t\t\t\t\t\t\t<option>28</option>\n" + 
				"\t\t\t\t\t\t\t<option>29</option>\n" + 
				"\t\t\t\t\t\t\t<option>30</option>\n" + 
				"\t\t\t\t\t\t\t<option>31</option>\n" + 
				"\t\t\t\t\t\t\t<option>32</option>\n" + 
				"\t\t\t\t\t\t\t<option>33</option>\n" + 
				"\t\t\t\t\t\t\t<option>34</option>\n" + 
				"\t\t\t\t\t\t\t<option>35</option>\n" + 
				"\t\t\t\t\t\t\t<option>36</option>\n" + 
				"\t\t\t\t\t\t\t<option>37</option>\n" + 
				"\t\t\t\t\t\t\t<option>38</option>\n" + 
				"\t\t\t\t\t\t\t<option>39</option>\n" + 
				"\t\t\t\t\t\t\t<option>40</option>\n" + 
				"\t\t\t\t\t\t\t<option>41</option>\n" + 
				"\t\t\t\t\t\t\t<option>42</option>\n" + 
				"\t\t\t\t\t\t\t<option>43</option>\n" + 
				"\t\t\t\t\t\t\t<option>44</option>\n" + 
				"\t\t\t\t\t\t\t<option>45</option>\n" + 
				"\t\t\t\t\t\t\t<option>46</option>\n" + 
				"\t\t\t\t\t\t\t<option>47</option>\n" + 
				"\t\t\t\t\t\t\t<option>48</option>\n" + 
				"\t\t\t\t\t\t\t<option>49</option>\n" + 
				"\t\t\t\t\t\t\t<option>50</option>\n" + 
				"\t\t\t\t\t\t</select> year old, <select name=\"select2\">\n" + 
				"\t\t\t\t\t\t\t<option>12,000</option>\n" + 
				"\t\t\t\t\t\t\t<option>24,000</option>\n" + 
				"\t\t\t\t\t\t\t<option>36,000</option>\n" + 
				"\t\t\t\t\t\t\t<option>48,000</option>\n" + 
				"\t\t\t\t\t\t\t<option selected=\"selected\">60,000</option>\n" + 
				"\t\t\t\t\t\t\t<option>72,000</option>\n" + 
				"\t\t\t\t\t\t\t<option>90,000</option>\n" + 
				"\t\t\t\t\t\t\t<option>102,000</option>\n" + 
				"\t\t\t\t\t\t\t<option>124,000</option>\n" + 
				"\t\t\t\t\t\t</select> btu <select name=\"select3\">\n" + 
				"\t\t\t\t\t\t\t<option selected=\"selected\">AMERICAN STANDARD</option>\n" + 
				"\t\t\t\t\t\t\t<option>ARCOAIRE</option>\n" + 
				"\t\t\t\t\t\t\t<option>BRYANT</option>\n" + 
				"\t\t\t\t\t\t\t<option>CARRIER</option>\n" + 
				"\t\t\t\t\t\t\t<option>CLIMATEMASTER</option>\n" + 
				"\t\t\t\t\t\t\t<option>COLEMAN</option>\n" + 
				"\t\t\t\t\t\t\t<option>COMFORTAIRE</option>\n" + 
				"\t\t\t\t\t\t\t<option>DAY &amp; NIGHT</option>\n" + 
				"\t\t\t\t\t\t\t<option>DUCANE</option>\n" + 
				"\t\t\t\t\t\t\t<option>FEDDERS</option>\n" + 
				"\t\t\t\t\t\t\t<option>FRASER-JOHNSTON</option>\n" + 
				"\t\t\t\t\t\t\t<option>FRIGIDAIRE</option>\n" + 
				"\t\t\t\t\t\t\t<option>GAFFERS &amp; SATTLER</option>\n" + 
				"\t\t\t\t\t\t\t<option>GENERAL-AIRE</option>\n" + 
				"\t\t\t\t\t\t\t<option>GOODMAN</option>\n" + 
				"\t\t\t\t\t\t\t<option>HEIL</option>\n" + 
				"\t\t\t\t\t\t\t<option>INTERNATIONAL COMFORT PRODUCTS</option>\n" + 
				"\t\t\t\t\t\t\t<option>INTERTHERM</option>\n" + 
				"\t\t\t\t\t\t\t<option>JANITROL</option>\n" + 
				"\t\t\t\t\t\t\t<option>KELVINATOR</option>\n" + 
				"\t\t\t\t\t\t\t<option>LENNOX</option>\n" + 
				"\t\t\t\t\t\t\t<option>NORDYNE</option>\n" + 
				"\t\t\t\t\t\t\t<option>PAYNE</option>\n" + 
				"\t\t\t\t\t\t\t<option>PREMIER</option>\n" + 
				"\t\t\t\t\t\t\t<option>RHEEM</option>\n" + 
				"\t\t\t\t\t\t\t<option>RUUD</option>\n" + 
				"\t\t\t\t\t\t\t<option>TAPPAN</option>\n" + 
				"\t\t\t\t\t\t\t<option>TEMPSTAR</option>\n" + 
				"\t\t\t\t\t\t\t<option>TRANE</option>\n" + 
				"\t\t\t\t\t\t\t<option>YORK</option>\n" + 
				"\t\t\t\t\t\t</select> gas-fired forced air heating unit is located in the <select name=\"select5\">\n" + 
				"\t\t\t\t\t\t\t<option selected=\"selected\">attic</option>\n" + 
				"\t\t\t\t\t\t\t<option>garage</option>\n" + 
				"\t\t\t\t\t\t\t<option>basement</option>\n" + 
				"\t\t\t\t\t\t\t<option>lower hallway closet</option>\n" + 
				"\t\t\t\t\t\t\t<option>hallway closet</option>\n" + 
				"\t\t\t\t\t\t\t<option>upper hallway closet</option>\n" + 
				"\t\t\t\t\t\t\t<option>crawlspace</option>\n" + 
				"\t\t\t\t\t\t</select>.";
		
		// Input and expected value are the same string, so any change made by replaceHTML fails
		// this test.
		assertEquals(testData,
				HTMLUtils.replaceHTML(testData));
		
	}
	
	/**
	 * The source text has no html or body tags, yet a body element is expected, so the parsed
	 * document must supply one and getBodyElement must find it by name.
	 */
	@Test
	public void testGetBodyElement()
	{
		final HTMLDocument document = IUtility.getDocument("the body".toCharArray());
		
		final Element bodyElement = HTMLUtils.getBodyElement(document);
		
		assertNotNull(bodyElement);
		
		assertEquals("body", bodyElement.getName());
	}
	
	/**
	 * The escaped bracket pair around a backslash and select keyword is removed entirely, leaving
	 * an empty string.
	 */
	@Test
	public void testThatIncorrectSelectRemoved()
	{
		assertEquals("", HTMLUtils.replaceHTML("&lt;\\SELECT&gt;"));
	}
	
	/**
	 * Only the escaped select marker is removed; text that follows it is kept.
	 */
	@Test
	public void testThatIncorrectSelectRemoved2()
	{
		assertEquals("blah", HTMLUtils.replaceHTML("&lt;\\SELECT&gt;blah"));
	}
	
	/**
	 * The font colour in the markup must show up as the foreground attribute of the element that
	 * getElement finds by its text.
	 */
	@Test
	public void testGetElement()
	{
		final HTMLDocument document = IUtility.getDocument("<html><body><font color=\"#123456\"><p>the body</p></font><body></html>".toCharArray());
		final Element element = HTMLUtils.getElement(document, "the");
		
		assertNotNull(element);
		// getText returns the element's full text, not only the search string passed to
		// getElement.
		assertEquals("the body", HTMLUtils.getText(element));
		
		final Color foreground = StyleConstants.getForeground(element.getAttributes());
		// Color.decode parses the same hex literal used in the markup, so the two colours match
		// only if the colour came through parsing unchanged.
		assertEquals(Color.decode("#123456"), foreground);
	}
	
	/**
	 * The search text sits inside italic, font and heading markup, so the found element may not
	 * hold the colour itself and getElementWithAttribute is used to reach one that does.
	 */
	@Test
	public void testGetElement2()
	{
		final HTMLDocument document = IUtility.getDocument("<html><body><h1><font color=\"#123456\"><i>the body</i></font></h1><body></html>".toCharArray());
		final Element element = HTMLUtils.getElement(document, "the ");
		
		assertNotNull(element);
		
		final Element elementWithAttribute = HTMLUtils.getElementWithAttribute(element, StyleConstants.Foreground);
		assertNotNull(elementWithAttribute);
		// The attribute is read straight from the element's attribute set and cast to Color, which
		// relies on the parser storing the foreground as a Color object.
		final Color foreground = (Color) elementWithAttribute.getAttributes().getAttribute(StyleConstants.Foreground);
		assertEquals(Color.decode("#123456"), foreground);
	}
	
	/**
	 * With plain text and no font markup, no element carries a foreground attribute, so
	 * getElementWithAttribute must return null rather than some default element.
	 */
	@Test
	public void testGetElement3()
	{
		final HTMLDocument document = IUtility.getDocument("body".toCharArray());
		final Element element = HTMLUtils.getElement(document, "body");
		
		assertNotNull(element);
		
		final Element elementWithAttribute = HTMLUtils.getElementWithAttribute(element, StyleConstants.Foreground);
		assertNull(elementWithAttribute);
	}
	
}
