/*
 * Lists the cars stored in the local database and lets the user either request a fresh car list
 * from the service or long-press a car to open CarEditActivity with its details. The instance
 * publishes itself in MyApplication.carListViewActivity from onCreate and onResume and clears it
 * in onStop, so other code can reach it only while it is started. bindData reloads the whole list
 * from the DAO each time it runs, and a one-time startup dialog can be passed in through intent
 * extras keyed by MessageParserService constants.
 */
package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalvavan.radshidavl.MyApplication;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.adapters.CarListAdapter;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelCar;
import com.jalvavan.radshidavl.data.OrmLiteBaseActionBarActivity;
import com.jalvavan.radshidavl.services.MessageParserService;
import com.jalvavan.radshidavl.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;

public class CarListViewActivity extends OrmLiteBaseActionBarActivity<DatabaseHelper>  {

    public static final String ACTIVITY_NAME="لیست خودروها";
    public static final int ACTIVITY_ID=1;
    /*********** Declare Used Variables *********/
    ListView listView ;
    Button btnSync;
    CarListAdapter adapter;
    /**
     * Same object as this; set in onCreate before any listener or bindData uses it as a context.
     */
    CarListViewActivity _thisObject;
    String startupMessageBody;
    String startupMessageTitle;
    /**
     * Replaced wholesale by bindData together with the adapter; the long-click listener reads this
     * field at click time, so a position matches the list given to the current adapter.
     */
    public ArrayList<ModelCar> CarListViewValuesArr = new ArrayList<ModelCar>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /************* Called when the activity is first created *************/

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        MyApplication.carListViewActivity=this;
        _thisObject = this;
        listView = (ListView) findViewById(R.id.listView);

        btnSync=(Button)findViewById(R.id.btnSync);
        btnSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each click; its yes listener sends the GetCars command
                // and closes this screen, while its no listener only dismisses it.
                Utils.PromptDialog promptDialog = new Utils.PromptDialog(false,"بروزرسانی لیست خودروها","بلی","خیر"
                        ,"","با تایید این درخواست پیامکی به سامانه ارسال شده و در صورت وجود لیست خودروهای شما بروزرسانی می شود",0, _thisObject);
                View.OnClickListener yesClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Utils.sendSMS(MyApplication.SERVICE_NUMBER,"GetCars",0, _thisObject);
                            // A failure from sendSMS is only printed and the dialog is dismissed
                            // in either case; on success the screen is finished before the dismiss
                            // call.
                            CarListViewActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        promptDialog.dismiss();
                    }
                };
                View.OnClickListener noClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //Things to handle the no button click
                        promptDialog.dismiss();
                    }
                };

                promptDialog.set_btn1Click(yesClickListener);
                promptDialog.set_btn2Click(noClickListener);
                promptDialog.show();
            }
        });

        // A database error here leaves the list without an adapter and is only printed.
        try {
            bindData();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //get incoming startup message information
        Intent intent=getIntent();
        startupMessageBody=intent.getStringExtra(MessageParserService.STARTUP_MESSAGE_BODY_INTENT);
        startupMessageTitle=intent.getStringExtra(MessageParserService.STARTUP_MESSAGE_TITLE_INTENT);

    }


    @Override
    public void onResume(){
        // Re-registers because onStop clears the reference, and rebinds so changes written to the
        // database while the screen was away appear on return; on first launch this runs right
        // after the bind in onCreate.
        MyApplication.carListViewActivity=this;
        try {
            bindData();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        //display a dialog if received a message for this activity
        if(startupMessageTitle!=null && !startupMessageTitle.isEmpty())
        {
            Utils.showDialog(startupMessageTitle,startupMessageBody, R.drawable.warning_icon,getApplicationContext());
            //remove used information from intent
            getIntent().removeExtra(MessageParserService.STARTUP_MESSAGE_BODY_INTENT);
            getIntent().removeExtra(MessageParserService.STARTUP_MESSAGE_TITLE_INTENT);
            startupMessageTitle = null;
        }
    }

    public void bindData() throws SQLException {
        // Builds a new adapter over the full car table on each call rather than updating the
        // previous one.
        CarListViewValuesArr  = (ArrayList<ModelCar>) getHelper().getCarDao().queryForAll();
        Resources res =getResources();
        adapter = new CarListAdapter(_thisObject, CarListViewValuesArr, res,"",getHelper());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Passes name, SIM number and car id under the keys CarEditActivity reads; returning
            // true consumes the long press.
            public boolean onItemLongClick(AdapterView<?> p, View v, int pos, long viewId) {
                Intent intent = new Intent(getApplicationContext(), CarEditActivity.class);
                intent.putExtra("carName",CarListViewValuesArr.get(pos).getName());
                intent.putExtra("simNumber",CarListViewValuesArr.get(pos).getSim_number());
                intent.putExtra("carId",CarListViewValuesArr.get(pos).getCar_id());
                CarListViewActivity.this.startActivity(intent);
                return true;
            }
        });
    }

    @Override
    public void onStop() {
        // After this, MyApplication.carListViewActivity is null until onResume runs again.
        MyApplication.carListViewActivity=null;
        super.onStop();
    }

}
