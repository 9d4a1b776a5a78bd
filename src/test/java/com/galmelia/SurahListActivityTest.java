/*
 * Checks the surah list screen: listing and searching stored surahs, opening one, removing a
 * recitation with a long press, and downloading every missing surah. Rows are built straight from
 * the adapter without layout. speaker reads the drawable resource that a row's icon was made from,
 * and that depends on the files AppTestSupport wrote. Fetches and downloads run on the app's
 * threads, so the tests poll with waitFor before they check the database, files, toasts or
 * notifications. The failure cases use a surah id the server does not know, or the
 * UnreachableServer shadow.
 */
package com.galmelia;

import static com.galmelia.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmelia.AlQuranUrdu.AyathListActivity;
import com.galmelia.AlQuranUrdu.QuranSurahListActivity;
import com.galmelia.AlQuranUrdu.R;
import com.galmelia.DataBases.SqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SurahListActivityTest {

    private static ListView surahList(QuranSurahListActivity activity) {
        return activity.findViewById(R.id.surah_listview);
    }

    /**
     * Makes a new row with no recycled view, so it reflects the adapter's current data and any
     * active filter.
     */
    private static View row(QuranSurahListActivity activity, int position) {
        ListView list = surahList(activity);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Package-visible so that SettingActivityTest can check the same icon. getCreatedFromResId
     * returns the id to compare with R.drawable.speaker_on or speaker_off.
     */
    static int speaker(QuranSurahListActivity activity, int position) {
        ImageView speaker = row(activity, position).findViewById(R.id.speaker);
        return shadowOf(speaker.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsStoredSurahsAndSearchesByNameOrNumber() {
        storeSurahs(surah(1, 7, "Al-Fatiha"), surah(2, 286, "Al-Baqarah"), surah(12, 111, "Yusuf"));
        QuranSurahListActivity activity = Robolectric.buildActivity(QuranSurahListActivity.class).setup().get();
        assertEquals(3, surahList(activity).getAdapter().getCount());
        // Row titles take the form "number. name". With no files written, every row starts with
        // speaker_off.
        assertEquals("2. Al-Baqarah", ((TextView) row(activity, 1).findViewById(R.id.surahnameEngtext)).getText().toString());
        assertEquals(R.drawable.speaker_off, speaker(activity, 0));

        EditText search = activity.findViewById(R.id.search_box);
        // The search is expected to ignore case and to match the number as text. "1" keeps surahs
        // 1 and 12 but not 2, and clearing the box restores all three. Filtering may finish later
        // than setText, so each step waits for its count.
        search.setText("BAQ");
        waitFor(() -> surahList(activity).getAdapter().getCount() == 1);
        assertEquals("2. Al-Baqarah", ((TextView) row(activity, 0).findViewById(R.id.surahnameEngtext)).getText().toString());
        search.setText("1");
        waitFor(() -> surahList(activity).getAdapter().getCount() == 2);
        search.setText("");
        waitFor(() -> surahList(activity).getAdapter().getCount() == 3);
    }

    @Test
    public void openingASurahWithoutStoredAyahsFetchesAndStoresThem() {
        storeSurahs(surah(1, 7, "Al-Fatiha"), surah(2, 286, "Al-Baqarah"));
        QuranSurahListActivity activity = Robolectric.buildActivity(QuranSurahListActivity.class).setup().get();
        // Only surah 2 is clicked, and its ayahs are not stored. The test expects all 286 of them
        // to be fetched and stored, and the surah to be flagged in getSurahBoolean, before
        // AyathListActivity opens with them.
        row(activity, 1).findViewById(R.id.click_surah_row).performClick();
        SqliteHelper db = new SqliteHelper(context());
        waitFor(() -> db.getSurahBoolean(2));
        assertEquals(286, db.getAyahInfo(2).size());
        AyathListActivity ayahs = next(activity, AyathListActivity.class);
        assertEquals(286, ((ListView) ayahs.findViewById(R.id.ayahlistview)).getAdapter().getCount());
    }

    @Test
    public void openingASurahTheServerDoesNotKnowSaysSo() {
        // Surah 115 is not one the server serves. The test expects an error toast, no activity
        // started and no stored flag.
        storeSurahs(surah(115, 3, "Unknown"));
        QuranSurahListActivity activity = Robolectric.buildActivity(QuranSurahListActivity.class).setup().get();
        row(activity, 0).findViewById(R.id.click_surah_row).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Network connectivity error. Check your network connection and try again. ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new SqliteHelper(context()).getSurahBoolean(115));
    }

    @Test
    public void longClickRemovesTheSurahsRecitation() throws Exception {
        storeSurahs(surah(1, 7, "Al-Fatiha"));
        storeAyahs(1, 7);
        storeDownloadedFiles(surah(1, 7, "Al-Fatiha"), new byte[] {1});
        QuranSurahListActivity activity = Robolectric.buildActivity(QuranSurahListActivity.class).setup().get();
        assertEquals(R.drawable.speaker_on, speaker(activity, 0));

        // No wait follows, so the long press must delete the qari's folder before performClick
        // returns; the translation audio stays. The toast is a custom one whose text view has the
        // id text.
        row(activity, 0).findViewById(R.id.click_surah_row).performLongClick();
        assertFalse(downloadFolder("1/SaadAl-Ghamdi").exists());
        assertTrue(downloadFolder("UTransData/1").exists());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Al-Fatiha audio removed", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
        assertEquals(R.drawable.speaker_off, speaker(activity, 0));
    }

    @Test
    public void downloadAllFetchesMissingSurahsAndNotifies() throws Exception {
        storeSurahs(surah(1, 7, "Al-Fatiha"), surah(112, 4, "Al-Ikhlas"), surah(114, 6, "An-Nas"));
        storeAyahs(112, 4);
        // Surah 112 already has its ayahs and files, so only surahs 1 and 114 are missing; that
        // gives the "2 New Surah's" in the notification.
        storeDownloadedFiles(surah(112, 4, "Al-Ikhlas"), new byte[] {1});
        QuranSurahListActivity activity = Robolectric.buildActivity(QuranSurahListActivity.class).setup().get();
        activity.findViewById(R.id.download_all_btn).performClick();

        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        SqliteHelper db = new SqliteHelper(context());
        // Waits for both the notification and surah 114's stored flag, so the asserts after it see
        // the whole download.
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty() && db.getSurahBoolean(114));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Saad Al-Ghamdi Audio", shadowOf(notification).getContentTitle().toString());
        assertEquals("2 New Surah's Downloaded", shadowOf(notification).getContentText().toString());
        assertEquals(R.drawable.appicon, notification.getSmallIcon().getResId());
        // Surah 1 is expected to end with 8 recitation files and 7 translation files, the same
        // counts storeDownloadedFiles writes for surah 1.
        assertEquals(8, downloadFolder("1/SaadAl-Ghamdi").list().length);
        assertEquals(7, downloadFolder("UTransData/1").list().length);
        assertEquals(6, db.getAyahInfo(114).size());
        // Every row, 112 included, is expected to show speaker_on once the download has finished.
        for (int position = 0; position < 3; position++) {
            assertEquals(R.drawable.speaker_on, speaker(activity, position));
        }
    }

    @Test
    @Config(shadows = UnreachableServer.class, instrumentedPackages = "com.galmelia.ConnectionUtils")
    public void failedDownloadSaysSoAndNotifies() {
        storeSurahs(surah(1, 7, "Al-Fatiha"));
        QuranSurahListActivity activity = Robolectric.buildActivity(QuranSurahListActivity.class).setup().get();
        activity.findViewById(R.id.download_all_btn).performClick();
        // The wait matches the dialog's title, so only the network error dialog ends it. The
        // notification is then expected to report the failure under the title Connection Error.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Network Connection Problem".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Connection Error", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
