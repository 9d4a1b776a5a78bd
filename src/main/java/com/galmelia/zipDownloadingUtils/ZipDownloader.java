/*
 * Downloads a ZIP archive over HTTP(S) into a cache subfolder, extracts it in place and reports
 * the outcome through a listener. StartDownloading and StartFontDownloading set the shared fields
 * mUrl, zipFile_path and unziploaction_path, create the folder and run DowndZipFile. On a "done"
 * result that task starts UnzipTask; any other result goes to onError. UnzipTask deletes the
 * archive and then calls the listener. The is…Present methods count files in the same folders. Set
 * the listener and progress message before starting, because the tasks read them from fields as
 * they run.
 */
package com.galmelia.zipDownloadingUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Spanned;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.galmelia.AlQuranUrdu.QuranSurahListActivity;
import com.galmelia.AppManager.AppConstants;
import com.galmelia.AppObjects.Surah;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Helper class to download and extract ZIP files for Surah audio, translation and font data.
 */
public class ZipDownloader {

    /**
     * Used for the cache directory, the dialogs and launching the list screen. When it is an
     * Activity that is finishing or destroyed, dialogs are neither shown nor dismissed.
     */
    private Context mContext;
    /**
     * Set by the start methods. The download task rewrites it in place, removing whitespace and
     * switching http to https.
     */
    private String mUrl;

    private ProgressDialog mProgressDialog;

    /**
     * Destination folder, ending in "/" with spaces removed. The archive is saved inside it as
     * temp.zip and deleted after extraction, so the presence checks count only the extracted
     * files.
     */
    private String unziploaction_path;
    private String zipFile_path;

    /**
     * Kept so the dialog's Cancel button can cancel the running download.
     */
    private DowndZipFile downloadingTask;
    private UnzipTask upzipTask;

    /**
     * May be null. In that case results are only reflected by the dialog closing.
     */
    private OnCompleteZipDownloading ondownloadinglistener;
    /**
     * Read by the download task's onPreExecute. It stays null unless setProgressDialogMsg was
     * called first.
     */
    private Spanned progressMsg;

