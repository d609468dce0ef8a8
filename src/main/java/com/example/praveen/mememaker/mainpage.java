/*
 * The editing screen: it shows one picture in a PhotoEditorView and wires seven tool pages into a
 * ViewPager, with this activity as the listener for every page. Two static bitmaps carry the
 * state. originalBitmap is the committed image. editedBitmap is the current preview. Each filter
 * or slider change redraws the preview from originalBitmap, and the save callbacks copy the result
 * back into originalBitmap. Text, emoji, brush strokes and inserted images live as overlays in the
 * photo editor until saveAsBitmap flattens them. Touches are watched at the activity level to
 * remember which overlay applyFont should restyle.
 */
package com.example.praveen.mememaker;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.praveen.mememaker.Utils.BitmapUtils;
import com.example.praveen.mememaker.adapter.FragmentTabAdapter;
import com.example.praveen.mememaker.callback.AdjustListener;
import com.example.praveen.mememaker.callback.FilterListener;
import com.example.praveen.mememaker.callback.ImageActionListener;
import com.example.praveen.mememaker.callback.SaveCancelListener;
import com.example.praveen.mememaker.callback.TextInputListener;
import com.example.praveen.mememaker.callback.TextStyleListener;
import com.example.praveen.mememaker.callback.ToolEditListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.praveen.mememaker.R;
import com.zomato.photofilters.imageprocessors.Filter;

import ja.burhanrashid52.photoeditor.OnSaveBitmap;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.InputStream;
import java.util.List;

public class mainpage extends AppCompatActivity implements FilterListener, AdjustListener, ToolEditListener, TextInputListener, TextStyleListener, ImageActionListener, SaveCancelListener {

    /**
     * Built in setupPages, each with this activity registered as its listener, so every tool
     * callback below lands here.
     */
    EditorButtonFragment editorButtonFragment;
    FilterListFragment filterFragment;
    EditImageFragment editImageFragment;
    BrushFragment brushFragment;
    EmojiFragment emojiFragment;
    AddTextFragment addTextFragment;
    InsertImageFragment insertImageFragment;
    CoordinatorLayout coordinatorLayout;
    PhotoEditor photoEditor;
    /**
     * Static, so code outside an instance can switch pages. Page indexes follow the add order in
     * setupPages.
     */
    public static ViewPager viewPager;
    /**
     * The committed image that every filter and slider setter starts from. Being static, it
     * outlives this activity, and loadSourceImage only seeds it when it is still null.
     */
    public static Bitmap originalBitmap;
    /**
     * The preview shown after the latest filter or slider change. Save commits it and cancel
     * rebuilds it from originalBitmap.
     */
    public static Bitmap editedBitmap;
    PhotoEditorView photoEditorView;
    AdView adView;
    /**
     * The overlay last hit by a touch-up in dispatchTouchEvent, read by applyFont. It stays null
     * until a touch lands inside one, and a miss keeps the previous value.
     */
    View selectedView = null;
    /**
     * One matrix per slider. Each stays null until its setter first runs, and a null matrix is
     * skipped when the filters are combined.
     */
    ColorMatrix tintMatrix = null;
    ColorMatrix contrastMatrix = null;
    ColorMatrix saturationMatrix = null;
    ColorMatrix brightnessMatrix = null;
    /**
     * Holds the last hue passed to setColorTone. setContrast passes it on to
     * ColorMatrixUtils.contrastMatrix.
     */
    int hueValue = 0;

    /**
     * Touch-down point, rounded to whole pixels, compared against overlay bounds on touch-up.
     */
    private int touchX;
    private int touchY;
    /**
     * Replaced by a fresh two-element array on every touch-down. Its entries are only logged.
     */
    private int touchOffsets[];


