package com.rennelio.parsing.regexp;

import java.awt.Color;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A StateCanvas contains a set of named state stacks that is used to determine
 * the property of the model to be rendered.
 */
public class StateCanvas
{
   //  ---------------------------------------------------------------------
   //  Fields
   //  ---------------------------------------------------------------------

   // Maps each state name to its stack of values; a concurrent map keeps the
   // lookup thread-safe without explicit locking.
   private final ConcurrentMap<String, Stack<String>> nameToValue =
      new ConcurrentHashMap<String, Stack<String>>();

   //  ---------------------------------------------------------------------
   //  Private Methods
   //  ---------------------------------------------------------------------

   private Stack<String> getStack(String stateName)
   {
      Stack<String> stack = nameToValue.get(stateName);
      if (stack == null)
      {
         this.nameToValue.putIfAbsent(stateName, new Stack<String>());
         stack = nameToValue.get(stateName);
      }
      return stack;
   }

   //  ---------------------------------------------------------------------
   //  Setter Methods
   //  ---------------------------------------------------------------------

   /**
    * Pushes the given boolean value onto the given state name. Undone by
    * {@link #popState(String)}.
    */
   public void pushState(String stateName, Boolean value)
   {
      pushState(stateName, value.toString());
   }

   /**
    * Pushes the given integer value onto the given state name. Undone by
    * {@link #popState(String)}.
    */
   public void pushState(String stateName, Integer value)
   {
      pushState(stateName, value.toString());
   }

   /**
    * Pushes the given color value onto the given state name. Undone by
    * {@link #popState(String)}.
    */
   public void pushState(String stateName, Color value)
   {
      pushState(stateName, encodeColorAsString(value));
   }

   /**
    * Pushes the given float value onto the given state name. Undone by
    * {@link #popState(String)}.
    */
   public void pushState(String stateName, Float value)
   {
      pushState(stateName, value.toString());
   }

   /**
    * Pushes the given String value onto the given state name. Undone by
    * {@link #popState(String)}.
    */
   public void pushState(String stateName, String value)
   {
      getStack(stateName).push(value);
   }

   //  ---------------------------------------------------------------------
   //  Accessor Methods
   //  ---------------------------------------------------------------------

   public Boolean getAsBoolean(String stateName, Boolean def)
   {
      return Boolean.parseBoolean(getAsString(stateName, def == null ? null : String
            .valueOf(def)));
   }

   public Integer getAsInt(String stateName, Integer def)
   {
      return Integer.parseInt(getAsString(stateName, def == null ? null : String
            .valueOf(def)));
   }

   public Color getAsColor(String stateName, Color def)
   {
      return Color.decode(getAsString(stateName, def == null ? null
            : encodeColorAsString(def)));
   }

   public Float getAsFloat(String stateName, Float def)
   {
      return Float.parseFloat(getAsString(stateName,
            def == null ? null : def.toString()));
   }

   public String getAsString(String stateName, String def)
   {
      Stack<String> stack = getStack(stateName);
      String value = stack.isEmpty() ? null : stack.peek();
      if (value == null)
      {
         return def;
      }
      return value;
   }

   public void popState(String stateName)
   {
      getStack(stateName).pop();
   }

   public void clearState(String stateName)
   {
      getStack(stateName).clear();
   }

   //  ---------------------------------------------------------------------
   //  Private Methods
   //  ---------------------------------------------------------------------

   private String encodeColorAsString(Color color)
   {
      int colorNum = (color.getRed() << 16) + (color.getGreen() << 8)
            + color.getBlue();
      return "#" + Integer.toHexString(colorNum);
   }
}