    /**
     * Extract a ZIP file into the destination path (entry names are appended to the path as-is)
     */
    private boolean unpackZip(String zipPath, String destinationPath) {
        try {
            FileInputStream fileIn = new FileInputStream(zipPath);
            ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(fileIn));
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                String filename = entry.getName();
                FileOutputStream out = new FileOutputStream(destinationPath + filename);

                int count;
                while ((count = zipIn.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                    out.write(baos.toByteArray());
                    baos.reset();
                }

                out.close();
                zipIn.closeEntry();
            }
            zipIn.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void unzipEntry(ZipFile zipFile, ZipEntry entry, String destinationDir) throws IOException {
        final File file = new File(destinationDir, entry.getName());

        // If it's a directory, create it and return
        if (entry.isDirectory()) {
            createDir(file);
            return;
        }

        // Ensure all parent directories exist
        final File parentDir = file.getParentFile();
        if (!parentDir.exists()) {
            createDir(parentDir);
        }

        // Open the entry and create the output file
        BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bos.flush();
        bos.close();
        bis.close();
    }

    private void createDir(File dir) {
        if (dir.exists()) {
            return;
        }
        if (!dir.mkdirs()) {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }

    // Generate a new base path
    public String newBasePath(Context context) {
        // Appends "/" and then removes every space, so callers can append relative parts such as
        // "Fontdata/2/" without a leading slash.
        String newBase = fileBasePath(context) + "/";
        newBase = newBase.replaceAll(" ", "");
        return newBase;
    }

    public String newBasePath(Context context, String path) {

        // The path is expected to start with "/". Spaces are stripped from the whole result, base
        // folder included.
        String new_path = fileBasePath(context) + path;
        new_path = new_path.replaceAll(" ", "");

        return new_path;
    }

    public ZipDownloader(Context context) {
        this.mContext = context;
        // Creates the base folder eagerly. A failed mkdirs is not reported here.
        createdir(fileBasePath(mContext));
    }

    // Get the base path for storing files
    public String fileBasePath(Context context) {
        File dir = context.getCacheDir();
        // File drops the trailing separator of ".AlQuranIS/", so the result has no trailing slash;
        // that is why newBasePath adds one.
        return new File(dir.getAbsolutePath(), ".AlQuranIS/").getAbsolutePath();
    }

    // Extract subfolder name from the given path
    public String getSubFolderName(String path) {
        String[] substring = path.split("/");
        // Returns the second-to-last segment: "/1/Qari/temp.zip" splits into "", "1", "Qari",
        // "temp.zip" and gives "Qari". A path with no "/" throws ArrayIndexOutOfBoundsException.
        return substring[substring.length - 2];
    }

    // Start downloading and unzipping process
    public void StartDownloading(String strurl, int rootId, String subID, boolean TranData) {
        mUrl = strurl;

        // Audio goes to rootId/subID. Translation data goes to UTransData/rootId and ignores
        // subID. Example: rootId 5 and subID "Qari A" give ".../.AlQuranIS/5/QariA/" with the
        // archive at ".../5/QariA/temp.zip".
        if (!TranData) {
            unziploaction_path = newBasePath(mContext, "/" + rootId + "/" + subID + "/");
            zipFile_path = newBasePath(mContext, "/" + rootId + "/" + subID + "/temp.zip");
        } else {
            unziploaction_path = newBasePath(mContext, "/UTransData/" + rootId + "/");
            zipFile_path = newBasePath(mContext, "/UTransData/" + rootId + "/temp.zip");
        }


        unziploaction_path = unziploaction_path.replaceAll(" ", "");
        zipFile_path = zipFile_path.replaceAll(" ", "");

        // The folder must exist before the background task opens temp.zip inside it. Otherwise the
        // FileOutputStream fails and the result is an IO error string.
        createdir(unziploaction_path);

        // An AsyncTask runs only once, so each start builds a new one. Both tasks read the path
        // fields, so an instance handles one download at a time.
        downloadingTask = new DowndZipFile();
        downloadingTask.execute();
    }

    public void StartFontDownloading(String strurl, int fontId) {
        mUrl = strurl;

        // Font archives use Fontdata/fontId/, the folder isFontPresent counts.
        unziploaction_path = newBasePath(mContext, "/Fontdata/" + fontId + "/");
        zipFile_path = newBasePath(mContext, "/Fontdata/" + fontId + "/temp.zip");

        createdir(unziploaction_path);

        System.out.println("Font_unzipPath:" + unziploaction_path);
        System.out.println("Font_zipPath:" + zipFile_path);

        downloadingTask = new DowndZipFile();
        downloadingTask.execute();
    }

    // AsyncTask to download the ZIP file
    private class DowndZipFile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download. The dialog gets a Cancel button here,
            // unlike the unzip dialog.
            showProgressDialog(progressMsg, true);
        }

        @Override
        protected String doInBackground(String... params) {
            int BUFFER_SIZE = 1024;
            // 15000 ms applies to both connecting and each read.
            int SOCKET_TIMEOUT = 15000;

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null; // Declare outside try-catch for final cleanup

            try {
                // Validate URL
                if (mUrl == null || mUrl.isEmpty()) {
                    // Every failure is returned as a string starting with "Error:". onPostExecute
                    // forwards it unchanged to onError, and only "done" starts extraction.
                    return "Error: URL is empty or null";
                }

                // Remove whitespace and upgrade the URL to HTTPS
                mUrl = mUrl.replaceAll("\\s+", "").replaceFirst("^http://", "https://");

                // Establish connection
                URL url = new URL(mUrl);
                // The whitespace removal affects the whole URL, including any inside it.
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(SOCKET_TIMEOUT);
                connection.setReadTimeout(SOCKET_TIMEOUT);
                connection.connect();

                // Check HTTP response code
                int responseCode = connection.getResponseCode();
                // Any status other than 200 is treated as failure, including other 2xx codes.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return "Error: Server returned HTTP " + responseCode;
                }

                // Get file size (used for the progress percentage)
                int fileLength = connection.getContentLength();
                // getContentLength gives -1 when the server sends no length, so downloads of
                // unknown size are rejected. The length is also needed to compute a percentage.
                if (fileLength <= 0) {
                    return "Error: Invalid file size";
                }

                // Download setup
                input = new BufferedInputStream(connection.getInputStream());
                // Overwrites any temp.zip left in the folder.
                output = new FileOutputStream(zipFile_path);

                byte[] buffer = new byte[BUFFER_SIZE];
                long totalRead = 0;
                int bytesRead;

                // Download loop
                while ((bytesRead = input.read(buffer)) != -1) {
                    totalRead += bytesRead;
                    // Update progress dialog
                    int progress = (int) ((totalRead * 100) / fileLength);
                    publishProgress("" + progress);
                    output.write(buffer, 0, bytesRead);
                }

                // Success
                return "done";

            } catch (MalformedURLException e) {
                // A URL that fails to parse ends up here, including after the https rewrite.
                return "Error: Invalid URL - " + e.getMessage();
            } catch (SocketTimeoutException e) {
                return "Error: Connection timed out";
            } catch (IOException e) {
                return "Error: IO Exception - " + e.getMessage();
            } catch (Exception e) {
                // Catches runtime errors too. getMessage may be null, which yields "Error: null".
                return "Error: " + e.getMessage();
            } finally {
                // Cleanup streams with try-catch to handle IOExceptions in closing
                try {
                    // The finally block runs before the return value reaches onPostExecute, so
                    // temp.zip is flushed and closed before UnzipTask opens it.
                    if (output != null) {
                        output.flush();
                        output.close();
                    }
                    if (input != null)
                        input.close();
                    if (connection != null)
                        connection.disconnect();
                } catch (IOException closeEx) {
                    closeEx.printStackTrace();
                }
            }
        }


        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread with the percentage string from publishProgress.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onCancelled() {
            // After cancel(true), onCancelled runs instead of onPostExecute. No extraction starts
            // and the listener is not called; only the partial archive is removed.
            deleteZipfile(zipFile_path);
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            // The download dialog is closed first because UnzipTask creates a new dialog in the
            // same field.
            CancelProgressDialog();
            if (result != null && result.equalsIgnoreCase("done")) {
                upzipTask = new UnzipTask();
                // Paths are passed as arguments and read as params[0] and params[1].
                upzipTask.execute(zipFile_path, unziploaction_path);
            } else {
                if (ondownloadinglistener != null) {
                    ondownloadinglistener.onError(result);
                }
            }
        }
    }

    // AsyncTask to unzip the downloaded file

    private class UnzipTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // No Cancel button here: only the download task can be cancelled.
            showProgressDialog(AppConstants.simpleMessage("Please wait verify data."), false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String zipFile = params[0];
            String destinationPath = params[1];
            boolean success = false;

            try (ZipInputStream zin = new ZipInputStream(
                    new BufferedInputStream(new FileInputStream(zipFile)))) {

                ZipEntry entry;
                byte[] buffer = new byte[8192]; // 8KB buffer for efficiency
                // The trailing separator stops a sibling folder from passing the prefix test. With
                // destination "/c/5/Q/", an entry "../Q2/x" resolves to "/c/5/Q2/x", does not
                // start with "/c/5/Q/", and is rejected.
                String destinationCanonical = new File(destinationPath).getCanonicalPath() + File.separator;

                while ((entry = zin.getNextEntry()) != null) {
                    // An entry such as "a/../b" still passes, because only its resolved canonical
                    // path is checked.
                    File outFile = new File(destinationPath, entry.getName());

                    // Reject entries that would be written outside the destination folder
                    if (!outFile.getCanonicalPath().startsWith(destinationCanonical)) {
                        // Throwing abandons the rest of the archive. Entries already written stay
                        // on disk, and success remains false.
                        throw new IOException("Entry is outside the target dir: " + entry.getName());
                    }

                    // Ensure directories exist
                    File parent = entry.isDirectory() ? outFile : outFile.getParentFile();
                    if (!parent.exists() && !parent.mkdirs()) {
                        throw new IOException("Failed to create directory: " + parent.getAbsolutePath());
                    }

                    if (!entry.isDirectory()) {
                        try (FileOutputStream out = new FileOutputStream(outFile)) {
                            int len;
                            // zin.read returns -1 at the end of the current entry, not the
                            // archive, so this copies exactly one entry.
                            while ((len = zin.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        }
                    }
                }

                // Reached only when every entry was written without an exception.
                success = true;  // mark as success
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // This catch comes before the IOException catch because FileNotFoundException is a
                // subclass of it.
                Log.e("UnzipTask", "File not found: " + zipFile);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("UnzipTask", "Error reading ZIP file.");
            } finally {
                // Always delete the ZIP file after processing (success or failure)
                deleteZipfile(zipFile);
            }

            // By this point the finally block has already deleted the archive, whatever the
            // outcome.
            return success;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // For a finishing or destroyed activity it returns without dismissing the dialog or
            // notifying the listener.
            if(mContext instanceof Activity) {
                if(((Activity)mContext).isFinishing() || ((Activity)mContext).isDestroyed()) {
                    // if activity is destroyed then don't process it
                    return;
                }
            }

            CancelProgressDialog();
            if (ondownloadinglistener != null) {
                if (result) {
                    ondownloadinglistener.onCompleteSuccessfuly();
                } else {
                    // The cause is only logged, so the listener always gets this fixed text.
                    ondownloadinglistener.onError("Unziping Error!");
                }
            }
        }
    }

    // Delete the ZIP file after extraction
    private void deleteZipfile(String zipfile_location) {
        File zip_file = new File(zipfile_location);
        // The result of delete is ignored.
        if (zip_file.exists())
            zip_file.delete();
    }

    // Create the directory if it doesn't exist
    private void createdir(String fileBasePath) {
        File cacheDir = new File(fileBasePath);
        // mkdirs creates any missing parents. Its result is ignored.
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    // Show the progress dialog with a given message
    private void showProgressDialog(Spanned message, boolean showBtnCancel) {


        try {

            if (mContext == null) return;

            // A new dialog replaces the field each time. The previous one was dismissed in the
            // download task's onPostExecute.
            mProgressDialog = new ProgressDialog(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog));
            mProgressDialog.setMessage(message);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be closed with Back; the Cancel button is the only way to close
            // it.
            mProgressDialog.setCancelable(false);

            if (showBtnCancel) {
                mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (downloadingTask != null) {
                            // Only the download task is cancelled. Once extraction starts, this
                            // dialog has been replaced by the one without a button.
                            downloadingTask.cancel(true);
                        }
                        dialog.dismiss();

                        if (mContext instanceof Activity) {
                            if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                                // if activity is destroyed then don't process it
                            } else {
                                // CLEAR_TOP closes activities above an existing surah list
                                // instance and returns to it.
                                Intent intent = new Intent(mContext, QuranSurahListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            }
                        }

                    }

                });
            }

            // Activity is itself a ContextWrapper, so it is checked first. Other contexts are
            // accepted only when their base context is a live Activity. Otherwise the dialog is
            // built but never shown.
            if (mContext instanceof Activity) {
                if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                    // if activity is destroyed then don't process it
                } else {
                    mProgressDialog.show();
                }
            } else if (mContext instanceof ContextWrapper) {
                Context ctx = ((ContextWrapper) mContext).getBaseContext();
                if (ctx instanceof Activity) {
                    if (((Activity) ctx).isFinishing() || ((Activity) ctx).isDestroyed()) {
                        // if activity is destroyed then don't process it
                    } else {
                        mProgressDialog.show();
                    }
                }
            }
        } catch (WindowManager.BadTokenException ex) {
            // Showing a dialog for a window that is gone throws this. The exception is only
            // logged.
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Cancel the progress dialog
    private void CancelProgressDialog() {

        // Does nothing when no dialog is showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {

                if (mContext instanceof Activity) {
                    if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                        // if activity is destroyed then don't process it
                    } else {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                // Dismissing a dialog whose window is no longer attached can throw this. The
                // exception is only logged.
                ex.printStackTrace();
            }
        }
    }

    // Check if a Surah audio is present in the directory
    public boolean isSurahAudioPresent(int surahId, String qariName, int itemCount) {
        // This must produce the same folder StartDownloading used with rootId = surahId and subID
        // = qariName. The file count must equal itemCount exactly. A missing folder makes
        // listFiles return null, which gives false.
        File inputDir = new File(surahAudioPath(surahId, qariName));
        // Files and subfolders count alike. listFiles returns null for a missing folder or a plain
        // file.
        File[] files = inputDir.listFiles();

        if (files != null && files.length == itemCount)
            return true;
        else
            return false;
    }

    // The folder of a surah's recitation for one qari, as StartDownloading lays it out
    public String surahAudioPath(int surahId, String qariName) {
        // Example: surahId 3 and qariName "Abc Def" give the base path plus "3/AbcDef/".
        return (newBasePath(mContext) + surahId + "/" + qariName + "/").replaceAll(" ", "");
    }

    public boolean isSurahTranPresent(int id, int itemCount) {
        // Mirrors the UTransData/rootId folder that StartDownloading uses when TranData is true.
        String path = newBasePath(mContext) + "UTransData/" + id + "/";
        path = path.replaceAll(" ", "");

        File inputDir = new File(path);
        File[] files = inputDir.listFiles();

        if (files != null && files.length == itemCount)
            return true;
        else
            return false;
    }

    public boolean isFontFilePresent(Surah surah) {
        // The surah ID serves as the font ID. The expected file count comes from the surah.
        int filesCount = surah.getFontfiles();
        return isFontPresent(surah.getSurahID(), filesCount);
    }

    public boolean isFontPresent(int font_id, int itemCount) {
        String path = newBasePath(mContext);
        // Mirrors the Fontdata/fontId/ folder that StartFontDownloading extracts into.
        path = path + "Fontdata/" + font_id + "/";

        File inputDir = new File(path);
        File[] files = inputDir.listFiles();

        if (files != null && files.length == itemCount)
            return true;
        else
            return false;
    }

    // Set listener to listen for download completion
    public void setOnCompleteDownloading(OnCompleteZipDownloading ondownloadinglistener) {
        // Stored in a field and read only when a task finishes, so it can be set any time before
        // that.
        this.ondownloadinglistener = ondownloadinglistener;
    }

    // Interface for download completion events
    public interface OnCompleteZipDownloading {
        /**
         * Called on the UI thread after extraction succeeds. onError receives a download error
         * string or "Unziping Error!".
         */
        void onCompleteSuccessfuly();

        void onError(String message);
    }

    public void setProgressDialogMsg(Spanned msg) {
        // Must be called before a start method, because the download dialog reads it in
        // onPreExecute.
        progressMsg = msg;
    }
}
