package com.jalvavan.radshidavl.data;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "payment_types")
public class ModelPaymentType extends ModelType {

    public ModelPaymentType() {

    }

    public ModelPaymentType(String name, String caption) {
        setName(name);
        setCaption(caption);
    }
}
