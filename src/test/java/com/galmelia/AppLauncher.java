package com.galmelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmelia.AlQuranUrdu.QuranSurahListActivity;
import com.galmelia.AlQuranUrdu.R;
import com.galmelia.AlQuranUrdu.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the app as Android does, from its launcher activity, doing only the host's part: it builds
 * each activity the app starts and prints what the surah list screen then shows. README's start
 * command runs it (it is no test, so `mvn test` leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("started " + current.getClass().getSimpleName());
        long end = System.currentTimeMillis() + 60000;
        while (!(current instanceof QuranSurahListActivity) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // A progress dialog only shows that a fetch is running.
            if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
                return;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                System.out.println("started " + current.getClass().getSimpleName());
            }
        }
        ListView list = current.findViewById(R.id.surah_listview);
        ListAdapter adapter = list.getAdapter();
        System.out.println("surah list: " + adapter.getCount() + " surahs");
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.surahnameEngtext)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.surahnameArabtext)).getText());
        }
    }
}
