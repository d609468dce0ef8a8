/*
 * The main editing menu, shown as a bottom sheet. Some cards switch the shared pager to a tool
 * page, and the others hand the action to an ImageActionListener. Saving hands the image to the
 * listener and shows an interstitial ad three seconds later, if one has loaded by then. The ad is
 * loaded each time the view is created and is reloaded after it is closed. The button handlers
 * call buttonListener without a null check, so setButtonListener must run before any of them can
 * be tapped.
 */
package com.example.praveen.mememaker;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.example.praveen.mememaker.callback.ImageActionListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.praveen.mememaker.R;

import java.io.IOException;

public class EditorButtonFragment extends BottomSheetDialogFragment {

    private ImageActionListener buttonListener;
    CardView editCard;
    CardView filtersCard;
    CardView brushCard;
    CardView emojiCard;
    CardView addTextCard;
    CardView addImageCard;
    CardView addCollageCard;
    CardView cropCard;
    Button saveButton;
    Button cancelButton;
    mainpage mainPage;

    private InterstitialAd interstitialAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_editor_button, container, false);

        filtersCard = viewRoot.findViewById(R.id.btn_filters_list);
        editCard = viewRoot.findViewById(R.id.btn_edit);
        brushCard = viewRoot.findViewById(R.id.btn_brush);
        emojiCard = viewRoot.findViewById(R.id.btn_emoji);
        addTextCard = viewRoot.findViewById(R.id.btn_add_text);
        addImageCard = viewRoot.findViewById(R.id.btn_add_image);
        addCollageCard = viewRoot.findViewById(R.id.btn_add_collage);
        cropCard = viewRoot.findViewById(R.id.btn_crop);
        saveButton = viewRoot.findViewById(R.id.action_save);
        cancelButton = viewRoot.findViewById(R.id.action_cancel);


        // Pager indices used here are 1 for filters, 2 for adjustments, 3 for brush, 4 for emoji
        // and 5 for text. Index 0 is the page the adjustment sheet returns to after saving.
        filtersCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    mainpage.viewPager.setCurrentItem(1,false);
            }

        });
        editCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainpage.viewPager.setCurrentItem(2,false);
            }
        });
        brushCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainpage.viewPager.setCurrentItem(3,false);
            }
        });
        emojiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainpage.viewPager.setCurrentItem(4,false);
            }
        });
        addTextCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainpage.viewPager.setCurrentItem(5,false);
            }
        });
        addImageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    buttonListener.addImageToPicture(view);
            }
        });
        addCollageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    buttonListener.openCollage();
            }
        });
        cropCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    mainPage.setImageUri(First_page.imageUri);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonListener.goBackToRoot(view);
            }
        });
        // replaces the crop listener set above
        cropCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setImageUri is declared to throw IOException. A failure is only printed and the
                // user sees nothing.
                try {
                    buttonListener.setImageUri(First_page.imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buttonListener.saveImageToGallery(view);

                // The Handler is bound to the thread running onClick, so showAd runs on that same
                // thread 3000 ms after the save is handed off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        showAd();
                    }
                }, 3000);
            }
        });

        // The request starts as soon as the view is built, so an ad has time to load before the
        // user saves.
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_save_image));

        interstitialAd.loadAd(new AdRequest.Builder().build());
        return viewRoot;
    }

    public void setButtonListener(ImageActionListener listener) {
        buttonListener = listener;
    }

    /**
     * When no ad has loaded yet, nothing is shown on this save, but the close listener is still
     * installed. Each call replaces the listener set by the previous call.
     */
    public void showAd() {

        Log.i("button clicked","saveImage");
        if (interstitialAd.isLoaded()) {
            Log.i("add","Loaded");
            interstitialAd.show();
        }

        // load a fresh ad once the current one is done
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

}
