/*
 * Callback fired by HeadingController when heading types change.
 */
package com.rennelio.controller;

public interface HeadingListener {

    void notifyHeadingTypesUpdated();
}
