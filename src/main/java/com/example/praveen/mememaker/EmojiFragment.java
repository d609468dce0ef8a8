/*
 * A bottom sheet with a seven-column grid of the emojis supplied by PhotoEditor. A tapped emoji
 * comes back to this fragment through the adapter and is passed on as plain text to a
 * TextInputListener. Save and cancel are forwarded to the same listener. None of these paths
 * checks for a null listener, so setEmojiListener must run before the sheet is used.
 */
package com.example.praveen.mememaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.praveen.mememaker.adapter.EmojiAdapter;
import com.example.praveen.mememaker.callback.TextInputListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.praveen.mememaker.R;

import ja.burhanrashid52.photoeditor.PhotoEditor;

public class EmojiFragment extends BottomSheetDialogFragment implements EmojiAdapter.EmojiListener{

    RecyclerView recyclerView;
    ImageButton cancelButton;
    ImageButton saveButton;
    TextInputListener emojiListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, container, false);
        recyclerView = view.findViewById(R.id.recycler_emoji);
        recyclerView.setHasFixedSize(true);
        // Seven cells per row, each holding one emoji.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),7));
        // The fragment is the adapter's EmojiListener, so taps arrive in onEmojiSelected.
        EmojiAdapter emojiAdapter = new EmojiAdapter(getContext(), PhotoEditor.getEmojis(getContext()), this);
        recyclerView.setAdapter(emojiAdapter);
        cancelButton = view.findViewById(R.id.action_cancel_edit);
        saveButton = view.findViewById(R.id.action_save_edit);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiListener.saveEditImage(view);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiListener.cancelEditImage(view);
            }
        });
        return view;
    }

    public void setEmojiListener(TextInputListener listener) {
        emojiListener = listener;
    }

    @Override
    public void onEmojiSelected(String emoji) {
        // The emoji string is handed over exactly as entered text would be, so the listener adds
        // it the same way it adds typed text.
        emojiListener.onTextEntered(emoji);
    }
}
