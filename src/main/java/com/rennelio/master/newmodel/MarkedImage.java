/*
 * Pairs one image, held as a SerializedImage, with an insertion-ordered set of ImageMarking
 * annotations. The with-methods never change the receiver; each builds a new MarkedImage, copying
 * the markings into a fresh LinkedHashSet so duplicates collapse and order is kept. mutamorph and
 * unmutamorph write and read the same two keys, "imageData" as a scalar and "markings" as a list,
 * so the two must stay in step.
 */
package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.master.img.BasicFigure;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A wrapper for a single image data instance, that also references the underlying
 * markings which annotate the image.
 */

public class MarkedImage implements Serializable, Mutamorphable {

    private static final long serialVersionUID = 7548369997320734483L;

    private SerializedImage imageData;

    private Collection<ImageMarking> markings;

    /**
     * Leaves both fields null; getImageData, the with-methods and clone need imageData set first,
     * as unmutamorph or merge do.
     */
    public MarkedImage() {
    }

    public MarkedImage(Image image) {
        this(image, Collections.<ImageMarking>emptyList());
    }

    public MarkedImage(SerializedImage imageData, Collection<ImageMarking> markings) {
        this.imageData = imageData;
        // Copying keeps later changes to the caller's collection out of this object; a list
        // holding the same marking twice, e.g. [a, a, b], becomes the set {a, b}.
        this.markings = new LinkedHashSet<ImageMarking>(markings);
    }

    public MarkedImage(Image imageData, Collection<ImageMarking> markings) {
        this(SerializedImage.serializable(imageData), markings);
    }

    public BufferedImage getImageData() {
        return imageData.getImageData();
    }

    /**
     * Takes over the image data and markings of another MarkedImage.
     *
     * @param newimage
     */
    public void merge(MarkedImage newimage) {
        // Takes the other instance's references as they are, so afterwards both objects share one
        // markings collection and one SerializedImage.
        imageData = newimage.imageData;
        markings = newimage.markings;
    }

    public void deleteImageFromDisk() {
        imageData.deleteImageFromDisk();
    }

    public MarkedImage withImageData(Image imageData) {
        System.out.println("IN MarkedImage withImageData -->" + imageData);
        return new MarkedImage(imageData, this.markings);
    }

    public Collection<ImageMarking> getMarkings() {
        // A read-only view: callers cannot add or remove markings here and must use withMarking or
        // withoutMarking to get a changed copy.
        return Collections.unmodifiableCollection(markings);
    }

    public MarkedImage withMarkings(Collection<ImageMarking> markings) {
        // Passes the BufferedImage back through the Image constructor, which wraps it again with
        // SerializedImage.serializable.
        return new MarkedImage(imageData.getImageData(), markings);
    }

    public MarkedImage withMarking(ImageMarking imageMarking) {
        // Copying first leaves this instance's set untouched; adding a marking already present
        // gives a copy with the same markings.
        Set<ImageMarking> newMarkings = new LinkedHashSet<ImageMarking>(markings);
        newMarkings.add(imageMarking);

        return withMarkings(newMarkings);
    }

    public MarkedImage withoutMarking(ImageMarking imageMarking) {
        Set<ImageMarking> newMarkings = new LinkedHashSet<ImageMarking>(markings);
        newMarkings.remove(imageMarking);

        return withMarkings(newMarkings);
    }

    public MarkedImage withoutMarkings() {
        return withMarkings(Collections.<ImageMarking>emptyList());
    }

    @Override
    public MarkedImage clone() {
        // Shares the SerializedImage but gets its own copy of the markings set.
        return new MarkedImage(imageData, markings);
    }

    /////////////////EXTERNALIZATION METHODS/////////////

    public String map(String language)
    {
        return null;
    }

    public void mutamorph(Nobject nobject)
    {
        nobject.addScalar("imageData", imageData);
        // Skips markings when null, as after the no-arg constructor; each marking must be a
        // BasicFigure or the cast throws ClassCastException.
        if(markings != null){
            for(ImageMarking item : markings){
                nobject.addList("markings", (BasicFigure)item);
            }
        }
    }

    public void unmutamorph(Nobject nobject)
    {
        try{
            Data data;
            data = nobject.getScalarByName("imageData");
            imageData = (SerializedImage)data.resolveReference();
            ArrayList<Data> marks = nobject.getListByName("markings");
            // Builds a fresh set even when the "markings" list is absent, so a restored image ends
            // with an empty, non-null collection.
            markings = new LinkedHashSet<ImageMarking>();
            if(marks != null){
                for(Data data2 : marks){
                    BasicFigure item = (BasicFigure)data2.resolveReference();
                    markings.add(item);
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
