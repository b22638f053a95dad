package com.rennelio.master.newmodel.importing.regexp.homegauge;

import com.rennelio.master.newmodel.Category;
import com.rennelio.master.newmodel.Nardoc;
import com.rennelio.master.newmodel.NardocType;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;

import org.junit.Assert;
import org.junit.Test;

public class THomeGaugeImportPlugInTester {

    @Test
    public void testTemplateDeclaringAnAbsentDtdImports() throws Exception {
        File file = File.createTempFile("homegauge", ".xml");
        Files.write(file.toPath(), ("<?xml version=\"1.0\"?><!DOCTYPE template SYSTEM \"homegauge.dtd\">"
                + "<template><cat id=\"1\"><catName>Roof</catName><catCID>10</catCID></cat>"
                + "<com id=\"10\"><comName>Worn shingles</comName><comText>Shingles are worn.</comText></com></template>").getBytes("UTF-8"));
        Collection<Nardoc> nardocs = new HomeGaugeImportPlugIn().importNardocs(new Category("Base"), file.getPath(), null, NardocType.NARRATIVE);
        file.delete();
        Assert.assertEquals("Worn shingles", nardocs.iterator().next().getCaption());
    }
}
