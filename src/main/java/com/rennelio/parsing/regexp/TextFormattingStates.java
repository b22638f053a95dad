package com.rennelio.parsing.regexp;

/**
 * An interface that contains all states that affect text formatting.
 */
public interface TextFormattingStates
{
   public static final String IS_BOLD = "IS_BOLD";
   public static final String IS_ITALIC = "IS_ITALIC";
}
