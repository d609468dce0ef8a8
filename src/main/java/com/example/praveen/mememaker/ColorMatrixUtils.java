/*
 * Static helpers that each build a new ColorMatrix from one slider value, with no shared state.
 */
package com.example.praveen.mememaker;

import android.graphics.ColorMatrix;

/**
 * Colour matrices for the adjustment sliders. Each one is the identity at the slider's neutral
 * value.
 */
public class ColorMatrixUtils {

    /**
     * Brightness for -100..100: adds value * 2.55 to R, G and B, so 100 adds 255.
     */
    public static ColorMatrix brightnessMatrix(float value) {
        // Example: 50 gives a shift of 127.5 on each colour channel, and -100 subtracts 255, which
        // makes everything black. Alpha is left unchanged.
        float shift = value * 2.55f;
        return new ColorMatrix(new float[] {
                1, 0, 0, 0, shift,
                0, 1, 0, 0, shift,
                0, 0, 1, 0, shift,
                0, 0, 0, 1, 0});
    }

    /**
     * Hue rotation for -50..50, by value * 3.6 degrees, keeping luminance. 25 rotates by 90
     * degrees.
     */
    public static ColorMatrix colorToneMatrix(int value) {
        // At 0 the angle is 0, cos is 1 and sin is 0, so every row reduces to the identity. Both
        // -50 and 50 give a 180 degree turn.
        double angle = Math.toRadians(value * 3.6);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lumR = 0.213f;
        float lumG = 0.715f;
        float lumB = 0.072f;
        return new ColorMatrix(new float[] {
                lumR + cos * (1 - lumR) - sin * lumR, lumG - cos * lumG - sin * lumG, lumB - cos * lumB + sin * (1 - lumB), 0, 0,
                lumR - cos * lumR + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB - cos * lumB - sin * 0.283f, 0, 0,
                lumR - cos * lumR - sin * (1 - lumR), lumG - cos * lumG + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
                0, 0, 0, 1, 0});
    }

    /**
     * Contrast for 1.0..3.0: scales R, G and B around mid grey 128. The hue value that setContrast
     * passes on is left out: the tone matrix applies it, and a neutral grey stays grey.
     */
    public static ColorMatrix contrastMatrix(float contrast, int hue) {
        // The shift keeps 128 fixed. With contrast 2 the shift is -128, so 128 maps to 128 and 200
        // maps to 272, which is clamped to 255.
        float shift = 128 * (1 - contrast);
        return new ColorMatrix(new float[] {
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0});
    }

    /**
     * Saturation for -100..100: -100 is grey, 0 unchanged and 100 doubles the saturation.
     */
    public static ColorMatrix saturationMatrix(float value) {
        ColorMatrix matrix = new ColorMatrix();
        // Maps -100..100 onto setSaturation's 0..2.
        matrix.setSaturation((value + 100) / 100f);
        return matrix;
    }
}
