/*
 * Saves and restores app state in private Android SharedPreferences files, with one file for each
 * kind of data: the chosen reciter, the display settings, the bookmark list, a single surah and a
 * surah position. Each store method opens an editor, clears that whole file, writes every field
 * and commits, so a store replaces the file's contents instead of merging with them. Each get
 * method builds a new object from the file and supplies a default for any key that is missing, so
 * reads work before anything has been stored. Stores and reads for the same data must agree on
 * file name, key names and value types.
 */
package com.galmelia.AppManager;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmelia.AppObjects.AppSetting;
import com.galmelia.AppObjects.Ayath;
import com.galmelia.AppObjects.Bookmark;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;

import java.util.ArrayList;

public class SessionManager {

	private Context mContext;
	/**
	 * Scratch holders reused by the methods below; every method assigns one before using it, so no
	 * call depends on a value left by an earlier one.
	 */
	private SharedPreferences mpref;
	private SharedPreferences.Editor prefEditor;

	/**
	 * Every file access goes through this context, so it must stay usable for as long as this
	 * manager is.
	 */
	public SessionManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces the reciter file with the three strings from the argument; a null argument throws
	 * before commit, so the file is left as it was.
	 */
	public void storeQariInfo(QariInfo qariinfo) {
		prefEditor = getPrefEditor("Quari_pref");
		prefEditor.clear();
		prefEditor.putString("QariName", qariinfo.getQariName());
		prefEditor.putString("Qarilink", qariinfo.getQariLink());
		prefEditor.putString("QariKey", qariinfo.getQariKey());
		// commit writes before returning, and Android applies the clear before the puts in the
		// same commit whatever order they were called in.
		prefEditor.commit();
		prefEditor = null;
	}

	/**
	 * Falls back to fixed default strings for any key that has not been stored, so the result is
	 * never a half-empty object.
	 */
	public QariInfo getQariInfo() {
		QariInfo info = new QariInfo();
		mpref = getSharedPreferences("Quari_pref");
		info.setQariName(mpref.getString("QariName", "Saad Al-Ghamdi"));
		info.setQariLink(mpref.getString("Qarilink", "ghamdi"));
		info.setQariKey(mpref.getString("QariKey", "Free"));
		mpref = null;
		return info;

	}

	/**
	 * File name and keys both come from one array indexed by AppConstants constants; getAppSetting
	 * uses the same indices, so adding a setting means adding it in both places with the same
	 * index.
	 */
	public void storeAppSetting(AppSetting app_sett) {
		String[] keys = AppConstants.getAppsettingPref();
		prefEditor = getPrefEditor(keys[AppConstants.APPSETTING_PREF]);
		prefEditor.clear();
		// Each value type must match its reader (putBoolean with getBoolean, putInt with getInt);
		// reading a key with the wrong type throws ClassCastException.
		prefEditor.putBoolean(keys[AppConstants.SETTING_TRANS_AUDIO_KEY], app_sett.isTransAudio());
		prefEditor.putBoolean(keys[AppConstants.SETTING_TRANS_TEXT_KEY], app_sett.isTransText());
		prefEditor.putBoolean(keys[AppConstants.SETTING_TRANSLITRATION_TEXT_KEY], app_sett.isTranslitrationText());
		prefEditor.putString(keys[AppConstants.SETTING_ARABIC_FONTSTYLE_KEY], app_sett.getArabicFontStyle());
		prefEditor.putString(keys[AppConstants.SETTING_ARABIC_FONTSTYLENAME_KEY], app_sett.getArabicFontStyleName());
		prefEditor.putInt(keys[AppConstants.SETTING_ARABIC_FONTSIZE_KEY], app_sett.getArabicFont());
		prefEditor.putString(keys[AppConstants.SETTING_ARABIC_FONTCOLOR_KEY], app_sett.getArabicFontColor());
		prefEditor.putString(keys[AppConstants.SETTING_ARABIC_FONTCOLORNAME_KEY], app_sett.getArabicFontColorName());
		prefEditor.putInt(keys[AppConstants.SETTING_TRANSLIT_FONTSIZE_KEY], app_sett.getTransliterationFont());
		prefEditor.putString(keys[AppConstants.SETTING_TRANSLIT_FONTCOLOR_KEY], app_sett.getTransliterationFontColor());
		prefEditor
				.putString(keys[AppConstants.SETTING_TRANSLIT_FONTCOLORNAME_KEY], app_sett.getTransliterationFontColorName());
		prefEditor.putInt(keys[AppConstants.SETTING_TRANS_FONTSIZE_KEY], app_sett.getTranslationFont());
		prefEditor.putString(keys[AppConstants.SETTING_TRANS_FONTCOLOR_KEY], app_sett.getTranslationFontColor());

		prefEditor
				.putString(keys[AppConstants.SETTING_TRANS_FONTCOLORNAME_KEY], app_sett.getTranslationFontColorName());
		prefEditor.putBoolean(keys[AppConstants.SETTING_ARABIC_REVESE_KEY], app_sett.isArabicReverse());
		prefEditor.commit();
		prefEditor = null;
	}

