/*
 * Drives PhotoEffectActivity under Robolectric on a 64x48 JPEG the test writes itself, and judges
 * each tool and effect by the colours left at fixed probe pixels. Each test calls start first,
 * which sets the activity and controller fields that every helper reads. click, idle and waitFor
 * advance the main looper so that posted and delayed work runs, and waitFor also sleeps in real
 * time for work off the main thread. changes turns two bitmaps into a six-character +/-/0
 * signature, which the tests compare with expected strings.
 */
package jalvovo.cie_image_effect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramerel.effect.collection.dialog.SaveImageSuccessfullyDialog;
import com.bramerel.effect.collection.dialog.SuccessDialog;
import com.bramerel.effect.collection.utils.MConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jalvovo.cie_image_effect.dialog.DownloadFilterDialog;
import jalvovo.cie_image_effect.widget.EffectViewHolder;
import olala123.photo.editor.beauty.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoEffectActivityTest {

    // a: orange, b: dark grey, e: orange on the grey's edge, c: corner
    private static final int[][] PROBES = {{48, 16}, {16, 40}, {16, 31}, {62, 1}};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; a second start replaces both without destroying the first activity.
     */
    private ActivityController<PhotoEffectActivity> controller;
    private PhotoEffectActivity activity;

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton that outlives each test's activity, so
        // destroying it keeps one test's instance out of the next.
        ImageLoader.getInstance().destroy();
    }

    /** Writes a 64x48 JPEG (orange, dark grey lower left quarter) and opens it as MainActivity does. */
    private void start(boolean camera) throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // Index i walks the pixels row by row, with x = i % 64 and y = i / 64. The grey block is x
        // < 32 and y >= 32, so probe b (16,40) is grey while e (16,31) sits in the orange row just
        // above it.
        for (int i = 0; i < 64 * 48; i++) {
            photo.setPixel(i % 64, i / 64, i % 64 < 32 && i / 64 >= 32 ? Color.rgb(40, 40, 40) : Color.rgb(220, 160, 100));
        }
        // With camera true, the JPEG goes in the folder MConfig.createFolders gives and no data
        // extra is sent, so the activity must find camera.jpg there by itself; otherwise the
        // file's Uri travels as the data string.
        File file = new File(camera ? MConfig.createFolders() : app.getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent intent = new Intent(app, PhotoEffectActivity.class).putExtra("camera", camera);
        if (!camera) {
            intent.putExtra("data", Uri.fromFile(file).toString());
        }
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views have sizes before the first assert.
        controller = Robolectric.buildActivity(PhotoEffectActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 150 rounds of 100 ms real sleep, each followed by a second of looper time,
        // so about 15 s of wall time pass before the final assert fails the test.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int list, int position) {
        RecyclerView recycler = view(list);
        // findViewHolderForAdapterPosition only finds laid-out holders, so the list is scrolled
        // and idled first; otherwise the lookup can return null.
        recycler.scrollToPosition(position);
        idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private Bitmap shown() {
        // Assumes the edited image is held as a BitmapDrawable; any other drawable makes the cast
        // throw.
        return ((BitmapDrawable) ((ImageView) view(R.id.gpuimage)).getDrawable()).getBitmap();
    }

    /** Sign of each change: red, green, blue of a, then green of b, e and c. */
    private static String changes(Bitmap before, Bitmap after) {
        StringBuilder changes = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // Characters 0 to 2 read red, green and blue of probe a (index 0), and characters 3 to
            // 5 read green of probes b, e and c, hence i - 2. For example, i = 1 uses PROBES[0]
            // with shift 8, which is the green byte.
            int[] p = PROBES[Math.max(0, i - 2)];
            int shift = i < 3 ? 16 - 8 * i : 8;
            int d = (after.getPixel(p[0], p[1]) >> shift & 0xff) - (before.getPixel(p[0], p[1]) >> shift & 0xff);
            // The margin of 3 absorbs rounding and JPEG noise: a channel going from 160 to 162
            // counts as '0', and from 160 to 170 as '+'.
            changes.append(d > 3 ? '+' : d < -3 ? '-' : '0');
        }
        return changes.toString();
    }

    @Test
    public void eachToolChangesPixelsItsOwnWayDoneKeepsCancelAndBackRestore() throws Exception {
        start(false);
        View image = view(R.id.gpuimage);
        View holder = view(R.id.fl_image_holder);
        // The image fits inside its holder, keeps the photo's 4:3 shape to within a pixel, and
        // shares layout params with the original-image view so the two overlap exactly.
        assertTrue(image.getWidth() <= holder.getWidth() && image.getHeight() <= holder.getHeight());
        assertEquals(image.getWidth() * 3 / 4, image.getHeight(), 1);
        assertSame(image.getLayoutParams(), view(R.id.iv_original_image).getLayoutParams());
        Bitmap original = shown();
        // The shown bitmap keeps the source width of 64, so the probe coordinates match the photo.
        assertEquals(64, original.getWidth());
        // These are the signatures for tools 1 to 7 at full strength. Tool 3's '+--0--', for
        // instance, raises red and lowers green and blue at a, leaves b's green unchanged, and
        // lowers green at e and c.
        String[] expected = {"++++++", "++--++", "+--0--", "0000+0", "000+00", "+0-000", "------"};
        SeekBar seekBar = view(R.id.seekBar);
        for (int tool = 1; tool <= 7; tool++) {
            click(R.id.recyclerview_list_tools, tool);
            seekBar.setProgress(100);
            assertEquals("tool " + tool, expected[tool - 1], changes(original, shown()));
            // Even tools leave through the cancel button and odd ones through back, so both paths
            // must restore the untouched image.
            if (tool % 2 == 0) {
                view(R.id.ll_cancel_seekbar).performClick();
            } else {
                activity.onBackPressed();
            }
            idle();
            assertEquals("000000", changes(original, shown()));
        }
        // Done keeps brightness; vignette stacks on it until back.
        click(R.id.recyclerview_list_tools, 1);
        seekBar.setProgress(60);
        view(R.id.ll_done_seekbar).performClick();
        idle();
        Bitmap bright = shown();
        assertEquals("++++++", changes(original, bright));
        click(R.id.recyclerview_list_tools, 7);
        seekBar.setProgress(100);
        assertEquals("------", changes(bright, shown()));
        activity.onBackPressed();
        idle();
        // Back drops only the pending tool, returning to the kept brightness rather than to the
        // original.
        assertEquals("000000", changes(bright, shown()));
        click(R.id.recyclerview_list_tools, 1);
        // Reopening tool 1 shows the strength last kept with Done.
        assertEquals(60, seekBar.getProgress());
    }

    @Test
    public void effectReplacesTheLastTouchShowsOriginalSaveWritesFilteredJpeg() throws Exception {
        // Positions 0 and 2 are marked active before the activity starts, so choosing them applies
        // at once; position 1, left inactive, opens the download dialog in the last test.
        MConfig.addActiveEffectPosition(app, 0);
        MConfig.addActiveEffectPosition(app, 2);
        start(true);
        int a = shown().getPixel(48, 16);
        click(R.id.recyclerview_list_tools, 0);
        assertEquals(View.VISIBLE, view(R.id.ll_effects_holder).getVisibility());
        click(R.id.recyclerview_list_effects, 0);
        int grey = shown().getPixel(48, 16);
        // Effect 0 greys the image: red and blue of the orange probe meet within 2.
        assertEquals(Color.red(grey), Color.blue(grey), 2);
        click(R.id.recyclerview_list_effects, 2);
        int inverted = shown().getPixel(48, 16);
        // Effect 2 inverts the first reading of a, not the grey, so a new effect replaces the
        // previous one instead of stacking.
        assertEquals(255 - Color.red(a), Color.red(inverted), 2);
        assertEquals(255 - Color.blue(a), Color.blue(inverted), 2);

        View image = view(R.id.gpuimage);
        ImageView original = view(R.id.iv_original_image);
        // While a finger is down the edited view hides. The original view's picture arrives later,
        // hence waitFor, and lifting the finger shows the edited view again.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.INVISIBLE, image.getVisibility());
        waitFor(() -> original.getDrawable() != null);
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(View.VISIBLE, image.getVisibility());

        // The Save label is the second child beside the save icon.
        TextView saveWord = (TextView) ((ViewGroup) view(R.id.iv_save).getParent()).getChildAt(1);
        assertEquals("Save", saveWord.getText().toString());
        view(R.id.iv_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        // Files whose names start with photo_ in the camera folder are listed, and the first is
        // taken as this save. Its probe matches the inverted colour within 8, a wider margin for
        // the JPEG round trip.
        File[] saved = MConfig.createFolders().listFiles((dir, name) -> name.startsWith("photo_"));
        int savedPixel = BitmapFactory.decodeFile(saved[0].getPath()).getPixel(48, 16);
        assertEquals(Color.red(inverted), Color.red(savedPixel), 8);
        assertEquals(Color.blue(inverted), Color.blue(savedPixel), 8);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SaveImageSuccessfullyDialog);
        // The follow-up dialog shows the saved file's full path.
        TextView path = ShadowDialog.getLatestDialog().findViewById(R.id.tv_image_path);
        assertEquals(saved[0].getPath(), path.getText().toString());

        // Leaving the editor during the wait after a save shows nothing more.
        view(R.id.iv_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        // The activity is destroyed while SuccessDialog is showing. 3.5 s of real time plus an
        // idle let pending work finish, and the latest dialog must still be SuccessDialog.
        controller.pause().stop().destroy();
        Thread.sleep(3500);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuccessDialog);
    }

    @Test
    public void effectNotDownloadedDownloadsOnlineAndWarnsOffline() throws Exception {
        start(false);
        Bitmap original = shown();
        click(R.id.recyclerview_list_tools, 0);
        click(R.id.recyclerview_list_effects, 1);
        // Effect 1 is not marked active, so selecting it opens DownloadFilterDialog instead of
        // applying the effect.
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadFilterDialog);
        TextView message = download.findViewById(R.id.tv_filter_download_message);
        waitFor(() -> app.getString(R.string.txt_download_complete).equals(message.getText().toString()));
        // Once the download completes the effect is applied, brightening every probe.
        assertEquals("++++++", changes(original, shown()));
        download.dismiss();

        // This builds a fresh activity over the same app state; the download was kept, so effect 1
        // no longer shows its download icon.
        start(false);
        click(R.id.recyclerview_list_tools, 0);
        RecyclerView effects = view(R.id.recyclerview_list_effects);
        assertEquals(View.GONE, ((EffectViewHolder) effects.findViewHolderForAdapterPosition(1)).ivDownloadIcon.getVisibility());
        // With no active network, choosing the not-downloaded effect 2 brings up a Network Error
        // dialog whose yes button opens wireless settings.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.recyclerview_list_effects, 2);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Network Error!", ((TextView) warning.findViewById(R.id.tv_title)).getText().toString());
        warning.findViewById(R.id.bt_yes).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
