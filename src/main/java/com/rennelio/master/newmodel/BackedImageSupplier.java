/*
 * Supplies images keyed by URL through the shared backed-supplier base, pairing an underlying
 * ImageSupplier with a BackedMap backer.
 */
package com.rennelio.master.newmodel;

import com.rennelio.structures.BackedMap;

import java.awt.Image;
import java.net.URL;

public class BackedImageSupplier extends AbstractBackedDataSupplier<URL, Image> implements ImageSupplier {

    public BackedImageSupplier(ImageSupplier underlying, BackedMap.Backer<URL, Image> backer) {
        // The superclass takes the backer first and the underlying supplier second, the reverse of
        // this constructor's parameter order.
        super(backer, underlying);
    }
}