    static {
        // Loads the native image-processing library when the class initializes, before any filter
        // can run in onFilterSelected.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Page positions are the add order: 0 editor buttons, 1 filters, 2 adjustments, 3 brush, 4
     * emoji, 5 text, 6 insert image. onActivityResult jumps to 6 and the save and cancel handlers
     * return to 0, so reordering these lines breaks those jumps.
     */
    private void setupPages(ViewPager pager){
        FragmentTabAdapter fragmentTabAdapter =  new FragmentTabAdapter(getSupportFragmentManager());
        editorButtonFragment = new EditorButtonFragment();
        editorButtonFragment.setButtonListener(this);
        filterFragment = new FilterListFragment();
        filterFragment.setFilterListener(this);
        editImageFragment = new EditImageFragment();
        editImageFragment.setAdjustListener(this);
        brushFragment = new BrushFragment();
        brushFragment.setBrushListener(this);
        emojiFragment = new EmojiFragment();
        emojiFragment.setEmojiListener(this);
        addTextFragment = new AddTextFragment();
        addTextFragment.setTextEditListener(this);
        insertImageFragment = new InsertImageFragment();
        insertImageFragment.setInsertListener(this);
        fragmentTabAdapter.addFragment(editorButtonFragment);
        fragmentTabAdapter.addFragment(filterFragment);
        fragmentTabAdapter.addFragment(editImageFragment);
        fragmentTabAdapter.addFragment(brushFragment);
        fragmentTabAdapter.addFragment(emojiFragment);
        fragmentTabAdapter.addFragment(addTextFragment);
        fragmentTabAdapter.addFragment(insertImageFragment);
        pager.setAdapter(fragmentTabAdapter);
        // Opens on the button page without a scroll animation.
        pager.setCurrentItem(0, false);

    }

    /**
     * Path is the string returned by BitmapUtils.insertImage. It is parsed as a Uri and handed to
     * any app that views images.
     */
    private void openImageViewer(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(path), "image/*");
        startActivity(intent);
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle. ROTATE_90 gives 90, for example. NORMAL,
     * the mirrored values and any unknown value all give 0.
     */
    private static int exifRotationDegrees(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        }

        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        }

