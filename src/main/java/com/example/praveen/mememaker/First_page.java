/*
 * One button leads the user from a permission request to the gallery pick, then to decoding and on
 * to the editor. The decoded bitmap is put in static fields of this class, mainpage and
 * FilterListFragment before mainpage starts, since those fields are how the next screens receive
 * it.
 */
package com.example.praveen.mememaker;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.praveen.mememaker.Utils.BitmapUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.praveen.mememaker.R;

import java.util.List;

/**
 * Launcher screen. The picked image is kept in the statics imageUri and editedBitmap, which
 * mainpage and CropImage read, and the editor opens on it.
 */
public class First_page extends AppCompatActivity {

    /**
     * Set only after a successful decode, so a failed pick leaves the previous image in place.
     */
    public static Uri imageUri;
    public static Bitmap editedBitmap;
    Button pickButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);
        pickButton = findViewById(R.id.btn_pick_image);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });
    }

    /**
     * Asks for both storage permissions, then opens the gallery picker answered under 1000.
     */
    private void pickImage() {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // If any permission is refused, this callback neither opens the picker nor
                        // shows a message.
                        if (report.areAllPermissionsGranted()) {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            // 1000 is the request code that onActivityResult matches.
                            startActivityForResult(intent, 1000);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        Toast.makeText(First_page.this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                    }
                }).check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code is ignored.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            // Decoded to fit 800 by 800, so a large photo arrives already shrunk.
            Bitmap bitmap = BitmapUtils.loadBitmapFromUri(this, data.getData(), 800, 800);
            if (bitmap == null) {
                Toast.makeText(this, "Unable to open Image", Toast.LENGTH_SHORT).show();
                return;
            }
            imageUri = data.getData();
            editedBitmap = bitmap;
            // A new pick replaces what the editor still holds from the last image.
            mainpage.originalBitmap = null;
            mainpage.editedBitmap = null;
            // The filter list gets the same bitmap object that is stored in editedBitmap, not a
            // copy.
            FilterListFragment.pendingBitmap = bitmap;
            startActivity(new Intent(this, mainpage.class));
        }
    }
}
