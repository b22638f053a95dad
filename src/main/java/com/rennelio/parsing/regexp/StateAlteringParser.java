package com.rennelio.parsing.regexp;

import com.rennelio.patterns.DataFactory;

import java.util.regex.Pattern;

/**
 * When putting state markers in element tags, use a
 * {@link StateAlteringParser} to set the state of the {@link StateCanvas}
 * based on the values of the node. Here is an example:<br/>
 * 
 * The input data: {@code Some <b>rich text!</b>}<br/>
 * The expected parsing: Actually don't parse anything! Just change the state of
 * our {@link StateCanvas} and return {@code null} from our {@link DataFactory}
 */
public class StateAlteringParser<T> extends RegexpParser<T>
{
   //  ---------------------------------------------------------------------
   //  Construction
   //  ---------------------------------------------------------------------

   public StateAlteringParser(Pattern pattern, final StateCanvas canvas,
         final StateAlterer stateAlterer)
   {
      super(pattern, new DataFactory<T>()
      {
         @Override
         public T create(String... data)
         {
            stateAlterer.alterState(canvas, data);
            return null;
         }
      });
   }
}
