package com.jalnetix.textconfig;

import java.util.Collection;
import java.util.Map;

public interface ITextConfigSource {

    /**
     * Will return null if the section does not exist.
     * 
     * @param sectionName
     *            non-null
     */
    Map<String, String> getSection(String sectionName);

    /**
     * Returns a Collection containing all of the names of the sections within
     * this configuration file.
     */
    Collection<String> getSectionNames();
}
