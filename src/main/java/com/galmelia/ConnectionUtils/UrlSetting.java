package com.galmelia.ConnectionUtils;

import android.content.Context;

import com.galmelia.AlQuranUrdu.R;

/**
 * Handles the server URLs required by the application which are defined in
 * the app's resources.
 */
public class UrlSetting {

	public final static int AYAH_LINK = 1;
	public final static int SURAH_INDEX_LINK = 0;
	public final static int SURAHLIST_LIMIT_LINK = 2;
	public final static int ARABIC_AUDIO_LINK = 3;
	public final static int AUDIO_TRANS_LINK = 4;
	public final static int QARI_LIST_LINK = 5;
	public final static int QURAN_FONT_BASE_LINK = 6;
	public final static int PROMOTED_APPS_LINK = 7;


	/**
	 * @param c
	 *            context used to read the link array.
	 * @param code
	 *            code representing the url required for some task.
	 * @return the trimmed url for the given code.
	 */
	public static String getUrl(Context c, int code) {
		// Each code indexes R.array.linkArray, so the array order must match the constants above.
		// A code past its length throws ArrayIndexOutOfBoundsException.
		String[] linksPlace = c.getResources().getStringArray(R.array.linkArray);
		return linksPlace[code].trim();
	}
	
}
