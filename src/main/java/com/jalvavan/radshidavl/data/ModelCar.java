/*
 * OrmLite entity for a stored car: a generated local id, the car_id that the queries filter
 * messages, routes and dashboards by, a display name and a SIM number.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_CARS)
public class ModelCar {
    @DatabaseField(generatedId = true)
    long id;
    @DatabaseField
    int car_id;
    @DatabaseField
    String name;
    @DatabaseField
    String sim_number;

    public ModelCar() {

    }

    public ModelCar(String name, String sim_number, int car_id) {
        setName(name);
        setSim_number(sim_number);
        this.car_id = car_id;
    }

    public int getCar_id() {
        return car_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSim_number() {
        return sim_number;
    }

    public void setSim_number(String sim_number) {
        this.sim_number = sim_number;
    }
}
