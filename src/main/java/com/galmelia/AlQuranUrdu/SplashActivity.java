/*
 * Shows the splash screen, starts the Mobile Ads SDK and then decides when the app may move on to
 * the surah list. When online it fetches the qari list and stores it. It fetches the surah index
 * only if no surahs are stored yet, then posts the shared run task on mHandler, which after 3000
 * ms opens QuranSurahListActivity and finishes. When offline it moves on only if both lists are
 * already in SQLite. Otherwise, and on most network errors, a dialog offers Retry, which reruns
 * onCreate, or Exit.
 */
package com.galmelia.AlQuranUrdu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;
import com.galmelia.ConnectionUtils.RequestHandler;
import com.galmelia.ConnectionUtils.ServiceHandler;
import com.galmelia.ConnectionUtils.UrlSetting;
import com.galmelia.DataBases.SqliteHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    SharedPreferences prefs;
    SqliteHelper db;
    DataManager dataManager;

    private ServiceHandler servicehandler;
    private RequestHandler requestHandler;


    /**
     * Delay in milliseconds before run opens the surah list, so 3000 keeps the splash up for three
     * seconds after the data is ready.
     */
    private static final int DELAYTIME = 3000;
    private Handler mHandler;
    /**
     * Posted on mHandler from every path that ends with usable data; onRestart removes it before
     * posting again, so only one transition is pending.
     */
    private Runnable run = new Runnable() {
        public void run() {
            ChangeActivity();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_splash);

        db = new SqliteHelper(this);
        prefs = getSharedPreferences("SingleValuePref", Context.MODE_PRIVATE);


        // Initializing the Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        onCreateCode();
    }

    public void onCreateCode() {
        // A missing or empty FontInfoDialog value is set to "1"; any other stored value is left as
        // it is on later launches.
        String font = prefs.getString("FontInfoDialog", null);
        if (font == null || font.equalsIgnoreCase("")) {
            SharedPreferences.Editor edt = getSharedPreferences("SingleValuePref", Context.MODE_PRIVATE).edit();
            edt.putString("FontInfoDialog", "1");
            edt.apply();
        }

        requestHandler = new RequestHandler(this);
        mHandler = new Handler();
        servicehandler = new ServiceHandler(this);
        dataManager = new DataManager(this);

        // Both lists are read before the online check because the offline branch decides from them
        // alone.
        ArrayList<QariInfo> qariList = db.getQariInfo();
        ArrayList<Surah> surahList = db.getSurahInfo();

        if (servicehandler.isOnline()) {
            LoadQariList();
        } else {
            //check from database
            if (qariList == null || surahList == null || (qariList.isEmpty() || surahList.isEmpty())) {
                // Null or empty for either list means there is nothing to show offline, so the
                // user must retry or exit instead of reaching the surah list.
                showAlertDialog(this, "Network Connection Problem", "Problem with Internet Connection please Retry...");
            } else {
                mHandler.postDelayed(run, DELAYTIME);
            }

        }
    }

    /**
     * Handles the surah index response. A successful parse clears DataManager's prefs and then
     * stores the surahs. A null parse stores nothing, yet the delayed transition is still posted,
     * so the app moves on with whatever the database already held.
     */
    RequestHandler.OnserverResponseHandler mResponseHandler = new RequestHandler.OnserverResponseHandler() {

        @Override
        public void onResponseSuccess(String jsonString) {
            ArrayList<Surah> list = parseSurahJson(jsonString);
            if (list != null) {
                dataManager.ClearPrefs();
                db.add_Surah_Info(list);
            }

            mHandler.postDelayed(run, DELAYTIME);
        }

        @Override
        public void onResponseError(String errorString) {
            showAlertDialog(SplashActivity.this, "Error while Surah List", "Problem with Internet Connection please Retry...");
        }
    };


    private void loadServerData() {
        // Turns the progress display on for this fetch; LoadQariList turns it off for its own
        // request.
        requestHandler.setProgressEnable(true);
        ArrayList<NameValuePair> pairlist = new ArrayList<NameValuePair>();
        requestHandler.RequestServer(UrlSetting.getUrl(SplashActivity.this, UrlSetting.SURAH_INDEX_LINK), pairlist);
        requestHandler.setOnserverResponseHandler(mResponseHandler);

    }


    /**
     * Expects a top-level JSON array whose objects carry S_Id, Ayats, SurahNameEng, SurahNameArab,
     * SurahNameTrans, AudioLink and FontFiles. Any missing key or malformed text throws, and the
     * catch returns null rather than the entries parsed so far, so callers get either a complete
     * list or none.
     */
    public ArrayList<Surah> parseSurahJson(String jsonsurahlist) {
        ArrayList<Surah> list = new ArrayList<Surah>();
        try {
            JSONArray surahlistobj = new JSONArray(jsonsurahlist);
            for (int i = 0; i < surahlistobj.length(); i++) {
                JSONObject json_obj = surahlistobj.getJSONObject(i);
                Surah surah = new Surah();
                surah.setSurahID(json_obj.getInt("S_Id"));
                surah.setSurahAyath(json_obj.getInt("Ayats"));
                surah.setSurahNameEng(json_obj.getString("SurahNameEng"));
                surah.setSurahNameArabic(json_obj.getString("SurahNameArab"));
                surah.setSurahNameTrans(json_obj.getString("SurahNameTrans"));

                surah.setAudiodatalink(json_obj.getString("AudioLink"));
                surah.setFontfiles(json_obj.getInt("FontFiles"));

                list.add(surah);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * Fetches the qari list first; its success handler chains to loadServerData only when the
     * stored surah list is empty, so surahs are downloaded once and then reused from SQLite.
     */
    private void LoadQariList() {
        requestHandler.setProgressEnable(false);
        requestHandler.RequestServer(UrlSetting.getUrl(SplashActivity.this, UrlSetting.QARI_LIST_LINK));
        requestHandler.setOnserverResponseHandler(new RequestHandler.OnserverResponseHandler() {
            @Override
            public void onResponseSuccess(String jsonString)
            {
                    ArrayList<QariInfo> list = parseQariJson(jsonString);
                    // An empty or failed parse keeps the stored qaris; only a non-empty list
                    // replaces them, with the old rows deleted first so none remain mixed in.
                    if (list != null && !list.isEmpty()) {
                        db.delete_all_Qari_Info();
                        db.add_Qari_Info(list);
                    }
                    // check if surah list stored in database
                    ArrayList<Surah> surahList = db.getSurahInfo();
                    // A null surah list is not treated as empty here, so it goes straight to the
                    // delayed transition without a fetch.
                    if (surahList != null && surahList.isEmpty()) {
                        // getting data from server
                        loadServerData();
                    } else {
                        mHandler.postDelayed(run, DELAYTIME);
                    }
            }

            @Override
            public void onResponseError(String errorString) {
                // On a network error the stored qari list alone decides: with at least one qari
                // the app moves on, and with none the retry dialog appears.
                ArrayList<QariInfo> list = db.getQariInfo();
                if (list != null && !list.isEmpty()) {
                    mHandler.postDelayed(run, DELAYTIME);
                } else {
                    showAlertDialog(SplashActivity.this, "Network Connection Problem", "Problem with Internet Connection please Retry...");
                }
            }
        });

    }


    /**
     * Expects a JSON object whose "data" array holds objects with QariName, QariLink and QariKey;
     * as with the surah parser, any error yields null instead of a partial list.
     */
    public ArrayList<QariInfo> parseQariJson(String qariJson) {
        ArrayList<QariInfo> mlist = new ArrayList<QariInfo>();
        try {
            JSONObject json = new JSONObject(qariJson);
            JSONArray qariList = json.getJSONArray("data");
            for (int i = 0; i < qariList.length(); i++) {
                JSONObject catObj = qariList.getJSONObject(i);
                QariInfo qariobj = new QariInfo();
                qariobj.setQariName(catObj.getString("QariName"));
                qariobj.setQariLink(catObj.getString("QariLink"));
                qariobj.setQariKey(catObj.getString("QariKey"));
                mlist.add(qariobj);
            }
        } catch (Exception ex) {
            Log.d("TAG", "JSON PARSING ERROR! " + ex.toString());
            mlist = null;
        }
        return mlist;
    }

    /**
     * Finishing here removes the splash from the back stack, so Back on the surah list does not
     * return to it.
     */
    private void ChangeActivity() {
        Intent intent = new Intent(SplashActivity.this, QuranSurahListActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Removing before posting ensures only one pending transition exists after returning to
        // this screen. It is posted only once both lists are stored; otherwise the error dialog or
        // the fetch still pending moves on.
        mHandler.removeCallbacks(run);
        if (!db.getQariInfo().isEmpty() && !db.getSurahInfo().isEmpty()) {
            mHandler.postDelayed(run, DELAYTIME);
        }
    }


    /**
     * Back does nothing on the splash; the screen leaves only through the timed transition, Exit
     * or the system.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Retry calls onCreate(null) directly, which sets the layout again, rebuilds the database
     * helper, initialises ads again and runs the whole startup check anew. The isFinishing check
     * keeps the dialog off an activity that is closing, and any exception from show is only
     * printed.
     */
    public void showAlertDialog(Context context, String title, String message) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onCreate(null);
            }
        });
        alert.setButton2("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        try {
            if (!isFinishing()) {
                alert.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
