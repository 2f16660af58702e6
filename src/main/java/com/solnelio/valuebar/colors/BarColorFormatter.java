package com.solnelio.valuebar.colors;

/**
 * Class for formatting the color of a ValueBar.
 *
 */
public interface BarColorFormatter {
    /**
     * Interface to supply a color based on a float value.
     * @param normalizedScore the value of a ValueBar
     * @param thresholdRed the maximum value.
     * @param thresholdGreen the minimum value.
     * @return a color int.
     */
    int getColor(float normalizedScore, float thresholdRed, float thresholdGreen);
}
