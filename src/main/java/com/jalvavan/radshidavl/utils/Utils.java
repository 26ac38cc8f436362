/*
 * Static helpers used across the app's screens. They find the offline map file under several
 * storage roots, read the package version, keep small settings in one private SharedPreferences
 * file, open dialog activities, and move between screens with a ModelCar's data in the intent.
 * Commands to a car's SIM number take this path: showCustomDialog validates the typed input,
 * sendSMSConfirmDialog asks for a second confirmation, stores a ModelMessage through the ORMLite
 * helper, and then calls sendSMS, which hands the text to SmsManager with broadcast PendingIntents
 * aimed at SmsStatusReceiver. Every prompt goes through the nested PromptDialog, and each listener
 * attached to it dismisses the dialog itself. getActivityInfos fills the static activityInfos
 * cache on first use, and getActivityInfo reads from and changes that shared cache.
 */
package com.jalvavan.radshidavl.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.activities.CarListViewActivity;
import com.jalvavan.radshidavl.activities.DashboardActivity;
import com.jalvavan.radshidavl.activities.GpsSettingsActivity;
import com.jalvavan.radshidavl.activities.MainActivity;
import com.jalvavan.radshidavl.activities.MessageListViewActivity;
import com.jalvavan.radshidavl.activities.MyAlertDialogActivity;
import com.jalvavan.radshidavl.activities.OnlineWebAppActivity;
import com.jalvavan.radshidavl.activities.PaymentMethodsActivity;
import com.jalvavan.radshidavl.activities.ReferrerDialogActivity;
import com.jalvavan.radshidavl.activities.RoutListViewActivity;
import com.jalvavan.radshidavl.activities.UserRegistrationActivity;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.ModelCar;
import com.jalvavan.radshidavl.data.ModelMessage;
import com.jalvavan.radshidavl.services.SmsStatusReceiver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

public class Utils {

    /**
     * Folder name appended to each storage root searched for the map file; getRepositoryPath uses
     * it as well.
     */
    private static final String INNER_PATH = "/radshidavl";
    private static final String MAP_FILE = "iran.map";
    private static final String MAP_FILE_DOWNLOAD_LINK = "http://www.mapserver.example/android/iran.zip";
    private static final String UPDATE_VERSION_INFO_URL = "http://spa.mapserver.example/AndroidCheckVersion.aspx";
    /**
     * Key of a boolean preference; once it is true, resolveReceiverPrompt returns at once when
     * called with disable set.
     */
    private static final String SHARED_PREFERENCES_RESOLVE_RECEIVER="RESOLVE_RECEIVER";

    /**
     * Input-type codes for prompts: NONE keeps the text field hidden, while NUMBER and PASSWORD
     * make showCustomDialog build a PromptDialog with its input field visible.
     */
    public static final int PROMPT_INPUT_TYPE_NONE=0;
    public static final int PROMPT_INPUT_TYPE_NUMBER=1;
    public static final int PROMPT_INPUT_TYPE_PASSWORD=2;

    /**
     * Lazily filled by getActivityInfos and kept for the life of the process; entries are shared,
     * so changes made by getActivityInfo carry over to later callers.
     */
    static ArrayList<ActivityInfo> activityInfos;

