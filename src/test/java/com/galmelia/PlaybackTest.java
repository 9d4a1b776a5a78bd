/*
 * Plays Al-Ikhlas's four ayahs through AyathListActivity under Robolectric and follows which
 * encrypted file AudioPlayer decrypted last. Robolectric's MediaPlayer is set to give every file a
 * fixed duration, so advancing the main looper's clock by that much finishes exactly one file.
 * Each ayah plays its recitation and then its translation before the next ayah, up to the surah's
 * end; the tests also cover pausing, resuming, seeking, pressing play and pause while a file
 * prepares, and the toast when no audio is stored.
 */
package com.galmelia;

import static com.galmelia.AppTestSupport.*;
import static com.galmelia.AyathListActivityTest.isPlayingRow;
import static com.galmelia.AyathListActivityTest.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galmelia.AlQuranUrdu.AyathListActivity;
import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.Surah;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Every file lasts 10000 ms, so each play(AYAH_MILLIS) moves exactly one file ahead.
     */
    private static final int AYAH_MILLIS = 10000;
    private final Surah ikhlas = surah(112, 4, "Al-Ikhlas");

    @Before
    public void storeSurahAndHostMedia() {
        storeSurahs(ikhlas);
        storeAyahs(112, 4);
        // The screen reads the current surah on creation, so it is set before any activity is
        // built.
        new DataManager(context()).setSurah(ikhlas);
        // The host's part: Robolectric's MediaPlayer plays any file for AYAH_MILLIS.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(AYAH_MILLIS, 0));
        // Calls a player's state does not allow fail as on a device.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    /** Writes each ayah's recitation and translation, encrypted as the downloads hold them. */
    private void storeAudio() throws Exception {
        // playing() only reads back the plain text below if AudioPlayer decrypts with this same
        // key; Cipher.getInstance("AES") uses the provider's default mode and padding.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.US_ASCII), "AES"));
        for (String kind : new String[] {"112/SaadAl-Ghamdi", "UTransData/112"}) {
            File folder = downloadFolder(kind);
            folder.mkdirs();
            // Files 0 through 4 per folder, named like 112003.mp3 for ayah 3.
            for (int n = 0; n <= 4; n++) {
                // The plain text is the folder plus the number, so the decrypted file names
                // itself, e.g. "UTransData/112 3".
                byte[] plain = (kind + " " + n).getBytes(StandardCharsets.US_ASCII);
                Files.write(new File(folder, String.format("112%03d.mp3", n)).toPath(), cipher.doFinal(plain));
            }
        }
    }

    /** What AudioPlayer decrypted for the player last. */
    private static String playing() throws Exception {
        // AudioPlayer writes each decrypted file to this one path, so it always holds the most
        // recently started file.
        return new String(Files.readAllBytes(new File(context().getCacheDir(), ".TempFilePathabc.mp3").toPath()), StandardCharsets.US_ASCII);
    }

    private static void play(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int playIcon(AyathListActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.player_play_btn_icon)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tappingAnAyahPlaysRecitationThenTranslationToTheEndOfTheSurah() throws Exception {
        storeAudio();
        AyathListActivity activity = Robolectric.buildActivity(AyathListActivity.class).setup().get();
        // Position 2 is ayah 3, so playback starts at files numbered 003.
        row(activity, 2).findViewById(R.id.ayatlist_rowBg).performClick();
        // 10 ms lets the queued prepare and start callbacks run without finishing the file.
        play(10);
        assertEquals("112/SaadAl-Ghamdi 3", playing());
        assertTrue(isPlayingRow(activity, 2));
        assertEquals(R.drawable.pause_btn, playIcon(activity));
        // After each 10000 ms the order is recitation 3, translation 3, recitation 4 (moving the
        // highlight to position 3), translation 4.
        play(AYAH_MILLIS);
        assertEquals("UTransData/112 3", playing());
        play(AYAH_MILLIS);
        assertEquals("112/SaadAl-Ghamdi 4", playing());
        assertTrue(isPlayingRow(activity, 3));
        play(AYAH_MILLIS);
        assertEquals("UTransData/112 4", playing());
        play(AYAH_MILLIS);
        // Once ayah 4's translation ends the icon returns to play, and another full file length
        // starts nothing new.
        assertEquals(R.drawable.play_btn, playIcon(activity));
        play(AYAH_MILLIS);
        assertEquals("UTransData/112 4", playing());
    }

    @Test
    public void playButtonPausesResumesAndStartsFromTheFirstAyahAndTheSeekBarSeeks() throws Exception {
        storeAudio();
        AyathListActivity activity = Robolectric.buildActivity(AyathListActivity.class).setup().get();
        android.view.View button = activity.findViewById(R.id.player_play_btn);
        // With no ayah chosen, the play button starts at ayah 1, file 001, not 000.
        button.performClick();
        play(10);
        assertEquals("112/SaadAl-Ghamdi 1", playing());
        assertEquals(R.drawable.pause_btn, playIcon(activity));

        SeekBar seekBar = activity.findViewById(R.id.player_seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Tracking callbacks are invoked by hand around setProgress, as a drag would.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(50);
        listener.onStopTrackingTouch(seekBar);
        play(150);
        assertEquals(50, seekBar.getProgress());

        // While paused a full file length passes without advancing past recitation 1.
        button.performClick();
        assertEquals(R.drawable.play_btn, playIcon(activity));
        play(AYAH_MILLIS);
        assertEquals("112/SaadAl-Ghamdi 1", playing());
        button.performClick();
        assertEquals(R.drawable.pause_btn, playIcon(activity));
        // Resuming after the seek to 50 leaves about half of 10000 ms, so 5000 ms is enough for
        // translation 1 to start.
        play(AYAH_MILLIS / 2);
        assertEquals("UTransData/112 1", playing());
    }

    @Test
    public void pausingAndPlayingWhileTheAyahPreparesStillPlaysIt() throws Exception {
        storeAudio();
        AyathListActivity activity = Robolectric.buildActivity(AyathListActivity.class).setup().get();
        row(activity, 2).findViewById(R.id.ayatlist_rowBg).performClick();
        android.view.View button = activity.findViewById(R.id.player_play_btn);
        // Both clicks happen before the looper runs, i.e. pause and play while ayah 3 is still
        // preparing; it still plays and moves on to translation 3.
        button.performClick();
        button.performClick();
        play(10);
        assertEquals(R.drawable.pause_btn, playIcon(activity));
        play(AYAH_MILLIS);
        assertEquals("UTransData/112 3", playing());
    }

    @Test
    public void missingAudioAsksToDownloadFirst() {
        // No audio files are written, so tapping an ayah only toasts and the play button leaves
        // the icon on play.
        AyathListActivity activity = Robolectric.buildActivity(AyathListActivity.class).setup().get();
        row(activity, 0).findViewById(R.id.ayatlist_rowBg).performClick();
        assertEquals("The Audio of this Surah for your selected Qari is not available please download it first!!",
                ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.player_play_btn).performClick();
        assertEquals(R.drawable.play_btn, playIcon(activity));
    }
}
