/*
 * Drives AyathListActivity under Robolectric with surahs 1 and 2 stored and Al-Fatiha's seven
 * ayahs in SqliteHelper. It checks how rows render from stored settings and per-ayah fonts,
 * toggling bookmarks from a row, the bookmark dialog's open and delete actions, fetching a surah's
 * ayahs when a bookmark points to one not yet stored, and qari selection. Every test builds the
 * activity after @Before has set the current surah, because the screen reads it on creation. The
 * row helpers inflate a fresh row from the adapter on each call, so a check after a click sees the
 * adapter's current data; row and isPlayingRow are also used by PlaybackTest.
 */
package com.galmelia;

import static com.galmelia.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmelia.AlQuranUrdu.AyathListActivity;
import com.galmelia.AlQuranUrdu.QuranSurahListActivity;
import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppManager.MTextFont;
import com.galmelia.AppObjects.AppSetting;
import com.galmelia.AppObjects.Ayath;
import com.galmelia.AppObjects.Bookmark;
import com.galmelia.AppObjects.Surah;
import com.galmelia.DataBases.SqliteHelper;
import com.galmelia.zipDownloadingUtils.ZipDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AyathListActivityTest {

    private final Surah fatiha = surah(1, 7, "Al-Fatiha");
    private DataManager dataManager;

    @Before
    public void storeCurrentSurah() {
        storeSurahs(fatiha, surah(2, 286, "Al-Baqarah"));
        storeAyahs(1, 7);
        // The activity builds its own DataManager, so values stored through this one reach it only
        // through shared storage, and reads here see what the activity stored.
        dataManager = new DataManager(context());
        dataManager.setSurah(fatiha);
    }

    static ListView ayahList(AyathListActivity activity) {
        return activity.findViewById(R.id.ayahlistview);
    }

    /**
     * A null convertView makes the adapter inflate a new row each time, so a row fetched before a
     * click never shows its effect; callers fetch again after each action.
     */
    static View row(AyathListActivity activity, int position) {
        ListView list = ayahList(activity);
        return list.getAdapter().getView(position, null, list);
    }

    private static int bookmarkIcon(AyathListActivity activity, int position) {
        ImageView icon = row(activity, position).findViewById(R.id.iv_book_mark);
        // Compares the resource ID a drawable was created from, so the icon is checked as iv_add
        // or iv_favorite without comparing drawable objects.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * The row being played is recognised only by its ayah-number box having the golden_co colour;
     * the cast fails if that background is not a plain colour.
     */
    static boolean isPlayingRow(AyathListActivity activity, int position) {
        ColorDrawable box = (ColorDrawable) row(activity, position).findViewById(R.id.ayano_bg).getBackground();
        return box.getColor() == ContextCompat.getColor(activity, R.color.golden_co);
    }

    @Test
    public void showsTheSurahsAyahsWithStoredSettingsAndTheNoticeOnFirstOpenOnly() {
        context().getSharedPreferences("SingleValuePref", Context.MODE_PRIVATE).edit().putString("FontInfoDialog", "1").commit();
        AppSetting setting = dataManager.getSetting();
        // These stored settings are read at creation: Arabic reversed, size 30 and red,
        // translation hidden, transliteration size 20.
        setting.setArabicReverse(true);
        setting.setArabicFont(30);
        setting.setArabicFontColor("#fd0000");
        setting.setTransText(false);
        setting.setTransliterationFont(20);
        dataManager.storeSetting(setting);

        AyathListActivity activity = Robolectric.buildActivity(AyathListActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.ayahlist_title_text);
        assertEquals("arabic Al-Fatiha", title.getText().toString());
        assertNotNull(title.getTypeface());
        assertEquals(7, ayahList(activity).getAdapter().getCount());
        View row = row(activity, 0);
        TextView arabic = row.findViewById(R.id.ayath_arabic);
        // Stored Arabic text "arabic 1" reversed character by character gives "1 cibara", showing
        // the reverse setting flips the whole string.
        assertEquals("1 cibara", arabic.getText().toString());
        assertEquals(30f, arabic.getTextSize(), 0.01f);
        assertEquals(Color.parseColor("#fd0000"), arabic.getCurrentTextColor());
        // Turning translation text off hides its view entirely (GONE), while the transliteration
        // view stays visible with its own size.
        assertEquals(View.GONE, row.findViewById(R.id.ayath_translation).getVisibility());
        TextView translit = row.findViewById(R.id.ayath_translatration);
        assertEquals(View.VISIBLE, translit.getVisibility());
        assertEquals("translit 1", translit.getText().toString());
        assertEquals(20f, translit.getTextSize(), 0.01f);

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Important Information", shadowOf(notice).getTitle().toString());
        // After the notice is dismissed, a second screen is built; the latest dialog still being
        // the same object shows the second open raised no notice.
        press(notice, AlertDialog.BUTTON_NEGATIVE);
        Robolectric.buildActivity(AyathListActivity.class).setup();
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void eachAyahShowsItsOwnDownloadedFontAndOneWithoutItTheDefault() throws Exception {
        ArrayList<Ayath> ayahs = new ArrayList<>();
        // Three ayahs each name their own font file, but only a.ttf and c.ttf are written below,
        // so ayah 2 has no downloaded font.
        for (String font : new String[] {"a.ttf", "b.ttf", "c.ttf"}) {
            Ayath ayath = new Ayath();
            ayath.setAyath_No(ayahs.size() + 1);
            ayath.setAyath_arabic("arabic");
            ayath.setAyath_fontfile(font);
            ayahs.add(ayath);
        }
        new SqliteHelper(context()).add_Ayah_Info(3, ayahs);
        // Switching the current surah to 3 after @Before makes the activity load the three ayahs
        // just stored under ID 3.
        dataManager.setSurah(surah(3, 3, "Aal-E-Imran"));
        File fonts = downloadFolder("Fontdata/3");
        fonts.mkdirs();
        Files.write(new File(fonts, "a.ttf").toPath(), new byte[] {1});
        Files.write(new File(fonts, "c.ttf").toPath(), new byte[] {2});

        AyathListActivity activity = Robolectric.buildActivity(AyathListActivity.class).setup().get();
        // The folder is computed the way the screen finds surah 3's fonts, and assertSame only
        // holds because MTextFont.get returns one Typeface per path.
        String folder = new ZipDownloader(activity).newBasePath(activity, "/Fontdata/3/");
        assertSame(MTextFont.get(folder + "c.ttf"), ((TextView) row(activity, 2).findViewById(R.id.ayath_arabic)).getTypeface());
        // Row 1 (b.ttf, not on disk) falls back to a default face, so it must not carry c.ttf's
        // face.
        assertNotSame(MTextFont.get(folder + "c.ttf"), ((TextView) row(activity, 1).findViewById(R.id.ayath_arabic)).getTypeface());
    }

    @Test
    public void tappingTheAyahNumberTogglesItsBookmark() {
        AyathListActivity activity = Robolectric.buildActivity(AyathListActivity.class).setup().get();
        assertEquals(R.drawable.iv_add, bookmarkIcon(activity, 2));
        // Rows are 0-based and ayahs 1-based: tapping the number box at position 2 bookmarks ayah
        // 3, as the next asserts show.
        row(activity, 2).findViewById(R.id.ayano_bg).performClick();
        assertEquals("Verse is added to bookmark.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, dataManager.getBookMarkList().get(0).getAyath_id());
        assertEquals(R.drawable.iv_favorite, bookmarkIcon(activity, 2));

        // A second tap on the same box removes the bookmark and turns the icon back to iv_add.
        row(activity, 2).findViewById(R.id.ayano_bg).performClick();
        assertEquals("This verse is removed from book mark.", ShadowToast.getTextOfLatestToast());
        assertTrue(dataManager.getBookMarkList().isEmpty());
        assertEquals(R.drawable.iv_add, bookmarkIcon(activity, 2));
    }

    private static View bookmarkRow(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.bookmarkListview);
        return list.getAdapter().getView(position, null, list);
    }

    private static void tapBookmark(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.bookmarkListview);
        // The position doubles as the item ID; the dialog's click handler receives both.
        list.performItemClick(bookmarkRow(dialog, position), position, position);
    }

    @Test
    public void bookmarksDialogListsOpensAndDeletesBookmarks() {
        AyathListActivity activity = Robolectric.buildActivity(AyathListActivity.class).setup().get();
        activity.findViewById(R.id.topbar_bookmark_btn).performClick();
        // With no bookmarks the button only toasts and opens no dialog.
        assertEquals("Bookmark list is empty.", ShadowToast.getTextOfLatestToast());
        // Bookmarks positions 1 and 4, i.e. ayahs 2 and 5, in that order.
        row(activity, 1).findViewById(R.id.ayano_bg).performClick();
        row(activity, 4).findViewById(R.id.ayano_bg).performClick();

        activity.findViewById(R.id.topbar_bookmark_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.bookmarkListview);
        assertEquals(2, list.getAdapter().getCount());
        // Entry 1 is the second bookmark added, ayah 5, so the dialog lists bookmarks in the order
        // they were added.
        assertEquals("Al-Fatiha, A =", ((TextView) bookmarkRow(dialog, 1).findViewById(R.id.bookmarkSurahName)).getText().toString());
        assertEquals("5", ((TextView) bookmarkRow(dialog, 1).findViewById(R.id.bookmarkAyahNo)).getText().toString());

        // Opening ayah 5's bookmark starts a new ayah screen with position 4 highlighted and
        // position 3 not.
        tapBookmark(dialog, 1);
        AyathListActivity opened = next(activity, AyathListActivity.class);
        assertTrue(isPlayingRow(opened, 4));
        assertFalse(isPlayingRow(opened, 3));

        // Deleting needs the confirmation's positive button; afterwards one entry (ayah 5) remains
        // and the ayah screen's row 1 shows iv_add again.
        bookmarkRow(dialog, 0).findViewById(R.id.del_bookmark).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(5, dataManager.getBookMarkList().get(0).getAyath_id());
        assertEquals(R.drawable.iv_add, bookmarkIcon(activity, 1));
        bookmarkRow(dialog, 0).findViewById(R.id.del_bookmark).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(dataManager.getBookMarkList().isEmpty());
        // Removing the last bookmark also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openingABookmarkWhoseAyahsAreNotStoredFetchesAndStoresThem() {
        Surah baqarah = surah(2, 286, "Al-Baqarah");
        Ayath ayah = new Ayath();
        ayah.setAyath_No(3);
        Bookmark bookmark = new Bookmark();
        bookmark.setSurah_id(2);
        bookmark.setAyath_id(3);
        bookmark.setSurahNameEng(baqarah.getSurahNameEng());
        bookmark.setAyah(ayah);
        bookmark.setSurah(baqarah);
        dataManager.storeBookMarkList(new ArrayList<>(List.of(bookmark)));
        AyathListActivity activity = Robolectric.buildActivity(AyathListActivity.class).setup().get();

        activity.findViewById(R.id.topbar_bookmark_btn).performClick();
        tapBookmark(ShadowDialog.getLatestDialog(), 0);
        // The fetch finishes on the app's threads; waitFor runs the main looper until a start is
        // queued, and peek leaves it for next to consume.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        AyathListActivity opened = next(activity, AyathListActivity.class);
        // The fetch stored all 286 ayahs, and the new screen shows them with ayah 3 (position 2)
        // highlighted.
        assertEquals(286, new SqliteHelper(context()).getAyahInfo(2).size());
        assertEquals(286, ayahList(opened).getAdapter().getCount());
        assertTrue(isPlayingRow(opened, 2));
    }

    @Test
    public void qariSelectionStoresThePickAndReturnsToTheSurahList() {
        // Together with the default qari from storeSurahs this makes two entries in the picker.
        new SqliteHelper(context()).add_Qari_Info(new ArrayList<>(List.of(qari("Abdul Basit", "basit"))));
        AyathListActivity activity = Robolectric.buildActivity(AyathListActivity.class).setup().get();
        activity.findViewById(R.id.topbar_qari_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.qariDialog_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The current qari, the default stored first, is highlighted with very_light_color and the
        // other row is white.
        ColorDrawable current = (ColorDrawable) list.getAdapter().getView(0, null, list).findViewById(R.id.ll_bg).getBackground();
        assertEquals(ContextCompat.getColor(activity, R.color.very_light_color), current.getColor());
        ColorDrawable other = (ColorDrawable) list.getAdapter().getView(1, null, list).findViewById(R.id.ll_bg).getBackground();
        assertEquals(ContextCompat.getColor(activity, R.color.white_colo), other.getColor());
        // Reusing row 0's view for position 1 checks that the adapter resets the background
        // instead of keeping the highlight of the recycled view.
        View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(ContextCompat.getColor(activity, R.color.white_colo), ((ColorDrawable) reused.findViewById(R.id.ll_bg).getBackground()).getColor());

        // Picking the second qari stores its name and link, closes the dialog and returns to the
        // surah list.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Abdul Basit", dataManager.getQariInfo().getQariName());
        assertEquals("basit", dataManager.getQariInfo().getQariLink());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuranSurahListActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
