/*
 * Shows the same screen as XSixCommandsActivity, but replaces the command list's adapter with only
 * the first entries of the xsix_commands array.
 */
package com.jalvavan.radshidavl.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvavan.radshidavl.R;

import java.util.Arrays;

// the security tracker takes the first three commands of the fleet tracker
public class XOneCommandsActivity extends XSixCommandsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] commands = getResources().getStringArray(R.array.xsix_commands);
        ListView commandsList = (ListView) findViewById(R.id.listXSixCommands);
        // Arrays.copyOf pads with nulls if the array holds fewer than three commands.
        commandsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Arrays.copyOf(commands, 3)));
    }
}
