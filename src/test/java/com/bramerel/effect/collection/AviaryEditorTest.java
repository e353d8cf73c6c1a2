/*
 * Robolectric tests of the home screen's path through the Aviary FeatherActivity editor. start
 * launches MainActivity with storage granted and writes a blank JPEG to the cache. pickPhoto taps
 * the photo cell and delivers the pick as on an older device, output reads where the editor was
 * told to write, and done runs FeatherActivity and returns its result. The tests check the saved
 * file, the media scan, the dialogs, cleanup on cancel, and, in high resolution mode, the rebuilt
 * full-size photo and the emptied session tables. start must run first, since it sets controller,
 * main and source for the other helpers.
 */
package com.bramerel.effect.collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.aviary.android.feather.FeatherActivity;
import com.aviary.android.feather.library.providers.FeatherContentProvider.ActionsDbColumns;
import com.aviary.android.feather.library.providers.FeatherContentProvider.SessionsDbColumns;
import com.bramerel.effect.collection.dialog.SaveImageSuccessfullyDialog;
import com.bramerel.effect.collection.dialog.SuccessDialog;
import com.bramerel.effect.collection.utils.MConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import olala123.photo.editor.beauty.camera.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AviaryEditorTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private File source;

    @After
    public void tearDown() {
        // ImageLoader is a process-wide singleton; destroying it lets the next test's activity
        // initialise it again.
        ImageLoader.getInstance().destroy();
    }

    /** Picks the source photo on the home screen before Nougat; returns the editor intent started. */
    private Intent pickPhoto() {
        main.findViewById(R.id.ll_photo_cell).performClick();
        // The request code of the pick is kept so the result can be delivered under the same code.
        int requestCode = shadowOf(main).getNextStartedActivityForResult().requestCode;
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 23, one below Nougat (24), so onActivityResult runs as on an older
        // device; the finally block restores the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            main.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(FeatherActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    private static File output(Intent editor) {
        // The "output" extra is the target Uri. Its parent must be the folder that
        // MConfig.createFolders returns, so listing that folder later counts the saved photos.
        File file = new File(editor.<Uri>getParcelableExtra("output").getPath());
        assertEquals(MConfig.createFolders(), file.getParentFile());
        return file;
    }

    private void idleUntil(Class<?> dialogClass) throws InterruptedException {
        idleUntil(() -> dialogClass.isInstance(ShadowDialog.getLatestDialog()));
    }

    private void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round gives up to 100 ms of looper time plus a 50 ms real sleep, for at most 100
        // rounds, so background work and posted dialogs can finish. The assert fails if the
        // condition is still false after that.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the home screen with storage granted and writes a w x h source photo. */
    private void start(int width, int height) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // An alert appears at start, and its title is checked before the test moves on.
        idleUntil(AlertDialog.class);
        assertEquals("API-KEY Missing!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        source = new File(main.getCacheDir(), "source.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // This is a blank bitmap of the given size; the high resolution test reads its 40 x 30
            // size back from the rebuilt photo.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Presses Done in the editor and hands its result to the home screen. */
    private void done(Intent editor) {
        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, editor).setup().get();
        ((ViewGroup) feather.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(main).receiveResult(editor, shadowOf(feather).getResultCode(), shadowOf(feather).getResultIntent());
    }

    private int rows(Uri uri) {
        try (Cursor c = main.getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void photoEditedInFeatherBeforeNougatIsSavedOrDeletedOnCancel() throws Exception {
        start(8, 8);
        Intent editor = pickPhoto();
        File edited = output(editor);
        done(editor);
        // With no edits, the saved file must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(edited.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(edited.getAbsolutePath()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        idleUntil(SaveImageSuccessfullyDialog.class);
        // Exactly one photo is in the folder: the edited one.
        assertEquals(1, MConfig.createFolders().list().length);

        editor = pickPhoto();
        File cancelled = output(editor);
        // The output file is created by hand so the test can see that cancelling deletes it.
        assertTrue(cancelled.createNewFile());
        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, editor).setup().get();
        feather.onBackPressed();
        // Back gives a null result intent; the home screen must delete the unused output and keep
        // the earlier edit.
        shadowOf(main).receiveResult(editor, shadowOf(feather).getResultCode(), null);
        assertFalse(cancelled.exists());
        assertTrue(edited.exists());

        // Leaving the home screen during the wait after a save shows nothing more.
        done(pickPhoto());
        // The activity is destroyed right after a save. Then 3.5 s of real time and 1 s of looper
        // time pass, and the latest dialog must still be the SuccessDialog, with no toast shown.
        controller.pause().stop().destroy();
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void highResolutionReplaysTheSessionIntoANewFullSizePhoto() throws Exception {
        start(40, 30);
        MConfig.setHighResolutionMode(main, true);
        Intent editor = pickPhoto();
        File edited = output(editor);
        // The session id names the database rows that the replay reads; rows later checks that
        // they are gone.
        String session = editor.getStringExtra("output-hires-session-id");
        done(editor);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        idleUntil(SaveImageSuccessfullyDialog.class);
        // The low resolution edit is deleted once the full-size photo takes its place.
        idleUntil(() -> !edited.exists());

        File[] photos = MConfig.createFolders().listFiles();
        assertEquals(1, photos.length);
        Bitmap hd = BitmapFactory.decodeFile(photos[0].getPath());
        // A size of 40 x 30 matches start(40, 30), so the photo was rebuilt from the source at
        // full size.
        assertEquals(40, hd.getWidth());
        assertEquals(30, hd.getHeight());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photos[0].getAbsolutePath()));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, rows(SessionsDbColumns.getContentUri(main, session)));
        assertEquals(0, rows(ActionsDbColumns.getContentUri(main, session)));

        // A source that no longer decodes, as on a device: the edited photo stays, no empty file is left.
        Files.write(source.toPath(), "not a photo".getBytes());
        // With invalid data no longer allowed, decoding the text bytes fails.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        editor = pickPhoto();
        File kept = output(editor);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1)); // the replay's file gets its own name
        done(editor);
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("There was an error: Failed to decode the image", ShadowToast.getTextOfLatestToast());
        assertTrue(kept.exists());
        // Two files remain: the full-size photo from the first part and this kept edit, with no
        // extra file from the failed replay.
        assertEquals(2, MConfig.createFolders().list().length);
    }
}
