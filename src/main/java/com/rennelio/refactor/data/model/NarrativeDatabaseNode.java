/*
 * Base for nodes in a narrative tree, where each node has a random UUID id, a name, a level, a
 * parent link and an ordered list of children, and the database is reached through the topmost
 * ancestor. New children are created one level below their parent, as groups above the NARRATIVE
 * level and Narrative nodes at it, or as report pages on request. Nodes register with a
 * SearchService through index, after which renaming reindexes them. Equality is by id, and the
 * Mutamorphable methods write the fields into a Nobject and restore them, parent and child
 * references included.
 */
package com.rennelio.refactor.data.model;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.refactor.data.common.Headings;
import com.rennelio.utilities.Strings;

import java.util.ArrayList;
import java.util.UUID;

public abstract class NarrativeDatabaseNode
  implements Mutamorphable
{
  protected ArrayList<NarrativeDatabaseNode> CHILDREN = new ArrayList();
  protected NarrativeDatabaseNode PARENT = null;
  protected NarrativeDatabase DB = null;
  protected String ID = null;
  protected String NAME = null;
  protected NarrativeLevel LEVEL = null;
  /**
   * Together with INDEXED_CONTEXT, records whether and under which search context this node was
   * last indexed, so index can skip repeated work.
   */
  protected boolean INDEXED = false;
  protected String INDEXED_CONTEXT = null;
  /**
   * Set only by index; while it is null, renaming does not reindex.
   */
  protected transient SearchService SEARCH_SERVICE = null;
public NarrativeDatabaseNode()
  {
    setRandomId();
}

  public NarrativeDatabaseNode(NarrativeLevel level) {
    this.LEVEL = level;
    setRandomId();
  }

  /**
   * Indexes when override is true, when never indexed, or when last indexed under another context
   * or none; for example, a node indexed under context A and called with a service for A and
   * override false is left as is. The service is kept even when indexing is skipped.
   */
  public void index(SearchService service, boolean override)
  {
    this.SEARCH_SERVICE = service;

    boolean shouldIndex = false;
    if (override)
      shouldIndex = true;
    else {
      if (!this.INDEXED) {
        shouldIndex = true;
      } else if ((this.INDEXED_CONTEXT == null) || (!this.INDEXED_CONTEXT.equals(service.getContext()))) {
        shouldIndex = true;
      }

    }

    if (shouldIndex) {
      try {
        // The flags change only after service.index returns, so a failure is printed and the node
        // keeps its earlier marks.
        service.index(this);
        this.INDEXED = true;
        this.INDEXED_CONTEXT = service.getContext();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void setRandomId() {
    this.ID = UUID.randomUUID().toString();
  }

  /**
   * Consumes the caller's list, because traverseNodes removes each matched name, so the size is
   * taken first. The last matched node is returned only when every name matched, else null; for
   * example, names [a, b] on a node named a with a child named b remove both entries, collect two
   * nodes and return the child.
   */
  public NarrativeDatabaseNode findNodeByPath(ArrayList<String> ids) {
    ArrayList nodes = new ArrayList();
    int totalids = ids.size();
    traverseNodes(ids, nodes);
    NarrativeDatabaseNode node = null;
    if (nodes.size() == totalids) {
      node = (NarrativeDatabaseNode)nodes.get(nodes.size() - 1);
    }
    return node;
  }

  /**
   * Compares the first remaining name with this node's name; on a match it removes that name,
   * records this node and offers the rest to each child in order. A non-matching node, or an empty
   * list, adds nothing.
   */
  public void traverseNodes(ArrayList<String> ids, ArrayList<NarrativeDatabaseNode> nodes) {
    if (ids.size() == 0) {
      return;
    }

    String name = ids.get(0);
    if (name.equals(this.NAME)) {
      ids.remove(0);
      nodes.add(this);
      for (NarrativeDatabaseNode node : this.CHILDREN) {
        node.traverseNodes(ids, nodes);
      }return;
    }
  }

  /**
   * Depends on a subclass supplying the instance; with the base newInstanceForclone returning
   * null, the result is null.
   */
  public NarrativeDatabaseNode clone()
  {
    NarrativeDatabaseNode newnode = newInstanceForclone();
    return cloneImpl(newnode);
  }

  public NarrativeDatabaseNode newInstanceForclone()
  {
    return null;
  }

  /**
   * Shallow copy: the clone gets the same id, so it equals the original, the same parent, and the
   * same child objects, whose parent links still point to the original.
   */
  protected NarrativeDatabaseNode cloneImpl(NarrativeDatabaseNode newnode) {
    if (newnode == null) {
      return newnode;
    }
    newnode.ID = getId();
    newnode.setLevel(getLevel());
    newnode.setName(getName());

    newnode.PARENT = this.PARENT;
    for (NarrativeDatabaseNode child : this.CHILDREN) {
      newnode.CHILDREN.add(child);
    }
    return newnode;
  }

  public void clearChildren()
  {
    this.CHILDREN.clear();
  }

  public void setId(String value)
  {
    this.ID = value; }

  public String getId() {
    return this.ID; }

  public void setName(String value) {
    this.NAME = value;
    // Reindexing happens only once index has given this node a service; a failure is printed and
    // the new name stays.
    if (this.SEARCH_SERVICE != null)
      try
      {
        this.SEARCH_SERVICE.reindex(this);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }
  public String getName() {
    return this.NAME;
  }

  public void setLevel(NarrativeLevel value) {
    this.LEVEL = value;
  }
  public NarrativeLevel getLevel() {
    return this.LEVEL;
  }

  /**
   * Walks up to the topmost ancestor and returns its database, since setRoot puts the database on
   * the root rather than on each node.
   */
  public NarrativeDatabase getParentDb() {
    NarrativeDatabaseNode parent = getParent();
    if (parent == null) {
      return getDb();
    }
    while (parent.getParent() != null) {
      parent = parent.getParent();
    }
    return parent.getDb();
  }

  public NarrativeDatabase getDb() {
    return this.DB; }

  public void setDb(NarrativeDatabase value) {
    this.DB = value; }

  public NarrativeDatabaseNode getParent() {
    return this.PARENT; }

  public void setParent(NarrativeDatabaseNode value) {
    this.PARENT = value;
  }

  public void addChild(NarrativeDatabaseNode child) {
    this.CHILDREN.add(child);
    child.setParent(this);
  }
  public void addChild(int index, NarrativeDatabaseNode child) {
    this.CHILDREN.add(index, child);
    child.setParent(this);
  }
  public void removeChild(NarrativeDatabaseNode child) {
    this.CHILDREN.remove(child);
  }

  public int getNumChildren() {
    return this.CHILDREN.size(); }

  public boolean isLeaf() {
    return this.CHILDREN.size() == 0; }

  public ArrayList<NarrativeDatabaseNode> getChildren() {
    return this.CHILDREN; }

  public NarrativeDatabaseNode getChild(int index) {
    return this.CHILDREN.get(index);
  }
  /**
   * Matches with equals, so by id. A child that is not present yields 0, the same as the first
   * position.
   */
  public int getIndexOfChild(NarrativeDatabaseNode child) {
    int counter = 0;
    for (NarrativeDatabaseNode item : this.CHILDREN) {
      if (item.equals(child)) {
        return counter;
      }
      counter++;
    }
    return 0;
  }

  public String toString() {
    if ((this instanceof Narrative))
    {
      Narrative nar = (Narrative)this;
      Heading heading = nar.getHeading();
      if (heading == null) return this.NAME;
      return this.NAME + " " + heading.getName();
    }
    return this.NAME;
  }

  public NarrativeDatabaseNode newChild(String name)
  {
    return newChild(name, false);
  }

  /**
   * A normal child takes the level after this node's: a NarrativeGroup below NARRATIVE, or a
   * Narrative at it, which starts with the first default heading and an empty body.
   */
  public NarrativeDatabaseNode newChild(String name, boolean reportpage) {
    NarrativeDatabaseNode newnode = null;
    if (reportpage) {
      newnode = new ReportPage();
      newnode.setLevel(NarrativeLevel.REPORT_PAGE);
      ((ReportPage)newnode).setBody("");
    } else {
      NarrativeLevel next = getLevel().getNextLevel();
      if (next.getLevel() < NarrativeLevel.NARRATIVE.getLevel()) {
        newnode = new NarrativeGroup();
      } else if (next.getLevel() == NarrativeLevel.NARRATIVE.getLevel()) {
        newnode = new Narrative();
        ((Narrative)newnode).setHeading(Headings.getHeadings().getHeadingsList().get(0));
        ((Narrative)newnode).setBody("");
      }

      newnode.setLevel(next);
    }
    newnode.setName(name);
    addChild(newnode);

    return newnode;
  }

  /**
   * With reverse false the new child goes at insertAfter's own index, just before it; with reverse
   * true it goes right after it. For example, insertAfter at index 2 gives position 2 or 3.
   */
  public void insertChild(NarrativeDatabaseNode newchild, NarrativeDatabaseNode insertAfter, boolean reverse) {
    int index = getIndexOfChild(insertAfter);
    if (reverse)
      index++;
    addChild(index, newchild);
  }

  public void insertChild(NarrativeDatabaseNode newchild)
  {
    addChild(newchild);
  }

  /**
   * Nodes compare by id; if that throws, as with a null id, the check falls back to identity.
   */
  public boolean equals(Object o)
  {
    try {
      if ((o instanceof NarrativeDatabaseNode)) {
        NarrativeDatabaseNode node = (NarrativeDatabaseNode)o;
        return getId().equals(node.getId());
      }
    } catch (Exception e) {
    }
    return super.equals(o);
  }

  /**
   * Makes a new sibling with a fresh id and the given name, copying notes and codes for groups or
   * heading and body for narratives, and appends it at the end of the parent's children. Children
   * are not copied, and this node must have a parent.
   */
  public NarrativeDatabaseNode clone(String name)
  {
    NarrativeDatabaseNode newnode = null;

    NarrativeLevel level = getLevel();
    if (level.getLevel() < NarrativeLevel.NARRATIVE.getLevel()) {
      newnode = new NarrativeGroup();
      ((NarrativeGroup)newnode).setNotes(((NarrativeGroup)this).getNotes());
      ((NarrativeGroup)newnode).setCodes(((NarrativeGroup)this).getCodes());
    } else if (level.getLevel() == NarrativeLevel.NARRATIVE.getLevel()) {
      newnode = new Narrative();
      ((Narrative)newnode).setHeading(((Narrative)this).getHeading());
      ((Narrative)newnode).setBody(((Narrative)this).getBody());
    } else {
      newnode = new ReportPage();
    }
    newnode.setLevel(level);
    newnode.setName(name);
    this.PARENT.addChild(newnode);
    return newnode;
  }

  public void remove()
  {
    if (this.PARENT != null)
      this.PARENT.removeChild(this);
  }

  public String map(String language)
  {
    return null;
  }

  /**
   * LEVEL must be set, since its number is written unconditionally; INDEXED is stored as 1 or 0.
   */
  public void mutamorph(Nobject nobject) {
    if (this.ID != null) {
      nobject.addScalar("ID", this.ID);
    }
    if (this.NAME != null) {
      nobject.addScalar("NAME", Strings.stripInvalidUTF8Chars(this.NAME), true, false);
    }
    if (this.PARENT != null) {
      nobject.addScalar("PARENT", this.PARENT);
    }
    nobject.addScalar("LEVEL", this.LEVEL.getLevel());
    for (NarrativeDatabaseNode item : this.CHILDREN) {
      nobject.addList("CHILDREN", item);
    }
    nobject.addScalar("INDEXED", this.INDEXED ? 1L : 0L);
    if (this.INDEXED_CONTEXT != null)
      nobject.addScalar("INDEXED_CONTEXT", this.INDEXED_CONTEXT);
  }

  /**
   * Parent and children are restored as references; children are appended to the existing list
   * without setting their parent links, which come from each child's own PARENT entry.
   */
  public void unmutamorph(Nobject nobject)
  {
    try {
      Data data = nobject.getScalarByName("PARENT");
      if (nobject.getScalarByName("PARENT") != null) {
        this.PARENT = ((NarrativeDatabaseNode)data.resolveReference());
      }

      if (nobject.getScalarByName("NAME") != null) {
        this.NAME = nobject.getScalarByNameStringValue("NAME");
      }
      if (nobject.getScalarByName("ID") != null) {
        this.ID = nobject.getScalarByNameStringValue("ID");
      }
      // A stored node without an id gets a new random one so id-based equality still works.
      if (getId() == null) {
        setRandomId();
        System.out.println("setting new id-->" + this.NAME);
      }

      if (nobject.getScalarByName("LEVEL") != null) {
        int level = nobject.getScalarByNameIntValue("LEVEL");
        // Numbers 1 to 4 map to SECTION, CATEGORY, COMPONENT and NARRATIVE; numbers outside 0 to 4
        // leave LEVEL unchanged.
        switch (level) {
        case 0:
          this.LEVEL = NarrativeLevel.ROOT;
          this.LEVEL = NarrativeLevel.SECTION;
          break;
        case 1:
          this.LEVEL = NarrativeLevel.SECTION;
          break;
        case 2:
          this.LEVEL = NarrativeLevel.CATEGORY;
          break;
        case 3:
          this.LEVEL = NarrativeLevel.COMPONENT;
          break;
        case 4:
          this.LEVEL = NarrativeLevel.NARRATIVE;
        }

      }

      ArrayList<Data> children = nobject.getListByName("CHILDREN");
      if (children != null) {
        for (Data childData : children) {
          NarrativeDatabaseNode item = (NarrativeDatabaseNode)childData.resolveReference();
          this.CHILDREN.add(item);
        }
      }
      // Any stored value other than 1 reads as false.
      if (nobject.getScalarByName("INDEXED") != null) {
        if (nobject.getScalarByNameIntValue("INDEXED") == 1)
          this.INDEXED = true;
        else
          this.INDEXED = false;
      }
      if (nobject.getScalarByName("INDEXED_CONTEXT") != null)
        this.INDEXED_CONTEXT = nobject.getScalarByNameStringValue("INDEXED_CONTEXT");
    }
    catch (Exception e) {
      // Failures are only printed, keeping the fields read so far.
      e.printStackTrace();
    }
  }
}
