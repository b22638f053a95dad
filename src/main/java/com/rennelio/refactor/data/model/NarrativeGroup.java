package com.rennelio.refactor.data.model;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.utilities.Strings;

/**
 * A {@code NarrativeGroup} is a {@link NarrativeDatabaseNode} that groups
 * other nodes and carries notes and codes.
 * 
 */

public class NarrativeGroup extends NarrativeDatabaseNode implements
        Mutamorphable {

    private String NOTES = "";
    private String CODES = "";

    /**
     * Creates a {@code NarrativeGroup} object.
     * 
     * @param level
     *            the {@link NarrativeLevel} that this group is to represent
     */
    public NarrativeGroup(NarrativeLevel level) {

        super(level);
    }

    /**
     * Empty no-arg constructor.
     */
    public NarrativeGroup() {

    }

    @Override
    public NarrativeDatabaseNode newInstanceForclone() {
        return new NarrativeGroup();
    }

    @Override
    public NarrativeDatabaseNode clone() {
        NarrativeGroup newnode =
                (NarrativeGroup) super.clone();
        newnode.setNotes(getNotes());
        newnode.setCodes(getCodes());
        return newnode;
    }

    /**
     * Sets the notes associated with this narrative grouping.
     * 
     * @param value
     *            the notes
     */
    public void setNotes(String value) {

        NOTES = value;
    }

    /**
     * Returns the notes associated with this narrative grouping.
     * 
     * @return the notes
     */
    public String getNotes() {

        return NOTES;
    }

    /**
     * Sets the codes associated with this narrative grouping.
     * 
     * @param value
     *            the codes
     */
    public void setCodes(String value) {

        CODES = value;
    }

    /**
     * Returns the codes associated with this narrative grouping.
     * 
     * @return the codes
     */
    public String getCodes() {

        return CODES;
    }

    public String map(String language) {

        return null;
    }

    public void mutamorph(Nobject nobject) {

        super.mutamorph(nobject);

        if (NOTES != null) {
            nobject.addScalar("NOTES", Strings.stripInvalidUTF8Chars(NOTES),
                    true, false);
        }

        if (CODES != null) {
            nobject.addScalar("CODES", Strings.stripInvalidUTF8Chars(CODES),
                    true, false);
        }
    }

    public void unmutamorph(Nobject nobject) {

        super.unmutamorph(nobject);

        try {

            if (nobject.getScalarByName("NOTES") != null) {
                NOTES = nobject.getScalarByNameStringValue("NOTES");
            }

            if (nobject.getScalarByName("CODES") != null) {
                CODES = nobject.getScalarByNameStringValue("CODES");
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
