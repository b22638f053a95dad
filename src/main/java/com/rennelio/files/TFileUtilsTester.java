package com.rennelio.files;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assert;
import org.junit.Test;

public class TFileUtilsTester
{
   @Test
   public void testUnzipOfACutArchiveReportsTheFailure() throws Exception
   {
      byte[] content = new byte[100000];
      new Random(1).nextBytes(content);
      ByteArrayOutputStream zip = new ByteArrayOutputStream();
      ZipOutputStream out = new ZipOutputStream(zip);
      out.putNextEntry(new ZipEntry("Narratives/library.imi"));
      out.write(content);
      out.close();
      File folder = new File(System.getProperty("java.io.tmpdir"), "unzip " + System.nanoTime());

      Assert.assertTrue(FileUtils.unzipFiles(new ByteArrayInputStream(zip.toByteArray()), folder.getPath(), true, true));
      byte[] cut = Arrays.copyOf(zip.toByteArray(), 50000);
      Assert.assertFalse(FileUtils.unzipFiles(new ByteArrayInputStream(cut), folder.getPath(), true, true));
   }
}
