package com.galmelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galmelia.AppObjects.Ayath;
import com.galmelia.AppObjects.QariInfo;
import com.galmelia.AppObjects.Surah;
import com.galmelia.DataBases.SqliteHelper;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the tests share: stored data, the network switch, and waiting for the app's threads. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    public static Surah surah(int id, int ayahs, String name) {
        Surah surah = new Surah();
        surah.setSurahID(id);
        surah.setSurahAyath(ayahs);
        surah.setSurahNameEng(name);
        surah.setSurahNameArabic("arabic " + name);
        surah.setSurahNameTrans("meaning " + name);
        surah.setAudiodatalink(String.format("%03d.zip", id));
        surah.setFontfiles(1);
        return surah;
    }

    public static QariInfo qari(String name, String link) {
        QariInfo qari = new QariInfo();
        qari.setQariName(name);
        qari.setQariLink(link);
        qari.setQariKey("Free");
        return qari;
    }

    /** Stores the default qari and the given surahs, as the splash does after a sync. */
    public static void storeSurahs(Surah... surahs) {
        SqliteHelper db = new SqliteHelper(context());
        ArrayList<QariInfo> qaris = new ArrayList<>();
        qaris.add(qari("Saad Al-Ghamdi", "ghamdi"));
        db.add_Qari_Info(qaris);
        ArrayList<Surah> list = new ArrayList<>();
        for (Surah s : surahs) {
            list.add(s);
        }
        db.add_Surah_Info(list);
    }

    /** Stores ayahs 1..count of a surah, as a fetch does. */
    public static void storeAyahs(int surahId, int count) {
        ArrayList<Ayath> ayahs = new ArrayList<>();
        for (int n = 1; n <= count; n++) {
            Ayath ayath = new Ayath();
            ayath.setAyath_No(n);
            ayath.setAyath_arabic("arabic " + n);
            ayath.setAyath_translatration("translit " + n);
            ayath.setAyath_translation("translation " + n);
            ayath.setAyath_arabicAudio(String.format("%03d%03d.mp3", surahId, n));
            ayath.setAyath_transAudio("");
            ayath.setAyath_fontfile(String.format("%03d.ttf", surahId));
            ayahs.add(ayath);
        }
        new SqliteHelper(context()).add_Ayah_Info(surahId, ayahs);
    }

    /** A downloaded file's folder, as ZipDownloader lays them out under the cache directory. */
    public static File downloadFolder(String path) {
        return new File(context().getCacheDir(), ".AlQuranIS/" + path);
    }

    /**
     * Writes what the downloads leave for a surah: its recitation for the default qari, its
     * translation audio and its font, with the counts the app expects.
     */
    public static void storeDownloadedFiles(Surah surah, byte[] content) throws IOException {
        int id = surah.getSurahID();
        writeAudio(downloadFolder(id + "/SaadAl-Ghamdi"), id, surah.getSurahAyath(), id != 9, content);
        writeAudio(downloadFolder("UTransData/" + id), id, surah.getSurahAyath(), id != 1 && id != 9, content);
        File fonts = downloadFolder("Fontdata/" + id);
        fonts.mkdirs();
        Files.write(new File(fonts, String.format("%03d.ttf", id)).toPath(), new byte[] {1});
    }

    private static void writeAudio(File folder, int id, int ayahs, boolean opening, byte[] content) throws IOException {
        folder.mkdirs();
        for (int n = opening ? 0 : 1; n <= ayahs; n++) {
            Files.write(new File(folder, String.format("%03d%03d.mp3", id, n)).toPath(), content);
        }
    }

    /** Runs the main looper, its clock too, until the condition holds, while the app's threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Presses a dialog's button; its listener runs on the main looper. */
    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that the given one started, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
