/*
 * Wires the setting screen's views for ButterKnife. bind looks up each required view in the source
 * by resource id, stores the cast view in the activity's package-visible field, and gives the four
 * clickable views a debouncing listener that forwards to the activity's single onClick. The views
 * that carry listeners are also kept in an InnerUnbinder, which unbind uses later to detach those
 * listeners and null the activity's fields. bind must run before unbind, and each unbinder can be
 * unbound only once.
 */
package com.teldarel.paodingche.ui.activity.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Obtained through the overridable createUnbinder, so a subclass binder can supply its own
        // InnerUnbinder subclass.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is missing from the source, and the description
        // string names the field and method in that error.
        view = finder.findRequiredView(source, R.id.rl_check_theme, "field 'rlCheckTheme' and method 'onClick'");
        target.rlCheckTheme = finder.castView(view, R.id.rl_check_theme, "field 'rlCheckTheme'");
        // The view is kept here so unbind can clear its listener; the activity field is nulled
        // separately.
        unbinder.rlCheckThemeView = view;
        // A DebouncingOnClickListener ignores further clicks until the main thread re-enables it,
        // so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // root and the four switches get fields but no listener, so the unbinder does not track
        // them.
        view = finder.findRequiredView(source, R.id.root, "field 'root'");
        target.root = finder.castView(view, R.id.root, "field 'root'");
        view = finder.findRequiredView(source, R.id.notice_switch, "field 'noticeSwitch'");
        target.noticeSwitch = finder.castView(view, R.id.notice_switch, "field 'noticeSwitch'");
        view = finder.findRequiredView(source, R.id.voice_switch, "field 'voiceSwitch'");
        target.voiceSwitch = finder.castView(view, R.id.voice_switch, "field 'voiceSwitch'");
        view = finder.findRequiredView(source, R.id.shake_switch, "field 'shakeSwitch'");
        target.shakeSwitch = finder.castView(view, R.id.shake_switch, "field 'shakeSwitch'");
        view = finder.findRequiredView(source, R.id.play_switch, "field 'playSwitch'");
        target.playSwitch = finder.castView(view, R.id.play_switch, "field 'playSwitch'");
        view = finder.findRequiredView(source, R.id.tv_about_running, "field 'tvAboutRunning' and method 'onClick'");
        target.tvAboutRunning = finder.castView(view, R.id.tv_about_running, "field 'tvAboutRunning'");
        unbinder.tvAboutRunningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_current_version, "field 'tvCurrentVersion'");
        target.tvCurrentVersion = finder.castView(view, R.id.tv_current_version, "field 'tvCurrentVersion'");
        // tv_check_version has a click method but no field, so the unbinder holds the only
        // reference to this view.
        view = finder.findRequiredView(source, R.id.tv_check_version, "method 'onClick'");
        unbinder.tvCheckVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_exit_login, "method 'onClick'");
        unbinder.tvExitLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
        private T target;
        View rlCheckThemeView;
        View tvAboutRunningView;
        View tvCheckVersionView;
        View tvExitLoginView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call throws instead of touching
            // the views again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Uses the views stored at bind time to remove the listeners, then nulls every bound field
         * so the activity no longer references its views.
         */
        protected void unbind(T target) {
            rlCheckThemeView.setOnClickListener(null);
            target.rlCheckTheme = null;
            target.root = null;
            target.noticeSwitch = null;
            target.voiceSwitch = null;
            target.shakeSwitch = null;
            target.playSwitch = null;
            tvAboutRunningView.setOnClickListener(null);
            target.tvAboutRunning = null;
            target.tvCurrentVersion = null;
            tvCheckVersionView.setOnClickListener(null);
            tvExitLoginView.setOnClickListener(null);
        }
    }
}
