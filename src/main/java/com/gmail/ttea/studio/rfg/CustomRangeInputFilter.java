package com.gmail.ttea.studio.rfg;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * This class allows any integer value between the specified minimum and maximum range.
 * This class is used to restrict user from entering invalid integer value.
 */
public class CustomRangeInputFilter implements InputFilter {
    /**
     * Inclusive bounds for the whole field value, not for single keystrokes.
     */
    private int minValue;
    private int maxValue;

    public CustomRangeInputFilter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Accepts the bounds in either order, both ends included; (1, 9999) and (9999, 1) both accept
     * 1 and 9999.
     */
    private boolean isInRange(int a, int b, int value) {
        return b > a ? (value >= a && value <= b) : (value >= b && value <= a);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Removes string that is to be replaced from destination and remaining string from destination
            String newDestStr = dest.toString().substring(0,dstart)+ dest.toString().substring(dend, dest.toString().length());
            // Adds string that is to be replace into destination to create new string
            String newValStr = newDestStr.substring(0, dstart) + source.toString() + newDestStr.substring(dstart,newDestStr.length());
            // Parses the text the field would hold after the edit.
            int input = Integer.parseInt(newValStr);
            if (isInRange(minValue, maxValue, input)) {
                // Null keeps the edit as typed.
                return null;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        // Replaces the typed text with nothing, so an out-of-range edit is dropped.
        return "";
    }
}
