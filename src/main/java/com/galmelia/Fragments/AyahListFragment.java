/*
 * Shows the ayat of the surah held by DataManager in a list and plays their downloaded recitation
 * and translation audio through AudioPlayer, with a play button and a seek bar. onCreate loads the
 * ayat from SqliteHelper and builds two audio path arrays in list order, and onStart binds the
 * adapter and wires the controls. A row tap or the play button starts playback only when
 * ZipDownloader reports both audio sets present. The static playPosition and PLAYER_STATUS carry
 * the current ayah and state across restarts, saved state and player callbacks, and a Handler task
 * polls the player every 100 ms to move the seek bar. Row taps and bookmark requests go to the
 * host activity through the two nested listener interfaces.
 */
package com.galmelia.Fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppManager.MTextFont;
import com.galmelia.AppObjects.Ayath;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;
import com.galmelia.ConnectionUtils.UrlSetting;
import com.galmelia.DataBases.SqliteHelper;
import com.galmelia.ListAdapters.AyahListAdapter;
import com.galmelia.PlayerUtils.AudioPlayer;
import com.galmelia.PlayerUtils.Utilities;
import com.galmelia.interfaces.AyatClickListner;
import com.galmelia.zipDownloadingUtils.ZipDownloader;

import java.io.File;
import java.util.ArrayList;

public class AyahListFragment extends Fragment implements AyatClickListner
{

    private SqliteHelper db;
    private DataManager dataManager;
    private ArrayList<Ayath> ayahlist;
    private ListView ayalistView;
    private AyahListAdapter listadapter;
    private String ayah_title;
    private String surahName;
    private String arabiczipurl;
    private TextView ayalist_title;
    private ZipDownloader audioDownloader;
    private Handler mHandler;
    private Typeface tf;
    private QariInfo qariinfo;
    private Surah surah;
    private OnAyathListItemClicklistener listclicklistener;
    private OnAyathListLongClicklistener longclicklistener;
    private AdView adview;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives any single
     * instance. The adapter, the list scroll and the saved state all read it as a 0-based index
     * into ayahlist.
     */
    private static int playPosition;
    private int surah_no;
    private View player_play_btn;
    private SeekBar player_seekbar;
    private ImageView player_play_btn_icon;
    private AudioPlayer audioplayer;
    private Utilities playerutils;

