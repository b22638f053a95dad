package com.rennelio.html;

/**
 * Provides HTML generation utilities supporting tag
 * attributes.
 */
public interface HTMLAttributedTagWritable {
  /**
   * Writes out the instance as HTML using the specified
   * tag and the specified attributes.
   * 
   * @param sTag tag to use when generating HTML
   * @param attr the attributes to use when generating HTML
   * @return a string of HTML
   */
  public String toHTML( String sTag, HTMLAttributeWritable attr );
}
