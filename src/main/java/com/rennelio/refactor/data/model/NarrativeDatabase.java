/*
 * Holds a tree of narrative nodes under one root, a name, and a set of headings kept both as an
 * ordered list and as lookup maps by name and by id. Setting a context builds a SearchService over
 * this database and indexes the tree; until then the service is null. The Mutamorphable methods
 * write the root, name and headings into a Nobject and read them back, falling back to the default
 * Headings list when none was stored.
 */
package com.rennelio.refactor.data.model;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.refactor.data.common.Headings;
import com.rennelio.utilities.Strings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NarrativeDatabase
  implements Mutamorphable
{
  private NarrativeDatabaseNode ROOT = null;
  private String NAME = null;
  private SearchService SEARCH = null;
  private String CONTEXT = null;

  /**
   * Kept in step with the two maps by addHeading, which is the only method here that fills all
   * three.
   */
  private List<Heading> HEADINGS_LIST = null;
  private HashMap<String, Heading> HEADINGS_BY_NAME = null;
  private HashMap<String, Heading> HEADINGS_BY_ID = null;

  public NarrativeDatabase(String name)
  {
    this();
    this.NAME = name;
  }

  public NarrativeDatabase() {
    this.HEADINGS_LIST = new ArrayList();
    this.HEADINGS_BY_NAME = new HashMap();
    this.HEADINGS_BY_ID = new HashMap();
  }

  /**
   * Each call replaces the search service with a new one built for this context and indexes the
   * whole tree again; an IOException from indexing reaches the caller.
   */
  public void setContext(String name) throws IOException
  {
    this.CONTEXT = name;
    initSearch();
  }

  public int indexOf(Heading heading)
  {
    return this.HEADINGS_LIST.indexOf(heading);
  }

  private void initSearch() throws IOException
  {
    this.SEARCH = new SearchService(this, this.CONTEXT);
    this.SEARCH.indexTree();
  }

  public SearchService getSearchService() {
    return this.SEARCH;
  }

  public void setRoot(NarrativeDatabaseNode root)
  {
    this.ROOT = root;
    this.ROOT.setDb(this);
  }
  /**
   * The root's level is reset to ROOT on every read, so ROOT must have been set before this is
   * called.
   */
  public NarrativeDatabaseNode getRoot() {
    this.ROOT.setLevel(NarrativeLevel.ROOT);
    return this.ROOT;
  }

  public List<Heading> getHeadingsList()
  {
    return this.HEADINGS_LIST;
  }
  /**
   * Replaces only the list; the name and id maps keep the entries they had.
   */
  public void updateHeadingsList(List<Heading> inspectorList) {
    this.HEADINGS_LIST = inspectorList;
  }
  public Heading getHeadingByName(String name) {
    return this.HEADINGS_BY_NAME.get(name);
  }
  public Heading getHeadingById(String name) {
    return this.HEADINGS_BY_ID.get(name);
  }
  /**
   * A heading whose name or id is already present replaces the earlier map entry, while the list
   * keeps both.
   */
  public void addHeading(Heading item) {
    this.HEADINGS_LIST.add(item);
    this.HEADINGS_BY_NAME.put(item.getName(), item);
    this.HEADINGS_BY_ID.put(item.getId(), item);
  }

  public String map(String language)
  {
    return null;
  }

  public void mutamorph(Nobject nobject) {
    nobject.addScalar("ROOT", this.ROOT);
    nobject.addScalar("NAME", Strings.stripInvalidUTF8Chars(this.NAME));
    for (Heading item : this.HEADINGS_LIST)
      nobject.addList("HEADINGS_LIST", item);
  }

  public void unmutamorph(Nobject nobject)
  {
    try
    {
      // The restored root is attached back to this database so nodes can reach it through
      // getParentDb.
      Data data = nobject.getScalarByName("ROOT");
      if (data != null) {
        this.ROOT = ((NarrativeDatabaseNode)data.resolveReference());
        this.ROOT.setDb(this);
      }
      if (nobject.getScalarByName("NAME") != null) {
        this.NAME = nobject.getScalarByNameStringValue("NAME");
      }

      ArrayList<Data> items = nobject.getListByName("HEADINGS_LIST");
      if (items != null) {
        for (Data itemData : items) {
          Heading item = (Heading)itemData.resolveReference();
          addHeading(item);
        }
      } else {
        // With no stored headings, the default list is loaded so the maps and list are never left
        // empty by a missing entry.
        List<Heading> defaultList = Headings.getHeadings().getHeadingsList();
        for (Heading item : defaultList) {
          addHeading(item);
        }
      }
    }
    catch (Exception e) {
      // Failures are only printed, keeping whatever fields were read before them.
      e.printStackTrace();
    }
  }
}
