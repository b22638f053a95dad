/*
 * Holds images keyed by URL in a synchronized map, and asMap returns that map directly, so changes
 * made by callers reach the supplier. Since Image is not serializable, the map is transient, and
 * the custom writeObject and readObject convert each image to and from SerializedImage.
 */
package com.rennelio.master.newmodel;

import java.awt.Image;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapImageSupplier extends AbstractDataSupplier<URL, Image> implements ImageSupplier {

    private static final long serialVersionUID = -5547575403873484658L;
    private transient Map<URL, Image> urlToImage = Collections.synchronizedMap(new HashMap<URL, Image>());

    public MapImageSupplier() {
    }

    public MapImageSupplier(Map<URL, Image> initialValues) {
        urlToImage.putAll(initialValues);
    }

    @Override
    public Map<URL, Image> asMap() {
        return urlToImage;
    }

    private void readObject(java.io.ObjectInputStream s)
            throws java.io.IOException, ClassNotFoundException {

        // Read in any hidden serialization magic
        s.defaultReadObject();

        // This read must come after defaultReadObject, in the same order that writeObject wrote
        // the streams.
        Map<URL, SerializedImage> map = (Map<URL, SerializedImage>) s.readObject();

        // Deserialization does not run the field initializer, so the transient map is rebuilt
        // here, sized to the number of stored entries.
        urlToImage = Collections.synchronizedMap(new HashMap<URL, Image>(map.size()));

        for (Map.Entry<URL, SerializedImage> entry : map.entrySet()) {
            urlToImage.put(entry.getKey(), entry.getValue().getImageData());
        }
    }

    private void writeObject(java.io.ObjectOutputStream s)
            throws java.io.IOException {

        // Write in any hidden serialization magic
        s.defaultWriteObject();

        Map<URL, SerializedImage> map = new HashMap<URL, SerializedImage>(urlToImage.size());

        for (Map.Entry<URL, Image> entry : urlToImage.entrySet()) {
            map.put(entry.getKey(), SerializedImage.serializable(entry.getValue()));
        }

        s.writeObject(map);
    }

}
