/*
 * Offers two unrelated helpers: parsing a JSON array of verse objects into Ayath entries, and
 * showing or hiding a menu frame with a vertical scale animation. The class keeps no state, so any
 * instance behaves the same.
 */
package com.galmelia.AppManager;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.galmelia.AppObjects.Ayath;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Common {

    /**
     * Each array element must hold AyatNo as an int and ArabicText, TransliterationText, Audio,
     * TranslationText and FontInfo as strings. Any parse error or missing key makes the whole
     * result null, not a partial list, while an empty array gives an empty list. The translation
     * audio field always starts empty.
     */
    public  ArrayList<Ayath> parseAyathJson (String json) {
        ArrayList<Ayath> Ayathlist = new ArrayList<>() ;
        JSONArray jsonarray = null;
        try {
            jsonarray = new JSONArray(json);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                Ayath ayathData = new Ayath();
                ayathData.setAyath_No(jsonobject.getInt("AyatNo"));
                ayathData.setAyath_arabic(jsonobject.getString("ArabicText"));
                ayathData.setAyath_translatration(jsonobject.getString("TransliterationText"));
                ayathData.setAyath_arabicAudio(jsonobject.getString("Audio"));
                ayathData.setAyath_translation(jsonobject.getString("TranslationText"));
                ayathData.setAyath_fontfile(jsonobject.getString("FontInfo"));
                ayathData.setAyath_transAudio("");

                Ayathlist.add(ayathData);
            }
        } catch (Exception e) {
            Ayathlist = null;
        }

        return Ayathlist;
    }

    //=================Menu Animation Display =================
    public void showHideMenu(FrameLayout frame_menu) {
        // A visible menu is hidden with the collapse animation. Any other state, invisible or
        // gone, is shown with the expand animation.
        if (frame_menu.getVisibility() == View.VISIBLE) {
            frame_menu.setVisibility(View.GONE);
            frame_menu.setAnimation(MenuUpAnim());
        } else {
            frame_menu.setVisibility(View.VISIBLE);
            frame_menu.setAnimation(MenuDownAnim());
        }
    }
    /**
     * Hides the menu without animation, and does nothing if it is not visible.
     */
    public void HideMenu(FrameLayout frame_menu) {
        if (frame_menu.getVisibility() == View.VISIBLE) {
            frame_menu.setVisibility(View.GONE);
        }
    }

    public ScaleAnimation MenuDownAnim () {
        // Scales height from 0 to 1 over 500 ms while the width stays fixed. With the default
        // pivot at the top-left corner, the menu grows downward from its top edge.
        ScaleAnimation animate = new ScaleAnimation(1f, 1f, 0f, 1f);
        animate.setDuration(500);

        return animate;
    }
    public ScaleAnimation MenuUpAnim (){
        ScaleAnimation animate = new ScaleAnimation(1f, 1f, 1f, 0f);
        animate.setDuration(500);

        return animate;
    }
}
