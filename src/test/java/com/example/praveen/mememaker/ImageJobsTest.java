/*
 * Checks the editor's adjust sliders, filter thumbnails and save-to-gallery through the tool page.
 * It reads both the source bitmap the editor shows and the static originalBitmap that save writes.
 * Each flow opens a page and changes a control, then asserts on the live preview and on what Save
 * keeps or Cancel restores. The pager's current item shows which page is up. The gallery test
 * follows the stored file through the snackbar's view action, then advances the clock to reach the
 * delayed ad dialog.
 */
package com.example.praveen.mememaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.praveen.mememaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;

/** The editor's image jobs from the tool page: adjust, filters and save to gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {

    /**
     * Samples a quarter of the width and half the height, inside the left half, so on a two-colour
     * image it reads the left colour; on 120x80 that is (30, 40).
     */
    private static int red(mainpage editor) {
        Bitmap bitmap = EditorTestSupport.shown(editor);
        return Color.red(bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2));
    }

    @Test
    public void adjustSlidersChangeThePreviewSaveKeepsItAndCancelRestoresIt() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        View page = EditorTestSupport.openPage(editor, R.id.btn_edit, editor.editImageFragment);
        // Page 2 is the adjust page.
        assertEquals(2, mainpage.viewPager.getCurrentItem());
        page.findViewById(R.id.action_save_edit).performClick();
        assertEquals("Save with nothing changed keeps the picture", 100, red(editor));
        assertEquals(0, mainpage.viewPager.getCurrentItem());
        EditorTestSupport.openPage(editor, R.id.btn_edit, editor.editImageFragment);

        ((SeekBar) page.findViewById(R.id.seekbar_brightness)).setProgress(150);
        // Brightness progress 150 must lift grey 100 above 130, and the saved picture must then
        // hold exactly the previewed value.
        int brightened = red(editor);
        assertTrue("brightness +50 brightens: " + brightened, brightened > 130);
        page.findViewById(R.id.action_save_edit).performClick();
        assertEquals(0, mainpage.viewPager.getCurrentItem());
        assertEquals(brightened, Color.red(mainpage.originalBitmap.getPixel(10, 10)));

        // Saturation, contrast and hue each move alone on a coloured picture, since grey stays
        // unchanged under saturation and hue.
        int[] sliders = {R.id.seekbar_saturation, R.id.seekbar_contrast, R.id.seekbar_hue};
        int[] values = {10, 60, 90};
        Uri colour = EditorTestSupport.writeImage("colour.png", 120, 80, Color.rgb(200, 80, 40), Color.rgb(200, 80, 40));
        editor = EditorTestSupport.openEditor(colour);
        page = EditorTestSupport.openPage(editor, R.id.btn_edit, editor.editImageFragment);
        for (int i = 0; i < sliders.length; i++) {
            ((SeekBar) page.findViewById(sliders[i])).setProgress(values[i]);
            assertNotEquals(Color.rgb(200, 80, 40), EditorTestSupport.shown(editor).getPixel(10, 10));
            // Cancel inside the loop resets the preview before the next slider, so each change is
            // judged by itself.
            page.findViewById(R.id.action_cancel_edit).performClick();
            assertEquals(Color.rgb(200, 80, 40), EditorTestSupport.shown(editor).getPixel(10, 10));
        }
    }

    @Test
    public void contrastLeavesGreyAloneAfterAHueMoveAndCancelLeavesNoHiddenEffect() throws Exception {
        // Grey 128 is expected to survive contrast 40 after a hue move, read within 2.
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.writeImage("mid.png", 120, 80, Color.rgb(128, 128, 128), Color.rgb(128, 128, 128)));
        View page = EditorTestSupport.openPage(editor, R.id.btn_edit, editor.editImageFragment);
        ((SeekBar) page.findViewById(R.id.seekbar_hue)).setProgress(75);
        ((SeekBar) page.findViewById(R.id.seekbar_contrast)).setProgress(40);
        assertEquals(128, red(editor), 2);
        // The expected 153 comes from the brightness move alone, so any hue or contrast effect
        // kept after cancel would show as a different value.
        page.findViewById(R.id.action_cancel_edit).performClick();
        ((SeekBar) page.findViewById(R.id.seekbar_brightness)).setProgress(110);
        assertEquals(153, red(editor), 2);
    }

    @Test
    public void filterThumbnailsPreviewTwoFiltersAndSaveKeepsTheChosenOne() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(
                EditorTestSupport.writeImage("photo.png", 120, 80, Color.rgb(40, 90, 160), Color.rgb(220, 200, 60)));
        View page = EditorTestSupport.openPage(editor, R.id.btn_filters_list, editor.filterFragment);
        // Save with no thumbnail picked keeps the left colour at (10, 10).
        page.findViewById(R.id.action_save_edit).performClick();
        assertEquals("Save with no filter keeps the picture", Color.rgb(40, 90, 160), mainpage.originalBitmap.getPixel(10, 10));
        assertEquals(0, mainpage.viewPager.getCurrentItem());
        EditorTestSupport.openPage(editor, R.id.btn_filters_list, editor.filterFragment);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Thumbnails arrive asynchronously, so this polls up to 200 times with 20 ms sleeps, about
        // 4 seconds, until at least two items exist.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        java.util.List<String> names = new java.util.ArrayList<>();
        for (app.thumbnail.ThumbnailItem item : editor.filterFragment.filterItems) names.add(item.name);
        // Six filters in this order, so index 1 is Bright and index 2 is Contrast.
        assertEquals(java.util.Arrays.asList("Normal", "Bright", "Contrast", "Warm", "Cool", "Faded"), names);
        // Measuring and laying out makes the RecyclerView create item views, so children 1 and 2
        // exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 200);

        // Two different filters must give two different previews, and the label at index 2 must
        // match the filter at that index.
        list.getChildAt(1).findViewById(R.id.thumbnail).performClick();
        int first = EditorTestSupport.shown(editor).getPixel(10, 10);
        list.getChildAt(2).findViewById(R.id.thumbnail).performClick();
        int second = EditorTestSupport.shown(editor).getPixel(10, 10);
        assertNotEquals(Color.rgb(40, 90, 160), first);
        assertNotEquals(first, second);
        assertEquals(editor.filterFragment.filterItems.get(2).name,
                ((TextView) list.getChildAt(2).findViewById(R.id.filter_name)).getText().toString());

        // Save keeps the last previewed filter, the second one.
        page.findViewById(R.id.action_save_edit).performClick();
        assertEquals(0, mainpage.viewPager.getCurrentItem());
        assertEquals(second, mainpage.originalBitmap.getPixel(10, 10));
    }

    @Test
    public void saveToGalleryStoresTheEditedPictureAndShowsTheAdLater() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        ((SeekBar) EditorTestSupport.openPage(editor, R.id.btn_edit, editor.editImageFragment).findViewById(R.id.seekbar_brightness)).setProgress(200);
        // Brightness 200 is saved first so the gallery copy can be told apart from the grey
        // original.
        editor.editImageFragment.getView().findViewById(R.id.action_save_edit).performClick();
        int edited = EditorTestSupport.shown(editor).getPixel(10, 10);

        editor.editorButtonFragment.getView().findViewById(R.id.action_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View snackbar = editor.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Image saved to gallery", ((TextView) snackbar).getText().toString());
        // The snackbar action starts ACTION_VIEW on the stored image; decoding its Uri confirms
        // the file holds the edited picture, with red allowed to differ by 3.
        editor.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        try (InputStream in = editor.getContentResolver().openInputStream(viewer.getData())) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertNotNull(saved);
            assertEquals(Color.red(edited), Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)), 3);
        }

        // The ad shows only after time passes, so the looper clock is advanced 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first ad is dismissed, showAd must show a new dialog, not the old one.
        editor.editorButtonFragment.showAd();
        assertTrue(ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().isShowing());
    }
}