    /**
     * Tries three roots in order: the EXTERNAL_STORAGE environment variable, then
     * SECONDARY_STORAGE, then Environment's external storage directory. It returns the first map
     * file that exists. An unset variable makes getenv return null, which concatenates to a path
     * starting with "null" that does not exist, so the search just moves on. It returns null when
     * no root holds the file, and shows the error only if asked.
     */
    public static File  checkMapFile(Activity activity, boolean showErrorMessage) {

        String mapFilePath = System.getenv("EXTERNAL_STORAGE") + INNER_PATH;
        File mapFile = new File(mapFilePath, MAP_FILE);
        if (mapFile.exists()) {
            return mapFile;
        }else{
            mapFilePath = System.getenv("SECONDARY_STORAGE") + INNER_PATH;
            mapFile = new File(mapFilePath, MAP_FILE);
            if (mapFile.exists()) {
                return mapFile;
            }else{
                mapFilePath = getRepositoryPath();
                mapFile = new File(mapFilePath, MAP_FILE);
                if (mapFile.exists()) {
                    return mapFile;
                }else{
                    if(showErrorMessage){
                        // Goes through startDialogActivity, so the message opens as its own
                        // activity rather than a window of the caller.
                        Utils.showErrorDialog("خطا", "فایل نقشه پیدا نشد لطفا فایل نقشه را بروی دستگاه کپی کنید",activity);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns 0 when the package lookup throws NameNotFoundException, since the exception is
     * swallowed and the initial value is kept.
     */
    public static int getVersionCode(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        int versionCode = 0;
        try
        {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode; a failed lookup leaves the empty string as the result.
     */
    public static String getVersionName(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try
        {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return versionName;
    }

    /**
     * The message is URL-decoded as UTF-8 before sending, so callers pass percent-encoded text;
     * for example "A%2CB+1" goes out as "A,B 1", because '+' decodes to a space. The long sms_id
     * becomes the int request code through its decimal string, so an id outside int range makes
     * parseInt throw NumberFormatException out of this method.
     */
    public static void sendSMS(String toPhoneNumber, String smsMessage, long sms_id, final Activity activity) throws UnsupportedEncodingException {
        // Only the toast is posted to the UI thread; everything after it runs on the caller's
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "درحال ارسال لطفا صبر کنید", Toast.LENGTH_LONG).show();
            }
        });
        String SENT = "SMS_SENT_JALVAVAN";
        String DELIVERED = "SMS_DELIVERED_JALVAVAN";
        smsMessage = URLDecoder.decode(smsMessage, "UTF-8");
        int requestCode = Integer.parseInt(String.valueOf(sms_id));
        ArrayList<PendingIntent> sentPendingIntents = new ArrayList<>();
        ArrayList<PendingIntent> deliveredPendingIntents = new ArrayList<>();


        // Both intents target SmsStatusReceiver and carry the id under "key". The same request
        // code is shared, but the actions differ, so the two PendingIntents stay separate rather
        // than replacing each other.
        Intent sentIntent = new Intent(activity,SmsStatusReceiver.class);
        sentIntent.setAction(SENT);
        sentIntent.putExtra("key",sms_id);
        sentIntent.putExtra("exit_on_sent", true);
        // FLAG_ONE_SHOT means this PendingIntent can be sent once; the same object is reused for
        // every part below.
        PendingIntent sentPI = PendingIntent.getBroadcast(activity, requestCode, sentIntent, PendingIntent.FLAG_ONE_SHOT);

        Intent deliveredIntent = new Intent(activity,SmsStatusReceiver.class);
        deliveredIntent.setAction(DELIVERED);
        deliveredIntent.putExtra("key",sms_id);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(activity, requestCode, deliveredIntent,PendingIntent.FLAG_ONE_SHOT);

        try {
            SmsManager smsManager = SmsManager.getDefault();
            // divideMessage splits long text into parts. sendMultipartTextMessage expects the
            // intent lists to line up with the parts, so the loop adds one entry per part, each
            // pointing at the same sent and delivered PendingIntent.
            ArrayList<String> parts = smsManager.divideMessage(smsMessage);
            for (int i = 0; i < parts.size(); i++) {
                sentPendingIntents.add(i, sentPI);
                deliveredPendingIntents.add(i, deliveredPI);
            }
            smsManager.sendMultipartTextMessage(toPhoneNumber, null, parts, sentPendingIntents, deliveredPendingIntents);

        }
        catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(activity,"SMS sending failed...", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Walks the view tree depth-first: a ViewGroup recurses into each child, and a TextView
     * (Buttons and EditTexts included, as subclasses) gets the font loaded from assets. Any
     * exception, such as a missing asset, is swallowed, and views already changed keep the new
     * font.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView ) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/farsi_yekan.ttf"));
            }
        } catch (Exception e) {
        }
    }


    /**
     * Asks for confirmation before sending, with default texts replacing an empty title or
     * message; both must be non-null, since isEmpty is called on them. On "yes" the caller's
     * yesClick runs first, then the SMS goes out. Unlike sendSMSConfirmDialog, nothing is stored
     * in the database.
     */
    public static void sendSMS(String toPhoneNumber,final  String message,final  long smsID,String title, String msg, final Runnable yesClick,final Activity activity) {
        if(msg.isEmpty()){
            msg="دستور از طریق پیامک به سرور ارسال شود؟";
        }
        if(title.isEmpty()){
            title="ارسال دستور";
        }
        // The input field is disabled here, so the PROMPT_INPUT_TYPE_NONE value passed as the
        // default only fills the hidden field with 0.
        final PromptDialog promptDialog = new PromptDialog(false, title, "بلی", "خیر", "", msg,PROMPT_INPUT_TYPE_NONE, activity);
        final String phoneNumber = toPhoneNumber;

        View.OnClickListener runnableOnYesClick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(yesClick!=null){
                    yesClick.run();
                }
                try {
                    sendSMS(phoneNumber,message,smsID, activity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                promptDialog.dismiss();
            }
        };

        View.OnClickListener runnableOnNoClick =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        };

        promptDialog.set_btn1Click(runnableOnYesClick);
        promptDialog.set_btn2Click(runnableOnNoClick);
        promptDialog.show();

    }

    /**
     * Formats each field with its own default-locale pattern and parses it back to int. For
     * example, a month formatted as "03" yields 3 in slot 1, and the result array is always {year,
     * month, day}.
     */
    public static int[] getYMD(Date date){
        int[] iDate=new int[3];
        SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        SimpleDateFormat monthSdf = new SimpleDateFormat("MM", Locale.getDefault());
        SimpleDateFormat daySdf = new SimpleDateFormat("dd", Locale.getDefault());
        iDate[0]=Integer.parseInt(yearSdf.format(date));
        iDate[1]=Integer.parseInt(monthSdf.format(date));
        iDate[2]=Integer.parseInt(daySdf.format(date));
        return iDate;
    }

    /**
     * Uses the same pattern GetDate parses, so a value from here parses back to the same minute.
     */
    public static String NowDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
       return sdf.format(new Date());
    }

