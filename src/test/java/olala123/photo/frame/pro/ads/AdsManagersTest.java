/*
 * Counts ad load attempts by their log lines while Robolectric's main looper is advanced in set
 * steps. It covers MainActivity's home ad slot and DownloadFilterDialog, checking that retries
 * come on a timer only while the screen or dialog is active.
 */
package olala123.photo.frame.pro.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.bramerel.effect.collection.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import jalvovo.cie_image_effect.dialog.DownloadFilterDialog;
import olala123.photo.editor.beauty.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsManagersTest {
    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    /** FB tries are counted by its error log (which loads AdMob), AdMob's by its error log. */
    private static void assertAdTries(int count, long idleSeconds) {
        // Log counts are cumulative from the start of the test, so count is the running total of
        // tries after idleSeconds more of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(idleSeconds));
        assertEquals(count, ShadowLog.getLogsForTag("FBADS").size());
        assertEquals(count, ShadowLog.getLogsForTag("ADMOB").size());
    }

    @Test
    public void homeAdSlotFallsBackToAdmobAndRefreshesEveryFifthRunningTick() throws Exception {
        // The permission is granted first, so setup runs with storage permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertAdTries(1, 0);
        // There is no retry in the first 27 seconds and one in the 28th. While paused, 70 seconds
        // pass with none, and after resume the next try comes only in the 35th second.
        assertAdTries(1, 27);
        assertAdTries(2, 1);
        controller.pause();
        assertAdTries(2, 70);
        controller.resume();
        assertAdTries(2, 34);
        assertAdTries(3, 1);
        // the back button asks for the interstitial that none fills
        for (int i = 0; i < 100 && ReflectionHelpers.getField(controller.get(), "mInterstitialAdManager1") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(ReflectionHelpers.getField(controller.get(), "mInterstitialAdManager1"));
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void downloadFilterDialogRefreshesAdsOnlyWhileShown() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DownloadFilterDialog dialog = new DownloadFilterDialog(activity, R.drawable.ic_icon, 0);
        dialog.show();
        assertAdTries(1, 0);
        // The dialog alone tries once on show and again in the 30th second, then not at all in the
        // 60 seconds after dismiss.
        assertAdTries(1, 29);
        assertAdTries(2, 1);
        dialog.dismiss();
        assertAdTries(2, 60);
    }
}