	/**
	 * With no stored file, this returns all three display toggles on, Arabic size 18,
	 * transliteration and translation size 16, and reverse off.
	 */
	public AppSetting getAppSetting() {
		AppSetting appsettings = new AppSetting();
		String[] keys = AppConstants.getAppsettingPref();
		mpref = getSharedPreferences(keys[AppConstants.APPSETTING_PREF]);
		appsettings.setTransAudio(mpref.getBoolean(keys[AppConstants.SETTING_TRANS_AUDIO_KEY], true));
		appsettings.setTransText(mpref.getBoolean(keys[AppConstants.SETTING_TRANS_TEXT_KEY], true));
		appsettings.setTranslitrationText(mpref.getBoolean(keys[AppConstants.SETTING_TRANSLITRATION_TEXT_KEY], true));
		appsettings.setArabicFontStyle(mpref.getString(keys[AppConstants.SETTING_ARABIC_FONTSTYLE_KEY], "MQ1"));
		appsettings.setArabicFontStyleName(mpref.getString(keys[AppConstants.SETTING_ARABIC_FONTSTYLENAME_KEY], "MQ1"));
		appsettings.setArabicFont(mpref.getInt(keys[AppConstants.SETTING_ARABIC_FONTSIZE_KEY], 18));
		appsettings.setArabicFontColor(mpref.getString(keys[AppConstants.SETTING_ARABIC_FONTCOLOR_KEY], "#0b7906"));
		appsettings.setArabicFontColorName(mpref.getString(keys[AppConstants.SETTING_ARABIC_FONTCOLORNAME_KEY],
				"Dark Green"));
		appsettings.setTransliterationFont(mpref.getInt(keys[AppConstants.SETTING_TRANSLIT_FONTSIZE_KEY], 16));
		appsettings.setTransliterationFontColor(mpref.getString(keys[AppConstants.SETTING_TRANSLIT_FONTCOLOR_KEY],
				"#0084ff"));
		appsettings.setTransliterationFontColorName(mpref.getString(keys[AppConstants.SETTING_TRANSLIT_FONTCOLORNAME_KEY], "Light Blue"));
		appsettings.setTranslationFont(mpref.getInt(keys[AppConstants.SETTING_TRANS_FONTSIZE_KEY], 16));
		appsettings.setTranslationFontColor(mpref.getString(keys[AppConstants.SETTING_TRANS_FONTCOLOR_KEY], "#000000"));
		appsettings.setTranslationFontColorName(mpref.getString(keys[AppConstants.SETTING_TRANS_FONTCOLORNAME_KEY], "Black"));
		appsettings.setArabicReverse(mpref.getBoolean(keys[AppConstants.SETTING_ARABIC_REVESE_KEY], false));
		mpref = null;
		return appsettings;
	}

