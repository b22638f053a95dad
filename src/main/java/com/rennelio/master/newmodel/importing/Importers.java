/*
 * Holds the single shared registry of import plug-ins, kept as one list for document imports and
 * one for narrative imports. Both lists are filled once in the private constructor and are handed
 * out only as read-only views.
 */
package com.rennelio.master.newmodel.importing;

import com.rennelio.RenneLio;
import com.rennelio.license.LicenseType;
import com.rennelio.master.newmodel.importing.regexp.homegauge.HomeGaugeImportPlugIn;
import com.rennelio.master.newmodel.importing.regexp.html.HTMLImportPlugIn;
import com.rennelio.master.newmodel.importing.regexp.inspectvue.InspectVueImportPlugIn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Importers {
    /**
     * Created when the class is first loaded, so the license is checked at that moment and the
     * lists are never rebuilt afterwards.
     */
    public static final Importers INSTANCE = new Importers();

    private final List<ImportPlugIn> documentImportPlugIns = new ArrayList<ImportPlugIn>();
    
    private final List<ImportPlugIn> narrativeImportPlugIns = new ArrayList<ImportPlugIn>();

    private Importers() {
        documentImportPlugIns.add(new InspectionImportPlugIn());
        documentImportPlugIns.add(new NardocDatabaseImportPlugIn());
        documentImportPlugIns.add(new HTMLImportPlugIn());
        documentImportPlugIns.add(new XMLImportPlugIn());
        
        // Narrative imports get their own instances of the same four plug-ins instead of sharing
        // the document ones.
        narrativeImportPlugIns.add(new InspectionImportPlugIn());
        narrativeImportPlugIns.add(new NardocDatabaseImportPlugIn());
        narrativeImportPlugIns.add(new HTMLImportPlugIn());
        narrativeImportPlugIns.add(new XMLImportPlugIn());
        
        // The last two narrative plug-ins are added only when the license type is FULL; the
        // document list never gets them.
        if (RenneLio.getInstance().getLicenseManager().getLicense().getLicenseType() == LicenseType.FULL) { 
            narrativeImportPlugIns.add(new InspectVueImportPlugIn());
            narrativeImportPlugIns.add(new HomeGaugeImportPlugIn());
        }
    }

    public static Importers getInstance() {
        return INSTANCE;
    }

    public Collection<ImportPlugIn> getDocumentImportPlugIns() {
        // Callers cannot add or remove plug-ins through the returned view.
        return Collections.unmodifiableList(documentImportPlugIns);
    }
    
    public Collection<ImportPlugIn> getNarrativeImportPlugIns() {
        return Collections.unmodifiableList(narrativeImportPlugIns);
    }
}
