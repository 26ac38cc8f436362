/*
 * Binds ModelType to the service-center-type table with no fields of its own. ORMLite needs the
 * no-argument constructor, and the other constructor sets name and caption.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_SERVICE_CENTER_TYPES)
public class ModelServiceCenterType extends ModelType {

    public ModelServiceCenterType(){

    }

    public ModelServiceCenterType(String name, String caption) {
        setName(name);
        setCaption(caption);
    }
}
