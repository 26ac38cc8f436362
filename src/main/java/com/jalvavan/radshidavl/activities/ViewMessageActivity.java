/*
 * Loads one stored message by the "id" extra through the ORM helper and fills its caption, Persian
 * long date, 24-hour time, status and body into the layout. If the lookup fails or finds nothing,
 * the views keep their layout defaults.
 */
package com.jalvavan.radshidavl.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelMessage;
import com.jalvavan.radshidavl.utils.Utils;

import ir.anamsoftware.persiandateultimate.ManamPDUltimate;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewMessageActivity extends OrmLiteBaseActivity<DatabaseHelper> {

    public TextView txtCaption;
    public TextView txtDate;
    public TextView txtTime;
    public TextView txtStatus;
    public TextView txtMessageBody;
    long msgID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_message);
        ModelMessage message = null;
        // A missing "id" extra falls back to 0.
        msgID = getIntent().getLongExtra("id", 0);
        txtCaption = (TextView) findViewById(R.id.txtCaption);
        // The unread marker is hidden on this screen regardless of the message's status.
        findViewById(R.id.symUnread).setVisibility(View.INVISIBLE);
        txtDate = (TextView) findViewById(R.id.txtDate);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtMessageBody = (TextView) findViewById(R.id.txtMessageBody);
        try {
            message = getHelper().getMessage(msgID);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (message != null){
            Date msgDate = message.getDate();
            // Indexes 0, 1 and 2 of getYMD's array are passed as year, month and day to build the
            // Persian date, while the time is formatted from the original Date with "HH:mm", so a
            // message at 14:05 shows 14:05.
            int[] ymd = Utils.getYMD(msgDate);
            ManamPDUltimate persianDate = new ManamPDUltimate( ymd[0], ymd[1], ymd[2]);
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",Locale.getDefault());

            txtCaption.setText(message.getCaption());
            txtDate.setText(persianDate.getPersianLongDate());
            txtStatus.setText(message.getStatus());
            txtTime.setText(sdf.format(msgDate));

            txtMessageBody.setText(message.getText());

        }

    }
}
