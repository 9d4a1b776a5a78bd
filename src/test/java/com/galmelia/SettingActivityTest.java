/*
 * Drives the settings screen, the delete-audio dialog and the surah list's drop-down menu,
 * checking what each shows and what it stores. Each test seeds data through DataManager,
 * SqliteHelper or AppTestSupport, builds the activity with setup, clicks its views, and uses pick
 * to choose a row from the list dialog that a click opened. Stored settings are read back only
 * after onBackPressed and pause, because the first test expects changes to be stored on leaving
 * the screen. File checks use the cache-directory layout that downloadFolder gives.
 */
package com.galmelia;

import static com.galmelia.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.galmelia.AlQuranUrdu.QuranSurahListActivity;
import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AlQuranUrdu.SettingActivity;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.AppSetting;
import com.galmelia.DataBases.SqliteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Casts whatever view the id finds to TextView, so the id must name a TextView that exists in
     * the activity's layout.
     */
    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the most recent dialog, so it must be called straight after the click that opens the
     * list dialog, before any confirmation dialog appears.
     */
    private static void pick(int position) {
        pick(ShadowDialog.getLatestDialog(), position);
    }

    /**
     * Takes a kept dialog reference. The second removal step needs this, because by then a
     * confirmation AlertDialog has become the latest dialog.
     */
    private static void pick(Dialog dialog, int position) {
        // The list ids are tried in this order: qari, colour, font size. The delete-audio dialog
        // also uses the qari list and title ids. If none is found, list is null and the click
        // below throws.
        ListView list = dialog.findViewById(R.id.qariDialog_listview) != null ? dialog.findViewById(R.id.qariDialog_listview)
                : dialog.findViewById(R.id.colordialog_listview) != null ? dialog.findViewById(R.id.colordialog_listview)
                : dialog.findViewById(R.id.fontsizedialog_listview);
        // Makes a new, unattached row view from the adapter and passes the position as both
        // position and id, so the item-click listener sees the same index through either argument.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * The stored values are translation audio off, Arabic font 40 and the translation colour name
     * Gray, with Abdul Basit as the qari; the checks below expect the screen to show exactly
     * these.
     */
    @Test
    public void showsStoredSettingsAndStoresChangesOnLeaving() {
        DataManager dataManager = new DataManager(context());
        AppSetting stored = dataManager.getSetting();
        stored.setTransAudio(false);
        stored.setArabicFont(40);
        stored.setTranslationFontColorName("Gray");
        dataManager.storeSetting(stored);
        dataManager.storeQariInfo(qari("Abdul Basit", "basit"));

        // setup runs create, start and resume, so the views are already filled from the stored
        // setting when the assertions run.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        assertEquals("Abdul Basit", text(activity, R.id.selected_qariNametext));
        assertFalse(((CheckBox) activity.findViewById(R.id.trans_checkbox)).isChecked());
        // Translation text stays checked although translation audio was turned off, so the two
        // flags are stored separately.
        assertTrue(((CheckBox) activity.findViewById(R.id.trans_text_checkbox)).isChecked());
        assertEquals("40", text(activity, R.id.arabic_fontsizeText));
        // 16 was never set above, so it comes from the defaults that getSetting returns.
        assertEquals("16", text(activity, R.id.trans_fontsizeText));
        assertEquals("Gray", text(activity, R.id.trans_fontcolorText));

        activity.findViewById(R.id.trans_font_size_button).performClick();
        // Row 2 of the font-size list is expected to give 20. That same 20 is asserted again after
        // the setting is stored.
        pick(2);
        assertEquals("20", text(activity, R.id.trans_fontsizeText));
        activity.findViewById(R.id.arabic_font_color_btn).performClick();
        assertEquals("Select Font Color", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.colordialog_title)).getText().toString());
        // Row 0 of the colour list is expected to be Red; after leaving, both the name and the
        // code "#fd0000" are expected in the stored setting.
        pick(0);
        assertEquals("Red", text(activity, R.id.arabic_fontcolorText));
        ((CheckBox) activity.findViewById(R.id.trans_text_checkbox)).setChecked(false);

        CheckBox reverse = activity.findViewById(R.id.arabic_fontrev_check);
        reverse.setChecked(true);
        // Checking reverse opens a confirmation at once, because the dialog is read right after
        // setChecked. The negative button is expected to undo the check, and the positive button
        // to keep it.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(reverse.isChecked());
        reverse.setChecked(true);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(reverse.isChecked());

        // The screen's changes are asserted only after back and pause, so they must be stored by
        // the end of that sequence.
        activity.onBackPressed();
        controller.pause();
        AppSetting setting = dataManager.getSetting();
        assertEquals(20, setting.getTranslationFont());
        assertEquals("#fd0000", setting.getArabicFontColor());
        assertEquals("Red", setting.getArabicFontColorName());
        assertFalse(setting.isTransText());
        assertTrue(setting.isArabicReverse());
        // Translation audio was never touched on this screen, so the value seeded at the start
        // must survive the store.
        assertFalse(setting.isTransAudio());
    }

    @Test
    public void pickingAQariStoresItAndReturnsToTheSurahList() {
        SqliteHelper db = new SqliteHelper(context());
        // Both qaris are stored directly; the test expects list row 1 to be the second one added,
        // Mishary Alafasy.
        db.add_Qari_Info(new ArrayList<>(List.of(qari("Saad Al-Ghamdi", "ghamdi"), qari("Mishary Alafasy", "alafasy"))));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.select_qari_btn).performClick();
        assertEquals("Select Qari", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qariDialog_title)).getText().toString());
        pick(1);
        assertEquals("Mishary Alafasy", new DataManager(context()).getQariInfo().getQariName());
        assertEquals("Mishary Alafasy", text(activity, R.id.selected_qariNametext));
        // Picking a qari is expected to store it, update the label and start the surah list at
        // once, without waiting on any thread.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuranSurahListActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void removeAudioDeletesAQarisRecitationsAndTheTranslationAudio() throws Exception {
        storeSurahs(surah(1, 7, "Al-Fatiha"), surah(114, 6, "An-Nas"));
        storeAyahs(1, 7);
        // Both surahs get full files for the default qari; the empty Mishary Alafasy folder must
        // survive deleting Saad Al-Ghamdi.
        storeDownloadedFiles(surah(1, 7, "Al-Fatiha"), new byte[] {1});
        storeDownloadedFiles(surah(114, 6, "An-Nas"), new byte[] {1});
        downloadFolder("1/MisharyAlafasy").mkdirs();
        // Surah 1 has stored ayahs and all its files, so a fresh surah list shows speaker_on. This
        // is the state before anything is deleted.
        assertEquals(R.drawable.speaker_on, SurahListActivityTest.speaker(Robolectric.buildActivity(QuranSurahListActivity.class).setup().get(), 0));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.remove_audio).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete Audio", ((TextView) dialog.findViewById(R.id.qariDialog_title)).getText().toString());
        pick(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Saad Al-Ghamdi", shadowOf(confirm).getTitle().toString());
        // The negative button is the one that confirms the delete here, as the removals asserted
        // after it show.
        press(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(downloadFolder("1/SaadAl-Ghamdi").exists());
        assertFalse(downloadFolder("114/SaadAl-Ghamdi").exists());
        assertTrue(downloadFolder("1/MisharyAlafasy").exists());
        // Deleting a qari's recitations leaves the translation audio in place.
        assertTrue(downloadFolder("UTransData/1").exists());
        assertEquals("Successfully removed audio files ", ShadowToast.getTextOfLatestToast());

        // The delete-audio dialog stays open, so its kept reference is used; the latest dialog is
        // now the confirmation.
        pick(dialog, 1);
        confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete translation", shadowOf(confirm).getTitle().toString());
        press(confirm, AlertDialog.BUTTON_NEGATIVE);
        // Deleting the translation removes the whole UTransData folder but keeps the fonts. Surah
        // 1 then shows speaker_off, because neither its recitation nor its translation audio is
        // left.
        assertFalse(downloadFolder("UTransData").exists());
        assertTrue(downloadFolder("Fontdata/1").exists());
        assertEquals(R.drawable.speaker_off, SurahListActivityTest.speaker(Robolectric.buildActivity(QuranSurahListActivity.class).setup().get(), 0));
    }

    @Test
    public void dropDownMenuSendsEachIntent() {
        // Nothing is stored, yet the surah list still builds. The more button is expected to show
        // the drop-down frame before any item in it is clicked.
        QuranSurahListActivity activity = Robolectric.buildActivity(QuranSurahListActivity.class).setup().get();
        activity.findViewById(R.id.topbar_more_btn).performClick();
        assertTrue(activity.findViewById(R.id.dropDown_frag_fram).isShown());

        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent from the click just before it.
        activity.findViewById(R.id.dropdown_Settings_btn).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.dropdown_Rate_us_btn).performClick();
        assertEquals(Uri.parse("market://details?id=com.galmelia.AlQuranUrdu"), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.dropdown_moreapp_btn).performClick();
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        activity.findViewById(R.id.dropdown_Like_us_btn).performClick();
        // The started intent carries the share intent under EXTRA_INTENT; the check is on that
        // inner intent's action and text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Al Quran Urdu"));
        activity.findViewById(R.id.privacy_policy_btn).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
