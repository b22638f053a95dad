/*
 * Marker type combining java.awt.Shape geometry with Serializable, declaring no members of its
 * own.
 */
package com.rennelio.master.newmodel;

import java.awt.Shape;
import java.io.Serializable;

public interface ImageMarking extends Serializable, Shape
{
	
	
}
