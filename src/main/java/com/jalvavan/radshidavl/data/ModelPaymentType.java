/*
 * Maps the payment-type table while adding no fields to ModelType; the two-argument constructor
 * fills in name and caption.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_PAYMENT_TYPES)
public class ModelPaymentType extends ModelType {

    public ModelPaymentType() {

    }

    public ModelPaymentType(String name, String caption) {
        setName(name);
        setCaption(caption);
    }
}
