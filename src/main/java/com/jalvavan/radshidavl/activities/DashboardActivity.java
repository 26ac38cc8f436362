/*
 * Shows the latest stored dashboard readings for one car, chosen by the car_id intent extra, and
 * lets the user request new readings with a text command. The activity publishes itself in
 * MyApplication.dashboardActivity from onCreate and onResume until onStop, and the public
 * bindData(ModelDashboard, boolean) lets other code push a freshly received record. Records for
 * other cars are ignored, and with sync set the background fades from green to white and a toast
 * confirms the update. A startup dialog can be handed in through MessageParserService extras and
 * is shown once in onStart.
 */
package com.jalvavan.radshidavl.activities;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvavan.radshidavl.MyApplication;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelDashboard;
import com.jalvavan.radshidavl.data.OrmLiteBaseActionBarActivity;
import com.jalvavan.radshidavl.services.MessageParserService;
import com.jalvavan.radshidavl.utils.Utils;

import ir.anamsoftware.persiandateultimate.ManamPDUltimate;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DashboardActivity extends OrmLiteBaseActionBarActivity<DatabaseHelper> {

    public static final String ACTIVITY_NAME="داشبورد";
    public static final int ACTIVITY_ID=2;

    LinearLayout lytDashboard;
    TextView txtSyncInfo;
    TextView txtTime;
    TextView txtOnTimeDuration;
    TextView txtUsedCharge;
    TextView txtCurrentCharge;
    TextView txtMaxSpeed;
    TextView txtAvgSpeed;
    TextView txtMileage;
    Button btnSyncDashboard;
    String carName;
    TextView txtSmsRemaining;
    String startupMessageBody;
    String startupMessageTitle;
    int car_id;
    DashboardActivity _thisObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Intent intent = getIntent();
        // A missing car_id becomes 0, so the screen then loads and accepts only records whose car
        // id is 0.
        car_id = intent.getIntExtra("car_id", 0);
        carName = intent.getStringExtra("name");
        startupMessageBody=intent.getStringExtra(MessageParserService.STARTUP_MESSAGE_BODY_INTENT);
        startupMessageTitle=intent.getStringExtra(MessageParserService.STARTUP_MESSAGE_TITLE_INTENT);
        setTitle("داشبورد " + carName);
        // Views must be looked up before bindData writes to them.
        getControls();
        MyApplication.dashboardActivity=this;
        _thisObject=this;
        try {
            bindData();
        } catch (SQLException e) {
            e.printStackTrace();
        }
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

    /**
     * Overrides the lifecycle method; re-registers because onStop cleared the reference.
     */
    public void onResume(){
        MyApplication.dashboardActivity=this;
        super.onResume();
    }

    @Override
    public void onStop() {
        MyApplication.dashboardActivity=null;
        super.onStop();
    }

    public void getControls(){
        lytDashboard=(LinearLayout) findViewById(R.id.lytDashboard);
        txtSyncInfo=(TextView) findViewById(R.id.txtSyncInfo);
        txtTime=(TextView) findViewById(R.id.txtTime);
        txtOnTimeDuration=(TextView) findViewById(R.id.txtOnTimeDuration);
        txtUsedCharge=(TextView) findViewById(R.id.txtUsedCharge);
        txtCurrentCharge=(TextView) findViewById(R.id.txtCurrentCharge);
        txtMaxSpeed=(TextView) findViewById(R.id.txtMaxSpeed);
        txtAvgSpeed=(TextView) findViewById(R.id.txtAvgSpeed);
        txtMileage=(TextView) findViewById(R.id.txtMileage);
        txtSmsRemaining=(TextView) findViewById(R.id.txtSmsRemaining);
        btnSyncDashboard=(Button) findViewById(R.id.btnSyncDashboard);
        btnSyncDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The command is GetDashboard! followed by the car id, for example
                    // GetDashboard!5 for car 5; the context passed is the registered instance,
                    // which is this activity while it is started.
                    Utils.sendSMS(MyApplication.SERVICE_NUMBER,"GetDashboard!" + car_id,0,MyApplication.dashboardActivity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    private void bindData() throws SQLException {
        // When the database holds no dashboard for this car, the views keep their layout defaults
        // and no animation runs.
        ModelDashboard md = getHelper().getLastDashboard(car_id);
        if(md!=null)
            bindData(md,false);
    }
    public void bindData(ModelDashboard md,boolean sync){
        // Guards pushes from elsewhere: a record for another car leaves this screen untouched.
        if(md.getCar_id()!=car_id)
            return;
        Date date= md.getDate();
        // The record's date is split into year, month and day by Utils.getYMD and handed to
        // ManamPDUltimate, whose getPersianLongDate supplies the date text; the time of day comes
        // from the same Date formatted as HH:mm.
        int[] dateArr = Utils.getYMD(date);
        ManamPDUltimate pd = new ManamPDUltimate(dateArr[0],dateArr[1],dateArr[2]);
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm", Locale.getDefault());
        // A mileage that is null or not a whole number is caught below and shown as 0.00.
        int mileage=0;
        try {
           mileage = Integer.parseInt(md.getMileage());
        }
        catch (Exception ex){
        }
        txtSyncInfo.setText("عملکرد در"+ pd.getPersianLongDate());
        txtTime.setText(sdf.format(date));
        // Only the first eight characters of the duration are kept, so the stored string needs at
        // least eight or substring throws.
        txtOnTimeDuration.setText(md.getOn_time_duration().substring(0,8));
        txtUsedCharge.setText(md.getUsed_charge());
        txtCurrentCharge.setText(md.getCurrent_charge());
        txtMaxSpeed.setText(md.getMax_speed());
        txtAvgSpeed.setText(md.getAvg_speed());
        // Dividing by 1000. forces floating point; a mileage of 12340 shows as 12.34, formatted
        // with the default locale.
        txtMileage.setText(String.format("%.2f", mileage /1000.));
        txtSmsRemaining.setText(md.getSms_remaining());

        if(sync){
            int animationDuration =2000; // 2000ms = 2s
            // The arrays are final so the listener can capture them, and the listener changes
            // their contents rather than the references.
            final float[] from = new float[3],  to =   new float[3];

            Color.colorToHSV(Color.parseColor("#FF509B7B"), from);   // from green
            Color.colorToHSV(Color.parseColor("#FFFFFFFF"), to);     // to white

            ValueAnimator anim = ValueAnimator.ofFloat(0, 1);   // animate from 0 to 1
            anim.setDuration(animationDuration);


            final float[] hsv  = new float[3];                  // transition color


            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    // Transition along each axis of HSV (hue, saturation, value)
                    hsv[0] = from[0] + (to[0] - from[0])*animation.getAnimatedFraction();
                    hsv[1] = from[1] + (to[1] - from[1])*animation.getAnimatedFraction();
                    hsv[2] = from[2] + (to[2] - from[2])*animation.getAnimatedFraction();

                    lytDashboard.setBackgroundColor(Color.HSVToColor(hsv));
                }
            });

            anim.start();
            // The toast appears only for synced pushes, not for the initial load from the
            // database.
            Toast.makeText(this,"اطلاعات بروز شد",Toast.LENGTH_SHORT).show();
        }
    }

}
