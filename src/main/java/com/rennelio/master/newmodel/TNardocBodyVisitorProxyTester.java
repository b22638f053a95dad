/*
 * Checks that a visitor built by NardocBodyVisitorProxy.createProxy records each call made on it
 * into the list it was given. It also checks that Object methods such as hashCode and toString
 * still return usable values through the proxy. The first test drives the proxy through an HTML
 * body's acceptVisitor and then inspects the single recorded invocation.
 */
package com.rennelio.master.newmodel;

import java.util.LinkedList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * This is the jUnit class responsible for testing the NardocBodyVisitorProxy
 * class.
 * 
 */
public class TNardocBodyVisitorProxyTester
{
  private NardocBodyVisitor bodyVisitor;
  
  @Test
  public void testThatMethodInvocationListIsFilled() {
    List<MethodInvocation> list = new LinkedList<>();
    NardocBody body = new HTMLNardocBody("this is the new body");
    // The proxy appends to this same list, so the assertions below read what the body's visit
    // produced.
    bodyVisitor = NardocBodyVisitorProxy.createProxy(list);
    body.acceptVisitor(bodyVisitor);
    Assert.assertFalse(list.isEmpty());
    Assert.assertEquals(1, list.size());
    testInvocationResult(list);
  }
  
  private static void testInvocationResult(final List<MethodInvocation> list) {
    // Tests the first element, this is the only invocation that is possible
    // for the current scheme
    MethodInvocation invocation = list.get(0);
    Assert.assertNotNull(invocation);
    // An HTML body is expected to report its text through visitRawText, passing the constructor
    // string as the only argument.
    Assert.assertEquals("visitRawText", invocation.getMethod().getName());
    Object[] objects = invocation.getParameters();
    Assert.assertNotNull(objects);
    Assert.assertEquals(1, objects.length);
    Assert.assertEquals("this is the new body", objects[0]);
  }
  
  @Test
  public void testReturnInt() {
    bodyVisitor = NardocBodyVisitorProxy.createProxy(new LinkedList<MethodInvocation>());
    int i = bodyVisitor.hashCode();
    // The int is autoboxed for assertNotNull, so the check that carries weight is the next one:
    // the proxy must return a nonzero hash.
    Assert.assertNotNull(i);
    Assert.assertFalse(0 == i);
  }
  
  @Test
  public void testReturnString() {
    bodyVisitor = NardocBodyVisitorProxy.createProxy(new LinkedList<MethodInvocation>());
    final String s = bodyVisitor.toString();
    Assert.assertNotNull(s);
  }
}
