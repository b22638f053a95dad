package com.rennelio.patterns;

/**
   Java has an idiom for creating a dynamic condition
   at runtime (a closure). Anonymous classes can be used
   for this.

   Example usage:

   // returns a boolean condition based on a while statement.
   BooleanCondition condition = new BooleanCondition() {
                              public boolean satisfied() {
                                  return 
                                    (currentIndex < someValue) && 
                                    (otherIndex < someOtherValue);
                              }
                            }
   // interesting example of polymorphism
   condition.satisfied();

*/

public interface BooleanCondition {

  public boolean satisfied();

}