    private String[] audiolist;
    private String[] translist;
    /**
     * PLAYER_STATUS holds one of these three values, and the play button's switch picks its action
     * from it. A fresh instance with no saved state starts in STOP_STATE.
     */
    private static final int PAUSE_STATE = 0;
    private static final int PLAYING_STATE = 1;
    private static final int STOP_STATE = 3;
    private int PLAYER_STATUS;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        dataManager = new DataManager(getActivity());
        audioDownloader = new ZipDownloader(getActivity());
        mHandler = new Handler();
        playerutils = new Utilities();
        qariinfo = dataManager.getQariInfo();
        surah = dataManager.getSurah();
        // With no surah, the rest of setup is skipped, so the ayah list, the path arrays and the
        // player all stay unset.
        if (surah == null) {
            Log.e("AyahListFragment", "Surah data is null");
            return;
        }
        ayah_title = surah.getSurahNameArabic();
        surahName = surah.getSurahNameEng();
        surah_no = surah.getSurahID();
        db = new SqliteHelper(getActivity());
        ayahlist = db.getAyahInfo(surah_no);
        // Both arrays are built after ayahlist is loaded, because their size and order come from
        // it: entry i is the audio path for list position i, which is the index playAudio hands to
        // the player.
        audiolist = getAudioList();
        translist = getTranAudioList();
        audioplayer = new AudioPlayer(getActivity(), audiolist, translist);
        if (savedInstanceState != null)
        {
            PLAYER_STATUS = savedInstanceState.getInt("playerstate");
            playPosition = savedInstanceState.getInt("playingpos");
        } else
        {
            PLAYER_STATUS = STOP_STATE;
        }
        tf = Typeface.createFromAsset(getActivity().getAssets(), "me_quran_volt_newmet.ttf");
        // The zip URL joins the configured base link, the qari's link and the surah's audio path,
        // with "/" between the last two.
        arabiczipurl = UrlSetting.getUrl(getActivity(), UrlSetting.ARABIC_AUDIO_LINK) + qariinfo.getQariLink() + "/" + surah.getAudiodatalink();
        // This runs after the restore, so an "ayah_no" argument wins over a saved position. The
        // argument is a String, and parseInt throws if it is not numeric. Ayah numbers start at 1
        // and list positions at 0.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            playPosition = Integer.parseInt(bundle.getString("ayah_no")) - 1;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.frag_ayahlist, container, false);
        // The views are looked up here, before onStart uses them, and the ad load is requested
        // once for each view inflation.
        AccessView(rootview);
        return rootview;
    }

    private void AccessView(View rootview)
    {
        ayalistView = rootview.findViewById(R.id.ayahlistview);
        ayalist_title = rootview.findViewById(R.id.ayahlist_title_text);
        adview = rootview.findViewById(R.id.adview);
        player_play_btn = rootview.findViewById(R.id.player_play_btn);
        player_play_btn_icon = rootview.findViewById(R.id.player_play_btn_icon);
        player_seekbar = rootview.findViewById(R.id.player_seekbar);
        AdRequest adrequest = new AdRequest.Builder().build();
        adview.loadAd(adrequest);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // ManageAyahList must come before setPlayingPos below, because it creates listadapter.
        // Each start builds a new adapter and sets the control listeners again.
        ManageAyahList();
        ManagPlayerControll();
        listadapter.setPlayingPos(playPosition);
        listadapter.notifyDataSetChanged();
        ayalistView.setSelection(playPosition);
        ayalistView.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Both values are read back in onCreate. The state lets onResume restart seek bar polling
        // after recreation.
        savedInstanceState.putInt("playingpos", playPosition);
        savedInstanceState.putInt("playerstate", PLAYER_STATUS);
    }

    private void ManageAyahList()
    {
        ayalist_title.setTypeface(tf);
        ayalist_title.setText(ayah_title);
        // One font entry per ayah, passed alongside ayahlist so the adapter can match them by
        // position.
        ArrayList<Typeface> fonts = getTypeFaces(surah_no);
        listadapter = new AyahListAdapter(getActivity(), fonts, ayahlist, this);
        ayalistView.setAdapter(listadapter);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement both interfaces, or these casts throw
        // ClassCastException when the fragment attaches.
        listclicklistener = (OnAyathListItemClicklistener) activity;
        longclicklistener = (OnAyathListLongClicklistener) activity;
    }

    public interface OnAyathListItemClicklistener
    {
        void onAyathlistclick(Ayath ayath, int listposition, String[] audiolist);
    }

    public interface OnAyathListLongClicklistener
    {
        void onAyathlongclicklistener(Surah surah, Ayath ayath);
    }

    @Override
    public void bookMarkClick(Surah surah, int ayapos)
    {
        // The bookmark is forwarded only when a listener is set, and the rows are then refreshed
        // so they can show the change.
        if (longclicklistener != null)
        {
            longclicklistener.onAyathlongclicklistener(surah, ayahlist.get(ayapos));
            listadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void ayatListClick(Surah surah, int ayapos)
    {
        // The host hears about every tap, even when audio is missing and nothing plays.
        // playPosition is also updated either way, so a later onStart highlights and scrolls to
        // the tapped row.
        listclicklistener.onAyathlistclick(ayahlist.get(ayapos), ayapos, audiolist);
        playPosition = ayapos;

        // First check if RECITATION is present
        if (isAduioPresent())
        {
            // Playback needs both the recitation and the translation files, and the same toast is
            // shown when either one is missing.
            if(isAduioTransPresent()) {
                audioplayer.setPlayingState(PLAYING_STATE);
                playAudio(playPosition);
            } else {
                Toast.makeText(getActivity(), "The Audio of this Surah for your selected Qari is not available please download it first!!", Toast.LENGTH_LONG).show();

            }
        } else
        {
            Toast.makeText(getActivity(), "The Audio of this Surah for your selected Qari is not available please download it first!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the seek bar polling stops here, since the player is not paused. onResume restarts
        // the polling if the state is still PLAYING_STATE.
        RestPlayer();
        Log.d("onTrueSubmit", "Pausecalling");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onTrueSubmit","Resumecalling");
        // Scrolls back to the current ayah whenever playback is paused or running, but not after a
        // stop.
        if(PLAYER_STATUS!=STOP_STATE)
        {
            ayalistView.setSelection(playPosition);
            ayalistView.requestFocus();
        }
        if(PLAYER_STATUS == PLAYING_STATE){
            UpdatePlayerProgress();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (audioplayer != null)
        {
            // audioplayer stays null when onCreate returned early for a missing surah, hence the
            // check.
            audioplayer.ReleasePlayer();
            Log.d("AyahListFragment", "Audio player released");
        }
    }

    private String[] getAudioList()
    {
        String formQariName = qariinfo.getQariName();
        // Spaces are removed from the qari name to build the folder name. For example, a qari
        // named "A B", surah 2 and an ayah file "x.mp3" give the path "2/AB/x.mp3".
        formQariName = formQariName.replaceAll(" ", "");
        surahName.trim();
        String[] alist = new String[ayahlist.size()];
        int i = 0;
        for (Ayath ayath : ayahlist)
        {
            String link = surah_no + "/" + formQariName + "/" + ayath.getAyath_arabicAudio();
            alist[i++] = link;
        }
        return alist;
    }

    private String[] getTranAudioList()
    {
        String[] alist = new String[ayahlist.size()];
        int i = 0;
        for (Ayath ayath : ayahlist)
        {
            // Translation paths have no qari folder but reuse the Arabic audio file name, so the
            // same ayah gives "UTransData/2/x.mp3".
            String link = "UTransData/" + surah_no + "/" + ayath.getAyath_arabicAudio();
            alist[i++] = link;
        }
        return alist;
    }

    private void ManagPlayerControll()
    {
        player_play_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isAduioPresent() && isAduioTransPresent())
                {
                    // A playing player pauses and a paused one resumes where it stopped. A stopped
                    // player always restarts from the first ayah, whatever playPosition holds.
                    switch (PLAYER_STATUS)
                    {
                        case PLAYING_STATE:
                            pauseAudio();
                            break;

                        case PAUSE_STATE:
                            playPauseAudio();
                            break;

                        case STOP_STATE:
                            audioplayer.setPlayingState(PLAYING_STATE);
                            playPosition = 0;
                            playAudio(playPosition);
                            break;
                    }

                } else {
                    Toast.makeText(getActivity(), "The Audio of this Surah for your selected Qari is not available please download it first!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        player_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                // remove message Handler from updating progress bar
                RestPlayer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // On release, the bar's progress is converted to a player position using the total
                // duration, and polling then restarts in any state.
                int totalDuration = audioplayer.getPlayerDuration();
                int currentPosition = playerutils.progressToTimer(seekBar.getProgress(), totalDuration);
                audioplayer.playerSeekto(currentPosition);
                // update timer progress again
                UpdatePlayerProgress();
            }
        });
    }

    private void playAudio(int playPosition)
    {
        // Sets the state, highlights and scrolls to the row, starts the player at this index, and
        // resets the bar to a 0–100 range before polling begins. The completion callbacks are
        // registered again on every call.
        keepScreenOn(true);
        PLAYER_STATUS = PLAYING_STATE;
        listadapter.setPlayingPos(playPosition);
        listadapter.notifyDataSetChanged();
        ayalistView.setSelection(playPosition);
        ayalistView.requestFocus();
        audioplayer.PlayAudio(playPosition, false);
        player_play_btn_icon.setBackgroundResource(R.drawable.pause_btn);
        player_seekbar.setProgress(0);
        player_seekbar.setMax(100);
        UpdatePlayerProgress();
        audioplayer.setonAudioCompletelistener(new AudioPlayer.OnAudioCompleteListener()
        {
            @Override
            public void onAudioComplete(int currentplaying, int nextplaying)
            {
                // Only currentplaying is used. nextplaying is ignored. While playing, the shared
                // position follows playback, so a restart, resume or saved state returns to the
                // ayah now playing; after onListcomplete it keeps that reset.
                if (PLAYER_STATUS == PLAYING_STATE) {
                    AyahListFragment.playPosition = currentplaying;
                }
                listadapter.setPlayingPos(currentplaying);
                listadapter.notifyDataSetChanged();
                ayalistView.setSelection(currentplaying);
                ayalistView.requestFocus();
            }
        });
        audioplayer.setOnAudiolistCompeleteListener(new AudioPlayer.OnAudiolistComplete()
        {
            @Override
            public void onListcomplete()
            {
                // At the end of the list, everything returns to the stopped state: the state is
                // STOP, the position is 0, the play icon shows, the bar is empty, polling has
                // stopped and the screen may sleep.
                keepScreenOn(false);
                PLAYER_STATUS = STOP_STATE;
                AyahListFragment.playPosition = 0;
                audioplayer.StopPlayer();
                player_play_btn_icon.setBackgroundResource(R.drawable.play_btn);
                player_seekbar.setProgress(0);
                RestPlayer();
            }
        });
    }

    private void pauseAudio()
    {
        // playPosition is left alone, so PAUSE_STATE can resume the same ayah through
        // playPauseAudio.
        keepScreenOn(false);
        PLAYER_STATUS = PAUSE_STATE;
        audioplayer.pauseAudio();
        player_play_btn_icon.setBackgroundResource(R.drawable.play_btn);
        RestPlayer();
    }

    private void playPauseAudio()
    {
        keepScreenOn(true);
        PLAYER_STATUS = PLAYING_STATE;
        audioplayer.playPauseAudio();
        player_play_btn_icon.setBackgroundResource(R.drawable.pause_btn);
        UpdatePlayerProgress();
    }

    private void UpdatePlayerProgress()
    {
        // Removing any pending task first means at most one progressTask is queued. The first
        // update comes 100 ms later.
        RestPlayer();
        mHandler.postDelayed(progressTask,100);
    }

    public void RestPlayer()
    {
        Log.d("removeCallbacks","true");
        mHandler.removeCallbacks(progressTask);
    }

    /**
     * Each run reads the duration and position, sets the bar and posts itself again, so it keeps
     * running until RestPlayer removes it.
     */
    private Runnable progressTask= new Runnable()
    {
        public void run()
        {
            // get the current progress & set it in seekbar
            int totalDuration = audioplayer.getPlayerDuration();
            int currentDuration = audioplayer.getPlayerCurrntPosition();
            int progressPer = playerutils.getProgressPercentage(currentDuration, totalDuration);
            player_seekbar.setProgress(progressPer);

            // Run again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    public AyahListAdapter getListAdapter() {
        return listadapter;
    }

    private boolean isAduioPresent()
    {
        int numAyath = 0;
        boolean result = false;
        // The expected file count is getSurahAyath() for surah ID 9 and one more for every other
        // ID. For example, a surah with ID 5 and 7 ayat needs 8 files for the selected qari.
        if (surah.getSurahID() == 9) {
            numAyath = surah.getSurahAyath();
        } else {
            numAyath = surah.getSurahAyath() + 1;
        }
        if (audioDownloader.isSurahAudioPresent(surah.getSurahID(), qariinfo.getQariName(), numAyath)) {
            result = true;
        }
        return result;
    }

    private boolean isAduioTransPresent() {

        boolean result = false;
        int numAyath = 0;
        // The translation check uses the plain ayah count for IDs 1 and 9 and adds one for the
        // rest. It does not depend on the qari.
        if (surah.getSurahID() == 1 || surah.getSurahID() == 9) {
            numAyath = surah.getSurahAyath();
        } else {
            numAyath = surah.getSurahAyath() + 1;
        }
        // check translation audio exists or not
        if (audioDownloader.isSurahTranPresent(surah.getSurahID(), numAyath)) {
            result = true;
        }
        return result;
    }

    private void keepScreenOn(boolean isScreenONOn)
    {
        if (isScreenONOn)
        {
            // Setting the window flag keeps the display awake while audio plays. Pause and the end
            // of the list clear it.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else
        {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * One entry per ayah, so positions line up with ayahlist. An ayah whose font file is missing
     * gets null, the default font.
     */
    private ArrayList<Typeface> getTypeFaces(int surahNo)
    {
        ArrayList<Typeface> typefacelist = new ArrayList<>();
        // Font files are looked up in a per-surah folder under the base path that ZipDownloader
        // gives.
        String baseDirectoryPath = audioDownloader.newBasePath(getActivity(), "/Fontdata/" + surahNo + "/");
        for (Ayath ayath : ayahlist)
        {
            File file = new File(baseDirectoryPath+ayath.getAyath_fontfile());
            if(file.exists()) {
                Typeface tf = MTextFont.get(baseDirectoryPath+ayath.getAyath_fontfile());
                typefacelist.add(tf);
            } else {
                typefacelist.add(null);
            }
        }
        //If no font file is exist for all ayat so load default font.
        if(typefacelist.size() == 0)
        {
            // Each ayah already has an entry from the loop above, so this runs only for an empty
            // ayah list and adds nothing.
            for (Ayath ayath : ayahlist)
            {
                Typeface tf = MTextFont.get(baseDirectoryPath+ayath.getAyath_fontfile());
                typefacelist.add(tf);
            }
        }
        return typefacelist;
    }

}
