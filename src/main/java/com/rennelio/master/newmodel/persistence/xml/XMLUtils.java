/*
 * Escapes and unescapes XML text by delegating to Commons Lang's StringEscapeUtils.
 */
package com.rennelio.master.newmodel.persistence.xml;

import org.apache.commons.lang.StringEscapeUtils;

public class XMLUtils {

  public static String escape(String text) {
    return StringEscapeUtils.escapeXml(text);
  }

  public static String unescape(String text) {
    return StringEscapeUtils.unescapeXml(text);
  }

}
