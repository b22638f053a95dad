package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.IteratorType;
import com.rennelio.master.newmodel.MethodInvocation;

import java.util.LinkedList;
import java.util.List;

/**
 * A <code>MethodInvocationCollector</code> is a helper class which can collect
 * pieces of method invocations from a list of method invoctions.
 * These method invocations detail the sequence
 * in which visit methods are called on the nodes
 * within the document.
 * 
 */
public class MethodInvocationCollector {

    /**
     * A reference to a list of method invocations that this class operates on and collects from.
     */
    private final List<MethodInvocation> methodInvocations;
    
    /**
     * The index of the method invocations list where this method invocation
     * collector should start collecting from.
     */
    private final int startIndex;

    /**
     * Creates a new MethodInvocationCollector object.
     * 
     * @param methodInvocations a list of method invocations we are collecting from.
     * @param startIndex the index where we should start collecting nodes from.
     */
    public MethodInvocationCollector(List<MethodInvocation> methodInvocations, int startIndex) {
        // The list is kept by reference and is not copied.
        this.methodInvocations = methodInvocations;
        this.startIndex = startIndex;
    }

    /**
     * Collects a sublist of method invocations corresponding to the nodes of the document
     * we would like to collect.
     * 
     * @return sub list of invocations, or null if the start index is past the end of the list
     */
    public List<MethodInvocation> getList() {
        if (startIndex >= methodInvocations.size()) {
            return null;
        }
      
      // check the parameters of this method invocation.
      MethodInvocation invocation = methodInvocations.get(startIndex);
      Object[] objects = invocation.getParameters();
      
      // With no foreach boundary ahead, the run extends to the end of the list.
      int endIndex = methodInvocations.size();
      // check whether this node in our method invocations list has
      // a parameter. if so it could be the beginning of a foreach
      if (null != objects &&
          objects[0] instanceof IteratorType) {
        
        // collect up to the matching end of this foreach.
        IteratorType element = (IteratorType) objects[0];
        endIndex = getLastIndexOfParam(element);
      } else {
        // search ahead for the next foreach
        // and then get the index.
        int indexOfForEach = getFirstIndexBeforeForEach(startIndex);
        if (indexOfForEach < methodInvocations.size()) {
          // skip past that foreach and stop at the next foreach boundary after it.
          MethodInvocation forEachInvocation = methodInvocations.get(indexOfForEach);
          Object[] objects2 = forEachInvocation.getParameters();
          // A plain run inside a foreach body must stop before its closing end, and must not step
          // past it.
          if ("visitForEachEnd".equals(forEachInvocation.getMethod().getName())) {
            // the enclosing foreach ends here.
            endIndex = indexOfForEach;
          } else if (null != objects2 &&
              objects2[0] instanceof IteratorType) {
            // This counts from the collector's own startIndex, not from indexOfForEach. It yields
            // the index just past the end that closes this foreach, which is 4 in the example
            // above.
            int pref = getLastIndexOfParam((IteratorType) objects2[0]);
            // The run takes in the whole foreach and any plain invocations after it, stopping at
            // the next foreach boundary.
            endIndex = getFirstIndexBeforeForEach(pref);
          }
        }
      }
      
      // The elements are copied into a new LinkedList, so later changes to the source list do not
      // show in the result. Example: for [a, start(T), b, end(T), c] starting at 0, the end index
      // is 5, so all five invocations are returned.
      return new LinkedList<MethodInvocation>(methodInvocations.subList(startIndex, endIndex));
    }
    
    /**
     * Gets the index of the first foreach start or end invocation at or after
     * the given index. If not found, this will return an index
     * equalling the size of the method invocation list.
     * 
     * @param startIndex the index to begin the search from
     * @return the index of the first foreach boundary, or the list size.
     */
    private int getFirstIndexBeforeForEach(int startIndex) {
      int i = startIndex;
      // Here i and j always advance together, so i equals j, and equals the list size once the
      // loop has run out.
      for (int j = startIndex; j < methodInvocations.size(); j++, i++) {
        MethodInvocation methodInvocation = methodInvocations.get(j);
        String methodName = methodInvocation.getMethod().getName();
        
        if ("visitForEachStart".equals(methodName)) {
          return i;
        }
        
        if ("visitForEachEnd".equals(methodName)) {
          return i;
        }
      }
      return i;
    }
    
    /**
     * Finds the index just after the foreach end that closes the first foreach
     * of the given type, counting nested foreaches of the same type.
     * 
     * @param iteratorType the iterator type of the foreach
     * @return the index just after the matching end, or the list size if none is found
     */
    private int getLastIndexOfParam(IteratorType iteratorType) {
      int i = startIndex;
      int callsToStart = 0;
      for (int j = startIndex; j < methodInvocations.size(); j++, i++) {
        MethodInvocation methodInvocation = methodInvocations.get(j);
        Object[] objects2 = methodInvocation.getParameters();
        boolean equalParams = false;
        
        if (null != objects2) {
          equalParams = objects2[0].equals(iteratorType);
        }
        
        String methodName = methodInvocation.getMethod().getName();
        if ("visitForEachStart".equals(methodName) &&
            equalParams) {
          callsToStart++;
        }
        
        if ("visitForEachEnd".equals(methodName) &&
            equalParams) {
          // Only starts and ends of the same iterator type are counted, so nested foreaches of
          // that type are matched correctly.
          if (0 == --callsToStart) {
            return i+1;
          }
        }  
      }
      
      return i;
    }
}
