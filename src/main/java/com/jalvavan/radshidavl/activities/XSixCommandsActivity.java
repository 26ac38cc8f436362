/*
 * Shows a list of tracker commands for one car and, when a row is tapped, loads that car from the
 * ORMLite database and opens a Utils.showCustomDialog set up for the chosen command. The car id
 * comes from the launching Intent's "carId" extra. onCreate wires the list's click listener to
 * setCommand, which maps the row position to one of six dialog setups. Each dialog receives this
 * activity and the loaded car. If the lookup throws an SQLException, no dialog is shown.
 */
package com.jalvavan.radshidavl.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelCar;
import com.jalvavan.radshidavl.utils.Utils;

import java.sql.SQLException;
import java.util.List;

public class XSixCommandsActivity extends OrmLiteBaseActivity<DatabaseHelper> {

    /**
     * Lets the anonymous listener and the dialog calls reach this Activity. It is assigned in
     * onCreate, before any list click can arrive.
     */
    Activity activity ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsix_commands);

        activity = this;

        ListView commandsList = (ListView)findViewById(R.id.listXSixCommands);
        commandsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position is passed unchanged, so the row order in the layout's list must
                // match the case numbers 0 to 5 in setCommand.
                setCommand(position);
            }
        });
    }


    /**
     * Reads the car id, queries the car table for it and takes the first match as the target of
     * the dialog. Every branch passes that car to Utils.showCustomDialog together with a title,
     * button labels, values and a confirmation message.
     */
    public void setCommand(int index){
        // Yields -1 when the extra is missing, and that value is still used in the car_id query.
        int carId = this.getIntent().getIntExtra("carId", -1);

        List<ModelCar> listCar = null;
        ModelCar car = null;
        try {
            listCar = getHelper().getCarDao().queryForEq("car_id", carId);
            car = listCar.get(0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // A position outside 0 to 5 matches no case and does nothing.
        switch (index) {
            case 0:
                // Cases 0 to 2 put a {val} marker in the confirmation text and use
                // PROMPT_INPUT_TYPE_NUMBER. Each passes its own key string, int array and trailing
                // number to the dialog.
                String message1 = "با تایید این عملیات ارسال اطلاعات خودرو شما در هنگام روشنی بر روی {val}تنظیم می گردد\r" +
                                  "\nاز انجام این عملیات اطمینان دارید؟";
                // Each case repeats this check, so a missing car silently skips the dialog.
                if(car != null)
                    Utils.showCustomDialog(activity, Utils.PROMPT_INPUT_TYPE_NUMBER, "تنظیم ارسال بر اساس زمان - روشنی", "تایید",
                            "انصراف", "", "timeon", "", "", "دوره زمانی که تمایل دارید خودرو شما ارسال اطلاعات کند را بر اساس  ثانیه وارد کنید\r\n",
                            message1, "", new int[] {1, 50000, 0}, 600, car);
                 break;
            case 1:
                String message2 = "با تایید این عملیات ارسال اطلاعات خودرو شما در هنگام  خاموشی بر روی {val}تنظیم می گردد\r\n" +
                                  "از انجام این عملیات اطمینان دارید؟";
                if(car != null)
                    Utils.showCustomDialog(activity, Utils.PROMPT_INPUT_TYPE_NUMBER, "تنظیم ارسال بر اساس زمان - خاموشی", "تایید",
                            "انصراف", "", "timeoff", "", "", "دوره زمانی که تمایل دارید خودرو شما ارسال اطلاعات کند را بر اساس  ثانیه وارد کنید\r\n",
                            message2, "", new int[] {1, 50000, 0}, 3600, car);
                break;
            case 2:
                String message3 = "با تایید این عملیات ارسال اطلاعات خودرو شما بر اساس مسافت بر روی  {val}تنظیم می گردد\r\n" +
                        "از انجام این عملیات اطمینان دارید؟";
                if(car != null)
                    Utils.showCustomDialog(activity, Utils.PROMPT_INPUT_TYPE_NUMBER, "تنظیم ارسال بر اساس مسافت", "تایید",
                            "انصراف", "", "Distance", "", "", "مسافتی که تمایل دارید خودرو شما ارسال اطلاعات کند را بر اساس متر وارد کنید\r\n",
                            message3, "", new int[] {100, 65000, 0}, 1000, car);
                break;
            // Uses PROMPT_INPUT_TYPE_NONE and fills two button slots with two choice labels plus a
            // cancel label. The two command strings sit in the matching value slots.
            case 3:
                String message4 = "با تایید این عملیات نوع سیم کارت دستگاه شما تغییر خواهد کرد\r\n" +
                        "از انجام این عملیات اطمینان دارید؟";
                if(car != null)
                    Utils.showCustomDialog(activity, Utils.PROMPT_INPUT_TYPE_NONE, "تنظیم نوع سیم کارت دستگاه", "ایرانسل", "همراه اول" ,
                            "انصراف", "sunconf Setp120,1,*141*1#,4,,Rial,Endp", "sunconf Setp120,1,*140*11#,4,,Rial,Endp", "",
                            "نوع سیم کارت دستگاه خود را مشخص کنید\r\n",
                            message4, "", new int[] {0}, 0, car);
                break;
            // Has a confirm and a cancel label, with one command string in the first value slot.
            case 4:
                String message5 = "آخرین موقعیت خودرو از طریق ردیاب برای شما ارسال خواهد شد\r\n" +
                        "از انجام این عملیات اطمینان دارید؟";
                if(car != null)
                    Utils.showCustomDialog(activity, Utils.PROMPT_INPUT_TYPE_NONE, "ارسال موقعیت خودرو از طریق ردیاب", "تایید", "انصراف" ,
                            "", "getpoint", "", "", "درخواست موقعیت از ردیاب\r\n",
                            message5, "", new int[] {0}, 0, car);
                break;
            // Works like case 3 with two choice labels, but the two value slots carry plain words
            // instead of command strings.
            case 5:
                String message6 = "با تایید این عملیات نوع لینک در درخواست موقعیت از طریق ردیاب تغییر خواهد کرد\r\n" +
                        "از انجام این عملیات اطمینان دارید؟";
                if(car != null)
                    Utils.showCustomDialog(activity, Utils.PROMPT_INPUT_TYPE_NONE, "تنظیم نوع لینک در دریافت موقعیت از طریق ردیاب", "شرکتی", "گوگل" ,
                            "انصراف", "jalvavan", "google", "", "تغییر نوع لینک در درخواست موقعیت\r\n",
                            message6, "", new int[] {0}, 0, car);
                break;
        }
    }
}
