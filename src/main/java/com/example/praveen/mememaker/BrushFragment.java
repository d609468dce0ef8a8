/*
 * Bottom-sheet page that turns its buttons, swatches and sliders into calls on a ToolEditListener
 * and keeps no drawing state itself. onCreateView binds every view and attaches one handler per
 * control. The only state kept here is sizeTracking, which tells the listener whether a size value
 * is a drag preview or final. Brush and eraser are not separate modes here but one switch,
 * setEraserEnabled(false) or setEraserEnabled(true).
 */
package com.example.praveen.mememaker;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.example.praveen.mememaker.callback.ToolEditListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.praveen.mememaker.R;

/**
 * Brush page: brush or eraser, colour, opacity and size, undo and redo, save and cancel, all
 * passed to brushListener, which must be set before the view is used.
 */
public class BrushFragment extends BottomSheetDialogFragment {

    /**
     * Every handler dereferences this, so setBrushListener must be called before the user can
     * touch the page.
     */
    ToolEditListener brushListener;
    Button brushButton, eraserButton, undoButton, redoButton;
    SeekBar opacitySeekBar, sizeSeekBar;
    LinearLayout colorRow;
    ImageButton cancelButton, saveButton;
    /**
     * True while a finger drags the size slider: those sizes are only previews.
     */
    boolean sizeTracking = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brush, container, false);
        brushButton = view.findViewById(R.id.btn_brush_draw);
        eraserButton = view.findViewById(R.id.btn_brush_eraser);
        undoButton = view.findViewById(R.id.btn_brush_undo);
        redoButton = view.findViewById(R.id.btn_brush_redo);
        opacitySeekBar = view.findViewById(R.id.seekbar_brush_opacity);
        sizeSeekBar = view.findViewById(R.id.seekbar_brush_size);
        colorRow = view.findViewById(R.id.brush_colors);
        cancelButton = view.findViewById(R.id.action_cancel_edit);
        saveButton = view.findViewById(R.id.action_save_edit);

        // Brush mode is simply eraser off; there is no separate call to turn the brush on.
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushListener.setEraserEnabled(false);
            }
        });
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushListener.setEraserEnabled(true);
            }
        });
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushListener.onUndoClick(view);
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushListener.onRedoClick(view);
            }
        });
        // Each swatch passes its own background colour.
        for (int i = 0; i < colorRow.getChildCount(); i++) {
            // A swatch whose background is not a ColorDrawable makes this cast throw on tap.
            colorRow.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    brushListener.setBrushColor(((ColorDrawable) view.getBackground()).getColor());
                }
            });
        }
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change goes out as it happens, whether from a drag or from code, with the
                // raw progress value and no preview flag.
                brushListener.setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // While dragging, sizes go out as previews; the size is set when the finger lifts.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Outside a drag, for example when code calls setProgress, sizeTracking is false,
                // so the value goes out as final.
                brushListener.onBrushSizeChanged(progress, sizeTracking);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Android calls this before the progress updates of a touch, so every value from
                // the drag is marked as a preview.
                sizeTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared first so that later changes made by code count as final again.
                sizeTracking = false;
                // Sends the size where the finger lifted even if it equals the last preview, so a
                // drag always ends with one final value. For example, a drag from 10 to 25 sends
                // previews up to 25 marked true, then 25 once more marked false.
                brushListener.onBrushSizeChanged(seekBar.getProgress(), false);
            }
        });
        // Save and cancel pass the clicked view on, as undo and redo do.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushListener.saveEditImage(view);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushListener.cancelEditImage(view);
            }
        });
        return view;
    }

    public void setBrushListener(ToolEditListener listener) {
        brushListener = listener;
    }
}
