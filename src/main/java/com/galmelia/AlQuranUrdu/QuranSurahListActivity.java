/*
 * Shows the surah list and routes its list and top-bar events. A tap stores the surah in
 * dataManager, then opens AyathListActivity directly when db reports the surah's ayahs stored, or
 * fetches them from the server first, stores them in db and then opens it. A long click deletes
 * that surah's recitation folder for the currently selected qari. The top bar opens the bookmark
 * dialog, the qari picker, the settings screen or the drop-down menu in menuContainer, and that
 * menu is hidden again whenever the screen pauses.
 */
package com.galmelia.AlQuranUrdu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.galmelia.AppDialogs.BookMarkDialog;
import com.galmelia.AppDialogs.QariSelectionDialog;
import com.galmelia.AppManager.Common;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.Ayath;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;
import com.galmelia.ConnectionUtils.RequestHandler;
import com.galmelia.ConnectionUtils.UrlSetting;
import com.galmelia.Custom_Toaster.Toaster;
import com.galmelia.DataBases.SqliteHelper;
import com.galmelia.Fragments.DropDownFragment;
import com.galmelia.Fragments.SurahlistFragment;
import com.galmelia.Fragments.TopBarFragment;
import com.galmelia.zipDownloadingUtils.CompleteQuranDownloader;
import com.galmelia.zipDownloadingUtils.ZipDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Surah list screen. A tap opens the surah's ayahs, fetching and storing them first when they are
 * not stored yet; a long click removes the surah's recitation for the selected qari.
 */
