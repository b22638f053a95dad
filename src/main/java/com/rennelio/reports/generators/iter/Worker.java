/*
 * Replays the recorded visitor calls of a nardoc body against a DocumentBodyVisitor by reflection,
 * and expands each visitForEach call into repeated runs of the calls that form its loop. The
 * constructor takes a private copy of the inspection's macro values, strips the per-narrative ones
 * and sets the company name. It then configures the shared IteratorFactory singleton, so building
 * another Worker reconfigures the factory this one uses. doWork walks the list recursively: each
 * call and each loop pass works on its own copy of the macro values. Just before a visitMacro call
 * runs, its value is filled in from that copy.
 */
package com.rennelio.reports.generators.iter;

import com.rennelio.RenneLio;
import com.rennelio.master.InspectReportUserSelection;
import com.rennelio.master.newmodel.Inspection;
import com.rennelio.master.newmodel.IteratorType;
import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MacroValueSupplier;
import com.rennelio.master.newmodel.MapMacroValueSupplier;
import com.rennelio.master.newmodel.MethodInvocation;
import com.rennelio.master.newmodel.MethodInvocationCache;
import com.rennelio.master.newmodel.NardocBody;
import com.rennelio.reports.NardocNumberController;
import com.rennelio.reports.PageNumberController;
import com.rennelio.reports.generators.DocumentBodyVisitor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Logger;

public class Worker {

    private static final Logger logger = Logger.getLogger(Worker.class.getName());
    private final Inspection inspection;
    private final DocumentBodyVisitor bodyVisitor;
    private final InspectReportUserSelection selection;
    private final Stack<IteratorType> iteratorStack;
    /**
     * Obtained from getInstance and set up in the constructor; each loop asks it for the iterator
     * matching its IteratorType.
     */
    private IteratorFactory iteratorFactory;
    private List<MethodInvocation> methodInvocations;
    private final MacroValueSupplier valueSupplier;

    public Worker(Inspection inspection, NardocBody nardocBody, DocumentBodyVisitor bodyVisitor, InspectReportUserSelection selection, PageNumberController pageNumberController, NardocNumberController nardocNumberController) {
        this.inspection = inspection;
        this.bodyVisitor = bodyVisitor;
        this.selection = selection;
        iteratorStack = new Stack<IteratorType>();
        methodInvocations = MethodInvocationCache.getMethodInvocations(nardocBody);
        valueSupplier = clone(inspection.getMacroValueSupplier());
        // Set before cleanup, which leaves this macro in place.
        valueSupplier.supplyWith(Macro.HORIZONTAL_LINE, new MacroValue.Text("\n"));
        cleanup(valueSupplier);
        iteratorFactory = IteratorFactory.getInstance();
        iteratorFactory.setInspection(inspection);
        iteratorFactory.setUserSelection(selection);
        iteratorFactory.setBodyVisitor(bodyVisitor);
        iteratorFactory.setPageNumberController(pageNumberController);
        iteratorFactory.setNardocNumberController(nardocNumberController);

    }

    public void doWork(){
        // Clones again so the working values start from the constructor state on each call. The
        // invocation list passed is the field itself, and loop handling shortens it in place.
        generateDocument(methodInvocations, clone(valueSupplier));
    }

    /**
     * Removes the heading, narrative and category macros. It then fills COMPANY_NAME from
     * CONTACT_NAME, falling back first to that macro's default value and then to the licensee
     * name. MacroValue.NULL is compared by identity and treated like a missing value.
     */
    private static void cleanup(MacroValueSupplier valueSupplier) {
        Map<Macro, MacroValue> map = valueSupplier.asMap();
        //remove heading, narrative and category values
        map.remove(Macro.HEADING_NAME);
        map.remove(Macro.HEADING_NUMBER);
        map.remove(Macro.NARRATIVE_BODY);
        map.remove(Macro.NARRATIVE_PICTURES);
        map.remove(Macro.NARRATIVE_CAPTION);
        map.remove(Macro.CATEGORY1_NAME);
        map.remove(Macro.CATEGORY1_NUMBER);
        map.remove(Macro.CATEGORY2_NAME);
        map.remove(Macro.CATEGORY2_NUMBER);
        map.remove(Macro.CATEGORY3_NAME);
        map.remove(Macro.CATEGORY3_NUMBER);
        MacroValue macroValue = map.get(Macro.CONTACT_NAME);
        if(null == macroValue || macroValue == MacroValue.NULL){
            macroValue = Macro.CONTACT_NAME.getDefaultValue();
        }
        if(null == macroValue || macroValue == MacroValue.NULL){
            String name = RenneLio.getInstance().getLicenseManager().getLicense().getLicenseeName();
            macroValue = new MacroValue.Text(name);
        }
        valueSupplier.supplyWith(Macro.COMPANY_NAME, macroValue);
    }

