package tech.dorlevo.crouton;

import android.graphics.Color;

/**
 * Stand-in for the part of the relocated Crouton library the middle screens use: the look of a
 * crouton (background colour, text colour, how long it stays).
 */
public class Style {

    public static final int DURATION_SHORT = 3000;
    public static final int DURATION_LONG = 5000;

    /** Something went wrong (red). */
    public static final Style ALERT = new Style(Color.parseColor("#ffcc0000"), Color.WHITE, DURATION_LONG);
    /** An action succeeded (green). */
    public static final Style CONFIRM = new Style(Color.parseColor("#ff99cc00"), Color.WHITE, DURATION_SHORT);
    /** A plain notice (blue). */
    public static final Style INFO = new Style(Color.parseColor("#ff33b5e5"), Color.WHITE, DURATION_SHORT);

    public final int backgroundColor;
    public final int textColor;
    public final int durationInMilliseconds;

    public Style(int backgroundColor, int textColor, int durationInMilliseconds) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.durationInMilliseconds = durationInMilliseconds;
    }
}
