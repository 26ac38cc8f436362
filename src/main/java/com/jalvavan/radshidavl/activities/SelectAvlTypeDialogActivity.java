/*
 * Shows a two-entry list of tracker types and, on a tap, forwards this dialog's "carId" extra to
 * one of two command screens, closing itself first.
 */
package com.jalvavan.radshidavl.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvavan.radshidavl.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAvlTypeDialogActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_avl_type_dialog);

        ListView list = (ListView) findViewById(R.id.listAvlType);
        // Entries sit at fixed indexes 0 and 1, and the click handler maps those same positions to
        // screens, so reordering or adding entries needs a matching branch below.
        List<String> avlTypeList = new ArrayList<>();
        avlTypeList.add(0, "ردیاب امنیتی");
        avlTypeList.add(1, "ردیاب سازمانی");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, avlTypeList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 opens XOneCommandsActivity and position 1 opens XSixCommandsActivity;
                // any other position does nothing.
                if (i == 0){
                    Intent intent = new Intent(getApplicationContext(), XOneCommandsActivity.class);
                    // If this dialog was started without a "carId" extra, -1 is passed on.
                    intent.putExtra("carId", getIntent().getIntExtra("carId", -1));
                    // finish() runs before startActivity, so back navigation from the command
                    // screen skips this dialog.
                    finish();
                    startActivity(intent);
                }else if (i == 1){
                    Intent intent = new Intent(getApplicationContext(), XSixCommandsActivity.class);
                    intent.putExtra("carId", getIntent().getIntExtra("carId", -1));
                    finish();
                    startActivity(intent);
                }

            }
        });
    }
}
