/*
 * Connects a ViolationMainFragment to its layout. bind looks up four required views by id and
 * casts them into the fragment's fields. It gives the empty-list text and the add button click
 * listeners that call the fragment's onClick. The returned unbinder keeps those two clickable
 * views, so unbind can detach their listeners and null the fields; it can be used only once.
 */
package com.teldarel.paodingche.ui.fragments.aboutCar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melnykov.fab.FloatingActionButton;
import com.teldarel.paodingche.R;

public class ViolationMainFragment$$ViewBinder<T extends ViolationMainFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // The quoted description names the field, and the method where there is one, for the error
        // raised when source has no view with that id.
        view = finder.findRequiredView(source, R.id.iv_header_view_pic, "field 'ivHeaderViewPic'");
        target.ivHeaderViewPic = finder.castView(view, R.id.iv_header_view_pic, "field 'ivHeaderViewPic'");
        view = finder.findRequiredView(source, R.id.rv_violation_list, "field 'rvViolationList'");
        target.rvViolationList = finder.castView(view, R.id.rv_violation_list, "field 'rvViolationList'");
        view = finder.findRequiredView(source, R.id.tv_no_violation, "field 'tvNoViolation' and method 'onClick'");
        target.tvNoViolation = finder.castView(view, R.id.tv_no_violation, "field 'tvNoViolation'");
        // The view is kept on the unbinder so unbind can clear its listener after the fragment
        // field has been nulled.
        unbinder.tvNoViolationView = view;
        // The debouncing listener filters rapid repeated clicks before forwarding a click to the
        // fragment's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = finder
                .findRequiredView(source, R.id.btn_add_violation, "field 'btnAddViolation' and method 'onClick'");
        target.btnAddViolation = finder.castView(view, R.id.btn_add_violation, "field 'btnAddViolation'");
        unbinder.btnAddViolationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        return unbinder;
    }

    /**
     * This is an overridable hook, so a subclass binder can supply its own InnerUnbinder subtype.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ViolationMainFragment> implements Unbinder {
        View tvNoViolationView;
        View btnAddViolationView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target doubles as the bound flag: a second unbind call finds it null and throws.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            this.unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.ivHeaderViewPic = null;
            target.rvViolationList = null;
            // Clearing the listener stops a later click from calling onClick on the unbound
            // fragment.
            this.tvNoViolationView.setOnClickListener(null);
            target.tvNoViolation = null;
            this.btnAddViolationView.setOnClickListener(null);
            target.btnAddViolation = null;
        }
    }
}
