package com.rennelio.parsing.regexp;

/**
 * A State is an entry in the State Hierarchy. It can either be a leaf node,
 * representing an actual state, or a folder, which must hold at least one State
 * object.
 */
public interface State
{
	//  ---------------------------------------------------------------------
	//  API Methods
	//  ---------------------------------------------------------------------

	/**
	 * Returns the name that represents a single {@link State} or a collection
	 * of states.
	 */
	String getName();

	/**
	 * Returns the type of the state. If the state represents a folder, it will
	 * have the type {@link Void}.
	 */
	Class getType();
}
