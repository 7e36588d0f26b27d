package net.margaritov.preference.colorpicker;

/**
 * Stand-in for the colour picker library's listener: receives the chosen colour.
 */
public interface d {

    /** Called with the chosen ARGB colour when the picker's OK button is pressed. */
    void a(int color);
}
