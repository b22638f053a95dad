/*
 * Finds a minimal list of Add, Remove and Alter operations that turns source into target, using an
 * edit-distance table, and replays such a list with transform. Each table cell holds a State
 * linking to the cell it came from, with the running cost and the length of the working string at
 * that point. The bottom-right State is walked back to its start, keeping only the steps that
 * raised the cost, so unchanged characters produce no operation. Positions in each operation refer
 * to the string as left by the operations before it, so a list must be applied in order.
 */
package com.rennelio.license;

import com.rennelio.license.operations.Add;
import com.rennelio.license.operations.Alter;
import com.rennelio.license.operations.Operation;
import com.rennelio.license.operations.Remove;

import java.util.ArrayList;
import java.util.List;

final class DynamicStringTransformStrategy implements StringTransformStrategy {

	public List<Operation> getSuitableOperations(String source, String target) {
		if(source == null) {
			throw new IllegalArgumentException("source shouldn't be null");
		}
		if(target == null) {
			throw new IllegalArgumentException("target shouldn't be null");
		}
		
		// states[i][j] describes turning the first i source characters into the first j target
		// characters; (m+1)(n+1) states are allocated.
		State[][] states = new State[source.length()+1][target.length()+1];		

		states[0][0] = new State(null, null, source.length(), 0);
		for (int i = 1; i <= source.length(); i++) {
			// the source string is completely removed
			// notice - we *don't* try to minimize the length of the remaining *source* string,
			//          we just minimize the number of *remove* operations necessary.
			states[i][0] = new State(new Remove(0), states[i-1][0], source.length()-i, i);
		}
		for (int j = 1; j <= target.length(); j++) {
			// all the characters in the target string are added
			// notice - we *don't* try to minimize the length of the strings involved,
			//          we just minimize the number of *add* operations necessary.
			states[0][j] = new State(new Add(j-1, target.charAt(j-1)), states[0][j-1], source.length()+j, j);
		}
		for (int j = 1; j <= target.length(); j++) {
			for (int i = 1; i <= source.length(); i++) {
				// try removing the character
				State previous = states[i-1][j];
				State removeState = previous.next();
				// source.length() minus the working length equals removals minus additions so far,
				// so this index is where source character i-1 now sits in the working string.
				removeState.operation(new Remove((i-1)-(source.length()-previous.length)));
				removeState.decrementLength();
				removeState.incrementCost(); 
				
				// try adding the character
				previous = states[i][j-1];
				State addState = previous.next();
				addState.operation(new Add(i-(source.length()-previous.length), target.charAt(j-1)));
				addState.incrementCost();
				addState.incrementLength();

				// try altering the character
				previous = states[i-1][j-1];
				State alterState = previous.next();
				alterState.operation(new Alter((i-1)-(source.length()-previous.length), target.charAt(j-1)));
				// Matching characters keep the cost, so altersSource later drops this step; for
				// "cat" to "cut", only Alter at 1 with 'u' survives.
				if(areDistinct(source, target, i-1, j-1)) {
					alterState.incrementCost();
				}
				
				states[i][j] = minimumCostState(addState, removeState, alterState);
			}			
		}
		
		State bestState = states[source.length()][target.length()];
		return bestState.operations();
	}

	/**
	 * Applies each operation to the result of the previous one; an empty list returns source
	 * unchanged.
	 */
	public String transform(String source, List<Operation> operations) {
		String target = source;
		for(Operation op : operations) {
			target = op.perform(target);
		}
		return target;
	}

	private boolean areDistinct(String source, String target, int i, int j) {
		return source.charAt(i) != target.charAt(j);
	}

	/**
	 * On equal costs, add wins, then remove, then alter.
	 */
	private State minimumCostState(State s1, State s2, State s3) {
		State minState;
		if(s1.cost <= s2.cost) {
			minState = s1.cost <= s3.cost ? s1 : s3;	
		} else {
			minState = s2.cost <= s3.cost ? s2 : s3;
		}
		return minState;
	}

	static final class State {
		private int length;
		private int cost;
		private Operation operation;
		private State previous;

		State(Operation operation, State previous, int length, int cost) {
			this.length = length;
			this.cost = cost;
			this.operation = operation;
			this.previous = previous;
		}
		
		void operation(Operation o) {
			this.operation = o;
		}
		
		State next() {
			return new State(null, this, this.length, this.cost);
		}
		
		void incrementCost() {
			this.cost++;
		}
		
		void incrementLength() {
			this.length++;
		}
		
		void decrementLength() {
			this.length--;
		}
		
		/**
		 * True when this step raised the cost over its predecessor; the start state has cost 0 and
		 * so gives false.
		 */
		boolean altersSource() {
			return ((this.previous == null) && (this.cost > 0)) || ((this.previous != null) && (this.cost > this.previous.cost));
		}
		
		int length() {
			return length;
		}
		
		int cost() {
			return this.cost;
		}
		
		@Override
		public String toString() {
			return (operation != null? operation.toString() : "<null>") + " cost:" + cost;
		}
		
		/**
		 * Walks back from this state to the start, inserting at the front so the operations come
		 * out in application order.
		 */
		List<Operation> operations() {
			List<Operation> operations = new ArrayList<Operation>();
			State state = this;
			do {
				if(state.operation != null && state.altersSource()){
					operations.add(0, state.operation);
				}
				state = state.previous;
			} while(state != null);
			return operations;
		}


	}
}
