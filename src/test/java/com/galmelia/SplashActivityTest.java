/*
 * Checks how the splash screen starts the app in each mix of network, server and stored data: it
 * asks to retry, opens the surah list after a delay, or stores the qaris and surahs first. Offline
 * comes from clearing the active network, and a down server from the UnreachableServer shadow,
 * which points every link at a port where nothing listens. waitFor polls while the app's threads
 * fetch. Idling the main looper for three seconds moves its clock past the splash delay, and next
 * then builds the activity that was started.
 */
package com.galmelia;

import static com.galmelia.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.galmelia.AlQuranUrdu.QuranSurahListActivity;
import com.galmelia.AlQuranUrdu.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.galmelia.AppManager.Common;
import com.galmelia.DataBases.SqliteHelper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void offlineWithNothingStoredAsksToRetry() {
        // With no network and nothing stored, the dialog is already there once setup returns, so
        // no wait is needed, and nothing starts.
        setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Network Connection Problem", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineWithStoredDataOpensSurahListAfterDelay() {
        // With stored surahs the splash goes on while offline, but it starts nothing until the
        // looper clock has moved three seconds.
        setOnline(false);
        storeSurahs(surah(1, 7, "Al-Fatiha"), surah(2, 286, "Al-Baqarah"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        QuranSurahListActivity list = next(splash, QuranSurahListActivity.class);
        assertTrue(splash.isFinishing());
        ListView surahs = list.findViewById(com.galmelia.AlQuranUrdu.R.id.surah_listview);
        assertEquals(2, surahs.getAdapter().getCount());
    }

    @Test
    public void firstStartOnlineStoresQarisAndSurahsThenOpensList() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SqliteHelper db = new SqliteHelper(context());
        waitFor(() -> db.getSurahInfo().size() == 114);
        assertEquals(3, db.getQariInfo().size());
        // Index 1 holds Al-Baqarah, so surahs are expected in surah-number order.
        assertEquals("Al-Baqarah", db.getSurahInfo().get(1).getSurahNameEng());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        QuranSurahListActivity list = next(splash, QuranSurahListActivity.class);
        ListView surahs = list.findViewById(com.galmelia.AlQuranUrdu.R.id.surah_listview);
        assertEquals(114, surahs.getAdapter().getCount());
    }

    @Test
    @Config(shadows = UnreachableServer.class, instrumentedPackages = "com.galmelia.ConnectionUtils")
    public void firstStartWithServerFailingAsksToRetryAndRetryStartsAgain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Network Connection Problem", shadowOf(dialog).getTitle().toString());
        // Retry is expected to run the fetch again, fail and show a new dialog. Waiting for a
        // different dialog object tells the new one from the first.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != dialog);
        assertEquals("Network Connection Problem", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    @Config(shadows = UnreachableServer.class, instrumentedPackages = "com.galmelia.ConnectionUtils")
    public void serverFailingWithStoredQarisOpensTheStoredList() {
        // storeSurahs also stores a qari, and that lets a failed fetch fall back to the stored
        // list with no dialog. The wait peeks so that the intent stays queued for next.
        storeSurahs(surah(1, 7, "Al-Fatiha"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(1, ((ListView) next(splash, QuranSurahListActivity.class).findViewById(com.galmelia.AlQuranUrdu.R.id.surah_listview))
                .getAdapter().getCount());
    }

    @Test
    public void malformedAnswersParseToNullAndEmptyOnesToEmptyLists() {
        // No lifecycle step runs, so no fetch starts; only the parse methods are used.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        // The surah parser is expected to give null for an object or for entries missing fields,
        // and an empty list for an empty array.
        assertNull(splash.parseSurahJson("{\"data\":[]}"));
        assertNull(splash.parseSurahJson("[{\"S_Id\":1}]"));
        assertTrue(splash.parseSurahJson("[]").isEmpty());
        // The qari parser is expected to give null for a bare array and for an object whose
        // entries miss fields.
        assertNull(splash.parseQariJson("[]"));
        assertNull(splash.parseQariJson("{\"data\":[{\"QariName\":\"A\"}]}"));
        // The ayah parser is expected to act like the surah parser: null for an entry missing
        // fields, an empty list for an empty array.
        assertNull(new Common().parseAyathJson("[{\"AyatNo\":1,\"ArabicText\":\"a\"}]"));
        assertTrue(new Common().parseAyathJson("[]").isEmpty());
    }
}
