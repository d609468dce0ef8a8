/*
 * Lets the user pick several images, shows them in a CollageView and saves the composed view as
 * the editor's starting bitmap. onCreate asks for storage permissions and opens the picker at
 * once; the chosen images come back in onActivityResult, which loads each Uri into selectedBitmaps
 * and hands the list to collageView. Saving renders the collage view into a bitmap, stores it in
 * the static mainpage.originalBitmap, clears First_page.imageUri and starts mainpage. Cancel just
 * finishes the activity.
 */
package com.example.praveen.mememaker;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.praveen.mememaker.Utils.BitmapUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.praveen.mememaker.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CollageImage extends AppCompatActivity {
    View collageRoot;
    CollageView collageView;
    Button selectImagesButton;
    ImageButton saveButton;
    ImageButton cancelButton;
    /**
     * Request code of the multi-select picker; onActivityResult compares against it to tell that
     * result apart from the 1001 single-image result.
     */
    public int pickRequestCode = 1100;
    /**
     * Created in onCreate and reused; onActivityResult clears it before each new selection, so it
     * holds only the latest pick.
     */
    List<Bitmap> selectedBitmaps = null;


    /**
     * Renders view c into a new ARGB_8888 bitmap of width by height: it forces a layout at that
     * size, paints the background drawable or plain white, then draws the view.
     * Bitmap.createBitmap throws IllegalArgumentException when either size is zero or less, as it
     * is for a view not yet laid out.
     */
    public static Bitmap captureView(View c, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable backgroundDrawable = c.getBackground();
        c.layout(0,0,width,height);

        if(backgroundDrawable!=null) {
            backgroundDrawable.draw(canvas);
        }
        else{
            canvas.drawColor(Color.WHITE);
        }

        c.draw(canvas);
        return bitmap;
    }

    /**
     * Asks for both storage permissions, then opens a multi-select image picker answered under
     * pickRequestCode. The rationale callback shows a toast and asks the system again.
     */
    private void pickImages() {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport response) {
                        if(response.areAllPermissionsGranted())
                        {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            startActivityForResult(Intent.createChooser(intent,"Select Picture"),pickRequestCode);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                        Toast.makeText(CollageImage.this,"Permission Denied!",Toast.LENGTH_SHORT).show();
                        token.continuePermissionRequest();
                    }
                }).check();


    }

    private void saveCollage() {
        collageRoot.setDrawingCacheEnabled(true);
        // Captures at the view's current size, so this must run after layout; the result replaces
        // the editor's original bitmap.
        mainpage.originalBitmap = captureView(collageRoot,collageRoot.getWidth(),collageRoot.getHeight());
        // The collage is a new picture, so the first pick's EXIF turn no longer applies to it.
        First_page.imageUri = null;
        collageRoot.setDrawingCacheEnabled(false);
        // The activity is not finished, so it stays on the back stack under mainpage.
        startActivity(new Intent(this,mainpage.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            // A 1001 result carries one Uri in getData; it is loaded through BitmapUtils and set
            // as the collage's single image.
            if(requestCode==1001){
                Uri uri = data.getData();
                Bitmap bitmap = BitmapUtils.loadBitmapFromUri(this,uri,200,200);
                collageView.setImage(bitmap);
            }
            else if(requestCode==pickRequestCode){
                // A null Intent returns before the clear, so the previous selection stays in
                // place.
                if (data == null) return;
                selectedBitmaps.clear();
                Bitmap bitmap;
                // Only results carrying ClipData are handled; without it the list has just been
                // cleared but setImages is not called, so the view keeps its earlier images.
                if(data.getClipData()!=null){
                    ClipData clipData = data.getClipData();
                    for(int i =0;i<clipData.getItemCount();i++){
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        bitmap = null;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        selectedBitmaps.add(bitmap);
                        if(i>4) { //Closes the activity once more than five images are picked.
                            Log.i("I",String.valueOf(i));
                            // finish() does not stop the loop. The remaining images are still
                            // loaded and passed to setImages. The editor tells the user.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                    collageView.setImages(selectedBitmaps);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_image);
        selectedBitmaps = new ArrayList<>();
        // Runs before the views are looked up; this works because the picked images arrive later
        // through onActivityResult, after onCreate has assigned collageView.
        pickImages();
        collageRoot = findViewById(R.id.collage);
        selectImagesButton = findViewById(R.id.btn_select_images);
        // collageRoot and collageView both come from R.id.collage, so they refer to the same view
        // and saving captures the CollageView itself.
        collageView = findViewById(R.id.collage);
        saveButton = findViewById(R.id.collage_save);
        cancelButton = findViewById(R.id.collage_cancel);

        selectImagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImages();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCollage();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel finishes without setting a result.
                finish();
            }
        });


    }
}
