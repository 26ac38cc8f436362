/*
 * Extends ModelType with a months interval and a distance interval, each with an int flag, all
 * stored in the service-types table. The values are kept and returned exactly as given; nothing
 * here validates them or relates the flags to the intervals.
 */
package com.jalvavan.radshidavl.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DatabaseTableStrings.TABLE_SERVICE_TYPES)
public class ModelServiceType extends ModelType{
    @DatabaseField
    int months;
    @DatabaseField
    int distance;
    /**
     * Stored as an int, not a boolean; this class gives the number no meaning, so callers decide
     * which values count as enabled.
     */
    @DatabaseField
    int months_enabled;
    @DatabaseField
    int distance_enabled;

    public ModelServiceType() {

    }

    /**
     * Routes each value through its setter, including the inherited name and caption.
     */
    public ModelServiceType(String name, String caption, int months, int distance, int months_enabled, int distance_enabled) {
        setName(name);
        setCaption(caption);
        setMonths(months);
        setDistance(distance);
        setMonths_enabled(months_enabled);
        setDistance_enabled(distance_enabled);
    }

    public int getMonths_enabled() {
        return months_enabled;
    }

    public int getDistance_enabled() {
        return distance_enabled;
    }

    public int getMonths() {
        return months;
    }

    public int getDistance() {
        return distance;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMonths_enabled(int months_enabled) {
        this.months_enabled = months_enabled;
    }

    public void setDistance_enabled(int distance_enabled) {
        this.distance_enabled = distance_enabled;
    }
}
