/*
 * Robolectric tests of the app's start. They check that the launcher intent resolves to First_page
 * and that mainpage, opened on a generated image, shows that image's colour. They also check that
 * an EXIF-turned JPEG stays turned after a crop round trip, and that Back opens a dialog: its
 * negative button keeps the editor, and its positive button finishes it and leads to First_page
 * for a new pick. Image files, activity starts and pick results all go through EditorTestSupport.
 */
package com.example.praveen.mememaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The app's start: the launcher picks an image and the editor shows it; the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Samples one pixel of what the editor shows, at a quarter of the width and half the height,
     * which is (30, 40) for a 120x80 bitmap; the tests compare only this colour.
     */
    private static int shownPixel(mainpage editor) {
        Bitmap shown = EditorTestSupport.shown(editor);
        return shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
    }

    @Test
    public void launcherPicksAnImageAndTheEditorShowsIt() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first activity resolved for the launcher intent must be First_page; an empty list
        // would throw here instead of failing the assertion.
        assertEquals(First_page.class.getName(), launchers.get(0).activityInfo.name);

        Uri red = EditorTestSupport.writeImage("red.png", 120, 80, Color.RED, Color.RED);
        mainpage editor = EditorTestSupport.openEditor(red);
        assertEquals(Color.RED, shownPixel(editor));
        // Only logs the shown drawable's size; nothing about it is asserted.
        System.out.println("Editor opened on " + red + ": shows a "
                + editor.photoEditorView.getSource().getDrawable().getIntrinsicWidth() + "x"
                + editor.photoEditorView.getSource().getDrawable().getIntrinsicHeight() + " image");
    }

    @Test
    public void editorTurnsThePictureAndItsCropByItsExifOrientation() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.turnedJpeg(android.media.ExifInterface.ORIENTATION_ROTATE_270));
        // Rotation is a float, so it is compared within 0.01 degrees.
        assertEquals(270f, editor.photoEditorView.getSource().getRotation(), 0.01f);

        CropImage crop = EditorTestSupport.openCrop(editor);
        // Saving the crop must give the next mainpage the same 270-degree turn; startNext gets the
        // activity that the crop screen started.
        crop.findViewById(com.praveen.mememaker.R.id.crop_save).performClick();
        assertEquals(270f, EditorTestSupport.startNext(crop, mainpage.class).photoEditorView.getSource().getRotation(), 0.01f);
    }

    @Test
    public void backShowsExitDialogWhereNoStaysAndYesReturnsToTheLauncherForANewPick() throws Exception {
        mainpage editor = EditorTestSupport.openEditor(EditorTestSupport.writeImage("blue.png", 120, 80, Color.BLUE, Color.BLUE));

        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's pending work, so the dialog's dismissal and whatever the button
        // started have happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The negative button only closes the dialog, and the editor stays open.
        assertFalse(editor.isFinishing());

        // A second Back press shows a new dialog, which getLatestDialog now returns.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        // The positive button finished the editor and started First_page, the screen a new pick
        // begins from.
        First_page root = EditorTestSupport.startNext(editor, First_page.class);

        root.findViewById(com.praveen.mememaker.R.id.btn_pick_image).performClick();
        // Answers the pick request that the button sent with a green image, so the mainpage
        // started next must show green.
        EditorTestSupport.answerPick(root, EditorTestSupport.writeImage("green.png", 120, 80, Color.GREEN, Color.GREEN));
        assertEquals(Color.GREEN, shownPixel(EditorTestSupport.startNext(root, mainpage.class)));
    }
}
