package com.rennelio.refactor.data.model;

/**
 * The levels of the narrative tree. The tree structure itself consists of
 * these levels:
 * <ol>
 * <li>{@link #ROOT} - the root node</li>
 * <li>{@link #SECTION} - used to group categories</li>
 * <li>{@link #CATEGORY} - used to group components</li>
 * <li>{@link #COMPONENT} - used to group narratives</li>
 * <li>{@link #NARRATIVE} - used to store the narrative values themselves</li>
 * <li>{@link #REPORT_PAGE} - used to store report pages</li>
 * </ol>
 * 
 * 
 */

public enum NarrativeLevel {

    /**
     * The top level of the tree.
     */
    ROOT(0, "Root", "SECTION"),

    /**
     * Used to group categories.
     */
    SECTION(1, "Section", "CATEGORY"),

    /**
     * Used to group components.
     */
    CATEGORY(2, "Category", "COMPONENT"),

    /**
     * Used to group {@link Narrative}.
     */
    COMPONENT(3, "Component", "NARRATIVE"),

    /**
     * Used to hold the narrative text.
     */
    NARRATIVE(4, "Narrative", null),

    /**
     * Used to hold report pages.
     */
    REPORT_PAGE(5, "Report Page", null);

    private final int LEVEL;
    private final String TYPE;
    private final String NEXT;

    private NarrativeLevel(int level, String type, String next) {

        LEVEL = level;
        TYPE = type;
        NEXT = next;
    }

    /**
     * Returns the next level in the sequence of levels shown above. For
     * example, if the current level is {@link #CATEGORY}, this will return
     * {@link #COMPONENT} (which is the next level down the chain). If the
     * current level is {@link #NARRATIVE} or {@link #REPORT_PAGE}, this
     * function will return {@code null}, as there are no more levels beneath.
     * 
     * @return the next level in the chain
     */
    public NarrativeLevel getNextLevel() {

        if (NEXT == null) {
            return null;
        }

        return Enum.valueOf(NarrativeLevel.class, NEXT);
    }

    /**
     * Returns a string representing the type of this level. For example, if
     * this level is {@link #CATEGORY}, this function will return the string
     * "Category".
     * 
     * @return the string representation of this level
     */
    public String getType() {

        return TYPE;
    }

    /**
     * Returns the integer value of this level. Values range from 0 (for
     * {@link #ROOT}) to 5 (for {@link #REPORT_PAGE}).
     * 
     * @return the level for this level
     */
    public int getLevel() {

        return LEVEL;
    }
}
