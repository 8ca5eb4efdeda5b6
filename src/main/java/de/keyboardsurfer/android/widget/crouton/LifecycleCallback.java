package de.keyboardsurfer.android.widget.crouton;

/**
 * A callback that can be used to notify either that a {@link Crouton} has just been displayed, or removed from the current application's
 * view.
 * 
 */
public interface LifecycleCallback {
    /**
     * Called when the {@link Crouton} has just been added to the current application's view, which means it is freshly displayed.
     */
    public void onDisplayed();

    /**
     * Called when the {@link Crouton} has been removed from the current application's view, which means it is not visible anymore.
     */
    public void onRemoved();
}
