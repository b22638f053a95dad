/*
 * Imports narratives from a directory tree of list and text files. importNardocs hands the chosen
 * directory and the tracker to NarrativeFinder. The finder calls back an anonymous
 * NarrativeRegistrar once for each narrative text file it reaches. The callback wraps that text in
 * a Nardoc and adds it to a list, which is returned once the whole traversal ends. getExtensions
 * offers one empty string, since the input is a directory rather than a typed file.
 */
package com.rennelio.master.newmodel.importing.regexp.inspectvue;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.HTMLNardocBody;
import com.rennelio.master.newmodel.Heading;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocBody;
import com.rennelio.master.newmodel.NardocType;
import com.rennelio.master.newmodel.importing.AbstractImportPlugIn;
import com.rennelio.master.newmodel.importing.ProgressTracker;
import com.rennelio.master.newmodel.persistence.PersistenceException;
import com.rennelio.tests.idgen.IdGenerator;
import com.rennelio.utilities.IUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InspectVueImportPlugIn extends AbstractImportPlugIn {

    /**
     * The finder's only fields are a filter and a parser, so one instance is reused by every
     * import.
     */
    private final NarrativeFinder narrativeFinder = new NarrativeFinder();

    @Override
    public String getMenuName() {
        return "From InspectVue";
    }

    @Override
    public String[] getExtensions() {
        return new String[]{""};
    }

    @Override
    public String getExtensionDescription() {
        return "Directory of InspectVue Library";
    }

    @Override
    public Collection<Nardoc> importNardocs(final Category baseCategory, String dirName,
            ProgressTracker tracker, NardocType nardocType) throws PersistenceException {
        // Declared final so the anonymous registrar below can add to it; it fills in the order the
        // finder reports narratives.
        final List<Nardoc> nardocs = new ArrayList<Nardoc>();
        try {
            narrativeFinder.traverse(baseCategory, new File(dirName), new NarrativeRegistrar() {
                @Override
                public void register(Category category, String captionName, String narrativeText) {
                    // The raw file text is passed through IUtility.cleanUpHTML before it becomes
                    // an HTML body.
                    NardocBody nardocBody = new HTMLNardocBody(IUtility.cleanUpHTML(narrativeText));
                    // The list caption becomes the nardoc's name, under an empty heading, with a
                    // new id drawn for each narrative.
                    Nardoc nardoc = new Nardoc(captionName, category, new Heading(""), nardocBody,
                            IdGenerator.getInstance().getNextId());
                    nardocs.add(nardoc);
                }
            }, tracker);
            return nardocs;
        } catch (IOException e) {
            throw new PersistenceException(e);
        }
    }

}
