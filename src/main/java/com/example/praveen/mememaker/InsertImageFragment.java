/*
 * A plain, non-sheet Fragment whose only job is to pass its save and cancel taps to a
 * SaveCancelListener. Neither handler checks for null, so setInsertListener must be called before
 * either button can be tapped.
 */
package com.example.praveen.mememaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.praveen.mememaker.callback.SaveCancelListener;
import com.praveen.mememaker.R;

public class InsertImageFragment extends Fragment {

    ImageButton saveButton,cancelButton;
    SaveCancelListener insertListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_insert_image,container,false);

        cancelButton = view.findViewById(R.id.action_cancel_edit);
        saveButton = view.findViewById(R.id.action_save_edit);


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertListener.saveEditImage(view);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                insertListener.cancelEditImage(view);
            }
        });

        return view;
    }

    /**
     * Takes the listener that receives both button taps, and replaces any listener set earlier.
     */
    public void setInsertListener(SaveCancelListener listener) {
        insertListener = listener;
    }


}
