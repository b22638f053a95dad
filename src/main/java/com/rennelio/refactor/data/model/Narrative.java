/*
 * Narrative node that holds a text body, an optional heading and a list of marked images, and
 * converts them to and from a Nobject. Headings are tracked by id in NEW_HEADING. A HEADING object
 * read from storage is resolved lazily to the parent database's heading with the same name, and
 * that id is what mutamorph writes. Setting the body strips non-ASCII characters and reindexes the
 * node when a search service is attached.
 */
package com.rennelio.refactor.data.model;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.MarkedImage;
import com.rennelio.utilities.Strings;

import java.util.ArrayList;
import java.util.Collection;

public class Narrative
  extends NarrativeDatabaseNode
  implements Mutamorphable
{
  private String BODY = null;
  private Heading HEADING = null;
  /**
   * Id of the heading in the parent database; when set it takes precedence over HEADING in
   * getHeading.
   */
  private String NEW_HEADING = null;

  private ArrayList<MarkedImage> IMAGES = new ArrayList();
  protected boolean SELECTED = false;

  public Narrative()
  {
    super(NarrativeLevel.NARRATIVE);
  }

  public Narrative(NarrativeLevel level)
  {
    super(level);
  }

  /**
   * Makes IMAGES match the given collection: missing images are appended, then any image not in
   * the collection is removed, keeping the order of those already present. E.g. IMAGES [A,B]
   * synced with {B,C} becomes [B,C]; duplicates in the argument are added once.
   */
  public void syncImages(Collection<MarkedImage> images)
  {
    for (MarkedImage image : images) {}

    for (MarkedImage image : images)
    {
      if (!this.IMAGES.contains(image)) {
        this.IMAGES.add(image);
      }
    }
    // The removal loop walks a copy because removing from IMAGES while iterating it would throw
    // ConcurrentModificationException.
    ArrayList<MarkedImage> tmpimages = new ArrayList();
    for (MarkedImage image : this.IMAGES) {
      tmpimages.add(image);
    }
    for (MarkedImage image : tmpimages) {
      if (!images.contains(image))
        this.IMAGES.remove(image);
    }
  }

  public NarrativeDatabaseNode newInstanceForclone()
  {
    return new Narrative();
  }

  public NarrativeDatabaseNode clone()
  {
    Narrative newnode = (Narrative)super.clone();
    // The clone's list holds the same MarkedImage objects as this node.
    for (MarkedImage image : this.IMAGES) {
      newnode.IMAGES.add(image);
    }
    newnode.setBody(getBody());
    // Copies the resolved heading, so the clone's NEW_HEADING comes from that heading's id; a null
    // heading leaves it unset.
    newnode.setHeading(getHeading());
    newnode.setSelected(getSelected());
    return newnode;
  }

  public Collection<MarkedImage> getMarkedImages()
  {
    return this.IMAGES;
  }

  public void setBody(String value)
  {
    if (value == null) {
      return;
    }
    // Every non-ASCII character is dropped, e.g. "café" is stored as "caf"; a null value leaves
    // the body unchanged and skips reindexing.
    this.BODY = value.replaceAll("[^\\p{ASCII}]", "");
    if (this.SEARCH_SERVICE != null)
      try {
        this.SEARCH_SERVICE.reindex(this);
      }
      catch (Exception e) {
        // Reindex failures are printed and do not undo the new body.
        e.printStackTrace();
      }
  }
  public String getBody(){ return this.BODY; }

  public void setSelected(boolean value)
  {
    this.SELECTED = value;
  }
  public boolean getSelected() { return this.SELECTED; }

  public void setHeading(Heading value) {
    this.HEADING = value;
    // Only a non-null heading updates NEW_HEADING; passing null clears HEADING but keeps the
    // previous id, so getHeading still returns the old heading.
    if (this.HEADING != null)
      this.NEW_HEADING = this.HEADING.getId();
  }

  public Heading getHeading()
  {
    // The id found by name is cached in NEW_HEADING, so later calls look up by id only.
    if ((this.NEW_HEADING == null) && (this.HEADING != null)) {
      NarrativeDatabase db = getParentDb();
      Heading heading = db.getHeadingByName(this.HEADING.getName());
      if (heading != null) {
        this.NEW_HEADING = heading.getId();
      }
    }

    if (this.NEW_HEADING != null) {
      NarrativeDatabase db = getParentDb();
      return db.getHeadingById(this.NEW_HEADING);
    }
    return null;
  }

  public String map(String language)
  {
    return null;
  }

  public void mutamorph(Nobject nobject) {
    super.mutamorph(nobject);

    if (this.BODY != null) {
      nobject.addScalar("BODY", Strings.stripInvalidUTF8Chars(this.BODY), true, false);
    }

    for (MarkedImage item : this.IMAGES) {
      nobject.addList("IMAGES", item);
    }

    // Calling getHeading first lets a name-matched heading be saved as NEW_HEADING.
    if (this.NEW_HEADING == null) getHeading();
    if (this.NEW_HEADING != null) {
      nobject.addScalar("NEW_HEADING", Strings.stripInvalidUTF8Chars(this.NEW_HEADING));
    }

    // SELECTED is stored as 1 or 0.
    nobject.addScalar("SELECTED", this.SELECTED ? 1L : 0L);
  }

  public void unmutamorph(Nobject nobject) {
    super.unmutamorph(nobject);
    try {
      Data data = nobject.getScalarByName("HEADING");
      if (data != null) {
        // mutamorph writes NEW_HEADING rather than HEADING; a reference resolved here is mapped to
        // an id later by getHeading.
        this.HEADING = ((Heading)data.resolveReference());
      }

      if (nobject.getScalarByName("BODY") != null) {
        this.BODY = nobject.getScalarByNameStringValue("BODY");
      }
      if (nobject.getScalarByName("NEW_HEADING") != null) {
        this.NEW_HEADING = nobject.getScalarByNameStringValue("NEW_HEADING");
      }

      ArrayList<Data> images = nobject.getListByName("IMAGES");
      if (images != null) {
        for (Data imageData : images) {
          MarkedImage item = (MarkedImage)imageData.resolveReference();
          // Images are appended to the existing list, so on a node that already has images this
          // adds rather than replaces.
          this.IMAGES.add(item);
        }
      }

      if (nobject.getScalarByName("SELECTED") != null) {
        // Any stored value other than 1 reads as false.
        if (nobject.getScalarByNameIntValue("SELECTED") == 1)
          this.SELECTED = true;
        else
          this.SELECTED = false;
      }
    }
    catch (Exception e) {
      // A failure stops reading the remaining fields and leaves those already read in place.
      e.printStackTrace();
    }
  }
}
