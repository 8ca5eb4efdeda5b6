/*
 * Binds EditPwdFragment's three password fields. bind looks up each required view in source by
 * resource ID and casts it into its target field, and the returned InnerUnbinder nulls those
 * fields on unbind. No listeners are attached, so unbind only clears fields, and a second unbind
 * throws IllegalStateException because target is nulled after the first.
 */
package com.teldarel.paodingche.ui.fragments.account;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

@SuppressWarnings({"unchecked", "unused"})
public class EditPwdFragment$$ViewBinder<T extends EditPwdFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Field names differ from their IDs, e.g. et_edit_new_pwd fills et_new_pwd; the description
    // names the field so a missing view's error points at it.
    view = finder.findRequiredView(source, R.id.et_edit_new_pwd, "field 'et_new_pwd'");
    target.et_new_pwd = finder.castView(view, R.id.et_edit_new_pwd, "field 'et_new_pwd'");
    view = finder.findRequiredView(source, R.id.et_edit_new_pwd_again, "field 'et_new_pwd_again'");
    target.et_new_pwd_again = finder.castView(view, R.id.et_edit_new_pwd_again, "field 'et_new_pwd_again'");
    view = finder.findRequiredView(source, R.id.et_edit_old_pwd, "field 'et_old_pwd'");
    target.et_old_pwd = finder.castView(view, R.id.et_edit_old_pwd, "field 'et_old_pwd'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends EditPwdFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeat call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_new_pwd = null;
      target.et_new_pwd_again = null;
      target.et_old_pwd = null;
    }
  }
}
