/*
 * Converts a MarkedImage to XML and back. The image is handled by XMLBufferedImagePersister, and
 * each marking is written as a list of "(x, y)" points read from its path iterator. Reading parses
 * those points, grows a bounding rectangle around them and rebuilds each marking as a Circle from
 * that rectangle, so any marking shape comes back as a circle fitted to its bounds.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.img.Circle;
import com.rennelio.master.newmodel.ImageMarking;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.master.newmodel.persistence.xml.AbstractXMLObjectPersister;
import com.rennelio.master.newmodel.persistence.xml.XMLInputNode;
import com.rennelio.master.newmodel.persistence.xml.XMLWriter;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLMarkedImagePersister extends AbstractXMLObjectPersister<MarkedImage>
{
    /**
     * Matches the exact "(x, y)" text written in persistInner, including the comma and space; for
     * "(1.0, 2.0)" group 1 is "1.0" and group 2 is "2.0".
     */
    private static final Pattern POINT = Pattern.compile("\\(([^,]+), ([^)]+)\\)");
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
            // One buffer is reused for every segment, and only its first coordinate pair is
            // written out.
            double[] coordinates = new double[2];
            writer.open("markings");
            for (ImageMarking marking : markings)
            {
                StringBuffer body = new StringBuffer();
                writer.open("marking");
                // The identity transform keeps the points in the marking's own coordinates.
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
                    // A closing segment sets no coordinates, so the previous point is appended
                    // again, which leaves the bounds read back unchanged.
                    iterator.currentSegment(coordinates);
                    iterator.next();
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
        // The image is read from the same node that the markings are read from.
        BufferedImage image = this.imagePersister.unpersist(node);
        // Each marking is written as the points of its outline; a circle's outline is its rectangle
        Collection<ImageMarking> markings = new ArrayList<ImageMarking>();
        for (XMLInputNode marking : node.child("markings").children("marking"))
        {
            // Stays null until a point is found, so a marking whose body has no points is skipped.
            Rectangle2D bounds = null;
            Matcher point = POINT.matcher(marking.body());
            while (point.find())
            {
                double x = Double.parseDouble(point.group(1));
                double y = Double.parseDouble(point.group(2));
                if (bounds == null)
                {
                    // Starts as a zero-size box at the first point; with (0, 0) then (4, 2) the
                    // box grows to width 4 and height 2.
                    bounds = new Rectangle2D.Double(x, y, 0, 0);
                }
                else
                {
                    bounds.add(x, y);
                }
            }
            if (bounds != null)
            {
                // getBounds rounds outward to whole pixels, so (0.5, 0.5) to (3.2, 3.2) becomes x
                // 0, y 0, width 4, height 4.
                markings.add(new Circle(bounds.getBounds()));
            }
        }
        return new MarkedImage(image, markings);
    }
}
