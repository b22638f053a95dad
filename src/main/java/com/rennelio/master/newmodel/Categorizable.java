/*
 * Declares what an item shows when listed by category: a caption and its Category.
 */
package com.rennelio.master.newmodel;

public interface Categorizable {

    public String getCaption();

    public Category getCategory();
}
