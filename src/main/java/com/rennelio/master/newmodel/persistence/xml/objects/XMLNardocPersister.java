/*
 * Converts a Nardoc to nested XML elements and back. The persist side writes id, an optional
 * parentId, heading, caption, category, the body as HTML and, when any exist, a markedImages
 * wrapper. The read side reads those children back and builds a new Nardoc. Heading and category
 * go through the two sub-persister fields.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.util.ArrayList;
import java.util.Collection;

public class XMLNardocPersister extends AbstractXMLObjectPersister<Nardoc>
{
    /**
     * Created once per persister and reused for both writing and reading categories.
     */
    private final XMLCategoryPersister categoryPersister = new XMLCategoryPersister();
    private final XMLHeadingPersister headingPersister = new XMLHeadingPersister();

    public XMLNardocPersister()
    {
        super(Nardoc.class);
    }

    public void persistInner(Nardoc nardoc, XMLWriter writer) throws PersistenceException
    {
        writer.tag("id", nardoc.getId().toString());
        // A missing parent writes no parentId element; the read side maps an empty value to -1.
        if (nardoc.getParentId() != null)
        {
            writer.tag("parentId", nardoc.getParentId().toString());
        }
        this.headingPersister.persist(nardoc.getHeading(), writer);
        writer.tag("caption", nardoc.getCaption());
        this.categoryPersister.persist(nardoc.getCategory(), writer);
        // The body is stored as HTML text and rebuilt by wrapping that text in an HTMLNardocBody
        // on read.
        writer.tag("body", nardoc.getBody().toHTML());

        Collection<MarkedImage> markedImages = nardoc.getMarkedImages();
        // An empty collection writes no wrapper element at all.
        if (markedImages.size() > 0)
        {
            writer.open("markedImages");
            for (MarkedImage markedImage : markedImages)
            {
                XMLObjectPersistenceUtils.persist(markedImage, writer);
            }
            writer.close();
        }
    }

    public Nardoc unpersistInner(XMLInputNode node) throws PersistenceException
    {
        System.currentTimeMillis();
        String id = node.childBodyAsString("id");
        String parentId = node.childBodyAsString("parentId");
        String caption = node.childBodyAsString("caption");
        String body = node.childBodyAsString("body");
        Category category = this.categoryPersister.unpersist(node);
        Collection<MarkedImage> markedImages = new ArrayList<MarkedImage>();
        XMLInputNode markedImagesNode = node.child("markedImages");
        try
        {
            for (XMLInputNode child : markedImagesNode.children())
            {
                // A child that does not come back as a MarkedImage fails the cast, which the catch
                // wraps in a PersistenceException.
                markedImages.add((MarkedImage) XMLObjectPersistenceUtils.unpersistInner(child));
            }
        }
        catch (Exception e)
        {
            throw new PersistenceException(e);
        }
        Heading heading = this.headingPersister.unpersist(node);
        // Long.parseLong rejects a string with no digits, so an empty parentId becomes -1 first.
        if (parentId.length() == 0)
        {
            parentId = "-1";
        }
        // The id is parsed outside the try, so a non-numeric id throws NumberFormatException
        // unwrapped.
        return new Nardoc(caption, category, heading, new HTMLNardocBody(body),
                Long.parseLong(id), Long.parseLong(parentId), markedImages);
    }
}
