package com.jalvavan.radshidavl;

import android.content.Intent;
import android.widget.ListView;

import com.jalvavan.radshidavl.activities.CarListViewActivity;
import com.jalvavan.radshidavl.activities.MyAlertDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SmsJobsTest extends AppTest {

    @Test
    public void getCarsReplacesTheListAndTheShownListRebinds() throws Exception {
        CarListViewActivity list = Robolectric.buildActivity(CarListViewActivity.class).setup().get();
        receiveCars("Pride=09121111111=7@Samand=09122222222=8");
        ListView listView = (ListView) list.findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());

        receiveCars("Peugeot=09123333333=9");
        assertEquals(1, listView.getAdapter().getCount());
        assertNull(car(7));
        assertEquals("Peugeot", car(9).getName());
    }

    @Test
    public void smsFromAnotherNumberIsNotTaken() throws Exception {
        receiveCars("Pride=09121111111=7");
        assertFalse(receiveSms("989351234567", "hello"));
        assertEquals(0, helper().getMessageDao().countOf());
    }
}
