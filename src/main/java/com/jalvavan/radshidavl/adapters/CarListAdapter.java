/*
 * Supplies car rows of name and SIM number for a ListView. Each row has a badge counting that
 * car's unread messages or unread routes, chosen by the screen name the adapter was given.
 * MainActivity also uses the static showBadge for its totals.
 */
package com.jalvavan.radshidavl.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelCar;

import java.sql.SQLException;
import java.util.ArrayList;

public class CarListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ModelCar> data;
    private String activityName;
    private DatabaseHelper helper;

    public CarListAdapter(Activity activity, ArrayList<ModelCar> data, Resources res, String activityName, DatabaseHelper helper) {
        this.activity = activity;
        this.data = data;
        this.activityName = activityName;
        this.helper = helper;
    }

    // hidden at 0, "99+" past 99
    public static void showBadge(TextView badge, long count) {
        if (count == 0) {
            badge.setVisibility(View.INVISIBLE);
        } else {
            badge.setVisibility(View.VISIBLE);
            // For example, 42 shows as "42" and 100 shows as "99+".
            badge.setText(count < 100 ? String.valueOf(count) : "99+");
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, not database ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is reused, otherwise car_list_item is inflated; every field is reset
        // below, so no stale value carries over.
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.car_list_item, parent, false);
        }
        ModelCar car = data.get(position);
        ((TextView) row.findViewById(R.id.txtCarName)).setText(car.getName());
        ((TextView) row.findViewById(R.id.txtSimNumber)).setText(car.getSim_number());
        TextView txtBadge = (TextView) row.findViewById(R.id.txtBadge);
        long count = 0;
        // One count query runs each time a row is drawn. Any other screen name, or a failed query,
        // leaves the count at 0 and hides the badge.
        try {
            if ("MessageListViewActivity".equals(activityName)) {
                count = helper.getUnReadMessageCount(car.getCar_id());
            } else if ("RoutListViewActivity".equals(activityName)) {
                count = helper.getUnReadRoutCount(car.getCar_id());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        showBadge(txtBadge, count);
        return row;
    }
}
