/*
 * Keeps the app's Quran data in a local SQLite database and converts rows to and from Ayath, Surah
 * and QariInfo objects. SQLiteOpenHelper runs onCreate to build all five tables only when the
 * database file does not exist yet. Ayah rows are linked to a surah only by the number stored in
 * their ayah_surah_size column, so add_Ayah_Info, getAyahInfo, getbookmarkAyahInfo and
 * getSurahBoolean must all use the same surah number. The read methods leave the connection open,
 * while the insert and delete methods close it. Each later getWritableDatabase call opens it
 * again.
 */
package com.galmelia.DataBases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galmelia.AppObjects.Ayath;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;

import java.util.ArrayList;

public class SqliteHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have an
     * older file, not onCreate.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "AlQuranEng";
    ///////////////////////////////////////////////
    private static final String TABLE_PROMOTED_APPS = "promoted_apps";

    private static final String KEY_PROMOTED_APPS_ID = "id";
    private static final String KEY_PROMOTED_APPS_NAME = "app_name";
    private static final String KEY_PROMOTED_APPS_PACKAGE_NAME = "package_name";
    private static final String KEY_PROMOTED_APPS_APP_TYPE = "app_type";
    private static final String KEY_PROMOTED_APPS_APP_PRIORITY = "app_priority";
    private static final String KEY_PROMOTED_APPS_IMAGE_PATH = "image_path";
    private static final String KEY_PROMOTED_APPS_LINK_MORE_APP = "link_more_app";
    ///////////////////////////////////////////////
    private static final String TABLE_SURAH_INFO = "surah_info";

    private static final String KEY_SURAH_INFO_ID = "s_id";
    private static final String KEY_SURAH_INFO_AYAHS = "s_ayahs";
    private static final String KEY_SURAH_INFO_SURAH_NAME_ENG = "surah_name_eng";
    private static final String KEY_SURAH_INFO_SURAH_NAME_ARABIC = "surah_name_arabic";
    private static final String KEY_SURAH_INFO_SURAH_NAME_TRANS = "surah_name_trans";
    private static final String KEY_SURAH_INFO_AUDIO_LINK = "audio_link";
    private static final String KEY_SURAH_INFO_FONT_FILES = "font_files";
    ///////////////////////////////////////////////
    private static final String TABLE_AYATH_INFO = "ayah_info";

    private static final String KEY_AYAH_INFO_AYAHNO = "ayah_no";
    private static final String KEY_AYAH_INFO_ARABIC_TEXT = "arabic_text";
    private static final String KEY_AYAH_INFO_TRANSLATION_TEXT = "translation_text";
    private static final String KEY_AYAH_INFO_ARABIC_AUDIO = "arabic_audio";
    private static final String KEY_AYAH_INFO_TRANSLITRATION_TEXT = "transliteration_text";
    private static final String KEY_AYAH_INFO_TRANS_AUDIO = "trans_audio";
    private static final String KEY_AYAH_INFO_FONT_INFO = "font_info";
    /**
     * Holds the surah number that an ayah row belongs to; the lookups below filter on this column.
     */
    private static final String KEY_AYAH_SURAH_INFO_ID = "ayah_surah_size";
    ///////////////////////////////////////////////
    private static final String TABLE_UPDATES = "Updates";

    private static final String KEY_UPDATE_ID = "id";
    private static final String KEY_SURAH_ID = "surah_id";
    private static final String KEY_AYATH_ID = "ayah_id";
    private static final String KEY_UPDATE_TYPE = "update_type";
    private static final String KEY_QARI_ID = "qari_id";
    private static final String KEY_LANGUAGE_ID = "language";
    private static final String KEY_UPDATE_VERSION = "update_version";
    private static final String KEY_DATE = "date";
    private static final String KEY_TOTAL_AYAT = "total_ayah";
    private static final String KEY_QARI_LINK = "qari_link";
    private static final String KEY_FILE_NAME = "file_name";
    private static final String KEY_QARI_NAME = "qari_name";
    ///////////////////////////////////////////////
    private static final String TABLE_QARI_INFO = "qari_info";

    private static final String KEY_QARI_INFO_QARI_NAME = "qari_name";
    private static final String KEY_QARI_INFO_QARI_LINK = "qari_link";
    private static final String KEY_QARI_INFO_QARI_KEY = "qari_key";

    public SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The read methods fetch columns by position from SELECT *, which returns them in the
        // order declared here, so reordering or inserting columns in any CREATE statement shifts
        // the indices those methods read.
        String CREATE_PROMOTED_APPS_TABLE = "CREATE TABLE " + TABLE_PROMOTED_APPS + "(" + KEY_PROMOTED_APPS_ID + " INTEGER PRIMARY KEY,"
                + KEY_PROMOTED_APPS_NAME + " TEXT,"
                + KEY_PROMOTED_APPS_PACKAGE_NAME + " TEXT,"
                + KEY_PROMOTED_APPS_APP_TYPE + " TEXT,"
                + KEY_PROMOTED_APPS_APP_PRIORITY + " INTEGER,"
                + KEY_PROMOTED_APPS_IMAGE_PATH + " TEXT,"
                + KEY_PROMOTED_APPS_LINK_MORE_APP + " TEXT" + ")";
        db.execSQL(CREATE_PROMOTED_APPS_TABLE);
        //------------------------------------------//

        String CREATE_SURAH_INFO_TABLE = "CREATE TABLE " + TABLE_SURAH_INFO + "(" + KEY_SURAH_INFO_ID + " INTEGER PRIMARY KEY,"
                + KEY_SURAH_INFO_AYAHS + " INTEGER,"
                + KEY_SURAH_INFO_SURAH_NAME_ENG + " TEXT,"
                + KEY_SURAH_INFO_SURAH_NAME_ARABIC + " TEXT,"
                + KEY_SURAH_INFO_SURAH_NAME_TRANS + " TEXT,"
                + KEY_SURAH_INFO_AUDIO_LINK + " TEXT,"
                + KEY_SURAH_INFO_FONT_FILES + " INTEGER" + ")";
        db.execSQL(CREATE_SURAH_INFO_TABLE);
        //------------------------------------------//

        String CREATE_QARI_INFO_TABLE = "CREATE TABLE " + TABLE_QARI_INFO + "(" + KEY_QARI_INFO_QARI_NAME + " TEXT,"
                + KEY_QARI_INFO_QARI_LINK + " TEXT,"
                + KEY_QARI_INFO_QARI_KEY + " TEXT" + ")";
        db.execSQL(CREATE_QARI_INFO_TABLE);
        //------------------------------------------//
        String CREATE_AYATH_INFO_TABLE = "CREATE TABLE " + TABLE_AYATH_INFO + "(" + KEY_AYAH_INFO_AYAHNO + " INTEGER,"
                + KEY_AYAH_INFO_ARABIC_TEXT + " INTEGER,"
                + KEY_AYAH_INFO_TRANSLATION_TEXT + " TEXT,"
                + KEY_AYAH_INFO_ARABIC_AUDIO + " INTEGER,"
                + KEY_AYAH_INFO_TRANSLITRATION_TEXT + " TEXT,"
                + KEY_AYAH_INFO_TRANS_AUDIO + " TEXT,"
                + KEY_AYAH_INFO_FONT_INFO + " TEXT,"
                + KEY_AYAH_SURAH_INFO_ID + " TEXT" + ")";
        db.execSQL(CREATE_AYATH_INFO_TABLE);
        //------------------------------------------//
        String CREATE_UPDATES_TABLE = "CREATE TABLE " + TABLE_UPDATES + "(" + KEY_UPDATE_ID + " INTEGER PRIMARY KEY,"
                + KEY_SURAH_ID + " TEXT,"
                + KEY_AYATH_ID + " TEXT,"
                + KEY_UPDATE_TYPE + " TEXT,"
                + KEY_QARI_ID + " TEXT,"
                + KEY_LANGUAGE_ID + " TEXT,"
                + KEY_UPDATE_VERSION + " TEXT,"
                + KEY_DATE + " TEXT,"
                + KEY_TOTAL_AYAT + " TEXT,"
                + KEY_QARI_LINK + " TEXT,"
                + KEY_FILE_NAME + " TEXT,"
                + KEY_QARI_NAME + " TEXT" + ")";
        db.execSQL(CREATE_UPDATES_TABLE);
    }

    /**
     * Left empty, so opening a file from an older version changes only its version number; its
     * existing tables and rows stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Returns true as soon as at least one ayah row exists for the surah, without reading any of
     * them. For example, surahSno 2 builds "where ayah_surah_size=2", and an empty result gives
     * false.
     */
    public Boolean getSurahBoolean(int surahSno) {
        String selectQuery = "SELECT  * FROM " + TABLE_AYATH_INFO + " where " + KEY_AYAH_SURAH_INFO_ID + "=" + surahSno;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }

    }
    /**
     * Same row mapping as getAyahInfo but filtered on both surah and ayah number, so it normally
     * yields zero or one entry. An empty list means that ayah is not stored.
     */
    public ArrayList<Ayath> getbookmarkAyahInfo(int surahid,int ayahno) {
        ArrayList<Ayath> ayathList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_AYATH_INFO + " where " + KEY_AYAH_SURAH_INFO_ID + "=" + surahid+" AND "+ KEY_AYAH_INFO_AYAHNO + "=" +ayahno;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Ayath ayath = new Ayath();
                // Indices 0 to 6 follow the ayah_info column order from onCreate. Column 7, the
                // surah number, is not copied into the object.
                ayath.setAyath_No(cursor.getInt(0));
                ayath.setAyath_arabic(cursor.getString(1));
                ayath.setAyath_translation(cursor.getString(2));
                ayath.setAyath_arabicAudio(cursor.getString(3));
                ayath.setAyath_translatration(cursor.getString(4));
                ayath.setAyath_transAudio(cursor.getString(5));
                ayath.setAyath_fontfile(cursor.getString(6));
                // Adding ayah to list
                ayathList.add(ayath);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ayathList;
    }

    /**
     * Returns every stored ayah of one surah in the order SQLite returns them. The list is empty
     * when the surah has no rows, which is the case getSurahBoolean reports as false.
     */
    public ArrayList<Ayath> getAyahInfo(int surahSno) {
        ArrayList<Ayath> ayathList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_AYATH_INFO + " where " + KEY_AYAH_SURAH_INFO_ID + "=" + surahSno;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Ayath ayath = new Ayath();
                ayath.setAyath_No(cursor.getInt(0));
                ayath.setAyath_arabic(cursor.getString(1));
                ayath.setAyath_translation(cursor.getString(2));
                ayath.setAyath_arabicAudio(cursor.getString(3));
                ayath.setAyath_translatration(cursor.getString(4));
                ayath.setAyath_transAudio(cursor.getString(5));
                ayath.setAyath_fontfile(cursor.getString(6));
                // Adding ayah to list
                ayathList.add(ayath);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ayathList;
    }

    /**
     * Each insert runs on its own, without an enclosing transaction. If insertOrThrow fails
     * partway, the rows already written stay in the table, and the exception reaches the caller
     * before db.close runs.
     */
    public void add_Ayah_Info(int surah, ArrayList<Ayath> ayathArrayList) {
        SQLiteDatabase db = this.getWritableDatabase();
        // One ContentValues is reused without clearing. This works because every key is set again
        // on each pass, so no value from the previous ayah survives.
        ContentValues values = new ContentValues();
        Log.d("ADD_AYAH_INFO", "in add ayah info");
        for (int i = 0; i < ayathArrayList.size(); i++) {

            values.put(KEY_AYAH_INFO_AYAHNO, ayathArrayList.get(i).getAyath_No());
            values.put(KEY_AYAH_INFO_ARABIC_TEXT, ayathArrayList.get(i).getAyath_arabic());
            values.put(KEY_AYAH_INFO_TRANSLATION_TEXT, ayathArrayList.get(i).getAyath_translation());
            values.put(KEY_AYAH_INFO_ARABIC_AUDIO, ayathArrayList.get(i).getAyath_arabicAudio());
            values.put(KEY_AYAH_INFO_TRANSLITRATION_TEXT, ayathArrayList.get(i).getAyath_translatration());
            values.put(KEY_AYAH_INFO_TRANS_AUDIO, ayathArrayList.get(i).getAyath_transAudio());
            values.put(KEY_AYAH_INFO_FONT_INFO, ayathArrayList.get(i).getAyath_fontfile());
            // The surah number comes from the parameter, not from the Ayath objects. It is what
            // later queries match on.
            values.put(KEY_AYAH_SURAH_INFO_ID, surah);
            // Inserting Row
            db.insertOrThrow(TABLE_AYATH_INFO, null, values);
            //2nd argument is String containing nullColumnHack
        }
        db.close(); // Closing database connection
    }

    /**
     * Inserts all surahs in one transaction. A null list or an empty list returns early, and null
     * entries are skipped.
     */
    public void add_Surah_Info(ArrayList<Surah> surahArrayList) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (surahArrayList == null || surahArrayList.isEmpty()) {
            Log.e("DB_INSERT", "Surah list is empty, skipping insert.");
            return;
        }

        // Grouping the inserts means that an exception thrown while inserting any surah rolls back
        // every surah inserted in this call, not just the failing one.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (Surah surah : surahArrayList) {
                if (surah == null) {
                    Log.e("DB_INSERT", "Skipping null Surah entry.");
                    continue;
                }

                // Cleared on every pass so that no value from the previous surah is carried into
                // this row.
                values.clear(); // Clear values before inserting new data

                values.put(KEY_SURAH_INFO_ID, surah.getSurahID());
                values.put(KEY_SURAH_INFO_AYAHS, surah.getSurahAyath());
                values.put(KEY_SURAH_INFO_SURAH_NAME_ENG, surah.getSurahNameEng());
                values.put(KEY_SURAH_INFO_SURAH_NAME_ARABIC, surah.getSurahNameArabic());
                values.put(KEY_SURAH_INFO_SURAH_NAME_TRANS, surah.getSurahNameTrans());
                values.put(KEY_SURAH_INFO_AUDIO_LINK, surah.getAudiodatalink());
                values.put(KEY_SURAH_INFO_FONT_FILES, surah.getFontfiles());

                // With CONFLICT_IGNORE, a surah whose s_id is already stored is not replaced; the
                // call returns -1 and the old row stays. Calling this twice with the same list
                // therefore leaves the first data in place.
                long id = db.insertWithOnConflict(TABLE_SURAH_INFO, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                if (id == -1) {
                    Log.e("DB_INSERT", "Failed to insert Surah ID: " + surah.getSurahID());
                } else {
                    Log.d("DB_INSERT", "Inserted Surah ID: " + surah.getSurahID());
                }
            }
            // Reached only if the loop finishes without an exception. Without this mark,
            // endTransaction rolls back the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DB_INSERT", "Database insert error: " + e.getMessage());
        } finally {
            // Runs whether the inserts succeeded or not, which commits or rolls back the
            // transaction and then closes the connection.
            db.endTransaction();
            db.close();
        }
    }


    /**
     * Returns all stored surahs. The numeric columns are read as strings and parsed, so each of
     * them must hold a decimal integer, for example "7" for the ayah count.
     */
    public ArrayList<Surah> getSurahInfo() {
        ArrayList<Surah> surahInfo = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_SURAH_INFO;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Surah surah = new Surah();
                surah.setSurahID(Integer.parseInt(cursor.getString(0)));
                surah.setSurahAyath(Integer.parseInt(cursor.getString(1)));
                surah.setSurahNameEng(cursor.getString(2));
                surah.setSurahNameArabic(cursor.getString(3));
                surah.setSurahNameTrans(cursor.getString(4));
                surah.setAudiodatalink(cursor.getString(5));
                surah.setFontfiles(Integer.parseInt(cursor.getString(6)));
                // Adding surah to list
                surahInfo.add(surah);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return surahInfo;
    }

    /**
     * Inserts qaris in one transaction. The null check on db in the finally block covers the case
     * where getWritableDatabase itself throws before a transaction was started.
     */
    public void add_Qari_Info(ArrayList<QariInfo> qariInfo) {
        if (qariInfo == null || qariInfo.isEmpty()) {
            Log.e("DB_INSERT", "Qari list is empty, skipping insert.");
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            for (QariInfo qari : qariInfo) {
                // An entry is skipped if it is null or if its name, link or key is null, so only
                // complete rows are written.
                if (qari == null || qari.getQariName() == null || qari.getQariLink() == null || qari.getQariKey() == null) {
                    Log.e("DB_INSERT", "Skipping invalid Qari entry.");
                    continue;
                }

                values.clear();
                values.put(KEY_QARI_INFO_QARI_NAME, qari.getQariName());
                values.put(KEY_QARI_INFO_QARI_LINK, qari.getQariLink());
                values.put(KEY_QARI_INFO_QARI_KEY, qari.getQariKey());

                // This table has no unique constraint, so CONFLICT_IGNORE does not filter out
                // duplicates and repeated calls add the same qaris again. delete_all_Qari_Info
                // must run first if the list is meant to replace the stored one.
                long id = db.insertWithOnConflict(TABLE_QARI_INFO, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                if (id == -1) {
                    Log.e("DB_INSERT", "Failed to insert Qari: " + qari.getQariName());
                } else {
                    Log.d("DB_INSERT", "Inserted Qari: " + qari.getQariName());
                }
            }
            // If any insert throws, the catch block skips this line, and endTransaction in the
            // finally block discards every qari from this call.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DB_INSERT", "Database insert error: " + e.getMessage());
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }


    /**
     * Maps columns 0 to 2 to name, link and key in the order they are declared in qari_info. The
     * list is empty when the table has no rows.
     */
    public ArrayList<QariInfo> getQariInfo() {
        ArrayList<QariInfo> qbList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_QARI_INFO;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                QariInfo qb = new QariInfo();
                qb.setQariName(cursor.getString(0));
                qb.setQariLink(cursor.getString(1));
                qb.setQariKey(cursor.getString(2));
                qbList.add(qb);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return qbList;
    }

    /**
     * A null where clause deletes every row in qari_info while keeping the table itself. This is
     * the step that lets a later add_Qari_Info replace the list instead of appending to it.
     */
    public void delete_all_Qari_Info() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting all records in the table
        db.delete(TABLE_QARI_INFO, null, null);
        // Closing the database connection
        db.close();
    }
}
