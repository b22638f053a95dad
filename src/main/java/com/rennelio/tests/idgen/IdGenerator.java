/*
 * Hands out pseudo-random long ids from one shared Random seeded with the startup clock, reached
 * through the single eagerly built instance.
 */
package com.rennelio.tests.idgen;

import java.util.Random;
import java.util.logging.Logger;

public class IdGenerator {
	
	private static final Logger logger = Logger.getLogger(IdGenerator.class
			.getName());

	private static final IdGenerator INSTANCE = new IdGenerator();

	private final Random random;

	private IdGenerator() {
		random = new Random(System.currentTimeMillis());
	}
	
	public static IdGenerator getInstance(){
		return INSTANCE;
	}

	public long getNextId() {
		return random.nextLong();
	}
}
