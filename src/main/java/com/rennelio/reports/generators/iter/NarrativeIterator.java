package com.rennelio.reports.generators.iter;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.reports.NardocNumberController;
import com.rennelio.reports.generators.HTMLNardocBodyVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A <code>NarrativeIterator</code> iterates over
 * every narrative for an inspection.
 * The narratives returned are sorted according to the nardoc number.
 * During each iteration the iterator will populate
 * the macro value supplier with the appropriate macro values
 * for the caption,
 * body (narrative),
 * pictures,
 * and narrative number (id) (this is dependent on the nardoc number controller).
 * If a heading or categories are supplied in the macro value
 * supplier then the narratives returned will also only
 * be of that heading and those categories.
 * 
 */
public class NarrativeIterator extends WithColumnSupportIterator<Nardoc> {

  /**
   * The underlying iterator which holds all the narratives we iterate over.
   */
  private final Iterator<Nardoc> underlying;


  /**
   * A reference to the macro value supplier which is populated
   * with the values of each narrative as it is iterated.
   */
  private final MacroValueSupplier supplier;
  
  /**
   * A reference to the nardoc number controller used to figure out the number of the nardocs.
   */
  private final NardocNumberController nardocNumberController;
      
  /**
   * Constructor of Iterator. Narratives can be filtered by specifying headings to 
   * search through.
   * 
   * @param bodyVisitor reference to the body visitor that will be used to collect the body 
   * of the inspect report that will be generated
   * @param columnCount the number of columns on the document to be generated
   * @param inspection the narratives contained within the inspection to be iterated over
   * @param supplier supplier used to supply macro values
   * @param nardocNumberController the nardoc number controller used to find the number of nardocs.
   */
  public NarrativeIterator(HTMLNardocBodyVisitor bodyVisitor, int columnCount, Inspection inspection, final MacroValueSupplier supplier, final NardocNumberController nardocNumberController) {
    super(columnCount, bodyVisitor);
    this.nardocNumberController = nardocNumberController;
    // Sort a copy of the list of nardocs
    List<Nardoc> narratives = new ArrayList<Nardoc>(inspection.getNarratives());
    Collections.sort(narratives, new Comparator<Nardoc>() {
      public int compare(Nardoc o1, Nardoc o2) {
        String number1 = nardocNumberController.getNumber(o1);
        String number2 = nardocNumberController.getNumber(o2);
        return number1.compareTo(number2);
      }});

    Collection<Filter<Nardoc>> filters = new ArrayList<Filter<Nardoc>>();

    // Filter by heading if it's present
    if (supplier.canSupply(new Macro[]{Macro.HEADING_NAME})) {
      String headingName = ((MacroValue.Text) supplier.supply(Macro.HEADING_NAME)).getText();
      filters.add(NarrativeFilters.headingFilter(headingName));
    }

    // Filter by Category1 if it's present
    if (supplier.canSupply(new Macro[]{Macro.CATEGORY1_NAME})) {
      final String categoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY1_NAME)).getText();
      final Category category = new Category(categoryName);
      filters.add(new Filter<Nardoc>() {
        public boolean retain(Nardoc item) {
          return item.getCategory().isDescendantOf(category);
        }
      });
    }

    if (supplier.canSupply(new Macro[]{Macro.CATEGORY1_NAME}) && supplier.canSupply(new Macro[]{Macro.CATEGORY2_NAME})) {
      final String rootCategoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY1_NAME)).getText();      
      final String parentCategoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY2_NAME)).getText();
      final Category category = new Category(rootCategoryName).plus(parentCategoryName);
      filters.add(new Filter<Nardoc>() {
        public boolean retain(Nardoc item) {
          return item.getCategory().isDescendantOf(category);
        }
      });
    }

    if (supplier.canSupply(new Macro[]{Macro.CATEGORY1_NAME}) && supplier.canSupply(new Macro[]{Macro.CATEGORY2_NAME}) &&
        supplier.canSupply(new Macro[]{Macro.CATEGORY3_NAME})) {

      final String rootCategoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY1_NAME)).getText();
      final String parentCategoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY2_NAME)).getText();
      final String categoryName = ((MacroValue.Text) supplier.supply(Macro.CATEGORY3_NAME)).getText();

      final Category category = new Category(rootCategoryName).plus(parentCategoryName).plus(categoryName);
      filters.add(new Filter<Nardoc>() {
        public boolean retain(Nardoc item) {
          return item.getCategory().isDescendantOf(category);
        }
      });
    }

    Filter<Nardoc> compositeFilter = new CompositeFilter<Nardoc>(filters);

    this.supplier = supplier;
    underlying = new FilteredCollection<Nardoc>(narratives, compositeFilter).iterator();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean hasNextImpl() {
    return underlying.hasNext();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Nardoc nextImpl() {
    Nardoc next = underlying.next();
    supplier.supplyWith(Macro.NARRATIVE_CAPTION, new MacroValue.Text(next.getCaption()));
    supplier.supplyWith(Macro.NARRATIVE_BODY, new MacroValue.NarrativeBody(next.getBody()));
    supplier.supplyWith(Macro.NARRATIVE_PICTURES, new MacroValue.NarrativePictures(next.getMarkedImages()));
    
    
    String nardocNumber = nardocNumberController.getNumber(next);
    MacroValue.Text number = new MacroValue.Text(nardocNumber);

    supplier.supplyWith(Macro.NARRATIVE_NUMBER, number);

    return next;
  }

}
