/*
 * An ORMLite table row with a generated id and name and caption columns; only the two text columns
 * have setters.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.field.DatabaseField;

public class ModelType {
    @DatabaseField(generatedId = true)
    long id;
    @DatabaseField
    String name;
    @DatabaseField
    String caption;

    public void setName(String name) {
        this.name = name;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
