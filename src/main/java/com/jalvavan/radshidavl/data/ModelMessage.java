/*
 * OrmLite entity for one message of a car, linked through car_id, with caption, text, status,
 * category id and a read flag. The date is kept as text and parsed by ModelRoute.parseDate on
 * every getDate call, so the list screens receive a Date object.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_MESSAGES)
public class ModelMessage {
    @DatabaseField(generatedId = true)
    long id;
    @DatabaseField
    String caption;
    @DatabaseField
    String text;
    @DatabaseField
    String date;
    @DatabaseField
    String status;
    @DatabaseField
    int cat_id;
    @DatabaseField
    int car_id;
    @DatabaseField
    int is_read;//1: sent by the user or read, 0: received and not read yet

    public ModelMessage() {

    }

    public ModelMessage(String caption, String text, String date, String status, int cat_id, int car_id, int is_read) {
        this.caption = caption;
        this.text = text;
        this.date = date;
        this.status = status;
        this.cat_id = cat_id;
        this.car_id = car_id;
        setIs_read(is_read);
    }

    public long getId() {
        return id;
    }

    public Date getDate() {
        return ModelRoute.parseDate(date);
    }

    public String getCaption() {
        return caption;
    }

    public String getText() {
        return text;
    }

    public String getStatus() {
        return status;
    }

    public int getCar_id() {
        return car_id;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
