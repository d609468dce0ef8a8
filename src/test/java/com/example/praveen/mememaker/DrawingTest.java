package com.example.praveen.mememaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.praveen.mememaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Brush, eraser, emoji, text, add image, undo and redo, as a user works them on the photo. */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    private static final int GREY = Color.rgb(100, 100, 100);

    /** Sends a finger down, moves and up through the activity, in the photo's own fractions. */
    private static void swipe(mainpage editor, float fromX, float toX, float y) {
        int[] at = new int[2];
        View photo = editor.photoEditorView;
        photo.getLocationInWindow(at);
        float py = at[1] + y * photo.getHeight();
        long time = SystemClock.uptimeMillis();
        int steps = 10;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float px = at[0] + (fromX + (toX - fromX) * Math.min(i, steps) / steps) * photo.getWidth();
            MotionEvent event = MotionEvent.obtain(time, time + i * 10, action, px, py, 0);
            editor.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapView(mainpage editor, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Bitmap saved(mainpage editor) {
        Bitmap[] result = new Bitmap[1];
        editor.photoEditor.saveAsBitmap(new ja.burhanrashid52.photoeditor.OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });
        return result[0];
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void brushStrokeIsSavedTheEraserTakesOneOffAndUndoRedoStep() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        View page = EditorTestSupport.openPage(editor, R.id.btn_brush, editor.textFragment);
        page.findViewById(R.id.btn_brush_draw).performClick();
        ((android.view.ViewGroup) page.findViewById(R.id.brush_colors)).getChildAt(2).performClick();

        swipe(editor, 0.1f, 0.9f, 0.3f);
        swipe(editor, 0.1f, 0.9f, 0.7f);
        page.findViewById(R.id.btn_brush_eraser).performClick();
        swipe(editor, 0.05f, 0.95f, 0.7f);
        Bitmap picture = saved(editor);
        int h = picture.getHeight();
        assertEquals(Color.rgb(244, 67, 54), picture.getPixel(picture.getWidth() / 2, (int) (0.3f * h)));
        assertEquals(GREY, picture.getPixel(picture.getWidth() / 2, (int) (0.7f * h)));

        page.findViewById(R.id.btn_brush_undo).performClick();
        assertEquals(Color.rgb(244, 67, 54), saved(editor).getPixel(picture.getWidth() / 2, (int) (0.7f * h)));
        page.findViewById(R.id.btn_brush_undo).performClick();
        page.findViewById(R.id.btn_brush_undo).performClick();
        assertEquals(GREY, saved(editor).getPixel(picture.getWidth() / 2, (int) (0.3f * h)));
        page.findViewById(R.id.btn_brush_redo).performClick();
        assertEquals(Color.rgb(244, 67, 54), saved(editor).getPixel(picture.getWidth() / 2, (int) (0.3f * h)));

        page.findViewById(R.id.action_save_edit).performClick();
        assertEquals(0, mainpage.viewPager.getCurrentItem());
        assertEquals(Color.rgb(244, 67, 54), mainpage.originalBitmap.getPixel(picture.getWidth() / 2, (int) (0.3f * h)));
    }

    @Test
    public void emojiTappedInTheListIsAddedOverThePhoto() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        View page = EditorTestSupport.openPage(editor, R.id.btn_emoji, editor.drawFragment);
        RecyclerView list = page.findViewById(R.id.recycler_emoji);
        list.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 700, 300);
        String emoji = ((TextView) list.getChildAt(0)).getText().toString();
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, editor.photoEditorView.getChildCount());
        assertEquals(emoji, ((TextView) editor.photoEditorView.getChildAt(3)).getText().toString());
        assertNotEquals(GREY, centre(saved(editor)));
        page.findViewById(R.id.action_cancel_edit).performClick();
        assertEquals(3, editor.photoEditorView.getChildCount());
    }

    @Test
    public void typedTextIsAddedEmptyTextIsNotAndAFontRestylesTheTappedText() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        View page = EditorTestSupport.openPage(editor, R.id.btn_add_text, editor.shapeFragment);
        page.findViewById(R.id.btn_add_text_apply).performClick();
        assertEquals(3, editor.photoEditorView.getChildCount());

        ((EditText) page.findViewById(R.id.add_text_input)).setText("MEME");
        page.findViewById(R.id.btn_add_text_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = editor.photoEditorView.getChildAt(3).findViewById(R.id.tvPhotoEditorText);
        assertEquals("MEME", text.getText().toString());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        Bitmap picture = saved(editor);
        boolean dark = false;
        for (int x = 0; x < picture.getWidth(); x++) {
            dark |= Color.red(picture.getPixel(x, picture.getHeight() / 2)) < 50;
        }
        assertTrue("the text shows in the saved picture", dark);

        tapView(editor, text);
        Typeface before = text.getTypeface();
        RecyclerView fonts = page.findViewById(R.id.recycler_font);
        fonts.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        fonts.layout(0, 0, 2000, 100);
        fonts.getChildAt(3).performClick();
        assertNotSame(before, text.getTypeface());
        assertEquals("MEME", text.getText().toString());
    }

    @Test
    public void pickedImageIsInsertedOverThePhotoOnTheInsertPage() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        editor.adjustFragment.getView().findViewById(R.id.btn_add_image).performClick();
        EditorTestSupport.answerPick(editor, EditorTestSupport.writeImage("sticker.png", 400, 400, Color.RED, Color.RED));

        assertEquals(6, mainpage.viewPager.getCurrentItem());
        assertEquals(Color.RED, centre(saved(editor)));
        editor.cropFragment.getView().findViewById(R.id.action_save_edit).performClick();
        assertEquals(Color.RED, centre(mainpage.originalBitmap));
    }

    @Test
    public void aPickThatCannotBeDecodedLeavesTheToolPage() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.greyImage());
        java.io.File notes = new java.io.File(editor.getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "not an image".getBytes());
        editor.adjustFragment.getView().findViewById(R.id.btn_add_image).performClick();
        EditorTestSupport.answerPick(editor, android.net.Uri.fromFile(notes));
        assertEquals(0, mainpage.viewPager.getCurrentItem());
    }
}
