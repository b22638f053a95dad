/*
 * Holds one document record made of a caption, category, heading, body, a set of marked images, an
 * id and an optional parent id. Most changes go through the with methods, which build a new
 * instance from the current fields plus one replaced value. Only setBody and setParentId change an
 * instance in place. Two nardocs are equal only when isRelatedTo links them by id or parent id and
 * equalsAllFields finds the same content. clone produces a child copy under a fresh id. mutamorph
 * and unmutamorph write and read the same named fields on a Nobject.
 */
package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.tests.idgen.IdGenerator;
import com.rennelio.utilities.Strings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class Nardoc implements Serializable, Cloneable, Categorizable, Mutamorphable{
    /**
     * Shared placeholder instance with an empty caption, NULL parts and id -1.
     */
    public static final Nardoc NULL = new Nardoc("", Category.NULL, Heading.NULL, NardocBody.NULL,-1L);
    private static final long serialVersionUID = 7454838091662949893L;

    private String            caption;
    private Category          category;
    private Heading heading;
    private NardocBody body;
    /**
     * Every instance gets its own HashSet, and the constructors copy the given images into it, so
     * with copies never share this set with their source; getMarkedImages hands out this live set,
     * so changes to it change this nardoc.
     */
    private      Set<MarkedImage>           markedImages = new HashSet<MarkedImage>( );
    private       Long                       id;
    private       Long                       parentId;
    private transient int hashCodeCache       = 0;

    public Nardoc(){}

    /**
     * A parent id of null here means hasParent reports no parent.
     */
    public Nardoc(String caption, Category category, Heading heading, NardocBody body, long id){
        this.caption = caption;
        this.category = category;
        this.heading = heading;
        this.body = body;
        this.id = id;
        this.parentId = null;
    }

    public Nardoc(String caption, Category category, Heading heading, NardocBody body, Long id, Long parentId){
        this.caption = caption;
        this.category = category;
        this.heading = heading;
        this.body = body;
        this.id = id;
        this.parentId = parentId;
    }

    /**
     * Images are copied into the set, so duplicates by MarkedImage equality collapse to one entry.
     */
    public Nardoc(String caption, Category category, Heading heading, NardocBody body, Long id, Collection<MarkedImage> images){
        this.caption = caption;
        this.category = category;
        this.heading = heading;
        this.body = body;
        this.id = id;
        this.markedImages.addAll(images);
        this.parentId = null;
    }

    public Nardoc(String caption, Category category, Heading heading,    NardocBody body, Long id, Long parentId, Collection<MarkedImage> images) {
        this.caption = caption;
        this.category = category;
        this.heading = heading;
        this.body = body;
        this.id = id;
        this.markedImages.addAll(images);
        this.parentId = parentId;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * The new instance shares every other field reference with this one, and this object stays
     * unchanged.
     */
    public Nardoc withCaption(String newcaption){
        return new Nardoc(newcaption, category, heading, body, id, parentId, markedImages);
    }

    public Category getCategory()
    {
        return category;
    }

    public Nardoc withCategory(Category newcategory){
        return new Nardoc(caption, newcategory, heading, body, id, parentId, markedImages);
    }

    public Heading getHeading()
    {
        return heading;
    }

    public Nardoc withHeading(Heading newheading){
        return new Nardoc(caption, category, newheading, body, id, parentId, markedImages);
    }

    public NardocBody getBody() {
        return body;
    }

    /**
     * Changes the body in place, unlike withBody, which leaves this instance alone and returns a
     * copy.
     */
    public void setBody(NardocBody newbody){
        this.body = newbody;
    }

    public Nardoc withBody(NardocBody newbody){
        return new Nardoc(caption, category, heading, newbody, id, parentId, markedImages);
    }

    public Collection<MarkedImage> getMarkedImages() {
        return markedImages;
    }

    public Nardoc withMarkedImages(Collection<MarkedImage> newImages) {
        return new Nardoc(caption, category, heading, body, id, parentId, newImages);
    }

    /**
     * Works on a copy of the set, so adding an image that is already present gives a nardoc with
     * an equal image set.
     */
    public Nardoc withMarkedImage(MarkedImage image){
        final Set<MarkedImage> newImages = new HashSet<MarkedImage>(markedImages);
        newImages.add(image);
        return withMarkedImages(newImages);
    }

    public Nardoc withoutMarkedImage(MarkedImage image) {
        final Set<MarkedImage> newImages = new HashSet<MarkedImage>(markedImages);
        newImages.remove(image);
        return withMarkedImages(newImages);
    }

    /**
     * Passing an empty list gives a copy with no marked images while keeping ids and content.
     */
    public Nardoc withoutMarkedImages() {
        return withMarkedImages(Collections.<MarkedImage>emptyList());
    }

    /**
     * Compares ids only and ignores every content field.
     */
    public boolean equalsIgnoreSuppliers(Nardoc nardoc){
        return this.getId().equals(nardoc.getId());
    }

    @Override
    public boolean equals(Object o){
        if(this == o) return true;
        if(o == null || !(o instanceof Nardoc)) return false;
        final Nardoc nardoc = (Nardoc) o;

        // Both checks must pass: two nardocs with identical fields but unrelated ids are not
        // equal, while a clone counts as related to its source through its parent id.
        return isRelatedTo(nardoc) && equalsAllFields(nardoc);
    }

    public Long getId(){
        return id;
    }

    public void setParentId(Long id){
        this.parentId = id;
    }

    public Long getParentId(){
        return parentId;
    }

    @Override
    public int hashCode(){
        // Caption and category are both checked by equalsAllFields, so any two equal nardocs also
        // get the same hash.
        return Objects.hash(caption, category);
    }

    public boolean hasParent() {
        // Ids 0 and -1 count as no parent, the same as null.
        return (parentId != null) && !parentId.equals(0L) && !parentId.equals(-1L);
    }

    /**
     * The link reaches one level only: with A id 5, B parent 5 and C parent B's id, A relates to B
     * and B to C, but A does not relate to C.
     */
    public boolean isRelatedTo(Nardoc that) {
        if(this.id.equals(that.id)){
            return true;
        }

        if (this.parentId != null && this.parentId.equals(that.id)) {
            return true;
        }
        if (that.parentId != null && that.parentId.equals(this.id)){
            return true;
        }
        if ((this.parentId != null) && (that.parentId != null)) {
        }
        return false;
    }

    /**
     * Copies this nardoc under a new id, keeping the original id as the parent id.
     */
    @Override
    public final Nardoc clone() {
        // Copying the images first means the clone's set is filled from a separate list and not
        // from this live set.
        Collection<MarkedImage> copyOfImages = new ArrayList<MarkedImage>(this.getMarkedImages());
        // The clone's body is always rebuilt as an HTMLNardocBody from this body's HTML and
        // suppliers, it takes a fresh id from IdGenerator, and this nardoc's id becomes its parent
        // id.
        return
                new Nardoc(
                        this.caption,
                        this.category,
                        this.heading,
                        new HTMLNardocBody(
                        this.body.toHTML(),
                        this.body.getImageSupplier(),
                        this.body.getMacroValueSupplier()),
                        IdGenerator.getInstance().getNextId(),
                        this.id,
                        copyOfImages);
    }

    private void writeObject(final ObjectOutputStream out)
            throws IOException {
                // Default serialization writes every non-transient field, so hashCodeCache is not
                // written and comes back as 0.
                out.defaultWriteObject();
    }

    private void readObject(final ObjectInputStream in)
            throws IOException, ClassNotFoundException {
               in.defaultReadObject();
    }

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("Nardoc[")
               .append("id=")
               .append(id)
               .append(",parentId=")
               .append(parentId)
               .append(",caption=")
               .append(caption)
               .append(",category=")
               .append(category)
               .append(",heading=")
               .append(heading)
               .append("]");
        return builder.toString();
    }

    /**
     * Ids and parent ids are left out here because equals checks them separately through
     * isRelatedTo.
     */
    public boolean equalsAllFields(Nardoc nardoc){
        if (this == nardoc) return true;

        if (!body.equals(nardoc.body)) return false;
        if (!caption.equals(nardoc.caption)) return false;
        if (!category.equals(nardoc.category)) return false;
        if (!heading.equals(nardoc.heading)) return false;
        if (!markedImages.equals(nardoc.markedImages)) return false;
        return true;
    }

    /////////////////EXTERNALIZATION METHODS/////////////

    public String map(String language){
        return null;
    }

    /**
     * The caption and parentId are written only when present, while id is unboxed and must be set.
     */
    public void mutamorph(Nobject nobject){
        if(caption != null){
            nobject.addScalar("caption", Strings.stripInvalidUTF8Chars(caption));
        }
        nobject.addScalar("id", id.longValue());
        if(parentId != null){
            nobject.addScalar("parentId", parentId.longValue());
        }
        nobject.addScalar("category", category);
        nobject.addScalar("heading", heading);
        // Bodies of any other type are converted to an HTMLNardocBody first, so the stored body is
        // always of that type.
        nobject.addScalar("body", body instanceof HTMLNardocBody
                ? (HTMLNardocBody) body
                : new HTMLNardocBody(body.toHTML(), body.getImageSupplier(), body.getMacroValueSupplier()));
        // Each image is added under the same list name, which gives one list entry per marked
        // image.
        for(MarkedImage item : markedImages){
            nobject.addList("markedImages", item);
        }
    }

    /**
     * Reads the names written by mutamorph; caption and parentId keep their current values when
     * the Nobject lacks them.
     */
    public void unmutamorph(Nobject nobject){
        try{
            if(nobject.getScalarByNameStringValue("caption") != null){
                caption = nobject.getScalarByNameStringValue("caption");
            }
            id = new Long(nobject.getScalarByNameLongValue("id"));
            if(nobject.getScalarByName("parentId") != null){
                parentId = new Long(nobject.getScalarByNameLongValue("parentId"));
            }
            Data data;
            data = nobject.getScalarByName("category");
            category = (Category)data.resolveReference();
            data = nobject.getScalarByName("heading");
            heading = (Heading)data.resolveReference();
            data = nobject.getScalarByName("body");
            body = (NardocBody)data.resolveReference();

            // Images are added to the existing set without clearing it first, so images already
            // held stay alongside the ones read.
            ArrayList<Data> images = nobject.getListByName("markedImages");
            if(images != null){
                for(Data data2 : images){
                    MarkedImage item = (MarkedImage)data2.resolveReference();
                    markedImages.add(item);
                }
            }


        }catch(Exception e){
            // Any exception is printed and ends reading, so fields read before the failure stay
            // set and later ones keep their old values.
            e.printStackTrace();
        }
    }

}
