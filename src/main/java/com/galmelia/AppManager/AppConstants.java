/*
 * Holds preference key names and small HTML-formatted messages. Each int constant is an index into
 * the String array returned by the matching getter. SURAH_* constants index getSurahPref(), and
 * APPSETTING_PREF and SETTING_* index getAppsettingPref(). Index 0 of each array holds the
 * preference file name rather than a key. getAyathPref() has no int constants and is indexed by
 * number. The message builders return Spanned text parsed in legacy HTML mode, ready for display
 * in text views.
 */
package com.galmelia.AppManager;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;

public class AppConstants {

    // Set shared preferences (KEY, value)
    // Surah keys
    public static final int SURAH_PREF = 0;
    /**
     * For example, getSurahPref()[SURAH_NAMEENG_KEY] is element 3, "surah_nameeng_key". Adding a
     * key means growing the array and adding a constant with the new index, in step.
     */
    public static final int SURAH_ID_KEY = 1;
    public static final int SURAH_AYAH_KEY = 2;
    public static final int SURAH_NAMEENG_KEY = 3;
    public static final int SURAH_NAMEARAB_KEY = 4;
    public static final int SURAH_NAMETRANS_KEY = 5;
    public static final int SURAH_AUDIO_DATA_KEY = 6;
    public static final int SURAH_LIST_FONTFILE_KEY = 7;
    public static final int SURAH_LIST_SIZE_KEY = 8;

    // App Setting Key
    public static final int APPSETTING_PREF = 0;
    /**
     * For example, getAppsettingPref()[SETTING_ARABIC_FONTSIZE_KEY] is element 6,
     * "arabic_fontsize_key". The highest constant, 15, is the last slot of that 16-entry array.
     */
    public static final int SETTING_TRANS_AUDIO_KEY  =1;
    public static final int SETTING_TRANS_FONTSIZE_KEY =2;
    public static final int SETTING_TRANS_FONTCOLOR_KEY =3;
    public static final int SETTING_TRANSLIT_FONTSIZE_KEY =4;
    public static final int SETTING_TRANSLIT_FONTCOLOR_KEY =5;
    public static final int SETTING_ARABIC_FONTSIZE_KEY =6;
    public static final int SETTING_ARABIC_FONTCOLOR_KEY =7;
    public static final int SETTING_TRANS_FONTCOLORNAME_KEY =8;
    public static final int SETTING_TRANSLIT_FONTCOLORNAME_KEY =9;
    public static final int SETTING_ARABIC_FONTCOLORNAME_KEY =10;
    public static final int SETTING_ARABIC_FONTSTYLE_KEY =11;
    public static final int SETTING_ARABIC_FONTSTYLENAME_KEY =12;
    public static final int SETTING_ARABIC_REVESE_KEY =13;
    public static final int SETTING_TRANS_TEXT_KEY =14;
    public static final int SETTING_TRANSLITRATION_TEXT_KEY =15;

    public static Spanned simpleMessage(String msg) {
        return HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
    /**
     * The qari name and the surah's English name are concatenated into the markup as they are,
     * each in bold with its own colour.
     */
    public static Spanned AudioMessage(Surah surah, QariInfo qInfo) {
        return HtmlCompat.fromHtml("Downloading <b><font color='#00962B'>"+qInfo.getQariName()+"</font></b>"
                +" recitation for <b><font color='#B8B536'>"+surah.getSurahNameEng()+"</font></b>", HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
    /**
     * Both parameters are unused, and the text is fixed.
     */
    public static Spanned TransaltionMessage(Surah surah, QariInfo qInfo) {
        return HtmlCompat.fromHtml("Downloading <b><font color='#00962B'>Translation</font></b>", HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
    /**
     * The parameters are unused here as well, and the text is fixed.
     */
    public static Spanned FontMessage(Surah surah, QariInfo qInfo) {
        return HtmlCompat.fromHtml("Downloading Best <b><font color='#00962B'>FONTS</font></b>", HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
    public static String[] getSurahPref() { // surah Prefren keys
        // Every call builds a new array, so a caller that changes its copy affects no other
        // caller.
        String [] keys = new String[9];
        keys[0]= "surah_pref";
        keys[1]= "surah_id_key";
        keys[2]= "surah_ayath_key";
        keys[3]= "surah_nameeng_key";
        keys[4]= "surah_namearab_key";
        keys[5]= "surah_nametrans_key";
        keys[6]= "surah_audiodata_key";
        keys[7]= "fontfile_key";
        keys[8]= "surah_listSize_key";
        return keys;
    }
    public static String[] getAyathPref() { // Ayath Prefren keys
        String [] keys = new String[9];
        keys[0]= "ayath_pref";
        keys[1]= "ayath_id_key";
        keys[2]= "ayath_arabic_key";
        keys[3]= "ayath_translatration_key";
        keys[4]= "ayath_arabic_audio_key";
        keys[5]= "ayath_translation_key";
        keys[6]= "ayath_trans_audio_key";
        keys[7]= "ayath_fontfile_key";
        keys[8]= "ayath_list_size_key";
        return keys;
    }

    public static String[] getAppsettingPref() { // App setting Prefren keys
        String [] keys = new String[16];
        keys[0]="appsetting_pref";
        keys[1]="trans_audio_key";
        keys[2]="trans_fontsize_key";
        keys[3]="trans_fontcolor_key";
        keys[4]="translit_fontsize_key";
        keys[5]="translit_fontcolor_key";
        keys[6]="arabic_fontsize_key";
        keys[7]="arabic_fontcolor_key";
        keys[8]="trans_fontcolorname";
        keys[9]="translit_fontcolorname";
        keys[10]="arabic_fontcolorname";
        keys[11]="arabic_fontsytle_key";
        keys[12]="arabic_fontstyle_name_key";
        keys[13]="arabic_reverse_key";
        keys[14]="trans_text_visi";
        keys[15]="transliration_text_visi";
        return keys;
    }
}
