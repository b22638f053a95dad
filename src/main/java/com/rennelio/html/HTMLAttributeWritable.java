/*
 * Marker type that adds nothing to HTMLWritable.
 */
package com.rennelio.html;

public interface HTMLAttributeWritable extends HTMLWritable {
}
