/*
 * Maps a value between minVal and maxVal to a hue from green down to red.
 */
package com.solnelio.valuebar.colors;

import android.graphics.Color;

public class GreenToRedFormatter implements BarColorFormatter {
    @Override
    public int getColor(float normalizedScore, float maxVal, float minVal) {
        // This reduces to 120*(max−score)/(max−min): with min 0 and max 100, a score of 25 gives
        // hue 90.
        float h = 120 * (maxVal - minVal - (normalizedScore - minVal)) / (maxVal - minVal);
        float[] hsv = {h, 1, 1}; //Hue of 0 makes the shade red.
        return Color.HSVToColor(hsv);
    }
}
