/*
 * OrmLite entity for one point of a route. The foreign reference is saved as the route id in the
 * POINT_FIELD_ROUTE_ID column. Coordinates are kept as text and parsed to doubles when drawn, and
 * the address captions the point's map marker.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_POINTS)
public class ModelPoint {
    @DatabaseField(generatedId = true)
    long id;
    @DatabaseField(foreign = true, columnName = DatabaseTableStrings.POINT_FIELD_ROUTE_ID)
    ModelRoute route;
    @DatabaseField
    String latitude;
    @DatabaseField
    String longitude;
    @DatabaseField
    String address;

    public ModelPoint() {

    }

    public ModelPoint(ModelRoute route, String latitude, String longitude, String address) {
        this.route = route;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
