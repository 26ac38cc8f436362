/*
 * Holds one ORMLite helper per activity, taken from OpenHelperManager in onCreate and released in
 * onDestroy, so getHelper gives null outside that span.
 */
package com.jalvavan.radshidavl.data;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

// What ORMLite's OrmLiteBaseActivity does for Activity, for AppCompatActivity
public abstract class OrmLiteBaseActionBarActivity<H extends OrmLiteSqliteOpenHelper> extends AppCompatActivity {

    private volatile H helper;

    public H getHelper() {
        return helper;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (helper == null) {
            helper = (H) OpenHelperManager.getHelper(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the getHelper call made in onCreate; OpenHelperManager counts these and closes
        // the helper when the count reaches zero.
        OpenHelperManager.releaseHelper();
        helper = null;
    }
}