        if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }

        return 0;
    }

    /**
     * Rotates the view, not the bitmap, to match the picked file's EXIF orientation, then seeds
     * the two bitmaps and shows the committed one.
     */
    private void loadSourceImage(){
        if(First_page.imageUri != null) {

            // try-with-resources closes the stream. Any failure opening or parsing it is printed
            // and the view is left unrotated.
            try (final InputStream inputImageStream = getContentResolver().openInputStream(First_page.imageUri)) {
                // A file without an orientation tag reads as NORMAL, which maps to 0 degrees.
                int rotation = exifRotationDegrees(new ExifInterface(inputImageStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                photoEditorView.getSource().setRotation(rotation);
            } catch (Exception ioException) {
                ioException.printStackTrace();
            }
        }
        if(originalBitmap==null){
            // Mutable ARGB_8888 copy, so later steps never touch the bitmap First_page holds.
            originalBitmap = First_page.editedBitmap.copy(Bitmap.Config.ARGB_8888, /*mutable*/ true);
        }
        // The preview starts as the picture shown here, which Save with nothing changed keeps and
        // CropImage opens on.
        editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The source view gets originalBitmap itself, while editedBitmap is a separate copy, so
        // redrawing the preview cannot change the committed image.
        photoEditorView.getSource().setImageBitmap(originalBitmap);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainpage);

        photoEditorView = findViewById(R.id.image_preview);
        // The builder is bound to photoEditorView, so the view must be found first. It lets text
        // be resized by pinching and draws emoji with the bundled font.
        PhotoEditor.Builder photoEditorBuilder = new PhotoEditor.Builder(this, photoEditorView);
        photoEditorBuilder.setPinchTextScalable(true);
        photoEditorBuilder.setDefaultEmojiTypeface(Typeface.createFromAsset(getAssets(), "emojione-android.ttf"));
        photoEditor = photoEditorBuilder.build();
        coordinatorLayout = findViewById(R.id.coordinator);
        viewPager = findViewById(R.id.viewpager);

        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener () {
            @Override
            public void onAdapterChanged(ViewPager arg0,
                          PagerAdapter arg1, PagerAdapter arg2) {

            }
        });
                // The initialization callback does nothing, and the ad request below is sent
                // without waiting for it.
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = findViewById(R.id.adView1);
        adView.loadAd(new AdRequest.Builder().build());

        // Pages are created before loadSourceImage, which needs photoEditorView to be set already.
        setupPages(viewPager);

        loadSourceImage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Only RESULT_OK is handled. 1001 comes from the gallery pick in addImageToPicture, and 100
     * from openCollage.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // When an Image is picked
            if (requestCode == 1001) {
                // Decodes the picked image through BitmapUtils. A null result adds nothing and
                // leaves the page unchanged.
                Bitmap selectedImage = BitmapUtils.loadBitmapFromUri(mainpage.this, data.getData(), 200, 200);
                // Adds the image and switches to the insert-image page only when decoding produced
                // a bitmap.
                if (selectedImage != null) {
                    photoEditor.addImage(selectedImage);
                    // Index 6 is the insert-image page in setupPages' order.
                    viewPager.setCurrentItem(6, false);
                }
            }
            else if (requestCode == 100) {
                Toast.makeText(mainpage.this, "Too Many Images!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each call draws originalBitmap into a new bitmap of the same size and config, so moving the
     * slider twice applies only the latest brightness, never the two stacked. The other stored
     * matrices are folded in, so the other slider settings stay visible.
     */
    @Override
    public void setBrightness(float brightness) {
        editedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(editedBitmap);
        Paint paint = new Paint();

        // setColorTone, setContrast and setSaturation all reuse brightnessMatrix.
        brightnessMatrix = ColorMatrixUtils.brightnessMatrix(brightness);
        ColorMatrix filterMatrix = new ColorMatrix();

        // postConcat applies matrices in the order they are concatenated. Here brightness goes
        // first, then tint, saturation and contrast.
        if (brightnessMatrix != null) {
            filterMatrix.postConcat(brightnessMatrix);
        }
        if (tintMatrix != null) {
            filterMatrix.postConcat(tintMatrix);
        }
        if (saturationMatrix != null) {
            filterMatrix.postConcat(saturationMatrix);
        }
        if (contrastMatrix != null) {
            filterMatrix.postConcat(contrastMatrix);
        }
        paint.setColorFilter(new ColorMatrixColorFilter(filterMatrix));
        // The color filter transforms every pixel as it is drawn at the origin, so the preview
        // matches the source pixel for pixel.
        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        photoEditorView.getSource().setImageBitmap(editedBitmap);
    }

    /**
     * true switches the brush to erasing overlay strokes. false returns it to normal drawing.
     */
    @Override
    public void setEraserEnabled(boolean enabled) {
        if (enabled)
            photoEditor.brushEraser();
        else photoEditor.setBrushDrawingMode(true);
    }

    @Override
    public void setOpacity(int progress) {
        photoEditor.setOpacity(progress);

    }

    @Override
    public void resetAdjustments() {

    }

    @Override
    public void previewAdjustments() {

    }

    /**
     * Calls with previewing true leave the brush size as it was. Only a call with false applies
     * the value.
     */
    @Override
    public void onBrushSizeChanged(float progress, boolean previewing) {
        if(!previewing)
            photoEditor.setBrushSize(progress);
    }

    /**
     * Asks for both storage permissions through Dexter. Only when both are granted is the system
     * picker opened, with request code 1001, and its answer arrives in onActivityResult. A denial
     * opens nothing.
     */
    @Override
    public void addImageToPicture(View view) {


        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, 1001);
                        }
                    }


                    // Shows a toast, then continues, so the system permission prompt still
                    // appears.
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                        Toast.makeText(mainpage.this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                        token.continuePermissionRequest();

                    }
                }).check();
    }

    /**
     * Not cancelable, so tapping outside or pressing back does not dismiss it and one of the two
     * buttons must be chosen. Yes opens First_page and finishes this activity, and the static
     * bitmaps stay set.
     */
    @Override
    public void goBackToRoot(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Do you want to exit?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(mainpage.this, First_page.class);
                startActivity(intent);

                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void openCollage() {
        Intent intent=new Intent(this, CollageImage.class);
        // CollageImage answers 100 with RESULT_OK when too many images were picked.
        startActivityForResult(intent, 100);
    }

    /**
     * Runs the filter on a fresh mutable copy of originalBitmap, so filters never stack: picking a
     * second filter replaces the first. The slider matrices are not applied to this preview.
     */
    @Override
    public void onFilterSelected(Filter filter) {
        editedBitmap = filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        photoEditorView.getSource().setImageBitmap(editedBitmap);
    }

    @Override
    public void saveAdjustedImage(View view) {
        // Leaves brush mode so further touches move overlays instead of drawing.
        photoEditor.setBrushDrawingMode(false);
        // Commits the preview, which loadSourceImage sets before any adjustment. The stored
        // matrices are not cleared here: EditImageFragment's resetSliders, which runs next, puts
        // each moved one back to the identity.
        originalBitmap = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        photoEditorView.getSource().setImageBitmap(originalBitmap);
    }

    /**
     * Same redraw as setBrightness, starting again from originalBitmap, with the hue matrix
     * rebuilt from this value.
     */
    @Override
    public void setColorTone(int hue) {
        editedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(editedBitmap);
        Paint paint = new Paint();

        tintMatrix = ColorMatrixUtils.colorToneMatrix(hue);
        ColorMatrix filterMatrix = new ColorMatrix();

        if (tintMatrix != null) {
            // Tint goes first here, followed by contrast, saturation and brightness. Each setter
            // puts its own matrix first.
            filterMatrix.postConcat(tintMatrix);
        }
        if (contrastMatrix != null) {
            filterMatrix.postConcat(contrastMatrix);
        }
        if (saturationMatrix != null) {
            filterMatrix.postConcat(saturationMatrix);
        }
        if (brightnessMatrix != null) {
            filterMatrix.postConcat(brightnessMatrix);
        }
        paint.setColorFilter(new ColorMatrixColorFilter(filterMatrix));
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        // Recorded for setContrast, which passes it on; ColorMatrixUtils.contrastMatrix leaves it out.
        hueValue = hue;

        photoEditorView.getSource().setImageBitmap(editedBitmap);
    }

    /**
     * Builds the contrast matrix from the new contrast and the last hue set, which is 0 before
     * setColorTone first runs. It then redraws originalBitmap with all stored matrices, contrast
     * first.
     */
    @Override
    public void setContrast(float contrast) {
        editedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(editedBitmap);
        Paint paint = new Paint();

        contrastMatrix = ColorMatrixUtils.contrastMatrix(contrast, hueValue);
        ColorMatrix filterMatrix = new ColorMatrix();

        if (contrastMatrix != null) {
            filterMatrix.postConcat(contrastMatrix);
        }
        if (tintMatrix != null) {
            filterMatrix.postConcat(tintMatrix);
        }
        if (saturationMatrix != null) {
            filterMatrix.postConcat(saturationMatrix);
        }
        if (brightnessMatrix != null) {
            filterMatrix.postConcat(brightnessMatrix);
        }
        paint.setColorFilter(new ColorMatrixColorFilter(filterMatrix));
        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        photoEditorView.getSource().setImageBitmap(editedBitmap);
    }

    /**
     * Rebuilds only the saturation matrix and redraws from originalBitmap with it applied first,
     * then tint, contrast and brightness.
     */
    @Override
    public void setSaturation(float saturation) {
        editedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(editedBitmap);
        Paint paint = new Paint();

        saturationMatrix = ColorMatrixUtils.saturationMatrix(saturation);
        ColorMatrix filterMatrix = new ColorMatrix();

        if (saturationMatrix != null) {
            filterMatrix.postConcat(saturationMatrix);
        }
        if (tintMatrix != null) {
            filterMatrix.postConcat(tintMatrix);
        }
        if (contrastMatrix != null) {
            filterMatrix.postConcat(contrastMatrix);
        }
        if (brightnessMatrix != null) {
            filterMatrix.postConcat(brightnessMatrix);
        }
        paint.setColorFilter(new ColorMatrixColorFilter(filterMatrix));
        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        photoEditorView.getSource().setImageBitmap(editedBitmap);
    }

    /**
     * Flattens the source picture and all overlays into one bitmap. Both stored bitmaps become
     * separate copies of it, so later filters and sliders start from the image with overlays
     * burned in. A failure leaves everything as it was.
     */
    @Override
    public void saveEditImage(View view) {
        photoEditor.setBrushDrawingMode(false);
        photoEditor.saveAsBitmap(new OnSaveBitmap() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                photoEditorView.getSource().setImageBitmap(bitmap);
                editedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                originalBitmap = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                viewPager.setCurrentItem(0, false);


            }

            @Override
            public void onFailure(Exception exception) {

            }
        });


    }

    /**
     * Drops every overlay and any unsaved filter or slider preview. editedBitmap and the view each
     * get their own copy of originalBitmap.
     */
    @Override
    public void cancelEditImage(View view) {
        photoEditor.setBrushDrawingMode(false);
        photoEditor.clearAllViews();
        editedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        photoEditorView.getSource().setImageBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        viewPager.setCurrentItem(0, false);
    }

    /**
     * The entered string goes in as an emoji overlay, drawn with the emoji font set in onCreate.
     */
    @Override
    public void onTextEntered(String inputText) {
        photoEditor.addEmoji(inputText);
        // The overlay is a separate view, so this bitmap is the one already on screen without it.
        // It is the same object, not a copy.
        editedBitmap=((BitmapDrawable) photoEditorView.getSource().getDrawable()).getBitmap();
    }

    /**
     * Adds a new text overlay. It does not restyle the selected one; that is applyFont's job.
     */
    @Override
    public void applyFontToSelection(Typeface typeface, String text, int textColor) {
        photoEditor.addText(typeface, text, textColor);
        editedBitmap=((BitmapDrawable) photoEditorView.getSource().getDrawable()).getBitmap();
    }

    /**
     * Restyles the overlay last touched, keeping its current text and changing only the font and
     * color. Nothing happens when no overlay has been touched yet.
     */
    @Override
    public void applyFont(Typeface typeface, String fontName, int textColor) {
        if(selectedView != null) {
            // Texts and emoji hold a tvPhotoEditorText view. An inserted image has none, and a
            // font pick leaves it as it is.
            TextView textView = selectedView.findViewById(R.id.tvPhotoEditorText);
            if (textView == null) return;
            String currentText = textView.getText().toString();
            Log.i("viewType", String.valueOf(selectedView.getClass().getName()));
            photoEditor.editText(selectedView, typeface, currentText, textColor);

            Log.i("View", String.valueOf(selectedView));
            Log.i("text", currentText);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Runs for every touch before the views see it. The method always hands the event on to super,
     * so tracking the touch never blocks normal handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX=Math.round(ev.getX());
                touchY=Math.round(ev.getY());
                touchOffsets = new int[2];
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent. ACTION_CANCEL :
                // Remember the child view under the touch point
                int childCount = photoEditorView.getChildCount();
                Log.i("CHild", String.valueOf(childCount));
                // Starts at index 3, so the first three children of photoEditorView are never
                // selected. Later children replace earlier matches, so the last one added wins
                // where overlays overlap.
                for (int childIndex = 3; childIndex < childCount; childIndex++) {
                    View currentView = photoEditorView.getChildAt(childIndex);
                    Rect rect = new Rect();
                    // Fills the rect with the child's visible bounds in global coordinates.
                    currentView.getGlobalVisibleRect(rect);
                    int x1 = touchOffsets[0];
                    int y1 = touchOffsets[1];
                    Log.i("x", String.valueOf(touchX));
                    Log.i("y", String.valueOf(touchY));
                    Log.i(childIndex+"right", String.valueOf(rect.left));
                    Log.i(childIndex+"left", String.valueOf(rect.right));
                    Log.i(childIndex+"top", String.valueOf(rect.top));
                    Log.i(childIndex+"bottom", String.valueOf(rect.bottom));
                    Log.i(childIndex+"width", String.valueOf(currentView.getWidth()));
                    Log.i(childIndex+"height", String.valueOf(currentView.getHeight()));
                    Log.i("x1", String.valueOf(x1));
                    Log.i("y1", String.valueOf(y1));
                    int left = rect.left ;
                    int right =  rect.right ;
                    int top =  rect.top;
                    int bottom =  rect.bottom ;
                    // Strict comparisons, so a touch exactly on an edge misses. For example, a
                    // touch at (150, 300) selects a child spanning (100, 250) to (200, 350).
                    if (touchX > left && touchX < right ) {
                        if (touchY > top && touchY < bottom ) {
                            Log.i("CHild_i", String.valueOf(childIndex));
                            selectedView = currentView;

                        }
                     }

                }

                break;
            case MotionEvent. ACTION_MOVE :

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the exit dialog, so the activity is never left without
        // confirmation.
        goBackToRoot(null);
    }

    @Override
    public void onUndoClick(View view) {
        photoEditor.undo();
    }

    @Override
    public void onRedoClick(View view) {
        photoEditor.redo();
    }

    /**
     * The given Uri is not used. CropImage is started without asking for a result.
     */
    @Override
    public void setImageUri(Uri uri) {
        Intent intent= new Intent(this, CropImage.class);
        startActivity(intent);
    }

    @Override
    public void setBrushColor(int color) {
        photoEditor.setBrushColor(color);
    }

    /**
     * Asks for both storage permissions. When they are granted it flattens the picture and
     * overlays, shows the result and writes it to the gallery under a timestamped name. The stored
     * bitmaps are not updated.
     */
    @Override
    public void saveImageToGallery(View view) {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            photoEditor.saveAsBitmap(new OnSaveBitmap() {
                                @Override
                                public void onBitmapReady(Bitmap bitmap) {
                                    photoEditorView.getSource().setImageBitmap(bitmap);

                                    // The timestamp keeps successive saves from reusing one name.
                                    final String path = BitmapUtils.insertImage(
                                            getContentResolver(),
                                            bitmap,
                                            System.currentTimeMillis() + "_profile.jpg",
                                            null);

                                    // Treats null and an empty path alike as a failed save. A
                                    // valid path gets an OPEN action that views the saved image.
                                    if (!TextUtils.isEmpty(path)) {
                                        Snackbar snackbar = Snackbar.make(coordinatorLayout,
                                                "Image saved to gallery",
                                                Snackbar.LENGTH_SHORT);
                                        snackbar.setAction("OPEN", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                openImageViewer(path);
                                            }
                                        });
                                        snackbar.show();
                                    } else {
                                        final Snackbar snackbar = Snackbar.make(coordinatorLayout,
                                                "Unable to save Image",
                                                Snackbar.LENGTH_LONG);
                                        snackbar.show();
                                    }

                                }

                                @Override
                                public void onFailure(Exception exception) {
                                    final Snackbar snackbar = Snackbar.make(coordinatorLayout,
                                            "Unable to save Image",
                                            Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                }
                            });

                        } else {
                            Toast.makeText(mainpage.this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                        // Continues straight to the system prompt without showing any message.
                        token.continuePermissionRequest();
                    }
                }).check();


    }

}
