/*
 * Plays an ordered list of encrypted audio files, optionally following each one with the entry at
 * the same index in a second list. PlayAudio builds a path under the downloader's base folder and
 * rebuilds the MediaPlayer. simplePlay decrypts that file into the cache, hands its descriptor to
 * the player and starts playback once async preparation finishes. onCompletion then picks the next
 * track from PLAYSTATE and currentAudioPos and notifies the listeners. The isPrepared flag is
 * shared by the playback controls so they leave the player alone until it is ready.
 */
package com.galmelia.PlayerUtils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.galmelia.AppManager.DataManager;
import com.galmelia.AppObjects.AppSetting;
import com.galmelia.zipDownloadingUtils.ZipDownloader;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaplayer;
    private String[] audioPathlist, translist;
    public static final int ARABIC_STATE = 0;
    public static final int TRANS_STATE = 1;
    /**
     * PLAYSTATE decides what the next completion plays: TRANS_STATE plays translist at the same
     * position, and ARABIC_STATE moves on to the next audioPathlist entry. currentAudioPos indexes
     * both arrays.
     */
    private int PLAYSTATE, currentAudioPos;
    private OnAudiolistComplete audiolistcomplete;
    /**
     * Set only by the prepared callback, and cleared whenever the player is rebuilt, reset,
     * released or fails; start, pause and duration calls check it.
     */
    private Boolean isPrepared = false;
    private OnAudioCompleteListener onAudioCompleteListener;
    private DataManager dataManager;
    private Context mContext;
    public AppSetting setting;
    ZipDownloader zipdownloader;

    public AudioPlayer(Context context, String[] audiopathlist, String[] translist) {
        mContext = context;
        dataManager = new DataManager(context);
        this.audioPathlist = audiopathlist;
        this.translist = translist;
        zipdownloader = new ZipDownloader(context);
        // Starting in TRANS_STATE means that after the first audioPathlist track ends, the
        // translation at the same position plays, unless setPlayingState changes this.
        PLAYSTATE = TRANS_STATE;
    }

    /**
     * Reads the stored setting on every call; with translation audio off the requested state is
     * ignored and ARABIC_STATE is forced, so playback only steps through audioPathlist.
     */
    public void setPlayingState(int playstate) {
        setting = dataManager.getSetting();
        if (setting.isTransAudio()) {
            PLAYSTATE = playstate;
        } else {
            PLAYSTATE = ARABIC_STATE;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With translation on and PlayAudio(0, false) called first: audio 0 ends in TRANS_STATE,
        // so translation 0 plays; that ends in ARABIC_STATE, so audio 1 plays, giving audio 0,
        // trans 0, audio 1, trans 1 and so on.
        switch (PLAYSTATE) {
            case ARABIC_STATE:
                // The setting is re-read here, so turning translation audio on partway through
                // takes effect from the next position.
                setting = dataManager.getSetting();
                if (setting.isTransAudio()) {
                    PLAYSTATE = TRANS_STATE;
                }
                // For a 5-entry list, positions 0 to 3 advance; at index 4 the list-complete
                // callback fires instead and nothing more is started.
                if (currentAudioPos < audioPathlist.length - 1) {
                    currentAudioPos++;
                    PlayAudio(currentAudioPos, false);
                } else {
                    if (audiolistcomplete != null)
                        audiolistcomplete.onListcomplete();
                }
                break;
            case TRANS_STATE:
                PLAYSTATE = ARABIC_STATE;
                PlayAudio(currentAudioPos, true);

                break;
        }
        // Runs after every completion, including the last, so a 5-entry list reports (4, 5) at the
        // end; after a translation track the index has not moved, so the same position is reported
        // twice.
        if (onAudioCompleteListener != null)
            onAudioCompleteListener.onAudioComplete(currentAudioPos, audioPathlist.length);
    }

    /**
     * pos must be a valid index into the chosen array, or ArrayIndexOutOfBoundsException escapes
     * before the try blocks; loading errors are only printed and the result is always "Done".
     */
    public String PlayAudio(int pos, boolean IsTrans) {
        currentAudioPos = pos;
        String fullpath = "";
        if (IsTrans)
            fullpath = zipdownloader.newBasePath(mContext) + translist[pos];
        else
            fullpath = zipdownloader.newBasePath(mContext) + audioPathlist[pos];
        try {
            // The previous player is fully released before a new one is made, so the old track's
            // completion callback cannot drive the queue any further.
            if (mediaplayer != null) {
                mediaplayer.stop();
                mediaplayer.reset();
                mediaplayer.release();
                mediaplayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaplayer = new MediaPlayer();
        isPrepared = false;
        try {
            simplePlay(fullpath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Done";
    }

    public void simplePlay(String sfd) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IOException {
        FileInputStream fis = null;
        // Playback always reads a decrypted copy of the track, not the file at the given path.
        File decrpted = decrypt_new(new File(sfd).toString());
        try {
            fis = new FileInputStream(decrpted);
            FileDescriptor fd = fis.getFD();

            mediaplayer.setDataSource(fd);
            isPrepared = false;
            // prepareAsync returns at once; playback starts only here, on the prepared callback,
            // which also sets isPrepared.
            mediaplayer.setOnPreparedListener(mp -> {
                Log.d("Prp->", "Prepared");
                isPrepared = true;
                mp.start();
            });
            mediaplayer.prepareAsync();
            // Registering this object routes completion and error events into onCompletion and
            // onError, which drive the queue.
            mediaplayer.setOnCompletionListener(this);
            mediaplayer.setOnErrorListener(this);
            // setDataSource keeps its own reference to the descriptor, so the stream can be closed
            // once preparation has been requested.
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (fis != null)
                fis.close();
        }
    }

    public File decrypt_new(String filePath) throws IOException,
            NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException {
        File encryptedFile = new File(filePath);
        // Decrypted output goes under a hidden folder in the app cache, which is created on first
        // use.
        File file = new File(mContext.getCacheDir().getAbsolutePath(), "/.TempFilePath/");

        if (!file.isDirectory())
            file.mkdir();

        FileInputStream inputStream = new FileInputStream(encryptedFile);

        // The output name is fixed, so each call overwrites the previously decrypted track.
        File decFile = new File(file.getAbsoluteFile().toString() + "abc.mp3");

        FileOutputStream outputStream = new FileOutputStream(decFile);
        // Create Key
        byte[] keyValue = "YOUR_AES_KEY_16B".getBytes();
        // Create AES Object Fit this key (Advanced Encryption Standard)
        SecretKeySpec skeySpec = new SecretKeySpec(keyValue, "AES");

        Cipher cipher = Cipher.getInstance("AES");
        // Decrypt Mode
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        // Encrypted bytes are read in 1 KB chunks and decrypted as they pass through the cipher
        // stream.
        CipherOutputStream cipherOutputStream = new CipherOutputStream( outputStream, cipher);
        byte[] buf = new byte[1024];
        int read;
        try {
            while ((read = inputStream.read(buf)) != -1) {
                cipherOutputStream.write(buf, 0, read);
            }
        } finally {
            // Closing the cipher stream finishes the cipher and writes the last decrypted block,
            // so the output file is complete only after this finally block.
            inputStream.close();
            outputStream.flush();
            cipherOutputStream.close();
        }
        return decFile;
    }
    public void StopPlayer() {
        try {
            if (mediaplayer != null) {
                // stop is called only when the player is prepared and playing, because calling it
                // in other states can raise IllegalStateException; reset and release follow in
                // every case.
                if (isPrepared && mediaplayer.isPlaying()) {
                    mediaplayer.stop();
                }
                mediaplayer.reset();
                mediaplayer.release();
                mediaplayer = null;
                isPrepared = false;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void pauseAudio() {
        if (mediaplayer != null && isPrepared && mediaplayer.isPlaying())
            mediaplayer.pause();
    }

    /**
     * Only starts or resumes playback and never pauses; pausing is handled by pauseAudio.
     */
    public void playPauseAudio() {
        if (mediaplayer != null) {
            if (!isPrepared) {
                Log.e("MediaPlayer", "Cannot play/pause, MediaPlayer not prepared.");
                return;
            } else {
                mediaplayer.start();
            }
        }
    }

    /**
     * Returns 0 until the prepared callback has run, so callers get 0 instead of an undefined
     * duration while loading.
     */
    public int getPlayerDuration() {
        if (!isPrepared || mediaplayer == null)
            return 0;
        try {
            return mediaplayer.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Unlike getPlayerDuration, this does not check isPrepared.
     */
    public int getPlayerCurrntPosition() {
        if (mediaplayer != null)
            return mediaplayer.getCurrentPosition();
        return 0;
    }

    public void playerSeekto(int progress) {
        if (mediaplayer != null)
            mediaplayer.seekTo(progress);

    }

    /**
     * Clears isPrepared first, so the controls that need a prepared player ignore the released
     * one.
     */
    public void ReleasePlayer() {
        try {
            if (mediaplayer != null) {
                isPrepared = false;
                mediaplayer.reset();
                mediaplayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.e("MediaPlayerError", "Server connection lost");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.e("MediaPlayerError", "Unknown media error");
                break;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                Log.e("MediaPlayerError", "I/O error");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                Log.e("MediaPlayerError", "Malformed media file");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                Log.e("MediaPlayerError", "Media timeout error");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                Log.e("MediaPlayerError", "Unsupported format");
                break;
        }
        isPrepared = false;
        mp.reset();
        return true;
    }

    /**
     * Called once, when the last audioPathlist position has finished.
     */
    public interface OnAudiolistComplete {
        public void onListcomplete();
    }

    /**
     * Called after every finished track with the current index and the length of audioPathlist.
     */
    public interface OnAudioCompleteListener {
        public void onAudioComplete(int currentPosition, int totalAyahs);
    }

    public void setOnAudiolistCompeleteListener(OnAudiolistComplete audiolistcomplete) {
        this.audiolistcomplete = audiolistcomplete;
    }

    public void setonAudioCompletelistener(OnAudioCompleteListener onAudioCompleteListener) {
        this.onAudioCompleteListener = onAudioCompleteListener;
    }

}
