/*
 * A bottom sheet with four sliders for brightness, contrast, saturation and hue. Each slider
 * position is turned into an adjustment value and sent to an AdjustListener. Tapping one of the
 * four cards shows only that card's slider and highlights the card. Save and cancel put every
 * slider back to its neutral position and notify the listener, and save also returns the pager to
 * its first page. The slider callbacks skip the listener while it is null, but save and cancel
 * call it directly, so setAdjustListener must run before either button can be tapped.
 */
package com.example.praveen.mememaker;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;

import com.example.praveen.mememaker.callback.AdjustListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.praveen.mememaker.R;

public class EditImageFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set through setAdjustListener; all slider changes, drags, saves and cancels are reported
     * here.
     */
    private AdjustListener adjustListener;

    SeekBar brightnessSeekBar, contrastSeekBar, saturationSeekBar,hueSeekBar;

    ImageButton cancelButton, saveButton;

    CardView brightnessCard,contrastCard,saturationCard,hueCard;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_image, container, false);

        brightnessSeekBar = view.findViewById(R.id.seekbar_brightness);
        contrastSeekBar = view.findViewById(R.id.seekbar_contrast);
        saturationSeekBar = view.findViewById(R.id.seekbar_saturation);
        hueSeekBar = view.findViewById(R.id.seekbar_hue);
        brightnessCard = view.findViewById(R.id.btn_brightness);
        contrastCard = view.findViewById(R.id.btn_contrast);
        saturationCard = view.findViewById(R.id.btn_saturation);
        hueCard = view.findViewById(R.id.btn_hue);

        // Each slider's range and start position is paired with its mapping in onProgressChanged.
        // Brightness and saturation run 0..200 from 100, giving -100..100 with 0 neutral. Contrast
        // runs 0..80 from 0, giving 1.0..3.0. Hue runs 0..100 from 50, giving -50..50.
        brightnessSeekBar.setMax(200);
        brightnessSeekBar.setProgress(100);
        saturationSeekBar.setMax(200);
        saturationSeekBar.setProgress(100);
        contrastSeekBar.setMax(80);
        contrastSeekBar.setProgress(0);
        hueSeekBar.setMax(100);
        hueSeekBar.setProgress(50);

        // One listener serves all four bars, and onProgressChanged tells them apart by view id.
        saturationSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        hueSeekBar.setOnSeekBarChangeListener(this);
        cancelButton = view.findViewById(R.id.action_cancel_edit);
        saveButton = view.findViewById(R.id.action_save_edit);

        // INVISIBLE rather than GONE keeps the hidden sliders' space, so the layout does not shift
        // when the selection changes.
        brightnessCard.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {

                brightnessSeekBar.setVisibility(View.VISIBLE);
                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);

                brightnessCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.icon_adjust_selected));
                contrastCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                saturationCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                hueCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
            }
        });
        contrastCard.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                contrastSeekBar.setVisibility(View.VISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                brightnessCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                contrastCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.icon_adjust_selected));
                saturationCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                hueCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
            }
        });
        saturationCard.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.VISIBLE);
                hueSeekBar.setVisibility(View.INVISIBLE);
                brightnessCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                contrastCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                saturationCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.icon_adjust_selected));
                hueCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
            }
        });
        hueCard.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                brightnessSeekBar.setVisibility(View.INVISIBLE);
                contrastSeekBar.setVisibility(View.INVISIBLE);
                saturationSeekBar.setVisibility(View.INVISIBLE);
                hueSeekBar.setVisibility(View.VISIBLE);
                brightnessCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                contrastCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                saturationCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.cardBackground_color));
                hueCard.setCardBackgroundColor(ContextCompat.getColor(getContext(),R.color.icon_adjust_selected));
            }
        });

        // resetSliders runs after the save is reported. Its setProgress calls fire
        // onProgressChanged, which sends neutral values to the listener as well.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustListener.saveAdjustedImage(view);
                resetSliders();

                // Page 0 of the shared pager is the page EditorButtonFragment returns to; the
                // false turns off the scroll animation.
                mainpage.viewPager.setCurrentItem(0,false);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sliders are reset before cancelEditImage, so the listener receives the
                // neutral values first and the cancel last.
                resetSliders();
                adjustListener.cancelEditImage(view);
            }
        });

        return view;
    }

    public void setAdjustListener(AdjustListener listener) {
        adjustListener = listener;
    }

    /**
     * These values must match the start positions set in onCreateView. Each bar whose progress
     * actually changes reports through onProgressChanged.
     */
    public void resetSliders() {
        brightnessSeekBar.setProgress(100);
        contrastSeekBar.setProgress(0);
        saturationSeekBar.setProgress(100);
        hueSeekBar.setProgress(50);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (adjustListener != null) {
            if (seekBar.getId() == R.id.seekbar_brightness) {

                // Centres the range on zero: progress 150 sends 50, and progress 0 sends -100.
                int valBrightness = progress - 100;
                adjustListener.setBrightness(valBrightness);

            } else if (seekBar.getId() == R.id.seekbar_contrast) {

                // Steps of 0.025 from 1.0: progress 0 sends 1.0, 40 sends 2.0 and 80 sends 3.0.
                float valContrast = progress * 0.025f + 1.0f;
                adjustListener.setContrast(valContrast);

            } else if (seekBar.getId() == R.id.seekbar_saturation) {

                // The subtraction is done in int and then widened, so the value is always a whole
                // number: progress 130 sends 30.0.
                float valSaturation = progress - 100;
                adjustListener.setSaturation(valSaturation);

            } else if (seekBar.getId() == R.id.seekbar_hue) {

                // Centres the range on zero: progress 75 sends 25, and progress 0 sends -50.
                float valHue = progress - 50;
                adjustListener.setColorTone((int) valHue);

            }


        }


    }


    /**
     * Called when a drag on any slider begins, before the progress changes it causes.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (adjustListener != null) {

            adjustListener.previewAdjustments();

        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Called when the drag ends, after the last progress change of that drag.
        if (adjustListener != null) {

            adjustListener.resetAdjustments();
        }
    }
}
