package com.rennelio.master.newmodel;

/**
 * A NardocBody that also reports which CategoryAttachmentType it is.
 */
public interface CategoryAttachment extends NardocBody {

    CategoryAttachmentType getAttachmentType();

}
