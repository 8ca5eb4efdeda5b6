/*
 * Puts a caller's view in a full-size overlay on the activity and animates it in and out. initView
 * builds the tree once: a clickable coloured FrameLayout holding a vertical LinearLayout with the
 * content and, when closeable, a close label. show adds that tree to the host and runs the entry
 * animation from the offset that startPosition sets. dismiss animates the view away and removes
 * the overlay when its fade ends. The colour and closeable settings must be set before initView,
 * and overScreen before show.
 */
package cn.teldarel.paodingche.support.addialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a view as a dialog over the activity: a coloured back view covering the window (or only
 * the content area), the view in its middle with a close button under it, brought in and out with
 * a springy animation. animType: 0 grows from the middle, 1 drops from the top, 2 rises from the
 * bottom, 3 comes from the left, 4 from the right.
 */
public class AnimDialogUtils {

    private final Activity activity;
    private boolean animBackViewTransparent;
    private boolean dialogCloseable = true;
    /**
     * The alpha byte bf is 191 of 255, so the default is black at about three quarters opacity.
     */
    private int backViewColor = Color.parseColor("#bf000000");
    private View.OnClickListener onCloseClickListener;
    private boolean overScreen = true;
    private FrameLayout backView;
    private LinearLayout dialogView;
    /**
     * True from show until dismiss starts; it keeps both methods from acting twice in a row.
     */
    private boolean showing;

    private AnimDialogUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call gives a new, independent dialog; no state is shared between instances.
     */
    public static AnimDialogUtils getInstance(Activity activity) {
        return new AnimDialogUtils(activity);
    }

    public AnimDialogUtils setAnimBackViewTransparent(boolean transparent) {
        this.animBackViewTransparent = transparent;
        return this;
    }

    public AnimDialogUtils setDialogCloseable(boolean closeable) {
        this.dialogCloseable = closeable;
        return this;
    }

    public AnimDialogUtils setDialogBackViewColor(int color) {
        this.backViewColor = color;
        return this;
    }

    public AnimDialogUtils setOnCloseClickListener(View.OnClickListener listener) {
        this.onCloseClickListener = listener;
        return this;
    }

    public AnimDialogUtils setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    /**
     * Builds the back view and the dialog around contentView; shown by show().
     */
    public AnimDialogUtils initView(View contentView) {
        backView = new FrameLayout(activity);
        backView.setBackgroundColor(backViewColor);
        // Clickable so that taps on the dim area are consumed instead of reaching views
        // underneath. It has no click listener, so tapping it does not close the dialog.
        backView.setClickable(true);
        dialogView = new LinearLayout(activity);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only a view with no layout params gets full width and wrapped height. A view that
        // already has params keeps them, and those params must then suit a LinearLayout.
        if (contentView.getLayoutParams() == null) {
            contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialogView.addView(contentView);
        if (dialogCloseable) {
            TextView close = new TextView(activity);
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setTextSize(16);
            // Converts 12dp to pixels, so at density 3 each side gets 36 px.
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            close.setPadding(pad, pad, pad, pad);
            // The caller's listener runs first, and the dialog then always closes with type 0,
            // shrinking to the middle.
            close.setOnClickListener(v -> {
                if (onCloseClickListener != null) {
                    onCloseClickListener.onClick(v);
                }
                dismiss(0);
            });
            dialogView.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Side margins of 44dp, 132 px at density 3, keep the dialog off the screen edges, and
        // Gravity.CENTER centres it vertically.
        int margin = (int) (44 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        backView.addView(dialogView, lp);
        return this;
    }

    private ViewGroup host() {
        // The decor view spans the whole window, while android.R.id.content covers only the area
        // the layout fills.
        if (overScreen) {
            return (ViewGroup) activity.getWindow().getDecorView();
        }
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * Adds the dialog to the window and animates it in; a higher bounciness overshoots more, a
     * higher speed makes it shorter.
     */
    public void show(int animType, double bounciness, double speed) {
        // Nothing happens without initView, on a second show before dismiss, or while the activity
        // is finishing.
        if (backView == null || showing || activity.isFinishing()) {
            return;
        }
        showing = true;
        host().addView(backView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The base of 600 ms is divided by speed, which is floored at 0.1: speed 2 gives 300 ms,
        // and speed 0 or below gives 6000 ms. The back view fades in over half that time.
        long duration = (long) (600 / Math.max(speed, 0.1));
        backView.setAlpha(0f);
        backView.animate().alpha(1f).setDuration(duration / 2).start();
        startPosition(animType);
        // Animates to rest from whichever start startPosition chose. Tension is bounciness / 4, so
        // bounciness 8 gives 2, and a negative bounciness is clamped to 0, which gives no
        // overshoot.
        dialogView.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                .setInterpolator(new OvershootInterpolator((float) Math.max(bounciness / 4, 0)))
                .setDuration(duration).start();
    }

    private void startPosition(int animType) {
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        float height = activity.getResources().getDisplayMetrics().heightPixels;
        // A full screen width or height puts the dialog just off-screen. Any type other than 1 to
        // 4, including 0, starts at scale zero.
        switch (animType) {
            case 1:
                dialogView.setTranslationY(-height);
                break;
            case 2:
                dialogView.setTranslationY(height);
                break;
            case 3:
                dialogView.setTranslationX(-width);
                break;
            case 4:
                dialogView.setTranslationX(width);
                break;
            default:
                dialogView.setScaleX(0f);
                dialogView.setScaleY(0f);
                break;
        }
    }

    /**
     * Animates the dialog out the way animType names (as in show) and removes it.
     */
    public void dismiss(int animType) {
        if (!showing) {
            return;
        }
        showing = false;
        // The colour is cleared at once, so only the dialog seems to move while the back view
        // fades.
        if (animBackViewTransparent) {
            backView.setBackgroundColor(Color.TRANSPARENT);
        }
        float width = activity.getResources().getDisplayMetrics().widthPixels;
        float height = activity.getResources().getDisplayMetrics().heightPixels;
        // Lasts a fixed 300 ms and accelerates out, whatever speed show was given.
        android.view.ViewPropertyAnimator out = dialogView.animate().setInterpolator(new AccelerateInterpolator()).setDuration(300);
        switch (animType) {
            case 1:
                out.translationY(-height);
                break;
            case 2:
                out.translationY(height);
                break;
            case 3:
                out.translationX(-width);
                break;
            case 4:
                out.translationX(width);
                break;
            default:
                out.scaleX(0f).scaleY(0f);
                break;
        }
        // Held in a final local for the lambda. Removal waits for the fade to end, and the parent
        // check skips it if the view was already taken out.
        final View back = backView;
        backView.animate().alpha(0f).setDuration(300).withEndAction(() -> {
            if (back.getParent() != null) {
                ((ViewGroup) back.getParent()).removeView(back);
            }
        }).start();
        out.start();
    }
}
