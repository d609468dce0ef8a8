/*
 * Drives the editor activity through real touch events and button clicks, then reads back pixels,
 * either from the editor view drawn into a bitmap or from the static saved bitmap. Each test opens
 * the editor on a 120x80 grey picture from EditorTestSupport and opens a tool page. It then acts
 * on that page and checks both the on-screen preview and what save or cancel leaves behind. The
 * photo editor view holds three children before anything is added, so an added emoji, text or
 * image shows up as child 3. A count back to 3 means the view was removed or composed into the
 * picture.
 */
package com.example.praveen.mememaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.praveen.mememaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Brush, eraser, emoji, text, add image, undo and redo, as a user works them on the photo. */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    /**
     * Matches the fill of greyImage, so a pixel equal to this shows the untouched photo.
     */
    private static final int GREY = Color.rgb(100, 100, 100);

    /** Sends a finger down, moves and up through the activity, in the photo's own fractions. */
    private static void swipe(mainpage editor, float fromX, float toX, float y) {
        int[] at = new int[2];
        View photo = editor.photoEditorView;
        photo.getLocationInWindow(at);
        // y is a fraction of the photo's height, offset by the photo's window position because the
        // activity dispatches in window coordinates; 0.3 on a view 500 pixels high lands 150
        // pixels below its top.
        float py = at[1] + y * photo.getHeight();
        long time = SystemClock.uptimeMillis();
        int steps = 10;
        // The loop runs i = 0 to 11: 0 is the DOWN, 1 to 10 are MOVEs, and 11 is the UP, which
        // Math.min keeps at toX instead of stepping past it.
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x moves linearly, so from 0.1 to 0.9 with 10 steps, step 5 sits at 0.5 of the width.
            float px = at[0] + (fromX + (toX - fromX) * Math.min(i, steps) / steps) * photo.getWidth();
            // Events are 10 ms apart and share one down time, so the editor sees a single gesture.
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, px, py, 0);
            editor.dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs queued main-looper work so the stroke is committed before the caller reads pixels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the centre with a DOWN and an UP 50 ms apart through the activity, so the editor's own
     * touch handling decides what was hit; no idle follows, so callers run the looper when they
     * need posted work done.
     */
    private static void tapView(mainpage editor, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What the editor shows: the photo with its strokes and added views, as drawn on screen. */
    private static Bitmap screen(mainpage editor) {
        View view = editor.photoEditorView;
        // ARGB_8888 at the view's size, so getPixel returns exact colours to compare with GREY.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * For a 120x80 bitmap this reads pixel (60, 40).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Taps the first emoji of the emoji page and returns it. */
    private static String addFirstEmoji(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_emoji);
        // The RecyclerView creates item views only once measured and laid out, so without this
        // getChildAt(0) has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 700, 300);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the emoji text from the list item, so the caller knows what to look for on the
        // photo.
        return ((TextView) list.getChildAt(0)).getText().toString();
    }

    /** Taps the font at `position` in the text page's list. */
    private static void pickFont(View page, int position) {
        RecyclerView fonts = page.findViewById(R.id.recycler_font);
        // 2000 pixels wide so enough font items are laid out for positions 3 and 4 to exist as
        // children.
        fonts.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 2000, 100);
        fonts.getChildAt(position).performClick();
    }

    @Test
    public void brushStrokeIsSavedTheEraserTakesOneOffAndUndoRedoStep() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        View page = EditorTestSupport.openPage(editor, R.id.btn_brush, editor.brushFragment);
        // Draw mode, palette colour 2 and opacity 50: the red checked below is 244 blended half
        // over grey 100, giving (244 + 100) / 2 = 172.
        page.findViewById(R.id.btn_brush_draw).performClick();
        ((android.view.ViewGroup) page.findViewById(R.id.brush_colors)).getChildAt(2).performClick();
        ((SeekBar) page.findViewById(R.id.seekbar_brush_opacity)).setProgress(50);

        // Two strokes at 30% and 70% of the height; the wider eraser pass at 70% then removes the
        // lower one, which is why the bottom point reads plain GREY.
        swipe(editor, 0.1f, 0.9f, 0.3f);
        swipe(editor, 0.1f, 0.9f, 0.7f);
        page.findViewById(R.id.btn_brush_eraser).performClick();
        swipe(editor, 0.05f, 0.95f, 0.7f);
        Bitmap picture = screen(editor);
        int x = picture.getWidth() / 2;
        int top = (int) (0.3f * picture.getHeight());
        int bottom = (int) (0.7f * picture.getHeight());
        int stroke = picture.getPixel(x, top);
        assertEquals("red (244, 67, 54) at half opacity over grey", 172, Color.red(stroke), 2);
        assertEquals(GREY, picture.getPixel(x, bottom));

        // The history holds stroke, stroke, erase: the first undo brings the lower stroke back,
        // two more remove both strokes, and one redo restores only the upper one.
        page.findViewById(R.id.btn_brush_undo).performClick();
        assertEquals(stroke, screen(editor).getPixel(x, bottom));
        page.findViewById(R.id.btn_brush_undo).performClick();
        page.findViewById(R.id.btn_brush_undo).performClick();
        assertEquals(GREY, screen(editor).getPixel(x, top));
        page.findViewById(R.id.btn_brush_redo).performClick();
        assertEquals(stroke, screen(editor).getPixel(x, top));

        // Each save must compose the stroke into originalBitmap at (60, 24), x 0.5 and y 0.3 of
        // the 120x80 image; blending the half-transparent red again on the second save would push
        // red from 172 to about (244 + 172) / 2 = 208.
        for (int save = 0; save < 2; save++) {
            page.findViewById(R.id.action_save_edit).performClick();
            // Save returns the pager to page 0, the tool page.
            assertEquals(0, mainpage.viewPager.getCurrentItem());
            assertEquals(stroke, mainpage.originalBitmap.getPixel(60, 24));
            assertEquals("the saved stroke is not drawn again over the picture", stroke, screen(editor).getPixel(x, top));
        }
    }

    @Test
    public void emojiTappedInTheListIsAddedCancelClearsItAndSaveComposesIt() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        View page = EditorTestSupport.openPage(editor, R.id.btn_emoji, editor.emojiFragment);
        String emoji = addFirstEmoji(page);
        // The emoji becomes child 3, after the three children present from the start.
        assertEquals(4, editor.photoEditorView.getChildCount());
        assertEquals(emoji, ((TextView) editor.photoEditorView.getChildAt(3)).getText().toString());
        assertNotEquals(GREY, centre(screen(editor)));
        // Cancel removes the added view, so the centre reads grey again.
        page.findViewById(R.id.action_cancel_edit).performClick();
        assertEquals(3, editor.photoEditorView.getChildCount());
        assertEquals(GREY, centre(screen(editor)));

        addFirstEmoji(page);
        // Save also brings the count back to 3 while the centre stays non-grey: the emoji is drawn
        // into the picture instead of staying a movable view.
        page.findViewById(R.id.action_save_edit).performClick();
        assertEquals(3, editor.photoEditorView.getChildCount());
        Bitmap saved = screen(editor);
        assertNotEquals(GREY, centre(saved));
        // A drag from the centre would move a live emoji; comparing every pixel with the frame
        // before shows nothing moved.
        swipe(editor, 0.5f, 0.9f, 0.5f);
        assertTrue("a drag moves nothing once the emoji is saved", saved.sameAs(screen(editor)));
    }

    @Test
    public void typedTextIsAddedEmptyTextIsNotAndNeighbouringFontsRestyleTheTappedText() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        View page = EditorTestSupport.openPage(editor, R.id.btn_add_text, editor.addTextFragment);
        // Applying with an empty input adds no view.
        page.findViewById(R.id.btn_add_text_apply).performClick();
        assertEquals(3, editor.photoEditorView.getChildCount());

        ((EditText) page.findViewById(R.id.add_text_input)).setText("MEME");
        page.findViewById(R.id.btn_add_text_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Child 3 is a layout whose tvPhotoEditorText view holds the text, black by default.
        TextView text = editor.photoEditorView.getChildAt(3).findViewById(R.id.tvPhotoEditorText);
        assertEquals("MEME", text.getText().toString());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        Bitmap picture = screen(editor);
        boolean dark = false;
        // Scans the middle row for any red channel below 50; grey is 100, so only the black text
        // can pass.
        for (int x = 0; x < picture.getWidth(); x++) {
            dark |= Color.red(picture.getPixel(x, picture.getHeight() / 2)) < 50;
        }
        assertTrue("the text shows over the photo", dark);

        // The tap selects the text so the picks below restyle it; MEME measured with fonts 3 and 4
        // must differ by more than 0.5 pixel while the text stays the same.
        tapView(editor, text);
        pickFont(page, 3);
        float third = text.getPaint().measureText("MEME");
        pickFont(page, 4);
        assertNotEquals("neighbouring fonts look different", third, text.getPaint().measureText("MEME"), 0.5f);
        assertEquals("MEME", text.getText().toString());
    }

    @Test
    public void aFontPickAfterTappingASavedEmojiOrInsertedImageKeepsTheEditorAsItIs() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        View emojiPage = EditorTestSupport.openPage(editor, R.id.btn_emoji, editor.emojiFragment);
        // Adds, taps and saves an emoji; after a font pick the emoji view must hold the same
        // Typeface object as addTextFragment.typeface.
        addFirstEmoji(emojiPage);
        TextView emoji = (TextView) editor.photoEditorView.getChildAt(3);
        tapView(editor, emoji);
        emojiPage.findViewById(R.id.action_save_edit).performClick();
        View textPage = EditorTestSupport.openPage(editor, R.id.btn_add_text, editor.addTextFragment);
        pickFont(textPage, 3);
        assertSame(editor.addTextFragment.typeface, emoji.getTypeface());
        // Idle lets the switch back to the tool page finish.
        textPage.findViewById(R.id.action_cancel_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The same check for an inserted image: it is tapped and saved, and a later font pick must
        // neither replace the shown bitmap object nor add a view.
        editor.editorButtonFragment.getView().findViewById(R.id.btn_add_image).performClick();
        EditorTestSupport.answerPick(editor, EditorTestSupport.writeImage("sticker.png", 400, 400, Color.RED, Color.RED));
        tapView(editor, editor.photoEditorView.getChildAt(3));
        editor.insertImageFragment.getView().findViewById(R.id.action_save_edit).performClick();
        Bitmap saved = EditorTestSupport.shown(editor);
        EditorTestSupport.openPage(editor, R.id.btn_add_text, editor.addTextFragment);
        // pickFont uses textPage, the view kept from the first opening; the view returned by the
        // second openPage is not read.
        pickFont(textPage, 4);
        assertSame(saved, EditorTestSupport.shown(editor));
        assertEquals(3, editor.photoEditorView.getChildCount());
    }

    @Test
    public void pickedImageIsInsertedOverThePhotoOnTheInsertPage() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        editor.editorButtonFragment.getView().findViewById(R.id.btn_add_image).performClick();
        EditorTestSupport.answerPick(editor, EditorTestSupport.writeImage("sticker.png", 400, 400, Color.RED, Color.RED));

        // Page 6 is the insert page; the 400x400 red sticker covers the preview's centre, and save
        // composes it into originalBitmap.
        assertEquals(6, mainpage.viewPager.getCurrentItem());
        assertEquals(Color.RED, centre(screen(editor)));
        editor.insertImageFragment.getView().findViewById(R.id.action_save_edit).performClick();
        assertEquals(Color.RED, centre(mainpage.originalBitmap));
    }

    @Test
    public void aPickThatCannotBeDecodedLeavesTheToolPage() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        // A text file gives a file Uri whose bytes do not decode, so the editor falls back to page
        // 0 instead of the insert page.
        java.io.File notes = new java.io.File(editor.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "not an image".getBytes());
        editor.editorButtonFragment.getView().findViewById(R.id.btn_add_image).performClick();
        EditorTestSupport.answerPick(editor, android.net.Uri.fromFile(notes));
        assertEquals(0, mainpage.viewPager.getCurrentItem());
    }

    @Test
    public void aUserWhoDeclinedOnceIsAskedAgainAndThePickerOpens() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        // The add-image tap runs while storage is denied with a rationale pending, so the picker
        // starts only after the repeated request is granted, and answerPick then finds it.
        EditorTestSupport.grantWhenAskedAgain(() -> editor.editorButtonFragment.getView().findViewById(R.id.btn_add_image).performClick());
        EditorTestSupport.answerPick(editor, EditorTestSupport.writeImage("sticker.png", 400, 400, Color.RED, Color.RED));
        assertEquals(6, mainpage.viewPager.getCurrentItem());
    }
}