    /**
     * Returns null on unparsable text instead of throwing, even though the signature declares
     * ParseException. DateFormat.parse reads from the start and ignores trailing text, so
     * "2020-01-01 10:00xyz" still parses.
     */
    public static Date GetDate(String strDate) throws ParseException {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
        try {
            return simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Always uses the warning icon; showDialog below takes the icon from the caller.
     */
    public static void showErrorDialog(String title, String text, Context context) {
        startDialogActivity(title, text, R.drawable.warning_icon, context);
    }

    public static void showDialog(String title, String text, int icon, Context context) {
        startDialogActivity(title, text, icon, context);
    }

    /**
     * Lists the packages whose SMS_RECEIVED receivers the package manager resolves before this
     * app's own receiver. With disable false, a non-empty list opens an error dialog. With disable
     * true, it opens a prompt whose second button stores the suppress flag, and it returns at once
     * if that flag is already set. showNoConflictMessage matters only when the list is empty.
     */
    public static void resolveReceiverPrompt(final Activity activity, boolean disable, boolean showNoConflictMessage){
        final PromptDialog promptDialog ;
        String packageNames="";
        try {
            // A type-1 read returns a Boolean (false when unset), which is unboxed here.
            if (disable && (boolean)getSharedPreferences(activity,1,SHARED_PREFERENCES_RESOLVE_RECEIVER)) {
                return;
            }

            Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");

            // collects the SMS receivers listed before this app's own receiver
            List<ResolveInfo> resolveInfos = activity.getPackageManager().queryBroadcastReceivers(intent, 0);
            // The loop stops at this app's package; if that package has no matching receiver,
            // every resolved package is collected.
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo.packageName.equals(activity.getString(R.string.pakage_name))) {
                    break;
                } else {
                    // Each name is prefixed with CRLF, so it starts on its own line when appended
                    // to the dialog text.
                    packageNames += "\r\n" + resolveInfo.activityInfo.packageName;
                }
            }
            if(!packageNames.isEmpty())
            {
                if (!disable) {
                    showErrorDialog("تداخلات نرم افزاری", "به علت ایجاد اختلال در عملکرد برنامه، لطفا برنامه های زیر را حذف و در صورت لزوم دوباره نصب کنید\r\n" + packageNames, activity);
                }
                else {
                    promptDialog = new PromptDialog(false, "تداخلات نرم افزاری", "تایید", "غیرفعال کردن هشدار", "", "به علت ایجاد اختلال در عملکرد برنامه، لطفا برنامه های زیر را حذف و در صورت لزوم دوباره نصب کنید\r\n" + packageNames, PROMPT_INPUT_TYPE_NONE, activity);
                    View.OnClickListener runnableOnOkClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            promptDialog.dismiss();
                        }
                    };
                    View.OnClickListener runnableOnDisableWarningClick =new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores true, so later calls with disable set return before querying
                            // receivers.
                            setSharedPreferences(activity,1,SHARED_PREFERENCES_RESOLVE_RECEIVER,true);
                            promptDialog.dismiss();
                        }
                    };

