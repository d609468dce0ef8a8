/*
 * Bottom-sheet page that collects text, a font and a colour and forwards them to a
 * TextStyleListener. onCreateView binds the views, fills a horizontal font list whose adapter
 * calls back into onFontSelected, and wires the colour swatches, the add button and the save and
 * cancel buttons. The fields typeface and textColor hold the current choice between clicks: swatch
 * taps and font picks update them, and the add button and onFontSelected read them. Every listener
 * call goes to textEditListener and needs the view to exist.
 */
package com.example.praveen.mememaker;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.praveen.mememaker.adapter.FontAdapter;
import com.example.praveen.mememaker.callback.TextStyleListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.praveen.mememaker.R;

/**
 * Text page. "Add" puts the typed text over the photo in the chosen font and colour; choosing a
 * font also restyles the text selected on the photo. textEditListener must be set before use.
 */
public class AddTextFragment extends BottomSheetDialogFragment implements FontAdapter.FontListener {

    /**
     * Every click handler and onFontSelected dereference this, and only setTextEditListener
     * assigns it.
     */
    TextStyleListener textEditListener;
    EditText textInput;
    RecyclerView fontList;
    LinearLayout colorRow;
    Button addButton;
    ImageButton cancelButton, saveButton;
    /**
     * Starts as the system default so the add button works before any font is picked;
     * onFontSelected replaces it.
     */
    Typeface typeface = Typeface.DEFAULT;
    /**
     * Holds 0 until onCreateView reads the first swatch.
     */
    int textColor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_text, container, false);
        textInput = view.findViewById(R.id.add_text_input);
        fontList = view.findViewById(R.id.recycler_font);
        colorRow = view.findViewById(R.id.text_colors);
        addButton = view.findViewById(R.id.btn_add_text_apply);
        cancelButton = view.findViewById(R.id.action_cancel_edit);
        saveButton = view.findViewById(R.id.action_save_edit);

        fontList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        fontList.setAdapter(new FontAdapter(getContext(), this));

        // The first swatch is the colour until another is tapped.
        textColor = ((ColorDrawable) colorRow.getChildAt(0).getBackground()).getColor();
        // Each swatch needs a ColorDrawable background, or the cast in its handler throws on tap.
        // A tap only stores the colour: nothing is restyled until add is pressed or a font is
        // picked.
        for (int i = 0; i < colorRow.getChildCount(); i++) {
            colorRow.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textColor = ((ColorDrawable) view.getBackground()).getColor();
                }
            });
        }
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textInput.getText().toString();
                // TextUtils.isEmpty checks for null or zero length, so an empty field sends
                // nothing but text made only of spaces still goes through.
                if (!TextUtils.isEmpty(text)) {
                    // Uses the typeface and colour that are current when the button is pressed.
                    textEditListener.applyFontToSelection(typeface, text, textColor);
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditListener.saveEditImage(view);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textEditListener.cancelEditImage(view);
            }
        });
        return view;
    }

    public void setTextEditListener(TextStyleListener listener) {
        textEditListener = listener;
    }

    @Override
    public void onFontSelected(String font) {
        // The adapter's string is a file name under the assets fonts folder, so a.ttf loads
        // fonts/a.ttf. getContext() needs the fragment to be attached.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
        // Unlike the add button, a font pick restyles at once and passes the font name along with
        // the Typeface and the current colour.
        textEditListener.applyFont(typeface, font, textColor);
    }
}
