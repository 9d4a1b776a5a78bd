/*
 * Runs the verse list screen. onCreate registers the activity with the top bar, puts an
 * AyahListFragment built from the launching intent's extras into the list frame, and may show a
 * notice about Arabic text display. After that the activity answers callbacks from the top bar,
 * list and dropdown fragments: a long press toggles a bookmark, and other callbacks open the
 * bookmark dialog, the reciter picker or settings, or show and hide the dropdown menu. Bookmarks
 * are always read and written as a whole list through DataManager. notifyAyatList lets other code
 * ask the fragment's adapter to redraw on the main thread.
 */
package com.galmelia.AlQuranUrdu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galmelia.AppDialogs.BookMarkDialog;
import com.galmelia.AppDialogs.QariSelectionDialog;
import com.galmelia.AppManager.Common;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.Ayath;
import com.galmelia.AppObjects.Bookmark;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;
import com.galmelia.Fragments.AyahListFragment;
import com.galmelia.Fragments.DropDownFragment;
import com.galmelia.Fragments.TopBarFragment;
import com.galmelia.ListAdapters.AyahListAdapter;
import com.galmelia.interfaces.AyatNotifier;

import java.util.ArrayList;

public class AyathListActivity extends FragmentActivity implements TopBarFragment.OnTopBarButtonClickListener,
		AyahListFragment.OnAyathListItemClicklistener,AyahListFragment.OnAyathListLongClicklistener,DropDownFragment.OnDropdownButtonclicklistener,AyatNotifier {
	private ArrayList<Bookmark> 	bookMarkList;
	private DataManager 			dataManager;
	/**
	 * Created in onCreate. notifyAyatList does not use this field; it finds the fragment through
	 * the FragmentManager instead.
	 */
	AyahListFragment            ayahfrag ;
	private FrameLayout 			menuContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_ayathlist);
		dataManager = new DataManager(this);
		bookMarkList = dataManager.getBookMarkList();

		Bundle bundle = getIntent().getExtras();
		TopBarFragment mTopBarFragment = (TopBarFragment) getSupportFragmentManager().findFragmentById(R.id.topbar_frag);

		if (mTopBarFragment != null) {
			mTopBarFragment.setOnTopbarButtonClicklistener(this);
		}
		ayahfrag = new AyahListFragment();
		// The launching intent's extras go to the fragment unchanged as its arguments.
		ayahfrag.setArguments(bundle);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();

		// commit is asynchronous, so the fragment is not attached when onCreate returns;
		// notifyAyatList checks isAdded for this reason.
		ft.replace(R.id.ayahList_frag_fram,ayahfrag);
		ft.commit();

		// for DropDwon Menu
		menuContainer = findViewById(R.id.dropDown_frag_fram);
		// The notice appears only when "FontInfoDialog" holds "1", compared ignoring case. A
		// missing key gives null and skips it. Either button writes "2", which stops it from
		// appearing again. Closing it with back or an outside touch writes nothing, so it can show
		// on the next visit.
		SharedPreferences singleValuePref = getSharedPreferences("SingleValuePref", Context.MODE_PRIVATE);
		String fontInfoDialog = singleValuePref.getString("FontInfoDialog", null);
		if(fontInfoDialog!= null){
			if(fontInfoDialog.equalsIgnoreCase("1")){

				// Wraps the activity in the Holo light dialog theme without an action bar, so the
				// AlertDialog takes that look.
				Context context = new ContextThemeWrapper(AyathListActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

				AlertDialog.Builder builder = new AlertDialog.Builder(context);

				builder.setMessage(
						Html.fromHtml("If You Have Any Issue For <b>Displaying Arabic Text</b>" +
								"Then Check <b>ARABIC TEXT DISPLAY</b>" +
								"Option From Setting"))
						.setCancelable(true)
						.setTitle("Important Information")
						.setPositiveButton("Go to Setting", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
						SharedPreferences info = getSharedPreferences("SingleValuePref", Context.MODE_PRIVATE);
						SharedPreferences.Editor edt = info.edit();
						// The flag is written before leaving for settings so the notice does not
						// come back when the user returns; apply saves it in the background.
						edt.putString("FontInfoDialog", "2");
						edt.apply();
						Intent intent = new Intent(AyathListActivity.this, SettingActivity.class);
						// If SettingActivity is already in the back stack, CLEAR_TOP finishes the
						// activities above it instead of stacking a new copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					}
				}
								)
								.setNegativeButton("No Issue", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.cancel();
								SharedPreferences info = getSharedPreferences("SingleValuePref", Context.MODE_PRIVATE);
								SharedPreferences.Editor edt = info.edit();
								edt.putString("FontInfoDialog", "2");
								edt.apply();

							}
						}
								);

				AlertDialog alert = builder.create();
				// The dialog is shown only while the activity is not finishing. Any exception from
				// show is printed rather than thrown, so onCreate still completes.
				try {
					if (!isFinishing()){
						alert.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Common common = new Common();
		// Closes the dropdown menu whenever the screen loses focus, so it is not left open on
		// return.
		common.HideMenu(menuContainer);
	}

	@Override
	public void onBookmarkclick() {
		// Reads the stored list fresh, so bookmarks added earlier on this screen are counted
		// before deciding between the dialog and the empty-list toast.
		ArrayList<Bookmark> list = dataManager.getBookMarkList();
		if (!list.isEmpty()) {


			BookMarkDialog bookmarkdialog = new BookMarkDialog(this, AyathListActivity.this);
			try {
				if (!isFinishing()){
					bookmarkdialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "Bookmark list is empty.", Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onAyathlistclick(Ayath ayath, int Currentpos, String[] ayathList) {

	}

	@Override
	public void onMoreclick() {
		Common common = new Common();
		common.showHideMenu(menuContainer);
	}

	@Override
	public void onmoreappClick() {

	}

	@Override
	public void onPrivacyPolicyClick() {
	}

	@Override
	public void onratesClick() {

	}

	@Override
	public void onQariSelectionClick() {
		final QariSelectionDialog qariselectiondialog = new QariSelectionDialog(
				this, "notshow");
		qariselectiondialog.setOnqarilistclicklistener(new QariSelectionDialog.OnqariListclickListener() {
			@Override
			public void onqarilistclick(QariInfo qariinfo) {
				qariselectiondialog.cancel();
				qariselectiondialog.dismiss();
				// The chosen reciter is saved before moving on, then the surah list screen is
				// brought forward with CLEAR_TOP.
				dataManager.storeQariInfo(qariinfo);
				Intent intent = new Intent(AyathListActivity.this, QuranSurahListActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

		});
		try {
			if (!isFinishing()){
				qariselectiondialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onfblikeClick() {

	}

	@Override
	public void onSettingClick() {
		Intent intent = new Intent(this, SettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onAyathlongclicklistener(Surah surahinfo, Ayath ayath) {
		// The bookmark is built from the long-pressed verse and its surah;
		// DataManager.isInBookMark then decides whether this press removes or adds it.
		Bookmark bookmark = new Bookmark();
		bookmark.setSurahNameEng(surahinfo.getSurahNameEng());
		bookmark.setSurah_id(surahinfo.getSurahID());
		bookmark.setAyath_id(ayath.getAyath_No());
		bookmark.setSurahNameArabic(surahinfo.getSurahNameArabic());
		bookmark.setAyah(ayath);
		bookmark.setSurah(surahinfo);

		if (dataManager.isInBookMark(bookmark)) {
			ArrayList<Bookmark> arrayList = dataManager.getBookMarkList();
			// The index comes from DataManager and is used on a freshly read list. The entry is
			// removed and the whole list is stored back in place of the old one.
			int index = dataManager.getBookMarkAyahIndex(bookmark);
			arrayList.remove(index);
			dataManager.storeBookMarkList(arrayList);
			Toast.makeText(AyathListActivity.this,
					"This verse is removed from book mark.",
					Toast.LENGTH_LONG).show();

		} else {
			ArrayList<Bookmark> arrayList = dataManager.getBookMarkList();
			// Both branches append to the end, because add(size, x) is the same as add(x). For
			// example, with 3 bookmarks the new one goes to index 3.
			if (arrayList.isEmpty()) {
				arrayList.add(bookmark);
			} else {
				arrayList.add(arrayList.size(), bookmark);
			}

			dataManager.storeBookMarkList(arrayList);
			Toast.makeText(AyathListActivity.this,
					"Verse is added to bookmark.", Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here and the event is consumed by returning true; every other
		// key falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void notifyAyatList() {
		try {
			// Look up the fragment instance through the FragmentManager
			AyahListFragment fragment = (AyahListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.ayahList_frag_fram);

			if (fragment == null) {
				Log.e("AyatListActivity", "Fragment not found.");
				return;
			}

			// Check if the fragment is attached to an activity
			if (!fragment.isAdded() || fragment.getActivity() == null) {
				Log.e("AyatListActivity", "Fragment is not attached to an activity.");
				return;
			}

			AyahListAdapter listAdapter = fragment.getListAdapter();
			if (listAdapter != null) {
				// Always run UI updates on the main thread
				new Handler(Looper.getMainLooper()).post(() -> {
					try {
						listAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						Log.e("AyatListActivity", "Error updating adapter: " + e.getMessage());
					}
				});
			} else {
				Log.e("AyatListActivity", "Adapter is null.");
			}
		} catch (Exception e) {
			Log.e("AyatListActivity", "Unexpected error: " + e.getMessage());

		}
	}
}
