/*
 * Lets the user edit a car's name and SIM number, prefilled from the launching intent, and submits
 * the change as a text command passed to Utils.sendSMS for MyApplication.SERVICE_NUMBER. onCreate
 * must run first so the fields and carId are set before btnUpdateClick reads them, and the
 * activity closes itself once the command is handed off.
 */
package com.jalvavan.radshidavl.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvavan.radshidavl.MyApplication;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.OrmLiteBaseActionBarActivity;
import com.jalvavan.radshidavl.utils.Utils;

import java.io.UnsupportedEncodingException;

public class CarEditActivity extends OrmLiteBaseActionBarActivity<DatabaseHelper> {

    EditText txtCarName;
    EditText txtDeviceSimNo;
    Button btnUpdate;
    int carId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_edit);
        txtCarName=(EditText) findViewById(R.id.txtCarName);
        txtDeviceSimNo=(EditText) findViewById(R.id.txtDeviceSimNo);
        txtCarName.setText(this.getIntent().getStringExtra("carName"));
        txtDeviceSimNo.setText(this.getIntent().getStringExtra("simNumber"));
        // Falls back to -1 when the intent has no carId, and that value is then sent unchanged as
        // the last field of the command.
        carId=this.getIntent().getIntExtra("carId",-1);
    }
    public void btnUpdateClick(View view){
        //update car
        if(txtDeviceSimNo.getText().length()!=11||txtDeviceSimNo.getText().length()==0){
            Utils.showErrorDialog("شماره سرپرست","شماره سرپرست نامعتبر است",this);
            return;
        }
        if(txtCarName.getText().length()==0){
            Utils.showErrorDialog("ورود اطلاعات","اطلاعات را کامل وارد کنید",this);
            return;
        }

        String message="EditCar!" + txtCarName.getText() + "=" + txtDeviceSimNo.getText() + "="+carId ;//EditCar!name=sim=carId

        try
         {
             Utils.sendSMS(MyApplication.SERVICE_NUMBER, message, 0,this);
             this.finish();
         }
        catch (UnsupportedEncodingException e) {
             Utils.showErrorDialog("خطا","متن وارد شده شامل کاراکترهای غیرمجاز است",this);
             e.printStackTrace();
        }

    }
}