                    promptDialog.set_btn1Click(runnableOnOkClick);
                    promptDialog.set_btn2Click(runnableOnDisableWarningClick);
                    promptDialog.show();
                }

            }else {
                if (showNoConflictMessage) {
                    Utils.showDialog("تنظیمات", "این نرم افزار تداخلی با دیگر نرم افزار ها ندارد و عملکرد آن صحیح است", R.drawable.info_icon, activity);
                }
            }
        } catch (Exception e) {
            // Any failure, including the ClassCastException a wrongly typed preference would
            // cause, is shown as an error dialog with the exception's message.
            Utils.showErrorDialog("Error",e.getMessage(),activity);
        }
    }

    public static String getRepositoryPath(){
        return Environment.getExternalStorageDirectory() + INNER_PATH;
    }

    /**
     * mkdir creates only the last folder, so the storage root must already exist; the empty string
     * signals that the folder could not be found or made.
     */
    public static String initRepositoryPath(){
        String path=getRepositoryPath();
        File file = new File(path);
        if (file.exists() || file.mkdir()) {
            return path;
        }else
            return "";
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as an application
     * context. MyAlertDialogActivity receives the text through the "title", "message" and "icon"
     * extras.
     */
    private static void startDialogActivity(String title, String text, int iconResource, Context context) {
        Intent intent = new Intent(context, MyAlertDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", text);
        intent.putExtra("icon", iconResource);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Looks only at the most recent running task and compares the package of its top activity,
     * case-insensitively, with the pakage_name string resource. An empty task list gives false.
     */
    public static boolean get_appIsRunning(Context context){
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        String packageName = tasks.get(0).topActivity.getPackageName();
        return packageName.equalsIgnoreCase(context.getString(R.string.pakage_name));
    }

    /**
     * Deletes the whole cache directory tree; the result of deleteDir and any exception are
     * ignored.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: children go before their parent, and the first child that fails stops
     * the walk with false, leaving the remaining entries. A plain file skips the loop and is just
     * deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Type codes: 1 stores a boolean, 2 a String and 3 an int. The value must match the code or
     * the cast throws ClassCastException, and any other code writes nothing. commit() writes
     * synchronously. The application context is used, so every caller shares the one
     * "SharedPreferences" file.
     */
    public static void setSharedPreferences(Context context,int type, String key, Object value) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        switch (type){
            case 1:
                sharedPreferencesEditor.putBoolean(key, (boolean) value).commit();
                return;
            case  2:
                sharedPreferencesEditor.putString(key, (String) value).commit();
                return;
            case 3:
                sharedPreferencesEditor.putInt(key, (int) value).commit();
        }
    }

    /**
     * Unset keys return the defaults false, "" and 0 for types 1, 2 and 3; an unknown type returns
     * null. For example, reading RESOLVE_RECEIVER before it was ever stored gives false.
     */
    public static Object getSharedPreferences(Context context, int type, String key) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);

        switch (type){
            case 1:
                return sharedPreferences.getBoolean(key, false);
            case  2:
                return sharedPreferences.getString(key, "");
            case 3:
                return sharedPreferences.getInt(key, 0);
        }
        return null;
    }

    /**
     * Starts the asset copy only when "files/iran.map" is bundled. CopyAssetsToRepository runs via
     * execute() and receives the handler; otherwise the method returns without touching the
     * handler.
     */
    public static void initMapFileFromAsset(Context context,Handler handler){
        if(!assetExists(context,"files/" + MAP_FILE)){
            return;
        }
        new CopyAssetsToRepository("files/" + MAP_FILE,handler,context).execute();
    }

    /**
     * Opening and closing the stream is the existence test. FileNotFoundException is caught before
     * its parent IOException, and either one logs a warning and gives false.
     */
    public static boolean assetExists(Context context,String path){
        try {
            context.getAssets().open(path).close();
            return true;
        } catch (FileNotFoundException e) {
            Log.w("IOUtilities", "assetExists failed: " + e.toString());
        } catch (IOException e) {
            Log.w("IOUtilities", "assetExists failed: " + e.toString());
        }
        return false;
    }

    /**
     * Builds the screen intent from targetActivityName. Unknown names fall back to
     * RoutListViewActivity, and "MessageListViewActivity" opens GpsSettingsActivity. For that
     * target, a SIM number shorter than 11 characters (for example a 10-digit one) shows an error
     * and returns false without starting anything. getSim_number() must be non-null in that
     * branch.
     */
    public static boolean carActivitySwitcher(Activity activity,ModelCar car, String targetActivityName) {
        Intent intent = new Intent(activity.getApplicationContext(), RoutListViewActivity.class);
        if(targetActivityName.equals("MessageListViewActivity")){
            if(car.getSim_number().length()<11){
                Utils.showErrorDialog("خطا", "شماره سیم کارت نامعتبر است", activity);
                return false;
            }
            intent = new Intent(activity.getApplicationContext(), GpsSettingsActivity.class);

        }else if(targetActivityName.equals("DashboardActivity")){
            intent = new Intent(activity.getApplicationContext(), DashboardActivity.class);
        }else if(targetActivityName.equals("PaymentMethodsActivity")){
            intent = new Intent(activity.getApplicationContext(), PaymentMethodsActivity.class);
        }


        // Every target receives the same three car extras, whichever activity was chosen.
        intent.putExtra("car_id", car.getCar_id());
        intent.putExtra("name", car.getName());
        intent.putExtra("sim_number", car.getSim_number());
        activity.startActivity(intent);
        return true;
    }

    /**
     * True only when the pakage_name string resource equals the fixed package id below.
     */
    public static boolean isAgencyPackage(Context context) {
        return context.getString(R.string.pakage_name).equals("com.jalvavan.agencyavl");
    }

    /**
     * A file counts as valid when java.util.zip.ZipFile can open it, which reads the central
     * directory; entry contents are not checked. The finally block closes the file whether or not
     * opening succeeded.
     */
    public static boolean isValidZipFile(File file) {
        ZipFile zipfile = null;
        boolean isValidZip;
        try {
            zipfile = new ZipFile(file);
            isValidZip = true;
        } catch (IOException e) {
            isValidZip = false;
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                    zipfile = null;
                }
            } catch (IOException e) {
            }
        }
        return isValidZip;
    }

    /**
     * A price of 0 leaves out the amount part; otherwise "*" and the price are appended, so 5000
     * adds "*5000". The closing '#' is encoded as "%23" so it survives when the string is placed
     * in a Uri.
     */
    public static String getUssdNumber(int price){
        String ussdPrefix = "*788*97*6151";
        return ussdPrefix + (price == 0 ? "" : "*" + String.valueOf(price)) + Uri.encode("#");
    }

    /**
     * Builds the list once, when it is null or empty, using the first caller's context for every
     * intent. Ids are added out of numeric order (1, 3, 2, 4 to 9), which matters only to code
     * that iterates; getActivityInfo matches by id.
     */
    public static ArrayList<ActivityInfo> getActivityInfos(Context context) {


        if (activityInfos == null || activityInfos.size() == 0) {
            activityInfos = new ArrayList<>();
            Intent intent = new Intent(context, CarListViewActivity.class);
            activityInfos.add(new ActivityInfo(1, "لیست خودروها", intent));
            intent = new Intent(context, GpsSettingsActivity.class);
            activityInfos.add(new ActivityInfo(3, "تنظیمات ردیاب", intent));

            intent = new Intent(context, DashboardActivity.class);
            activityInfos.add(new ActivityInfo(2, "داشبورد", intent));
            intent = new Intent(context, MainActivity.class);
            activityInfos.add(new ActivityInfo(4, "صفحه اصلی", intent));
            intent = new Intent(context, MessageListViewActivity.class);
            activityInfos.add(new ActivityInfo(5, "پیامهای ردیاب", intent));
            intent = new Intent(context, OnlineWebAppActivity.class);
            activityInfos.add(new ActivityInfo(6, "سامانه آنلاین", intent));
            intent = new Intent(context, PaymentMethodsActivity.class);
            activityInfos.add(new ActivityInfo(7, "پرداخت", intent));
            intent = new Intent(context, RoutListViewActivity.class);
            activityInfos.add(new ActivityInfo(8, "نقاط و مسیرها", intent));
            intent = new Intent(context, UserRegistrationActivity.class);
            activityInfos.add(new ActivityInfo(9, "ثبت نام", intent));

        }
        return activityInfos;


    }

    /**
     * Linear search by id over the cached list; ids outside 1 to 9 return null. The matching
     * cached entry is given the car's extras and returned, so the next caller gets the same object
     * with those extras still set.
     */
    public static ActivityInfo getActivityInfo(Context context, int activityId, ModelCar car) {
        ArrayList<ActivityInfo> aList = getActivityInfos(context);
        for (ActivityInfo ai : aList) {
            if (ai.getActivityId() == activityId) {
                ai.setIntentExtra(car);
                return ai;
            }
        }
        return null;
    }

    public static void showReferrerDialog(Activity context, String title, String text, ActivityInfo info, int icon) {

        // This overload passes no car, so ReferrerDialogActivity gets no car extras.
        showReferrerDialog(context, title, text, info.getActivityId(),null, icon);

    }

    public static void showReferrerDialog(Context context, String title, String text, int activityId,ModelCar car,int icon) {
        Intent intent = new Intent(context, ReferrerDialogActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("message", text);
        intent.putExtra("activityId", activityId);
        intent.putExtra("icon", icon);
        // The car extras are added only when a car is given; a null car leaves the intent with
        // just title, message, activity id and icon.
        if(car!=null) {
            intent.putExtra("carName", car.getName());
            intent.putExtra("carId", car.getCar_id());
            intent.putExtra("carSimNum", car.getSim_number());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getMapFileDownloadLink() {
        return MAP_FILE_DOWNLOAD_LINK;
    }

    public static String getUpdateVersionInfoUrl() {
        return UPDATE_VERSION_INFO_URL;
    }

    /**
     * Builds a three-button prompt for one car. Button 1 sends commandOnBtn1 after validating the
     * input. Button 2 sends commandOnBtn2, or only closes if that is empty. Button 3 closes.
     * minMaxValidNumbers holds {min, max, extra}: for NUMBER, extra is a single allowed value
     * outside the range; for PASSWORD, it is the password, so the array needs three entries. Each
     * send goes through sendSMSConfirmDialog, so the user confirms twice.
     */
    public static void showCustomDialog(final Activity activity, final int inputType, final String caption, final String btn1Text, final String btn2Text, final String btn3Text, final String commandOnBtn1, final String commandOnBtn2, String commandOnBtn3, final String dialogMessage, final String commandOnBtn1Description, final String commandOnBtn2Description, final int[] minMaxValidNumbers, int defaultNumber, final ModelCar car) {
        final PromptDialog promptDialog ;
            promptDialog = new PromptDialog(inputType == PROMPT_INPUT_TYPE_NUMBER || inputType == PROMPT_INPUT_TYPE_PASSWORD, caption, btn1Text, btn2Text, btn3Text, dialogMessage, defaultNumber, activity);
        View.OnClickListener runnableOnYesClick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String command = commandOnBtn1;
                String msg = commandOnBtn1Description;
                String desc="";
                switch (inputType)
                {
                    case PROMPT_INPUT_TYPE_NONE:
                        // With no input, the stored label ends with the pressed button's text.
                        desc=" : "+btn1Text;
                        break;
                    case PROMPT_INPUT_TYPE_NUMBER:
                        Integer iVal=typedNumber(promptDialog);
                        if(iVal==null){
                            Toast.makeText(activity, "عدد معتبر وارد کنید", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Range check with an optional exception value. With {1, 60, 0}, typing 0
                        // passes, 45 passes and 70 is rejected; with only {1, 60}, anything
                        // outside 1 to 60 is rejected.
                        if(iVal<minMaxValidNumbers[0] || iVal>minMaxValidNumbers[1]){
                            if(minMaxValidNumbers.length>2) {
                                if (iVal != minMaxValidNumbers[2]) {
                                    Toast.makeText(activity, "خارج از محدوده", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            else {
                                Toast.makeText(activity, "خارج از محدوده", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        String val = String.valueOf(iVal);
                        // The default form is the command, a colon and the number, so command "X"
                        // with 5 typed gives "X:5".
                        command += ":" + val;
                        // a minimum of -100 means the value is sent zero-padded to three digits and ended with #
                        if(minMaxValidNumbers[0]==-100)
                        {
                            // For example, 7 becomes "007#" and 42 becomes "042#". The command is
                            // rebuilt as commandOnBtn1 followed by that text, with no colon,
                            // giving "X007#".
                            if(iVal<10) {
                                val = "00" + val;
                            }
                            else if(iVal<100){
                                val = "0" + val;
                            }
                            val+="#";
                            command = commandOnBtn1 + val;
                        }
                        // The {val} placeholder gets the plain number, not the padded text, so 7
                        // shows as 7 in the confirmation message.
                        msg = commandOnBtn1Description.replace("{val}", String.valueOf(iVal));
                        desc = " : " + val;
                        break;

                    case PROMPT_INPUT_TYPE_PASSWORD:
                        Integer iPass=typedNumber(promptDialog);
                        // The typed number must equal minMaxValidNumbers[2]; on success the
                        // command goes out unchanged, and desc stays empty, so the label is just
                        // the caption.
                        if(iPass==null || !(iPass==minMaxValidNumbers[2]))
                        {
                            Toast.makeText(activity, "کلمه عبور صحیح نیست", Toast.LENGTH_SHORT).show();
                            return;
                        }
                }

                // The record is labelled with the caption plus desc, stamped by NowDate() and tied
                // to this car's id; it is saved only if the user confirms in sendSMSConfirmDialog.
                ModelMessage message = new ModelMessage(caption + desc, "", Utils.NowDate(), "ارسال نشده", 1, car.getCar_id(), 1);
                Utils.sendSMSConfirmDialog(activity, command, caption, msg,message , car.getSim_number());
                promptDialog.dismiss();
            }
        };

        View.OnClickListener runnableOnNoClick =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commandOnBtn2.isEmpty()){
                    promptDialog.dismiss();
                }
                else {
                    // In password mode, button 2 is gated by the same password check as button 1.
                    if(inputType == PROMPT_INPUT_TYPE_PASSWORD){
                        Integer iPass=typedNumber(promptDialog);
                        if(iPass==null || !(iPass==minMaxValidNumbers[2]))
                        {
                            Toast.makeText(activity, "کلمه عبور صحیح نیست", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    ModelMessage message = new ModelMessage(caption+ " : "+btn2Text, "", Utils.NowDate(), "ارسال نشده", 1, car.getCar_id(), 1);
                    Utils.sendSMSConfirmDialog(activity,  commandOnBtn2, caption, commandOnBtn2Description,message, car.getSim_number());
                    promptDialog.dismiss();

                }
            }

        };

        View.OnClickListener runnableOnCancelClick =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }

        };

        promptDialog.set_btn1Click(runnableOnYesClick);
        promptDialog.set_btn2Click(runnableOnNoClick);
        promptDialog.set_btn3Click(runnableOnCancelClick);
        promptDialog.show();
    }

    // the number typed into a prompt, or null when the field holds no number
    private static Integer typedNumber(PromptDialog promptDialog) {
        try {
            // PromptDialog limits the field to 7 characters, so any digits typed fit in an int.
            // For example, "-12" gives -12, while "" or "1a" gives null.
            return Integer.parseInt(String.valueOf(promptDialog.get_txtInput().getText()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Same defaults as the confirming sendSMS overload. On "yes", the message row is created first
     * and its getId() after create is passed as the SMS id for the broadcast intents. A failed
     * insert is printed, and the SMS is still sent with whatever id the object holds.
     */
    public static void sendSMSConfirmDialog(final Activity activity, final String command, String title, String msg,final ModelMessage message, final String toPhoneNumber) {
        if(msg.isEmpty()){
            msg="دستور از طریق پیامک به سرور ارسال شود؟";
        }
        if(title.isEmpty()){
            title="ارسال دستور";
        }

        final PromptDialog promptDialog = new PromptDialog(false, title, "بلی", "خیر", "", msg, PROMPT_INPUT_TYPE_NONE, activity);

        View.OnClickListener yesClick=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OpenHelperManager counts references, so each getHelper here is paired with the
                // releaseHelper that follows, even when create throws.
                DatabaseHelper databaseHelper = OpenHelperManager.getHelper(activity, DatabaseHelper.class);
                try {
                    databaseHelper.getMessageDao().create(message);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                OpenHelperManager.releaseHelper();

                try {
                    sendSMS(toPhoneNumber, command, message.getId(), activity);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                promptDialog.dismiss();
            }
        };

        View.OnClickListener noClick =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        };

        promptDialog.set_btn1Click(yesClick);
        promptDialog.set_btn2Click(noClick);
        promptDialog.show();

    }
    /**
     * Wraps a Dialog built from the input_prompt layout, with three buttons, a message text and a
     * numeric field. The third button is hidden when its text is empty. Listeners must be set
     * through the setters before show(), since the buttons have none by default, and the dialog is
     * cancelable, so back dismisses it without any listener running.
     */
    public static class PromptDialog
    {
        public static final int TYPE_TWO_BUTTON =0;
        public static final int TYPE_THREE_BUTTON =1;
        boolean _isInput;
        String _btn1Text;
        String _btn2Text;
        String _btn3Text;
        String _msg;
        String _caption;
        int _defVal;
        View.OnClickListener _btn1Click;
        View.OnClickListener _btn2Click;
        View.OnClickListener _btn3Click;
        Button _btn1;
        Button _btn2;
        Button _btn3;
        EditText _txtInput;
        Context _context;
        Dialog _dialog;
        LinearLayout _lytButtonBar;
        public PromptDialog(boolean isInput, String caption, String btn1Text, String btn2Text, String btn3Text, String msg, int defaultVal, Context context) {
            _isInput = isInput;
            _caption = caption;
            _btn1Text = btn1Text;
            _btn2Text = btn2Text;
            _btn3Text = btn3Text;
            _msg = msg;
            _defVal = defaultVal;
            _context = context;
            _dialog = new Dialog(_context, R.style.MyDialog);
            _dialog.setContentView(R.layout.input_prompt);
            _dialog.setTitle(_caption);
            _dialog.setCancelable(true);
            _lytButtonBar = (LinearLayout) _dialog.findViewById(R.id.lytButtonBar);
            _btn1 = (Button) _dialog.findViewById(R.id.btn1Dialog);
            _btn2 = (Button) _dialog.findViewById(R.id.btn2Dialog);
            _btn3 = (Button) _dialog.findViewById(R.id.btn3Dialog);
            TextView txtMoreInfos = (TextView) _dialog.findViewById(R.id.txtMoreInfos);
            _txtInput = (EditText) _dialog.findViewById(R.id.txtInput);
            InputFilter[] filterArray = new InputFilter[1];
            // Caps the field at 7 characters, which keeps typedNumber's parse within int range.
            filterArray[0] = new InputFilter.LengthFilter(7);
            _txtInput.setFilters(filterArray);
            _txtInput.setGravity(Gravity.LEFT);

            _btn1.setText(_btn1Text);
            _btn2.setText(_btn2Text);
            _btn3.setText(_btn3Text);
            if(_btn3Text.isEmpty()){
                _btn3.setVisibility(View.GONE);
            }else {
                _btn3.setVisibility(View.VISIBLE);
            }
            txtMoreInfos.setText(_msg);

            // The default value is written into the field even when it is hidden, so get_txtInput
            // always holds text.
            _txtInput.setText(String.valueOf(_defVal));
            if (!_isInput) {
                // INVISIBLE, not GONE, so the field keeps its space and the layout looks the same
                // whether or not input is asked for.
                _txtInput.setVisibility(View.INVISIBLE);
            }
        }
        public EditText get_txtInput(){
            return _txtInput;
        }
        /**
         * The listener is both stored and attached to the button at once, so calling the setter
         * again replaces the earlier handler.
         */
        public void set_btn1Click(View.OnClickListener click){
            this._btn1Click=click;
            _btn1.setOnClickListener(click);
        }

        public void set_btn2Click(View.OnClickListener click){
            this._btn2Click=click;
            _btn2.setOnClickListener(click);
        }

        public void set_btn3Click(View.OnClickListener click){
            this._btn3Click=click;
            _btn3.setOnClickListener(click);
        }

        public void show(){
            _dialog.show();
        }
        public void dismiss(){
            _dialog.dismiss();
        }
        public Dialog get_dialog(){
            return _dialog;
        }
    }
    public static void playNotificationSound(Context context) {
    }


}
