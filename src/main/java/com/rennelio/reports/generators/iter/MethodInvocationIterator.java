package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.MethodInvocation;

import java.util.List;

/**
 * A <code>MethodInvocationIterator</code> is an iterator
 * built on top of the base abstract iterator which
 * iterates over method invocations in a list.
 *
 */
public class MethodInvocationIterator extends AbstractIterator<MethodInvocation> {

  /**
   * Creates a new MethodInvocationIterator object.
   *
   * @param methodInvocations the list of method invocations which this iterator will iterate over.
   */
  public MethodInvocationIterator(List methodInvocations) {
    super(methodInvocations);
  }
}