    private void generateDocument(List<MethodInvocation> methodInvocations, MacroValueSupplier macroValueSupplier) {
        if (null == methodInvocations) {
            return;
        }
        try {
            for (int i = 0; i < methodInvocations.size(); i++) {
                MethodInvocation methodInvocation = methodInvocations.get(i);
                String methodName = methodInvocation.getMethod().getName();
                // A loop call carries its IteratorType first and, optionally, a column count;
                // without a count, 0 is passed to the factory.
                if (methodName.startsWith("visitForEach")) {
                    Object[] parameters = methodInvocation.getParameters();
                    IteratorType iteratorType = (IteratorType) parameters[0];
                    int columnCount = 0;
                    if (parameters.length == 2) {
                        columnCount = (Integer) parameters[1];
                    }
                    // Drops this loop level's own name and number before the iterator is created,
                    // so a value left by an enclosing or earlier loop of the same type is not
                    // handed to it.
                    cleanUp(macroValueSupplier, iteratorType);
                    Iterator<?> iterator = iteratorFactory.createIterator(iteratorType, macroValueSupplier, columnCount);
                    List<MethodInvocation> iteratorContent = getIteratorContent(methodInvocations, i);
                    // The collected list may begin with the visitForEach call itself; it is
                    // removed so that a pass does not re-enter the same loop.
                    if (null != iteratorContent) {
                        MethodInvocation invocation = iteratorContent.get(0);
                        if (invocation.equals(methodInvocation)) {
                            iteratorContent.remove(0);
                        }
                    }
                    // Runs even when the loop is skipped below, so the loop's calls are never
                    // executed at this level.
                    clearLoopContent(methodInvocations, i, iteratorContent);
                    if (null == iterator || null == iteratorContent || iteratorContent.isEmpty()) {
                        continue;
                    }
                    // The element from next() is not used here. Each pass works on a new copy of
                    // the content list and on a clone taken after next(), so changes made during
                    // one pass do not carry into the next pass or back out. The list copy is
                    // shallow, so the passes share parameter arrays.
                    while (iterator.hasNext()) {
                        iterator.next();
                        generateDocument(new ArrayList<MethodInvocation>(iteratorContent), clone(macroValueSupplier));
                    }
                } else {
                    updateMacroValues(methodInvocation, macroValueSupplier);
                    execute(methodInvocation);
                }
            }
        } catch (Exception e) {
            // An exception ends only the rest of this level's list. Each recursive call catches
            // its own exceptions, so an enclosing loop carries on with its next pass.
            logger.warning(e.toString());
            e.printStackTrace();
        }
    }

    private void cleanUp(MacroValueSupplier macroValueSupplier, IteratorType iteratorType) {
        switch (iteratorType) {
            case FOR_EACH_CATEGORY1:
                macroValueSupplier.asMap().remove(Macro.CATEGORY1_NAME);
                macroValueSupplier.asMap().remove(Macro.CATEGORY1_NUMBER);
                break;
            case FOR_EACH_CATEGORY2:
                macroValueSupplier.asMap().remove(Macro.CATEGORY2_NAME);
                macroValueSupplier.asMap().remove(Macro.CATEGORY2_NUMBER);
                break;
            case FOR_EACH_CATEGORY3:
                macroValueSupplier.asMap().remove(Macro.CATEGORY3_NAME);
                macroValueSupplier.asMap().remove(Macro.CATEGORY3_NUMBER);
                break;
            case FOR_EACH_HEADING:
                macroValueSupplier.asMap().remove(Macro.HEADING_NAME);
                macroValueSupplier.asMap().remove(Macro.HEADING_NUMBER);
                break;
            default:
        }
    }


    private static void updateMacroValues(MethodInvocation methodInvocation, MacroValueSupplier macroValueSupplier) {
        // Only visitMacro calls change. When the supplier can provide a value, it overwrites the
        // second parameter in the shared parameter array; otherwise the recorded value stays.
        if ("visitMacro".equals(methodInvocation.getMethod().getName())) {
            Object[] objects = methodInvocation.getParameters();
            assert objects.length == 2;
            Macro macro = (Macro) objects[0];
            if(macroValueSupplier.canSupply(macro)){
                MacroValue macroValue = macroValueSupplier.supply(macro);
                objects[1] = macroValue;
            }
        }
    }

    private static MacroValueSupplier clone(MacroValueSupplier macroValueSupplier) {
        // Copies the map entries into a new MapMacroValueSupplier; the MacroValue objects
        // themselves are shared, not copied.
        MacroValueSupplier copy = new MapMacroValueSupplier();
        copy.asMap().putAll(macroValueSupplier.asMap());
        return copy;
    }

    private void execute(MethodInvocation methodInvocation) {
        try {
            // Exceptions other than the two caught here, such as an argument mismatch, propagate
            // to the catch in generateDocument.
            methodInvocation.getMethod().invoke(bodyVisitor, methodInvocation.getParameters());
        } catch (IllegalAccessException e) {
            logger.warning(e.toString());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            logger.warning(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Shortens the caller's list in place. Example: startIndex 3 with 4 collected entries removes
     * index 3 four times, dropping what was at 3 through 6. Does nothing when the collector
     * returned null.
     */
    private static void clearLoopContent(List<MethodInvocation> methodInvocations, int startIndex, List<MethodInvocation> processedInvocations) {
        if (null == processedInvocations) {
            return;
        }
        int size = processedInvocations.size();
        for (int i = startIndex; i < startIndex + size; i++) {
            methodInvocations.remove(startIndex);
        }
    }

    private static List<MethodInvocation> getIteratorContent(List<MethodInvocation> methodInvocations, int index) {
        // MethodInvocationCollector decides which entries from index onward belong to the loop.
        return new MethodInvocationCollector(methodInvocations, index).getList();
    }

    @Override
    public String toString() {
        return "Worker{" +
                "inspection=" + inspection +
                ", bodyVisitor=" + bodyVisitor +
                ", selection=" + selection +
                ", iteratorStack=" + iteratorStack +
                '}';
    }
}
