/*
 * Runs the inherited application context factory tests against the production factory, plus one
 * empty test.
 */
package com.rennelio.utilities;

import junit.framework.JUnit4TestAdapter;

import org.junit.Test;

public class TProductionApplicationContextFactoryTester extends TAbstractApplicationContextFactoryTester {

	public TProductionApplicationContextFactoryTester() {
		// The abstract base tests whatever factory is passed here.
		super(new ProductionApplicationContextFactory());
	}
		
	public static junit.framework.Test suite() {
		return new JUnit4TestAdapter(TProductionApplicationContextFactoryTester.class);
	}
	
	@Test
	public void testTrivial(){
		
	}
	
}
