/*
 * An ORMLite-mapped row of dashboard readings for one car. It holds a car id, a timestamp kept as
 * text and several metrics, all stored as strings. The full constructor sends each value through
 * its setter. getDate parses the stored text into a Date using the "yyyy-MM-dd HH:mm" pattern,
 * while get_date_string returns the raw text unchanged.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_DASHBOARDS)
public class ModelDashboard {
    /**
     * ORMLite assigns this on insert because generatedId is set, so it stays 0 until the row is
     * created; the full constructor never sets it.
     */
    @DatabaseField(generatedId = true)
    long id;
    @DatabaseField
    int car_id;
    /**
     * Stored as text rather than a Date; getDate can only parse it when it has a four-digit year,
     * a two-digit month and day, then hours and minutes separated by a colon.
     */
    @DatabaseField
    String date;
    @DatabaseField
    String on_time_duration;
    @DatabaseField
    String used_charge;
    @DatabaseField
    String current_charge;//موجودی فعلی
    @DatabaseField
    String max_speed;
    @DatabaseField
    String avg_speed;
    @DatabaseField
    String mileage;//مسافت طی شده
    @DatabaseField
    String sms_remaining;//پیامک باقی مانده

    public ModelDashboard() {

    }

    /**
     * Takes every column except id, which the database generates.
     */
    public ModelDashboard(int car_id, String date, String on_time_duration, String used_charge, String current_charge, String max_speed, String avg_speed, String mileage, String sms_remaining) {
        setCar_id(car_id);
        setDate(date);
        setOn_time_duration(on_time_duration);
        setUsed_charge(used_charge);
        setCurrent_charge(current_charge);
        setMax_speed(max_speed);
        setAvg_speed(avg_speed);
        setMileage(mileage);
        setSms_remaining(sms_remaining);
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public int getCar_id() {
        return car_id;
    }

    /**
     * The Date built first holds the current time and is replaced only if parsing succeeds. A
     * ParseException is printed and swallowed, so unparseable text yields "now" rather than an
     * error. The pattern is read with the device's default locale.
     */
    public Date getDate() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            date = simpleDateFormat.parse(this.date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the stored text as it is, with no parsing and no fallback.
     */
    public String get_date_string() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOn_time_duration(String on_time_duration) {
        this.on_time_duration = on_time_duration;
    }

    public String getOn_time_duration() {
        return on_time_duration;
    }

    public void setUsed_charge(String used_charge) {
        this.used_charge = used_charge;
    }

    public String getUsed_charge() {
        return used_charge;
    }

    public void setCurrent_charge(String current_charge) {
        this.current_charge = current_charge;
    }

    public String getCurrent_charge() {
        return current_charge;
    }

    public void setMax_speed(String max_speed) {
        this.max_speed = max_speed;
    }

    public String getMax_speed() {
        return max_speed;
    }

    public void setAvg_speed(String avg_speed) {
        this.avg_speed = avg_speed;
    }

    public String getAvg_speed() {
        return avg_speed;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMileage() {
        return mileage;
    }

    public void setSms_remaining(String sms_remaining) {
        this.sms_remaining = sms_remaining;
    }

    public String getSms_remaining() {
        return sms_remaining;
    }
}
