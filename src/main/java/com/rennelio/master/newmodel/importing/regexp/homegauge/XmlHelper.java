/*
 * Compiles XPath expressions with one shared XPath instance and caches them by their text, so
 * repeated requests for the same expression reuse the compiled form; getExpression compiles on a
 * miss and stores the result.
 */
package com.rennelio.master.newmodel.importing.regexp.homegauge;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

/**
 *
 * This class simplifies and speeds up the expression evaluation by caching
 * previously used ones.
 *
 *
 */
public class XmlHelper {

    /**
     * Prevents the creation of a default constructor.
     */
    private XmlHelper() {
    }

    private static final XPath X_PATH;

    static {
        X_PATH = XPathFactory.newInstance().newXPath();
    }

    /**
     * Named after the import plug-in class, so warnings appear under that class's logger.
     */
    static final Logger logger = Logger.getLogger(HomeGaugeImportPlugIn.class.getName());

    static XPath getXPath() {
        return X_PATH;
    }

    /**
     * Values are soft references, so the garbage collector may clear them under memory pressure.
     */
    static final Map<String, SoftReference<XPathExpression>>
            EXPRESSIONS_CACHE = new HashMap<String, SoftReference<XPathExpression>>(120);

    public static XPathExpression getExpression(String expressionText) {
        SoftReference<XPathExpression> ref = EXPRESSIONS_CACHE.get(expressionText);
        // Recompiles both for text never seen and for an entry whose reference was cleared.
        if (null == ref || ref.get() == null) {
            try {
                ref = new SoftReference<XPathExpression>(X_PATH.compile(expressionText));
                EXPRESSIONS_CACHE.put(expressionText, ref);
            } catch (XPathExpressionException ex) {
                logger.warning(ex.toString());
                ex.printStackTrace();
            }
        }
        assert ref != null;
        return ref.get();
    }
}
