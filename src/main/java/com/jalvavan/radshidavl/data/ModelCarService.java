/*
 * ORMLite entity for one service record of a car, stored in the car_services table. The service
 * type is a required foreign reference, while the payment type and service center type may be
 * null. All three are refreshed automatically when a row is read, so getters return populated
 * objects. The date is kept as a plain string and the cost as a long.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_CAR_SERVICES)
public class ModelCarService {

    /**
     * The database assigns the id on insert, so a new object holds 0 until it has been created
     * through the DAO.
     */
    @DatabaseField(generatedId = true)
    long id;

    @DatabaseField
    int car_id;

    /**
     * Stored as free text: no format or ordering is enforced here, so sorting or comparing by date
     * depends on the string form callers supply.
     */
    @DatabaseField()
    String date;

    @DatabaseField
    int odometer;

    /**
     * The only required reference. Inserting a record whose serviceType is null is rejected by the
     * column's NOT NULL rule.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true)
    ModelServiceType serviceType;

    /**
     * May stay null. With foreignAutoRefresh, a non-null value is filled from payment_types when
     * the record is loaded.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    ModelPaymentType paymentType;

    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    ModelServiceCenterType serviceCenterType;

    @DatabaseField()
    long cost;

    @DatabaseField()
    String description;

    // Constructors
    public ModelCarService() {
    }

    /**
     * Leaves id untouched so the database can generate it, and routes every value through its
     * setter. The foreign objects are stored as given and must already have ids if they are to be
     * linked on insert.
     */
    public ModelCarService(int car_id, String date, long cost, int odometer, ModelServiceType serviceType, ModelPaymentType paymentType, ModelServiceCenterType serviceCenterType, String description) {
        setCar_id(car_id);
        setDate(date);
        setCost(cost);
        setOdometer(odometer);
        setServiceType(serviceType);
        setPaymentType(paymentType);
        setServiceCenterType(serviceCenterType);
        setDescription(description);
    }

    // Getters
    public long getId() {
        return id;
    }

    public int getCar_id() {
        return car_id;
    }

    public int getOdometer() {
        return odometer;
    }

    public long getCost() {
        return cost;
    }

    public ModelPaymentType getPaymentType() {
        return paymentType;
    }

    public ModelServiceCenterType getServiceCenterType() {
        return serviceCenterType;
    }

    public ModelServiceType getServiceType() {
        return serviceType;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }


    // Setters
    public void setId(long id) {
        // Setting an id by hand overrides the generated one, for example before updating an
        // existing row.
        this.id = id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

    public void setPaymentType(ModelPaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setServiceCenterType(ModelServiceCenterType serviceCenterType) {
        this.serviceCenterType = serviceCenterType;
    }

    public void setServiceType(ModelServiceType serviceType) {
        this.serviceType = serviceType;
    }
}
