/*
 * Wraps UpdateEntity for a sectioned list. One constructor makes a content row around an entity,
 * and the other makes a row with a header flag and a title string.
 */
package com.rensaza.wangan.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class UpdateSection extends SectionEntity<UpdateEntity> {
    public UpdateSection(UpdateEntity updateEntity) {
        super(updateEntity);
    }

    public UpdateSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
