/*
 * Runs the inherited performTest check against XMLDefaultCategoryAttachmentPersister, using one
 * attachment built from an HTML body and an attachment type.
 */
package com.rennelio.master.newmodel.persistence.xml.objects;

import com.rennelio.master.newmodel.CategoryAttachmentType;
import com.rennelio.master.newmodel.DefaultCategoryAttachment;
import com.rennelio.master.newmodel.HTMLNardocBody;

import org.junit.Test;

/**
 * JUnit test for XMLDefaultCategoryAttachmentPersister
 * 
 */
public class ZXMLDefaultCategoryAttachmentPersisterTester extends AbstractPersisterTester
{
	/**
	 * Tests that a DefaultCategoryAttachment can be persisted and unpersisted
	 */
	@Test
	public void testDefaultCategoryAttachmentPersistence()
	{
		// The attachment pairs a short HTML body with the NOTES type, so a single case hands the
		// persister both a body value and a type value.
		performTest(new XMLDefaultCategoryAttachmentPersister(), new DefaultCategoryAttachment(new HTMLNardocBody("This is a test"), CategoryAttachmentType.NOTES));
	}
}
