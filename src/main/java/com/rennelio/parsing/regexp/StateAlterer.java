package com.rennelio.parsing.regexp;

/**
 * State alterers are classes that know how to alter a {@link StateCanvas}
 * object in some particular way. This is the object that is actually put in the
 * {@link StateAlteringParser}.
 */
public interface StateAlterer
{
   //  ---------------------------------------------------------------------
   //  API Methods
   //  ---------------------------------------------------------------------

   /**
    * Alters the given {@link StateCanvas} in some particular way depending on
    * the parser that matched the input. The data is passed in as groups from
    * the parser.
    */
   void alterState(StateCanvas canvas, String... data);
}
