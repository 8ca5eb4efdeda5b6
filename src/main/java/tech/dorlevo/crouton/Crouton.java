package tech.dorlevo.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the relocated Crouton library's notice: a coloured bar with a text laid over the
 * top of an activity's content for the style's duration. A newer crouton on the same activity
 * replaces the one shown.
 */
public class Crouton {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final CharSequence text;
    private final Style style;
    private TextView view;
    private LifecycleCallback lifecycleCallback;

    private Crouton(Activity activity, CharSequence text, Style style) {
        this.activity = activity;
        this.text = text;
        this.style = style;
    }

    public static Crouton makeText(Activity activity, CharSequence text, Style style) {
        return new Crouton(activity, text, style);
    }

    public static Crouton makeText(Activity activity, int textResourceId, Style style) {
        return makeText(activity, activity.getString(textResourceId), style);
    }

    public Crouton setLifecycleCallback(LifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
        return this;
    }

    public CharSequence getText() {
        return text;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        View old = content.findViewWithTag(Crouton.class);
        if (old != null) {
            content.removeView(old);
        }
        view = new TextView(activity);
        view.setTag(Crouton.class);
        view.setText(text);
        view.setTextColor(style.textColor);
        view.setBackgroundColor(style.backgroundColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (lifecycleCallback != null) {
            lifecycleCallback.onDisplayed();
        }
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, style.durationInMilliseconds);
    }

    public void hide() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
            if (lifecycleCallback != null) {
                lifecycleCallback.onRemoved();
            }
        }
        view = null;
    }
}