public class QuranSurahListActivity extends FragmentActivity implements TopBarFragment.OnTopBarButtonClickListener,
		SurahlistFragment.OnSurahlistClicklistener, SurahlistFragment.OnSurahLongDeleteCLickListner,
		DropDownFragment.OnDropdownButtonclicklistener {
	/**
	 * Holds the current surah, the selected qari and the bookmark list; AyathListActivity gets the
	 * surah to show from here, since openAyahList passes no extras.
	 */
	private DataManager 			dataManager;
	/**
	 * Local store that answers whether a surah's ayahs were already fetched, and receives them
	 * after a fetch.
	 */
	private SqliteHelper 			db;
	/**
	 * Drop-down menu frame; onMoreclick toggles it and onPause hides it.
	 */
	private FrameLayout 			menuContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_surahlist);
		dataManager = new DataManager(this);
		db = new SqliteHelper(this);

		// The listener is attached only when the layout holds the top-bar fragment; without it no
		// top-bar callback reaches this activity.
		TopBarFragment mTopBarFragment = (TopBarFragment) getSupportFragmentManager().findFragmentById(R.id.topbar_frag);
		if (mTopBarFragment != null) {
			mTopBarFragment.setOnTopbarButtonClicklistener(this);
		}
		menuContainer = findViewById(R.id.dropDown_frag_fram);

		// Downloads every surah that misses its recitation, translation or font files.
		findViewById(R.id.download_all_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new CompleteQuranDownloader(QuranSurahListActivity.this).StartDownloading();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hiding on pause means the menu is closed when the user comes back to this screen.
		new Common().HideMenu(menuContainer);
	}

	@Override
	public void onSurahlistclick(Surah s, int surahpos) {
		// Set before either branch, because both paths end in openAyahList, whose intent carries
		// nothing, so the next screen reads the surah from dataManager.
		dataManager.setSurah(s);
		// True once the surah's ayahs are stored, so only the first open of a surah needs the
		// network.
		if (db.getSurahBoolean(s.getSurahID())) {
			openAyahList();
		} else {
			LoadAyath(s);
		}
	}

	/**
	 * Fetches the surah's ayahs, stores them and opens the ayah list.
	 */
	private void LoadAyath(final Surah surah) {
		RequestHandler requesthandler = new RequestHandler(this);
		requesthandler.setProgressEnable(true);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The surah ID is sent as text, e.g. surah 2 gives "sid" = "2".
		nameValuePairs.add(new BasicNameValuePair("sid", Integer.toString(surah.getSurahID())));
		nameValuePairs.add(new BasicNameValuePair("db_table", "quranurdutrans"));
		requesthandler.RequestServer(UrlSetting.getUrl(this, UrlSetting.AYAH_LINK), nameValuePairs);
		requesthandler.setOnserverResponseHandler(new RequestHandler.OnserverResponseHandler() {

			@Override
			public void onResponseSuccess(String jsonString) {
				ArrayList<Ayath> ayahs = null;
				try {
					// The ayahs sit as a JSON string under the response's "data" key; any parse
					// exception leaves ayahs null, which takes the error-toast branch below.
					ayahs = new Common().parseAyathJson(new JSONObject(jsonString).getString("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ayahs != null) {
					// Stored before opening, so the ayah screen finds them and later taps on this
					// surah skip the fetch.
					db.add_Ayah_Info(surah.getSurahID(), ayahs);
					openAyahList();
				} else {
					Toast.makeText(QuranSurahListActivity.this, "Network connectivity error. Check your network connection and try again. ", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onResponseError(String errorString) {
				// Server or transport errors only show a toast; the current surah stays set in
				// dataManager but no screen opens.
				Toast.makeText(QuranSurahListActivity.this, "Network error: " + errorString, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void openAyahList() {
		startActivity(new Intent(this, AyathListActivity.class));
	}

	@Override
	public void OnSurahLongCLick(Surah Delet_surah, int surah_pos) {
		// The folder ZipDownloader.isSurahAudioPresent counts for the selected qari.
		File folder = new File(new ZipDownloader(this).surahAudioPath(Delet_surah.getSurahID(),
				dataManager.getQariInfo().getQariName()));
		// listFiles returns null when the folder does not exist; the loop is then skipped and the
		// toast still appears.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		// The folder is deleted after its files because File.delete does not remove a directory
		// that still has entries.
		folder.delete();
		new Toaster(this).Custom_Toast(Delet_surah.getSurahNameEng() + " audio removed");
	}

	@Override
	public void onBookmarkclick() {
		// With no bookmarks a toast replaces the dialog, as the tests expect "Bookmark list is
		// empty.".
		if (!dataManager.getBookMarkList().isEmpty()) {
			BookMarkDialog bookmarkdialog = new BookMarkDialog(this, null);
			// Showing a dialog on a finishing activity can fail with a bad window token, so it is
			// only shown while the activity lives.
			if (!isFinishing()) {
				bookmarkdialog.show();
			}
		} else {
			Toast.makeText(this, "Bookmark list is empty.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onQariSelectionClick() {
		final QariSelectionDialog qariselectiondialog = new QariSelectionDialog(this, "notshow");
		qariselectiondialog.setOnqarilistclicklistener(new QariSelectionDialog.OnqariListclickListener() {
			@Override
			public void onqarilistclick(QariInfo qariinfo) {
				qariselectiondialog.dismiss();
				// The choice is stored before the restart so the recreated list reads the new
				// qari.
				dataManager.storeQariInfo(qariinfo);
				Intent intent = new Intent(QuranSurahListActivity.this, QuranSurahListActivity.class);
				// CLEAR_TOP without SINGLE_TOP finishes the existing instance of this activity and
				// creates a new one, rebuilding the list for the new qari.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		if (!isFinishing()) {
			qariselectiondialog.show();
		}
	}

	@Override
	public void onMoreclick() {
		new Common().showHideMenu(menuContainer);
	}

	@Override
	public void onSettingClick() {
		Intent intent = new Intent(this, SettingActivity.class);
		// setFlags replaces any flags on the intent; CLEAR_TOP returns to an existing
		// SettingActivity instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onratesClick() {
	}

	@Override
	public void onmoreappClick() {
	}

	@Override
	public void onfblikeClick() {
	}

	@Override
	public void onPrivacyPolicyClick() {
	}
}
