/*
 * Pairs an integer id and a display name with an Android Intent, and can write a car's id, name
 * and SIM number onto that Intent as extras; getIntent hands back the same Intent object that
 * setIntentExtra changes.
 */
package com.jalvavan.radshidavl.utils;

import android.content.Intent;

import com.jalvavan.radshidavl.data.ModelCar;

import java.io.Serializable;

public class ActivityInfo implements Serializable {

    int activityId;
    String name;
    Intent intent;

    public ActivityInfo(int activityId, String name, Intent intent) {
        this.activityId = activityId;
        this.name = name;
        this.intent = intent;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setIntentExtra(ModelCar car) {
        Intent intent = getIntent();

        // Clearing all three keys first means a null car leaves the Intent with no car extras, and
        // no value from an earlier car survives.
        intent.removeExtra("car_id");
        intent.removeExtra("name");
        intent.removeExtra("sim_number");

        if (car != null) {
            intent.putExtra("car_id", car.getCar_id());
            intent.putExtra("name", car.getName());
            intent.putExtra("sim_number", car.getSim_number());
        }
    }

    public String getName() {
        return name;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
