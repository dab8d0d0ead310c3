/*
 * Drives EditCardActivity under Robolectric through its fields (mainContainer, the sticker, save
 * and share buttons, progressDialog). It checks the card background, the sticker sheet, sticker
 * gestures, saving, sharing and back handling. Tasks posted to the main looper are run by idle(),
 * which helpers call after each step that posts work. Save and share finish off the main thread
 * and are awaited with waitFor. The ad classes come from the stubs folder, where an interstitial
 * counts as loaded at once.
 */
package com.cc.diwaligreetingsmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cc.diwaligreetingsmaker.util.ClipartView;
import com.cc.diwaligreetingsmaker.util.ImageSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EditCardActivityTest {

    /**
     * setup() runs the activity through create, start and resume. The idle then runs what those
     * steps posted, such as the onAdLoaded that AdView.loadAd posts.
     */
    private EditCardActivity open(int drawableId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class)
                .putExtra("drawable_id", drawableId);
        EditCardActivity activity = Robolectric.buildActivity(EditCardActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, idling each round so the
        // main-thread callbacks of background work can run. The final assert fails the test on a
        // timeout.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    private static boolean touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private ClipartView addSticker(EditCardActivity activity, int position) {
        activity.stickerButton.performClick();
        // SweetSheet adds its layer last, so after the click it is the container's last child.
        ViewGroup layer = (ViewGroup) activity.mainContainer.getChildAt(activity.mainContainer.getChildCount() - 1);
        // Layer, then its HorizontalScrollView, then the LinearLayout holding one icon per menu
        // entry.
        ViewGroup panel = (ViewGroup) ((ViewGroup) layer.getChildAt(0)).getChildAt(0);
        panel.getChildAt(position).performClick();
        idle();
        // The choice closed the sheet, so the new ClipartView is now the last child.
        return (ClipartView) activity.mainContainer.getChildAt(activity.mainContainer.getChildCount() - 1);
    }

    @Test
    public void editorOpensOnTheGivenCardWithFontAndAds() {
        EditCardActivity activity = open(R.drawable.card_2);

        // getCreatedFromResId tells which drawable resource the background was loaded from.
        assertEquals(R.drawable.card_2, shadowOf(activity.mainContainer.getBackground()).getCreatedFromResId());
        assertNotNull(activity.title.getTypeface());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // True at once because InterstitialAd.loadAd under stubs sets loaded without fetching.
        assertTrue(activity.interstitialAd.isLoaded());
    }

    @Test
    public void withoutAnExtraTheFirstCardIsTheBackground() {
        EditCardActivity activity = Robolectric.buildActivity(EditCardActivity.class).setup().get();
        // With no drawable_id extra, the editor falls back to card_1.
        assertEquals(R.drawable.card_1, shadowOf(activity.mainContainer.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aChosenStickerLandsOnTheCardAndTheSheetCloses() {
        EditCardActivity activity = open(R.drawable.card_1);

        ClipartView first = addSticker(activity, 2);
        ClipartView second = addSticker(activity, 24);

        // Only the two stickers remain, because each choice closed its sheet.
        assertEquals(2, activity.mainContainer.getChildCount());
        // Sticker ids start at 1000 and go up by one per sticker.
        assertEquals(1000, first.getId());
        assertEquals(1001, second.getId());
        // Menu position n shows sticker_(n+1): position 2 gives sticker_3 and 24 gives sticker_25.
        assertEquals(R.drawable.sticker_3, shadowOf(first.clipartImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.sticker_25, shadowOf(second.clipartImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theStickerButtonTogglesTheSheetAndATapBesideItClosesIt() {
        EditCardActivity activity = open(R.drawable.card_1);
        activity.stickerButton.performClick();
        ViewGroup layer = (ViewGroup) activity.mainContainer.getChildAt(0);
        // The strip holds 25 icons, one per sticker.
        assertEquals(25, ((ViewGroup) ((ViewGroup) layer.getChildAt(0)).getChildAt(0)).getChildCount());

        activity.stickerButton.performClick();
        assertEquals(0, activity.mainContainer.getChildCount());

        activity.stickerButton.performClick();
        // Clicking the dim layer itself dismisses the sheet.
        activity.mainContainer.getChildAt(0).performClick();
        assertEquals(0, activity.mainContainer.getChildCount());
    }

    @Test
    public void aStickerIsDraggedResizedRotatedHiddenAndDeleted() {
        EditCardActivity activity = open(R.drawable.card_1);
        ClipartView sticker = addSticker(activity, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        // A new sticker starts 250 px wide with zero margins, so its centre is (125, 125) in the
        // container.
        assertEquals(250, sticker.getWidth());

        // Rotate: pressed right of the centre (125, 125), moved below it: a quarter turn.
        int[] parent = new int[2];
        // The rotate points are given in screen terms, offset by the container's location on
        // screen.
        activity.mainContainer.getLocationOnScreen(parent);
        View rotate = sticker.findViewById(R.id.rotate);
        touch(rotate, MotionEvent.ACTION_DOWN, parent[0] + 225, parent[1] + 125);
        touch(rotate, MotionEvent.ACTION_MOVE, parent[0] + 125, parent[1] + 225);
        // Going from (+100, 0) to (0, +100) about the centre is 90 degrees clockwise on screen,
        // where y points down.
        assertEquals(90f, sticker.getRotation(), 0.01f);
        // Reset so the drag and resize numbers below work on an unturned sticker.
        sticker.setRotation(0);

        // Drag by (30, 20); a move that leaves less than a third inside is refused.
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sticker, MotionEvent.ACTION_MOVE, 130, 120);
        assertEquals(30, params.leftMargin);
        assertEquals(20, params.topMargin);
        // x 1100 would put leftMargin at 1030.
        touch(sticker, MotionEvent.ACTION_MOVE, 1100, 120);
        assertEquals(30, params.leftMargin);

        // Resize: 30 px to the right grows the width by 60 around the centre; shrinking below
        // 150 px is refused.
        idle();
        View scale = sticker.findViewById(R.id.sacle);
        touch(scale, MotionEvent.ACTION_DOWN, 200, 200);
        touch(scale, MotionEvent.ACTION_MOVE, 230, 200);
        // The width grows by twice the 30 px drag, 250 + 60 = 310, and leftMargin drops by 30 to
        // 0, so the centre stays put.
        assertEquals(310, params.width);
        assertEquals(0, params.leftMargin);
        touch(scale, MotionEvent.ACTION_MOVE, 130, 200);
        // A drag to x 130 would bring the width to 110, under the 150 px floor, so 310 stays.
        assertEquals(310, params.width);
        // Turned a quarter, the same drag runs along the sticker's height and shrinks it.
        sticker.setRotation(90);
        touch(scale, MotionEvent.ACTION_DOWN, 200, 200);
        touch(scale, MotionEvent.ACTION_MOVE, 240, 200);
        // The height was 250; a 40 px drag shrinks it by 80, to 170.
        assertEquals(170, params.height);
        sticker.setRotation(0);

        // A tap on the card hides the handles; touching the sticker shows them again.
        activity.mainContainer.performClick();
        assertEquals(View.INVISIBLE, rotate.getVisibility());
        assertEquals(View.INVISIBLE, sticker.findViewById(R.id.del).getVisibility());
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        // A press and release without movement brings the handles back.
        touch(sticker, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(View.VISIBLE, rotate.getVisibility());

        sticker.findViewById(R.id.del).performClick();
        // The sheet is already closed, so removing the sticker empties the container.
        assertEquals(0, activity.mainContainer.getChildCount());
    }

    @Test
    public void aFrozenStickerStaysAndSetColorTintsIt() {
        EditCardActivity activity = open(R.drawable.card_1);
        ClipartView sticker = addSticker(activity, 0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();

        sticker.setColor(Color.RED);
        // setColor keeps the colour as the image's tag and tints the drawable through a colour
        // filter.
        assertEquals(Color.RED, sticker.clipartImage.getTag());
        assertNotNull(sticker.clipartImage.getDrawable().getColorFilter());

        sticker.setFreeze(true);
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sticker, MotionEvent.ACTION_MOVE, 130, 120);
        sticker.findViewById(R.id.del).performClick();
        // Frozen, the sticker neither moves on a drag nor leaves the container on delete.
        assertEquals(0, params.leftMargin);
        assertSame(activity.mainContainer, sticker.getParent());
    }

    @Test
    public void saveWritesAPngIntoTheAppFolderAndToasts() throws Exception {
        final EditCardActivity activity = open(R.drawable.card_1);
        // Slot 0 records a draw on the main thread, slot 1 a draw on any other thread.
        final boolean[] drawn = new boolean[2];
        activity.mainContainer.addView(new View(activity) {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                drawn[Looper.myLooper() == Looper.getMainLooper() ? 0 : 1] = true;
            }
        }, new RelativeLayout.LayoutParams(50, 50));
        idle();
        activity.saveButton.performClick();
        waitFor(() -> "File saved to 'CC Diwali Greetings Maker' folder!".equals(ShadowToast.getTextOfLatestToast()));

        // Expecting exactly one file assumes each test starts with empty external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CC Diwali Greetings Maker").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        byte[] header = new byte[4];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(4, in.read(header));
        }
        // These are the first four bytes of the PNG signature, read as one char per byte.
        assertEquals("\u0089PNG", new String(header, "ISO-8859-1"));
        assertFalse(activity.progressDialog.isShowing());
        // The card is drawn on the main thread only, while the toast that marks the end of the
        // write comes later.
        assertTrue(drawn[0]);
        assertFalse(drawn[1]);
    }

    @Test
    public void aCardThatCannotBeWrittenShowsTheErrorAndIsNotShared() throws Exception {
        final EditCardActivity activity = open(R.drawable.card_1);
        // A plain file where the folder belongs makes the write fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CC Diwali Greetings Maker").createNewFile());

        activity.saveButton.performClick();
        waitFor(() -> !activity.progressDialog.isShowing());
        // A single toast, so no success message came with the error.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Picture cannot save to gallery", ShadowToast.getTextOfLatestToast());

        activity.shareButton.performClick();
        waitFor(() -> !activity.progressDialog.isShowing());
        // No chooser starts when the card could not be written.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareOpensAChooserForTheSavedCard() throws Exception {
        final EditCardActivity activity = open(R.drawable.card_1);
        activity.shareButton.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The folder name is joined to lastFileName with no separator, so lastFileName must start
        // with a slash.
        File saved = new File(Environment.getExternalStorageDirectory(), "CC Diwali Greetings Maker" + ImageSaver.lastFileName);
        assertEquals("file", stream.getScheme());
        // A file URI pointing straight at the saved PNG.
        assertEquals(saved.getPath(), stream.getPath());
        assertTrue(saved.isFile());
    }

    @Test
    public void backClosesAnOpenSheetFirstThenTheEditor() {
        EditCardActivity activity = open(R.drawable.card_1);
        activity.stickerButton.performClick();

        activity.onBackPressed();
        // The first back press only dismisses the open sheet.
        assertEquals(0, activity.mainContainer.getChildCount());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
