/*
 * Lists the two storage formats a database can be kept in: XML or binary.
 */
package com.rennelio;

public enum DBType {
    XML, BINARY;
}