	/**
	 * Flattens the list into indexed keys; for two bookmarks it writes surahid0, surahid1,
	 * ayahid0, ayahid1 and so on, then bookmarksize = 2.
	 */
	public void storeBookMarkList(ArrayList<Bookmark> bookMarklist) {
		prefEditor = getPrefEditor("BookMarkList");
		// Clearing first drops keys from a longer earlier list, e.g. index 2 and 3 after shrinking
		// from four to two; the reader would skip them anyway since it stops at bookmarksize.
		prefEditor.clear();
		for (int i = 0; i < bookMarklist.size(); i++) {
			Bookmark bookMark = bookMarklist.get(i);
			prefEditor.putInt("surahid" + i, bookMark.getSurah_id());
			prefEditor.putInt("ayahid" + i, bookMark.getAyath_id());
			prefEditor.putString("surahNameEng" + i, bookMark.getSurahNameEng());
			prefEditor.putString("surahNameArabic" + i,
					bookMark.getSurahNameArabic());

			// Every bookmark needs a non-null Ayath and Surah; a null throws NullPointerException
			// here before commit, leaving the stored list unchanged.
			Ayath ayah = bookMark.getAyah();
			prefEditor.putInt("ayahNo" + i, ayah.getAyath_No());
			prefEditor.putString("ayaharabic" + i, ayah.getAyath_arabic());
			prefEditor.putString("ayahtranslit" + i,
					ayah.getAyath_translatration());
			prefEditor
					.putString("ayaharabicaudio" + i, ayah.getAyath_arabicAudio());
			prefEditor.putString("ayahtrans" + i, ayah.getAyath_translation());
			prefEditor
					.putString("ayathtransAudio" + i, ayah.getAyath_transAudio());
			prefEditor.putString("ayahfont" + i, ayah.getAyath_fontfile());

			Surah surah = bookMark.getSurah();
			prefEditor.putInt("SID" + i, surah.getSurahID());
			prefEditor.putInt("SAyahno" + i, surah.getSurahAyath());
			prefEditor.putString("suraheng" + i, surah.getSurahNameEng());
			prefEditor.putString("surahArabic" + i, surah.getSurahNameArabic());
			prefEditor.putString("surahtrans" + i, surah.getSurahNameTrans());
			prefEditor
					.putString("surahaudiolink" + i, surah.getAudiodatalink());
			prefEditor.putInt("fontinfo" + i, surah.getFontfiles());

		}
		// The count is the only bound getBookMarkList uses, so an empty list stores 0 and reads
		// back as an empty list.
		prefEditor.putInt("bookmarksize", bookMarklist.size());
		prefEditor.commit();
		prefEditor = null;
	}

	/**
	 * Rebuilds new Bookmark, Ayath and Surah objects for indices 0 to bookmarksize minus one;
	 * missing keys give 0 for ints and "" for strings.
	 */
	public ArrayList<Bookmark> getBookMarkList() {
		ArrayList<Bookmark> List_book = new ArrayList<Bookmark>();
		mpref = getSharedPreferences("BookMarkList");
		int size = mpref.getInt("bookmarksize", 0);
		for (int i = 0; i < size; i++) {
			Bookmark bookmark = new Bookmark();

			bookmark.setSurah_id(mpref.getInt("surahid" + i, 0));
			bookmark.setAyath_id(mpref.getInt("ayahid" + i, 0));
			bookmark.setSurahNameEng(mpref.getString("surahNameEng" + i, ""));
			bookmark.setSurahNameArabic(mpref.getString("surahNameArabic" + i,
					""));

			Ayath ayah = new Ayath();
			ayah.setAyath_No(mpref.getInt("ayahNo" + i, 0));
			ayah.setAyath_arabic(mpref.getString("ayaharabic" + i, ""));
			ayah.setAyath_translatration(mpref.getString("ayahtranslit" + i, ""));
			ayah.setAyath_arabicAudio(mpref.getString("ayaharabicaudio" + i, ""));
			ayah.setAyath_translation(mpref.getString("ayahtrans" + i, ""));
			ayah.setAyath_transAudio(mpref.getString("ayathtransAudio" + i, ""));
			ayah.setAyath_fontfile(mpref.getString("ayahfont" + i, ""));

			bookmark.setAyah(ayah);

			Surah surah = new Surah();
			surah.setSurahID(mpref.getInt("SID" + i, 0));
			surah.setSurahAyath(mpref.getInt("SAyahno" + i, 0));

			surah.setSurahNameEng(mpref.getString("suraheng" + i, ""));
			surah.setSurahNameArabic(mpref.getString("surahArabic" + i, ""));
			surah.setSurahNameTrans(mpref.getString("surahtrans" + i, ""));
			surah.setAudiodatalink(mpref.getString("surahaudiolink" + i, ""));
			surah.setFontfiles(mpref.getInt("fontinfo" + i, 0));

			bookmark.setSurah(surah);

			List_book.add(bookmark);

		}

		mpref = null;
		return List_book;
	}

