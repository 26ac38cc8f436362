/*
 * Maps one row of the routes table through ORMLite: a car id, a date kept as text, a read flag, a
 * remaining-SMS count and a description. The date text is parsed into a Date only when getDate is
 * called.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalvavan.radshidavl.utils.Utils;

import java.text.ParseException;
import java.util.Date;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_ROUTES)
public class ModelRoute {
    /**
     * ORMLite fills the id in on insert, so a new object keeps 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    long id;
    @DatabaseField
    int car_id;
    @DatabaseField
    String date;
    @DatabaseField
    int is_read;
    @DatabaseField
    int sms_remaining;
    @DatabaseField
    String description;

    public ModelRoute() {

    }

    public ModelRoute(int car_id, String date, int is_read, int sms_remaining, String description) {
        this.car_id = car_id;
        this.date = date;
        this.sms_remaining = sms_remaining;
        this.description = description;
        setIs_read(is_read);
    }

    // a date saved by Utils.NowDate
    static Date parseDate(String date) {
        try {
            return Utils.GetDate(date);
        } catch (ParseException e) {
            // An unparseable string gives the current time rather than an error.
            return new Date();
        }
    }

    public long getId() {
        return id;
    }

    public int getCar_id() {
        return car_id;
    }

    public Date getDate() {
        return parseDate(date);
    }

    public String getDescription() {
        return description;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}
