/*
 * An ORMLite row that pairs an integer code with an integer price and a last-update string.
 * getPriceFormat turns the price into display text with grouping separators and a rial suffix.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.NumberFormat;
import java.util.Locale;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_PACKAGE_PRICE)
public class ModelPackagePrice {
    @DatabaseField(generatedId = true)
    long id;
    @DatabaseField
    int code;
    @DatabaseField
    String last_update;
    @DatabaseField
    int price;

    public ModelPackagePrice() {

    }

    /**
     * The generated id is left for ORMLite to assign on insert.
     */
    public ModelPackagePrice(int code, int price, String last_update) {
        setCode(code);
        setPrice(price);
        setLast_update(last_update);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public int getPrice() {
        return price;
    }

    public String getLast_update() {
        return last_update;
    }


    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Locale.US forces comma grouping and ASCII digits whatever the device locale is; for example,
     * a price of 1500000 gives "1,500,000 ريال".
     */
    public String getPriceFormat() {
        NumberFormat numberFormat= NumberFormat.getNumberInstance(Locale.US);
        return numberFormat.format(getPrice())+" ريال";
    }
}
