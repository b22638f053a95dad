package com.rennelio.master.newmodel.structures;

import com.rennelio.master.newmodel.NardocType;

import java.util.HashMap;

/**
 * A hash map keyed by nardoc type, giving constant time lookup for a certain
 * nardoc type.
 */
public class NardocTypeMap<T> extends HashMap<NardocType, T>{
}
