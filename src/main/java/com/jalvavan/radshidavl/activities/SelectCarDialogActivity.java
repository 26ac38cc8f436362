/*
 * Loads every stored car through the ORM helper and lists them with CarListAdapter. On a tap it
 * hands the chosen car and the caller-supplied "activityName" to Utils.carActivitySwitcher, and
 * closes the dialog only when that call returns true.
 */
package com.jalvavan.radshidavl.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.adapters.CarListAdapter;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelCar;
import com.jalvavan.radshidavl.data.OrmLiteBaseActionBarActivity;
import com.jalvavan.radshidavl.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;

public class SelectCarDialogActivity extends OrmLiteBaseActionBarActivity<DatabaseHelper> {

    CarListAdapter adapter;
    ListView list;
    public ArrayList<ModelCar> CarListViewValuesArr = new ArrayList<>();
    private SelectCarDialogActivity activity = null;
    String activityName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_car_list_dialog);
        // Comes from the starting intent and goes to both the adapter and the switcher, deciding
        // what is done with the picked car; it is null if the caller set no such extra.
        activityName = getIntent().getStringExtra("activityName");

        Resources res =getResources();
        list= (ListView)findViewById( R.id.listView );



        // If the query throws, the error is only printed and the list stays the empty ArrayList
        // from the field initializer, so the dialog shows no cars.
        try {
            CarListViewValuesArr = (ArrayList<ModelCar>) getHelper().getCarDao().queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        adapter = new CarListAdapter(activity, CarListViewValuesArr,res, activityName, getHelper());

        list.setAdapter(adapter);
        list.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the get(position) call below when the backing list is empty.
                if (CarListViewValuesArr.isEmpty())
                    return;

                ModelCar car = CarListViewValuesArr.get(position);

                // A false result keeps the dialog open so another car can be picked.
                if (!Utils.carActivitySwitcher(activity, car, activityName))
                    return;


                finish();
                return;
            }

        });

    }

}
