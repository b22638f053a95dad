/*
 * Declares a serializable supplier mapping URLs to images, plus a shared NULL instance backed by
 * an empty map.
 */
package com.rennelio.master.newmodel;

import java.awt.Image;
import java.io.Serializable;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

public interface ImageSupplier extends Serializable, DataSupplier<URL, Image>
{
	ImageSupplier NULL = new NullImageSupplier();
	
	static class NullImageSupplier extends AbstractDataSupplier<URL, Image> implements ImageSupplier
	{
		/**
		 * Returns the immutable empty map, so this supplier holds no URL-to-image entries.
		 */
		public Map<URL, Image> asMap() {
			return Collections.<URL, Image>emptyMap();
		}
	}
}
