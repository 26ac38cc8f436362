/*
 * Shows a dialog-style prompt offering to open one related screen or close. onCreate reads the
 * message, title, icon, activity id and optional car details from the intent extras. It then
 * resolves an ActivityInfo through Utils.getActivityInfo, sets the title and left icon, and calls
 * getControls, which fills the text and then calls setButtons. The first button is labelled with
 * the ActivityInfo name and starts its intent, while the second button only closes the dialog.
 */
package com.jalvavan.radshidavl.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.ModelCar;
import com.jalvavan.radshidavl.services.MessageParserService;
import com.jalvavan.radshidavl.utils.ActivityInfo;
import com.jalvavan.radshidavl.utils.Utils;

public class ReferrerDialogActivity extends Activity
{
    /**
     * Callers must use these keys when putting extras on the intent that starts this activity.
     */
    public static final String INTENT_EXTRA_MESSAGE = "message";
    public static final String INTENT_EXTRA_TITLE = "title";
    public static final String INTENT_EXTRA_ICON = "icon";
    public static final String INTENT_EXTRA_ACTIVITY_ID = "activityId";
    public static final String INTENT_EXTRA_CAR_ID = "carId";
    public static final String INTENT_EXTRA_CAR_SIM_NUM = "carSimNum";
    public static final String INTENT_EXTRA_CAR_NAME = "carName";
    ReferrerDialogActivity _thisObject;
    LinearLayout _lytButtonBar;
    Button _btn1;
    Button _btn2;
    Button _btn3;
    TextView _txtMoreInfos;
    EditText _txtInput;

    String carSimNum, carName, title, message;
    int carId, icon, activityId;

    ActivityInfo activityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _thisObject = this;

        // Android requires requestWindowFeature to be called before setContentView, so these two
        // calls must stay in this order.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.input_prompt);

        //Getting call params from intent
        Intent posIntent = getIntent();

        activityId = posIntent.getIntExtra(INTENT_EXTRA_ACTIVITY_ID, 0);
        carId = posIntent.getIntExtra(INTENT_EXTRA_CAR_ID, 0);
        message = posIntent.getStringExtra(INTENT_EXTRA_MESSAGE);
        title = posIntent.getStringExtra(INTENT_EXTRA_TITLE);
        carName = posIntent.getStringExtra(INTENT_EXTRA_CAR_NAME);
        carSimNum = posIntent.getStringExtra(INTENT_EXTRA_CAR_SIM_NUM);

        // -1 acts as the "no icon supplied" marker that selects the warning icon below.
        icon = posIntent.getIntExtra(INTENT_EXTRA_ICON, -1);

        ModelCar selectedCar = null;
        if (carId != 0) //a car id of zero means no car is specified
            selectedCar = new ModelCar(carName, carSimNum, carId);
        // This must be assigned before getControls runs, because setButtons calls getName and
        // getIntent on activityInfo.
        activityInfo = Utils.getActivityInfo(this, activityId, selectedCar);

        setTitle(title);
        //Use the warning icon when no icon is provided
        if (icon == -1)
            this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.warning_icon);
        else
            this.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, icon);

        getControls();
    }

    private void getControls()
    {
        //Getting control handles
        _lytButtonBar = (LinearLayout) findViewById(R.id.lytButtonBar);
        _btn1 = (Button) findViewById(R.id.btn1Dialog);
        _btn2 = (Button) findViewById(R.id.btn2Dialog);
        _btn3 = (Button) findViewById(R.id.btn3Dialog);
        _txtMoreInfos = (TextView) findViewById(R.id.txtMoreInfos);
        _txtInput = (EditText) findViewById(R.id.txtInput);

        _txtMoreInfos.setText(message);
        // INVISIBLE hides the input field but keeps its layout space, whereas the third button
        // below uses GONE and is removed from the layout.
        _txtInput.setVisibility(View.INVISIBLE);

        setButtons();
    }

    private void setButtons()
    {
        // Only two actions are offered, so the third button is taken out of the button bar.
        _btn3.setVisibility(View.GONE) ;
        _btn1.setText(activityInfo.getName());
        _btn1.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The startup message body and title extras are stripped from the target intent
                // before launch, so the opened screen does not receive them.
                activityInfo.getIntent().removeExtra(MessageParserService.STARTUP_MESSAGE_BODY_INTENT);
                activityInfo.getIntent().removeExtra(MessageParserService.STARTUP_MESSAGE_TITLE_INTENT);
                _thisObject.startActivity(activityInfo.getIntent());
                // The dialog closes itself after starting the target, so returning from that
                // screen does not show the prompt again.
                finish();
            }
        });
        // The second button only dismisses the dialog without starting anything.
        _btn2.setText("بستن");
        _btn2.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
