/*
 * Checked exception with no state beyond an optional message passed to Exception.
 */
package com.rennelio.refactor.gui.tree;

public class WalkingException extends Exception
{

    public WalkingException()
    {
        super();
    }

    public WalkingException(String message)
    {
        super(message);
    }

}
