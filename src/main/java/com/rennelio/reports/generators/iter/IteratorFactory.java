package com.rennelio.reports.generators.iter;

import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.IteratorType;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.reports.NardocNumberController;
import com.rennelio.reports.PageNumberController;
import com.rennelio.reports.generators.HTMLNardocBodyVisitor;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * A <code>IteratorFactory</code> is a factory object which can create various
 * different types of iterators used while generating HTML reports.
 * 
 */
public class IteratorFactory {

    private final static Logger logger = Logger.getLogger(IteratorFactory.class.getName());

    /**
     * A reference of this singleton object.
     */
    private static final IteratorFactory iteratorFactory = new IteratorFactory();

    /**
     * A reference to the inspection this HTML report generator is generating.
     */
    private Inspection inspection;

    /**
     * A reference to the user selection data.
     */
    private InspectReportUserSelection userSelection;

    /**
     * A reference to the nardoc number controller that will be used for numbering narratives.
     */
    private NardocNumberController nardocNumberController;

    /**
     * A reference to the page number controller that will be used for numbering pages.
     */
    private PageNumberController pageNumberController;

    /**
     * A reference to the html body visitor used to
     * generate the body of the report as it is being iterated.
     */
    private HTMLNardocBodyVisitor bodyVisitor;

    public void setPageNumberController(PageNumberController pageNumberController) {
        this.pageNumberController = pageNumberController;
    }

    /**
     * Creates a new IteratorFactory object.
     */
    private IteratorFactory() {
    }

    /**
     * Sets the inspection this html report is being generated for.
     * 
     * @param inspection a reference to the inspection that we will be generating a report for.
     */
    public void setInspection(Inspection inspection) {
        this.inspection = inspection;
    }

    /**
     * Sets the user selection.
     * 
     * @param userSelection a reference to the user selection
     */
    public void setUserSelection(InspectReportUserSelection userSelection) {
        this.userSelection = userSelection;
    }

    /**
     * Gets the one and only instance of this singleton.
     * 
     * @return reference to the instance of this IteratorFactory
     */
    public static IteratorFactory getInstance() {
        return iteratorFactory;
    }

    /**
     * Creates an iterator based on the iterator type supplied.
     * 
     * @param iteratorType used to identify what type of iterator should be constructed.
     * @param macroValueSupplier the supplier that the iterator can use to supply macro values
     *            to during iteration.
     * @param columnCount the number of columns on the document that is being generated
     * @return newly instantiated Iterator
     */
    public Iterator<?> createIterator(IteratorType iteratorType, MacroValueSupplier macroValueSupplier, int columnCount) {
        Iterator<?> iterator;
        switch (iteratorType) {
            case END_ITERATOR:
                iterator = null;
                break;

            case FOR_EACH_CATEGORY:
                iterator = new GenericCategoryIterator(bodyVisitor, columnCount, inspection, macroValueSupplier);
                break;
            case FOR_EACH_CATEGORY1:
                iterator = CategoryIterator.newCategory1Iterator(bodyVisitor, columnCount, inspection, macroValueSupplier, nardocNumberController);
                break;
            case FOR_EACH_CATEGORY2:
                iterator = CategoryIterator.newCategory2Iterator(bodyVisitor, columnCount, inspection, macroValueSupplier, nardocNumberController);
                break;
            case FOR_EACH_CATEGORY3:
                iterator = CategoryIterator.newCategory3Iterator(bodyVisitor, columnCount, inspection, macroValueSupplier, nardocNumberController);
                break;

            case FOR_EACH_HEADING:
                iterator = new HeadingIterator(bodyVisitor, columnCount, inspection, getHeadings(getSelectedHeadings(), inspection.getNarratives()), macroValueSupplier);
                break;

            case FOR_EACH_NARRATIVE:
                iterator = new NarrativeIterator(bodyVisitor, columnCount, inspection, macroValueSupplier, nardocNumberController);
                break;

            case FOR_EACH_DOCUMENT:
                iterator = new DocumentIterator(bodyVisitor, columnCount, macroValueSupplier, userSelection, pageNumberController);
                break;

            default:
                iterator = null;
                break;
        }
        return iterator;
    }

    /**
     * Gets the headings the user selected to include in the report.
     * 
     * @return a vector of heading objects that identify the headings the user wants to include in the report.
     */
    public Vector<Heading> getSelectedHeadings() {
        return userSelection.getSelectedHeadings();
    }

    /**
     * Sets the body visitor that will be used by iterators while the report body is being
     * generated.
     * 
     * @param bodyVisitor the body visitor used to generate the body of the HTML report.
     */
    public void setBodyVisitor(HTMLNardocBodyVisitor bodyVisitor) {
        this.bodyVisitor = bodyVisitor;

    }

    /**
     * Gets all the headings that are referenced by the narratives. This details which headings
     * are 'distinct' within the inspection.
     * 
     * @param allowedHeadings all the possible headings that can be displayed.
     * @param nardocs approved nardocs
     * @return collection of headings
     */
    private static Collection<Heading> getHeadings(Vector<Heading> allowedHeadings, Collection<Nardoc> nardocs) {

        // add nulling heading
        allowedHeadings.add(new Heading(""));

        Collection<Heading> result = new Vector<Heading>();
        for (Nardoc nardoc : nardocs) {
            Heading heading = nardoc.getHeading();
            if (allowedHeadings.contains(heading)) {
                result.add(heading);
            }
        }

        Vector<Heading> vector = new Vector<Heading>(allowedHeadings);
        vector.retainAll(result);

        return vector;
    }

    public void setNardocNumberController(NardocNumberController nardocNumberController) {
        this.nardocNumberController = nardocNumberController;
    }

}
