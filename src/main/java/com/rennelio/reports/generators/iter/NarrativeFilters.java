package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;

import java.util.Collection;

/**
 * A <code>NarrativeFilters</code> class provides some predefined and useful
 * filters for narratives.
 * 
 */
public class NarrativeFilters {

  /**
   * Creates a new NarrativeFilters object. This is a util class
   * with all static methods. This class cannot be instantated.
   */
  private NarrativeFilters() {
  }

  /**
   * This filter will include only narratives that match
   * a particular heading name.
   * 
   * @param heading the heading that the returned filter should filter on
   * @return the narrative filter that will filter against
   * only those narratives which match the heading
   */
  public static Filter<Nardoc> headingFilter(final String heading) {
    return new Filter<Nardoc>() {
      public boolean retain(Nardoc item) {
        return item.getHeading().getName().equals(heading);
      }
    };
  }
  
  /**
   * This filter will include only narratives whose category
   * is a descendant of the supplied top level category.
   * @param category the top level category we will filter on.
   * @return The filter
   */
  public static Filter<Nardoc> category1Filter(final Category category) {
    return new Filter<Nardoc>() {
      public boolean retain(Nardoc item) {
        return item.getCategory().isDescendantOf(category);
      }
    };
  }

  /**
   * This filter will include only narratives whose category
   * is a descendant of the supplied second level category.
   *
   * @param category the second level category we will filter on.
   * @return The filter
   */
  public static Filter<Nardoc> category2Filter(final Category category) {
    return new Filter<Nardoc>() {
      public boolean retain(Nardoc item) {
        return item.getCategory().isDescendantOf(category);
      }
    };
  }
  /**
   * This filter will include narratives whose category is a
   * descendant of the supplied category. Narratives with a category
   * of a lower level than the supplied one are checked against
   * the supplied category's ancestor at their own level.
   *
   * @param category the category we will filter on.
   * @return The filter
   */
  public static Filter<Nardoc> category3Filter(final Category category) {
    return new Filter<Nardoc>() {
      public boolean retain(Nardoc item) {
        final Category itemCategory = item.getCategory();
        if (itemCategory.getLevel() < category.getLevel()) {
          return itemCategory.isDescendantOf(category.getCategory(itemCategory.getLevel()));
        }
        return itemCategory.isDescendantOf(category);
      }
    };
  }



  /**
   *
   * @param nardocs A group of narratives to filter
   * @param filter All narratives within the group which pass the filter will be
   * returned
   * @return The passed list of narratives filtered by the specified filter, null if no
   * narratives were passed, or the narratives unchanged if no filter was passed
   */
  public static Collection<Nardoc> applyFilter(Collection<Nardoc> nardocs, Filter<Nardoc> filter) {
    if (null == nardocs) {
      return null;
    }

    if (null == filter) {
      return nardocs;
    }
    return new FilteredCollection<Nardoc>(nardocs, filter);
  }
}
