/*
 * Writes a MarkedImage as its image data followed, when it has markings, by a markings element
 * that holds one marking element per marking. Each marking element has a text body listing the
 * points of that marking's path. The image part goes through an XMLBufferedImagePersister. Reading
 * hands the same node to that persister and builds a MarkedImage from the returned image alone.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.ImageMarking;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.util.Collection;

public class XMLMarkedImagePersister extends AbstractXMLObjectPersister<MarkedImage>
{
    private final XMLBufferedImagePersister imagePersister = new XMLBufferedImagePersister();

    public XMLMarkedImagePersister()
    {
        super(MarkedImage.class);
    }

    public void persistInner(MarkedImage markedImage, XMLWriter writer) throws PersistenceException
    {
        // Must make image byte data from image
        BufferedImage image = markedImage.getImageData();
        imagePersister.persist(image, writer);

        // Persist the markings if there are any.
        java.util.Collection<ImageMarking> markings = markedImage.getMarkings();
        if (markings.size() > 0)
        {
            // One two-slot buffer is reused for every segment, and only indexes 0 and 1 are read
            // from it, which are the first x and y of the segment.
            double[] coordinates = new double[2];
            writer.open("markings");
            for (ImageMarking marking : markings)
            {
                StringBuffer body = new StringBuffer();
                writer.open("marking");
                // An identity transform yields the path's points unchanged.
                PathIterator iterator = marking.getPathIterator(new AffineTransform());
                boolean isFirst = true;
                while (!iterator.isDone())
                {
                    if (isFirst)
                    {
                        isFirst = false;
                    }
                    else
                    {
                        body.append(", ");
                    }
                    iterator.currentSegment(coordinates);
                    iterator.next();
                    // Two segments at (1.0, 2.0) and (3.0, 4.0) give the body "(1.0, 2.0), (3.0,
                    // 4.0)", and isFirst keeps the separator off the front.
                    body.append("(").append(coordinates[0]).append(", ").append(coordinates[1]).append(")");
                }
                writer.body(body.toString());
                writer.close();
            }
            writer.close();
        }
    }

    public MarkedImage unpersistInner(XMLInputNode node) throws PersistenceException
    {
        BufferedImage image = this.imagePersister.unpersist(node);
        return new MarkedImage(image);
    }
}
