/*
 * Robolectric tests that drive the crop and collage screens the way a user would. Each test opens
 * the editor on a generated image through EditorTestSupport and clicks through to CropImage or
 * CollageImage. It then answers picker requests through shadows, starts the next mainpage and
 * checks the bitmap it shows. twoFingers and collageOf build the inputs these screens need: a
 * two-pointer MotionEvent and a multi-image picker result.
 */
package com.example.praveen.mememaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.praveen.mememaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The crop and collage screens opened from the editor's tool page. */
@RunWith(RobolectricTestRunner.class)
public class CropCollageTest {

    private static CropImage openCrop() throws Exception {
        // Writes a 120 by 80 image from red and blue, opens the editor on it, then opens the crop
        // screen.
        return EditorTestSupport.openCrop(EditorTestSupport.openEditor(EditorTestSupport.writeImage("crop.png", 120, 80, Color.RED, Color.BLUE)));
    }

    @Test
    public void squareRatioSavesASquareCropIntoTheEditor() throws Exception {
        CropImage crop = openCrop();
        RecyclerView ratios = crop.findViewById(R.id.recycler_crop);
        // The fourth ratio entry; the assertions below expect it to give a square crop.
        ratios.getChildAt(3).performClick();
        crop.findViewById(R.id.crop_save).performClick();

        mainpage cropped = EditorTestSupport.startNext(crop, mainpage.class);
        Bitmap square = EditorTestSupport.shown(cropped);
        assertEquals(square.getWidth(), square.getHeight());
        // Only a lower bound is checked, so the exact size of the square can change without
        // breaking the test.
        assertTrue(square.getWidth() >= 40);
        CropImage again = EditorTestSupport.openCrop(cropped);
        // Opening crop again on the result must show the square bitmap, not the first image.
        assertEquals("a second crop starts from the first", square.getWidth(), ((BitmapDrawable) again.cropView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void rotationTurnsTheImageAndSwapsTheCropsSides() throws Exception {
        CropImage crop = openCrop();
        crop.findViewById(R.id.rotation_right).performClick();
        crop.findViewById(R.id.crop_save).performClick();

        Bitmap turned = EditorTestSupport.shown(EditorTestSupport.startNext(crop, mainpage.class));
        // Expected 60 by 90: the sides swap relative to the 120 by 80 source and keep its 2:3
        // proportion. Red is expected near the top and blue lower down.
        assertEquals(60, turned.getWidth());
        assertEquals(90, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(30, 10));
        assertEquals(Color.BLUE, turned.getPixel(30, 80));
    }

    private static MotionEvent twoFingers(long down, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        // Pointer ids 0 and 1 match the indices MultiTouchDetector reads. The event time is now,
        // while downTime stays at the start of the gesture.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Opens the collage screen from the editor and picks one image of each colour. */
    private static CollageImage collageOf(mainpage editor, int... colours) throws Exception {
        editor.editorButtonFragment.getView().findViewById(R.id.btn_add_collage).performClick();
        CollageImage collage = EditorTestSupport.startNext(editor, CollageImage.class);
        // Takes the request the collage screen started, so the picked images can be returned as
        // its result.
        Intent chooser = shadowOf(collage).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (int i = 0; i < colours.length; i++) {
            Uri uri = EditorTestSupport.writeImage("part" + i + ".png", 60, 60, colours[i], colours[i]);
            // The first Uri creates the ClipData and each later one is added, giving one item per
            // colour as a multi-select result.
            if (clip == null) clip = ClipData.newRawUri("images", uri);
            else clip.addItem(new ClipData.Item(uri));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(collage).receiveResult(chooser, Activity.RESULT_OK, picked);
        // Drains the main looper so any work posted while handling the result has run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return collage;
    }

    @Test
    @Config(shadows = DecodingMediaShadow.class)
    public void collageShowsThePickedImagesMovesAndPinchesThemAndSavesIntoTheEditor() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.turnedJpeg(ExifInterface.ORIENTATION_ROTATE_90));
        CollageImage collage = collageOf(editor, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN);
        assertFalse(collage.isFinishing());
        CollageView view = collage.findViewById(R.id.collage);
        // Measures and lays out by hand at the current size so each child gets its cell bounds;
        // five images give a 3 by 2 grid.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        assertEquals(5, view.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(view.getChildAt(i).getWidth() > 0);
        }
        View first = view.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // A one-finger drag from (10, 10) to (40, 30) is expected to move the first image by
        // exactly (30, 20).
        first.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, 40, 30, 0));
        assertEquals(30, first.getTranslationX(), 0.01);
        assertEquals(20, first.getTranslationY(), 0.01);

        View second = view.getChildAt(1);
        down = SystemClock.uptimeMillis();
        second.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 50, 0));
        // Pointer 1 joins at (60, 50), a span of 20. The move spreads the fingers to 30 and 70, a
        // span of 40, so the scale becomes 2.
        second.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 50, 60, 50));
        second.dispatchTouchEvent(twoFingers(down, MotionEvent.ACTION_MOVE, 30, 50, 70, 50));
        assertEquals(2, second.getScaleX(), 0.01);

        collage.findViewById(R.id.collage_save).performClick();
        mainpage collageEditor = EditorTestSupport.startNext(collage, mainpage.class);
        Bitmap saved = EditorTestSupport.shown(collageEditor);
        assertEquals("the first pick's EXIF turn is not applied", 0f, collageEditor.photoEditorView.getSource().getRotation(), 0.01f);
        assertEquals(view.getWidth(), saved.getWidth());
        // Samples 20 pixels into the dragged red image, at its moved vertical centre. Its cell
        // starts at x 0, so the image's left edge equals its translation.
        assertEquals(Color.RED, saved.getPixel((int) first.getTranslationX() + 20, (int) (first.getTranslationY() + first.getHeight() / 2f)));
        View third = view.getChildAt(2);
        // The third image was not touched, so blue should sit at the centre of its cell.
        assertEquals(Color.BLUE, saved.getPixel(third.getLeft() + third.getWidth() / 2, third.getTop() + third.getHeight() / 2));
        assertEquals("crop opens on the collage", saved.getWidth(), ((BitmapDrawable) EditorTestSupport.openCrop(collageEditor).cropView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void sixImagesCloseTheCollageAndTheEditorSaysTooMany() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        CollageImage collage = collageOf(editor, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA);
        // With six picks the collage screen finishes itself. Its result is then passed by hand to
        // the editor's pending request so the editor's reply can be checked.
        assertTrue(collage.isFinishing());
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(request, shadowOf(collage).getResultCode(), shadowOf(collage).getResultIntent());
        assertEquals("Too Many Images!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWhoDeclinedOnceIsAskedAgainAndTheCollagePickerOpens() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        editor.editorButtonFragment.getView().findViewById(R.id.btn_add_collage).performClick();
        CollageImage[] collage = {null};
        // The one-element array lets the lambda store the collage screen once it starts.
        EditorTestSupport.grantWhenAskedAgain(() -> collage[0] = EditorTestSupport.startNext(editor, CollageImage.class));
        // The picker opens through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(collage[0]).getNextStartedActivityForResult().intent.getAction());
    }
}
