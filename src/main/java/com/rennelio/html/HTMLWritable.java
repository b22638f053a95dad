package com.rennelio.html;

/**
 * Provides HTML generation utilities.
 */
public interface HTMLWritable {
  /**
   * Writes out the instance as HTML.
   * 
   * @return a string of HTML
   */
  public String toHTML();
}
