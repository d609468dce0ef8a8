/*
 * Shows the current edited bitmap in a CropImageView and lets the user pick a crop shape from a
 * horizontal list, rotate by 90 degrees either way, and save or cancel. List selections and the
 * two rotate buttons all go through applyCropPreset, which maps a name to a crop mode or a
 * rotation. Saving stores the cropped bitmap in the static mainpage.originalBitmap and starts
 * mainpage; cancelling finishes the activity.
 */
package com.example.praveen.mememaker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.praveen.mememaker.adapter.CropRatioAdapter;
import com.isseiaoki.simplecropview.CropImageView;
import com.praveen.mememaker.R;

public class CropImage extends AppCompatActivity implements CropRatioAdapter.CropRatioListener {

    RecyclerView ratioList;
    CropImageView cropView;
    ImageView rotateLeftButton;
    ImageView rotateRightButton;
    ImageButton cancelButton;
    ImageButton saveButton;

    /**
     * Names must match a case label exactly, since a String switch compares with equals; an
     * unknown name does nothing and a null one throws NullPointerException. Only "right" and
     * "left" rotate the image; every other label changes the crop mode.
     */
    private void applyCropPreset(String preset) {
        switch (preset) {
            case "Free":
                cropView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case "Fit":
                cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case "1:1":
                cropView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case "3:4":
                cropView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case "4:3":
                cropView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case "9:16":
                cropView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case "16:9":
                cropView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case "Circle":
                cropView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            case "right":
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case "left":
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
        }
    }

    private void cancelCrop() {finish();}

    /**
     * The crop is taken from the frame as it stands; this activity is not finished, so it remains
     * on the back stack under mainpage.
     */
    private void saveCrop() {
        mainpage.originalBitmap = cropView.getCroppedBitmap();
        startActivity(new Intent(this,mainpage.class));
    }

    @Override
    public void onRatioSelected(String name) {
        applyCropPreset(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        cropView = findViewById(R.id.cropImageView);
        // The frame starts at scale 0.75 in CUSTOM mode; no preset name maps to CUSTOM, so once a
        // ratio is chosen this start mode cannot be picked again.
        cropView.setInitialFrameScale(0.75f);
        cropView.setCropMode(CropImageView.CropMode.CUSTOM);
        // Uses mainpage's edited bitmap and falls back to First_page's when mainpage has none yet.
        if(mainpage.editedBitmap==null) cropView.setImageBitmap(First_page.editedBitmap);
        else cropView.setImageBitmap(mainpage.editedBitmap);

        rotateLeftButton = findViewById(R.id.rotation_left);
        rotateRightButton = findViewById(R.id.rotation_right);
        cancelButton = findViewById(R.id.crop_cancel);
        saveButton = findViewById(R.id.crop_save);

        rotateRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyCropPreset("right");
            }
        });

        rotateLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyCropPreset("left");
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCrop();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelCrop();
            }
        });

        ratioList = findViewById(R.id.recycler_crop);
        ratioList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ratioList.setLayoutManager(layoutManager);

        // This activity is passed both as context and as the adapter's CropRatioListener;
        // onRatioSelected forwards each name it receives to applyCropPreset.
        CropRatioAdapter cropAdapter = new CropRatioAdapter(this,this);
        ratioList.setAdapter(cropAdapter);
    }
}
