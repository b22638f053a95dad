package com.rennelio.html;

/**
 * Provides HTML generation utilities supporting a named tag.
 */
public interface HTMLTagWritable {
  /**
   * Writes out the instance as HTML using the specified
   * tag.
   * 
   * @param sTag tag to use when generating HTML
   * @return a string of HTML
   */
  public String toHTML(String sTag );
}
