/*
 * Maps one row of the car service schedule table for ORMLite, linking a car id to a service type
 * with a distance interval and a month interval, each with its own enabled flag. ORMLite builds
 * instances through the no-argument constructor, while callers use the full constructor.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_CAR_SERVICE_SCHEDULES)
public class ModelCarServiceSchedule {

    /**
     * ORMLite assigns this when the row is created, so a new object holds 0 until then.
     */
    @DatabaseField(generatedId = true)
    long id;

    /**
     * Stored as a foreign key that must not be null; foreignAutoRefresh loads the full service
     * type whenever a schedule is read.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    ModelServiceType serviceType;

    /**
     * A plain int column, not a foreign field, so no car object comes with it.
     */
    @DatabaseField
    int car_id;

    @DatabaseField
    int distance;

    @DatabaseField
    int months;

    @DatabaseField
    int distance_enabled;

    @DatabaseField
    int months_enabled;

    // Constructors
    public ModelCarServiceSchedule() {
    }

    /**
     * Callers must follow this parameter order, which differs from the field order: months_enabled
     * before distance_enabled, and months before distance.
     */
    public ModelCarServiceSchedule(int car_id, ModelServiceType serviceType, int months_enabled, int distance_enabled, int months, int distance) {
        setCar_id(car_id);
        setServiceType(serviceType);
        setDistance(distance);
        setDistance_enabled(distance_enabled);
        setMonths_enabled(months_enabled);
        setMonths(months);
    }

    // Getters
    public int getDistance_enabled() {
        return distance_enabled;
    }

    public int getMonths_enabled() {
        return months_enabled;
    }

    public ModelServiceType getServiceType() {
        return serviceType;
    }

    public int getCar_id() {
        return car_id;
    }

    public int getDistance() {
        return distance;
    }

    public int getMonths() {
        return months;
    }

    public long getId() {
        return id;
    }

    // Setters
    public void setServiceType(ModelServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public void setDistance_enabled(int distance_enabled) {
        this.distance_enabled = distance_enabled;
    }

    public void setMonths_enabled(int months_enabled) {
        this.months_enabled = months_enabled;
    }
}