	/**
	 * Uses the same key names as the per-bookmark Surah fields but without an index suffix, in its
	 * own file, so it never collides with bookmark data.
	 */
	public void setSurah(Surah surah) {
		prefEditor = getPrefEditor("tempsurah");
		prefEditor.clear();
		prefEditor.putInt("SID", surah.getSurahID());
		prefEditor.putInt("SAyahno", surah.getSurahAyath());
		prefEditor.putString("suraheng", surah.getSurahNameEng());
		prefEditor.putString("surahArabic", surah.getSurahNameArabic());
		prefEditor.putString("surahtrans", surah.getSurahNameTrans());
		prefEditor.putString("surahaudiolink", surah.getAudiodatalink());
		prefEditor.putInt("fontinfo", surah.getFontfiles());
		prefEditor.commit();
		prefEditor = null;
	}

	/**
	 * Returns a Surah with ID 0 and empty strings if setSurah has not run.
	 */
	public Surah getSurah() {
		mpref = getSharedPreferences("tempsurah");
		Surah surah = new Surah();
		surah.setSurahID(mpref.getInt("SID", 0));
		surah.setSurahAyath(mpref.getInt("SAyahno", 0));
		surah.setSurahNameEng(mpref.getString("suraheng", ""));
		surah.setSurahNameArabic(mpref.getString("surahArabic", ""));
		surah.setSurahNameTrans(mpref.getString("surahtrans", ""));
		surah.setAudiodatalink(mpref.getString("surahaudiolink", ""));
		surah.setFontfiles(mpref.getInt("fontinfo", 0));
		mpref = null;
		return surah;

	}

	/**
	 * Keeps one int in its own file; clearing first means the file only ever holds this key.
	 */
	public void setSurahPos(int pos) {
		prefEditor = getPrefEditor("surahpos_pref");
		prefEditor.clear();
		prefEditor.putInt("surahpos", pos);
		prefEditor.commit();
		prefEditor = null;
	}

	/**
	 * Returns -1 when no position has been stored, which callers can test for as "none set".
	 */
	public int getSurahPos() {
		mpref = getSharedPreferences("surahpos_pref");
		return mpref.getInt("surahpos", -1);

	}

	/**
	 * MODE_PRIVATE limits the file to this app; the same name always opens the same file.
	 */
	private SharedPreferences getSharedPreferences(String fileName) {
		return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a new editor, whose changes stay pending until commit.
	 */
	private SharedPreferences.Editor getPrefEditor(String fileName) {
		return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE)
				.edit();
	}

	/**
	 * Empties each listed file in turn, committing each one separately so it is cleared on its
	 * own.
	 */
	public void ClrPref() {
		String[] prefs = { "surah_pref", "ayath_pref" };
		for (int i = 0; i < prefs.length; i++) {
			prefEditor = getPrefEditor(prefs[i]);
			prefEditor.clear();
			prefEditor.commit();
			prefEditor = null;
		}
	}

}
