/*
 * Lists the stored messages of one car, chosen by the "car_id" extra, with the "name" extra
 * appended to the title. Clicking a row sets its is_read flag to 1 in the database, then opens
 * ViewMessageActivity with the message id. Because the list is rebuilt on every onResume, the
 * unread mark is gone on return. The static bindRow fills a message-style row and is shared with
 * RoutListViewActivity. While started, the activity registers itself in
 * MyApplication.messageListViewActivity.
 */
package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.radshidavl.MyApplication;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.DatabaseTableStrings;
import com.jalvavan.radshidavl.data.ModelMessage;
import com.jalvavan.radshidavl.data.OrmLiteBaseActionBarActivity;
import com.jalvavan.radshidavl.utils.Utils;

import ir.anamsoftware.persiandateultimate.ManamPDUltimate;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageListViewActivity extends OrmLiteBaseActionBarActivity<DatabaseHelper> {

    ListView listView;
    int car_id;
    List<ModelMessage> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        Intent intent = getIntent();
        // A missing extra yields car id 0, which selects only messages stored with car_id 0.
        car_id = intent.getIntExtra("car_id", 0);
        setTitle("پیامهای ردیاب " + intent.getStringExtra("name"));
        MyApplication.messageListViewActivity = this;

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the current adapter was built on, because
                // bindData assigns messages and the adapter together.
                ModelMessage message = messages.get(position);
                message.setIs_read(1);
                try {
                    // A failed update is only logged; the viewer still opens, and the row still
                    // shows as unread after the next rebind.
                    getHelper().getMessageDao().update(message);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Intent viewIntent = new Intent(getApplicationContext(), ViewMessageActivity.class);
                viewIntent.putExtra("id", message.getId());
                startActivity(viewIntent);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.showStartupMessage(this);
    }

    @Override
    public void onResume() {
        MyApplication.messageListViewActivity = this;
        bindData();
        super.onResume();
    }

    @Override
    public void onStop() {
        MyApplication.messageListViewActivity = null;
        super.onStop();
    }

    // the car's messages, newest first
    public void bindData() {
        try {
            messages = getHelper().getMessageDao().queryBuilder()
                    .orderBy(DatabaseTableStrings.MESSAGES_FIELD_ID, false)
                    .where().eq(DatabaseTableStrings.MESSAGES_FIELD_CAR_ID, car_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
            // On a query failure the previous adapter and its rows stay on screen.
            return;
        }
        listView.setAdapter(new ArrayAdapter<ModelMessage>(this, R.layout.activity_view_message, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ModelMessage message = getItem(position);
                return bindRow(convertView, parent, message.getCaption(), message.getDate(), message.getStatus(), message.getIs_read());
            }
        });
    }

    // a row of activity_view_message: caption, Persian date, time, status and the unread mark
    static View bindRow(View row, ViewGroup parent, String caption, Date date, String status, int isRead) {
        // A recycled row is reused, and a new one is inflated only when none is passed in. All
        // five fields are rewritten below, so nothing from the row's previous item remains.
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_view_message, parent, false);
        }
        int[] ymd = Utils.getYMD(date);
        ((TextView) row.findViewById(R.id.txtCaption)).setText(caption);
        ((TextView) row.findViewById(R.id.txtDate)).setText(new ManamPDUltimate(ymd[0], ymd[1], ymd[2]).getPersianLongDate());
        ((TextView) row.findViewById(R.id.txtTime)).setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
        ((TextView) row.findViewById(R.id.txtStatus)).setText(status);
        // Any is_read value other than 0 hides the mark. INVISIBLE rather than GONE keeps its
        // space, so text lines up across rows.
        row.findViewById(R.id.symUnread).setVisibility(isRead == 0 ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
