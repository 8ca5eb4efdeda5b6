package tech.dorlevo.materialdialog;

/**
 * Colour scheme choice for a material dialog: light or dark.
 */
public enum Theme {
    LIGHT,DARK
}
