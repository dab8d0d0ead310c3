/*
 * Checks the launcher and the saved-cards screen under Robolectric: the launch intent, the
 * storage-permission paths, the grids opening the editor, and sharing or warning from
 * MyCardsActivity. Helpers idle the main looper before reading recycler rows or dialogs, so
 * pending layout and UI work has run. Every test reads and writes the app folder under
 * Robolectric's external storage. Several tests depend on that folder being absent at the start.
 */
package com.cc.diwaligreetingsmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * An instance field, so it is resolved for each test against the storage directory of that
     * run.
     */
    private final File APP_FOLDER =
            new File(Environment.getExternalStorageDirectory(), "CC Diwali Greetings Maker");

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ImageView row(Activity activity, int list, int position, int view) {
        idle();
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so only
        // rows on screen can be read.
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    private static void assertOpensEditorFor(Activity activity, int list, int position, int drawableId) {
        ImageView thumbnail = row(activity, list, position, R.id.img_thumbnail);
        assertNotNull(thumbnail.getDrawable());
        thumbnail.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCardActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the comparison.
        assertEquals(drawableId, started.getIntExtra("drawable_id", 0));
    }

    private static AlertDialog latestDialog() {
        idle();
        // The latest dialog is cast to the support AlertDialog, the kind the app shows.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so any work posted by the click has run before the caller checks.
        idle();
    }

    @Test
    public void theLauncherStartsInTheAppAndAsksForStorage() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = packageManager.getLaunchIntentForPackage("com.cc.diwaligreetingsmaker");
        // The manifest's launcher entry points at MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // The application class in use is CcDiwaliGreetings, and its static context is set by the
        // time the activity is up.
        assertTrue(activity.getApplication() instanceof CcDiwaliGreetings);
        assertNotNull(CcDiwaliGreetings.getAppContext());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // Asking alone makes no folder.
        assertFalse(APP_FOLDER.exists());

        // The result is fed straight in: a denial leaves no folder, and a grant makes it.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(APP_FOLDER.exists());
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(APP_FOLDER.isDirectory());
    }

    @Test
    public void aTappedCardOpensTheEditorOnIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Card position 1 maps to card_2, matching the order of the list in MainActivity.
        assertOpensEditorFor(activity, R.id.card_list, 1, R.drawable.card_2);

        activity.findViewById(R.id.my_cards).performClick();
        assertEquals(MyCardsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedWallpaperOpensTheEditorOnIt() {
        // Wallpaper position 0 maps to wallpaper_1.
        assertOpensEditorFor(Robolectric.setupActivity(MainActivity.class), R.id.wallpaper_list, 0, R.drawable.wallpaper_1);
    }

    @Test
    public void aGrantedPermissionMakesTheFolderAtOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Already granted: nothing is asked, and the folder is made during creation.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(APP_FOLDER.isDirectory());
    }

    @Test
    public void anEarlierRefusalShowsTheWarningWhoseSettingsOpenThisApp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // When a rationale is due, nothing is asked; a dialog shows instead, and its positive
        // button opens this app's details in Settings.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        clickPositive(latestDialog());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", "com.cc.diwaligreetingsmaker", null), settings.getData());
    }

    @Test
    public void myCardsSharesEachSavedFile() throws Exception {
        APP_FOLDER.mkdirs();
        File first = new File(APP_FOLDER, "one.png");
        File second = new File(APP_FOLDER, "two.png");
        assertTrue(first.createNewFile() && second.createNewFile());
        MyCardsActivity activity = Robolectric.setupActivity(MyCardsActivity.class);

        HashSet<Uri> streams = new HashSet<>();
        // Each row's share button starts its own chooser.
        for (int position = 0; position < 2; position++) {
            row(activity, R.id.card_list, position, R.id.ic_share).performClick();
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals("Send to", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/png", send.getType());
            streams.add((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // Compared as a set, since listFiles gives no fixed order; the two rows share the two
        // files, one each.
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(first), Uri.fromFile(second))), streams);
        // A non-empty folder shows no warning.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void myCardsWithNoSavedCardWarnsAndOkCloses() {
        // First with no folder at all, then with an empty one; both give the warning.
        for (boolean withEmptyFolder : new boolean[]{false, true}) {
            if (withEmptyFolder) APP_FOLDER.mkdirs();
            MyCardsActivity activity = Robolectric.setupActivity(MyCardsActivity.class);

            AlertDialog dialog = latestDialog();
            assertTrue(dialog.isShowing());
            // The screen stays open until OK is pressed.
            assertFalse(activity.isFinishing());
            clickPositive(dialog);
            assertTrue(activity.isFinishing());
        }
    }
}
