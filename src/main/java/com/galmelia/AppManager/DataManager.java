/*
 * Fronts SessionManager for the saved qari, app settings, bookmark list, current surah and surah
 * position, with each store and get call passing straight through. Only the two bookmark lookups
 * add logic, and each one loads the full list from SessionManager again on every call.
 */
package com.galmelia.AppManager;

import android.content.Context;

import com.galmelia.AppObjects.AppSetting;
import com.galmelia.AppObjects.Bookmark;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;

import java.util.ArrayList;

public class DataManager {
    private SessionManager sessionManager;

    public  DataManager (Context context){
        sessionManager = new SessionManager(context);
    }

    public void storeQariInfo(QariInfo qinfo) {
        sessionManager.storeQariInfo(qinfo);
    }
    public QariInfo getQariInfo() {
        return sessionManager.getQariInfo();
    }

    public void storeSetting (AppSetting aSetting) {
        sessionManager.storeAppSetting(aSetting);
    }
    public AppSetting getSetting () {
        return sessionManager.getAppSetting();
    }

    public void storeBookMarkList (ArrayList<Bookmark> blist) {
        sessionManager.storeBookMarkList(blist);
    }
    public ArrayList<Bookmark> getBookMarkList () {
        return sessionManager.getBookMarkList();
    }

    /**
     * A bookmark matches when both its surah id and its ayath id are equal; other fields are
     * ignored. An empty list gives false.
     */
    public boolean isInBookMark (Bookmark bmark) {
        ArrayList<Bookmark> blist = getBookMarkList();
        boolean isMark = false;
        for (int i = 0; i < blist.size(); i++) {
            Bookmark bmitem = blist.get(i);
            if ((bmitem.getSurah_id() == bmark.getSurah_id()) && (bmitem.getAyath_id() == bmark.getAyath_id())) {
                isMark = true;
                break;
            }
        }
        return isMark;
    }
    /**
     * Returns the index of the first match, or 0 when nothing matches, so a result of 0 alone
     * cannot tell a match at the first entry from no match; isInBookMark settles that. Example:
     * with the list (2:5), (3:1), looking up (3:1) gives 1 and looking up (9:9) gives 0.
     */
    public int getBookMarkAyahIndex (Bookmark bmark) {
        ArrayList<Bookmark> blist = getBookMarkList();
        int index = 0;
        for (int i = 0; i < blist.size(); i++) {
            Bookmark bmitem = blist.get(i);
            if ((bmitem.getSurah_id() == bmark.getSurah_id()) && (bmitem.getAyath_id() == bmark.getAyath_id())) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void ClearPrefs() {
        sessionManager.ClrPref();
    }


    public Surah getSurah() {
        return sessionManager.getSurah();
    }
    public void setSurah(Surah surah_data) {
        sessionManager.setSurah(surah_data);
    }
    public void setSurahPos(int spos) {
        sessionManager.setSurahPos(spos);
    }
    public int getSurahpos() {
        return sessionManager.getSurahPos();
    }
}
