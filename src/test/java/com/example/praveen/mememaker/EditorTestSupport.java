/*
 * Builds the inputs and activity states the Robolectric tests need: image files written to the app
 * cache as file Uris, storage permission granted or taken back, and the editor reached by
 * launching First_page and answering its picker. Pickers are answered through the shadow of the
 * activity that started them for a result. Each step that posts work idles the main looper, so
 * callers see finished state. Pages open by clicking tool-page cards, and the view returned
 * belongs to the fragment passed in.
 */
package com.example.praveen.mememaker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;


import com.praveen.mememaker.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Images made by the run, and the editor opened on them the way a user opens it. */
final class EditorTestSupport {

    private EditorTestSupport() {
    }

    /** A PNG whose left half is `left` and right half `right`. */
    static Uri writeImage(String name, int width, int height, int left, int right) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Columns below width / 2 take left and the rest take right; with width 120, columns 0 to
        // 59 are left.
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? left : right);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so decoded pixels equal the colours
            // written and tests can compare them exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** A 60x40 JPEG whose EXIF orientation is `orientation`. */
    static Uri turnedJpeg(int orientation) throws IOException {
        // Every call writes the same file name, so a later call replaces the earlier image.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The orientation tag is set on the written JPEG, and saveAttributes rewrites the file
        // with it.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return Uri.fromFile(file);
    }

    static Uri greyImage() throws IOException {
        // Both halves are the same grey, the value DrawingTest's GREY matches.
        return writeImage("grey.png", 120, 80, Color.rgb(100, 100, 100), Color.rgb(100, 100, 100));
    }

    static void grantStorage() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Takes storage back as a decline does, runs `tap`, and grants storage when Dexter's screen asks again. */
    static void grantWhenAskedAgain(Runnable tap) {
        Application application = RuntimeEnvironment.getApplication();
        // Denied storage plus a read rationale flag mimics a user who declined once, so the next
        // request goes through Dexter's own activity.
        shadowOf(application).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(application).getNextStartedActivity();
        // Builds the activity from the Intent that was started, so its permission request actually
        // runs.
        com.karumi.dexter.DexterActivity dexter = Robolectric.buildActivity(com.karumi.dexter.DexterActivity.class, ask).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        org.junit.Assert.assertNotNull("the system asks again", request);
        grantStorage();
        // An all-zero result array reports every permission as granted, since PERMISSION_GRANTED
        // is 0; the application grant comes first so later checks agree.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picker that `activity` has just started with `uri`. */
    static void answerPick(Activity activity, Uri uri) {
        // Consumes the pending for-result start, so each answer pairs with one picker launch.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Idle so work posted by the result handling finishes before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches First_page, picks `uri` and returns the editor that opens. */
    static mainpage openEditor(Uri uri) {
        // Storage is granted before First_page starts, so the pick is not held up by a permission
        // request.
        grantStorage();
        First_page firstPage = Robolectric.buildActivity(First_page.class).setup().get();
        firstPage.findViewById(R.id.btn_pick_image).performClick();
        answerPick(firstPage, uri);
        return startNext(firstPage, mainpage.class);
    }

    /** Builds the activity that `from` has just started. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        // visible() attaches the window, giving views the sizes and window positions that touch
        // dispatch and drawing into bitmaps rely on.
        T activity = Robolectric.buildActivity(type, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The bitmap that the editor's image layer holds. */
    static Bitmap shown(mainpage editor) {
        // Holds only while the source view's drawable is a BitmapDrawable.
        return ((BitmapDrawable) editor.photoEditorView.getSource().getDrawable()).getBitmap();
    }

    /** Taps Crop on the tool page and returns the crop screen it opens. */
    static CropImage openCrop(mainpage editor) {
        editor.editorButtonFragment.getView().findViewById(R.id.btn_crop).performClick();
        return startNext(editor, CropImage.class);
    }

    /** Taps a card of the tool page and returns the page it opens. */
    static android.view.View openPage(mainpage editor, int cardId, androidx.fragment.app.Fragment page) {
        editor.editorButtonFragment.getView().findViewById(cardId).performClick();
        // Idle so the pager reaches the page before its view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return page.getView();
    }
}
