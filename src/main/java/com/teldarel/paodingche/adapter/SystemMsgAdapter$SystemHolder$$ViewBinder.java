/*
 * Attaches six SystemHolder fields (title, message status, content, image, send time and detail
 * link) to the views with matching ids under the given source, and returns an unbinder that clears
 * all six again. bind looks each view up as required and casts it into its field. The
 * InnerUnbinder keeps the target until unbind runs, and unbind then nulls every field.
 */
package com.teldarel.paodingche.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.teldarel.paodingche.R;

public class SystemMsgAdapter$SystemHolder$$ViewBinder<T extends SystemMsgAdapter.SystemHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Lookups run in field order. If one view is missing, bind stops at that point and the fields
    // after it are never set.
    view = finder.findRequiredView(source, R.id.tv_system_title, "field 'tv_system_title'");
    target.tv_system_title = finder.castView(view, R.id.tv_system_title, "field 'tv_system_title'");
    view = finder.findRequiredView(source, R.id.tv_system_msg_status, "field 'tv_system_msg_status'");
    target.tv_system_msg_status = finder.castView(view, R.id.tv_system_msg_status, "field 'tv_system_msg_status'");
    view = finder.findRequiredView(source, R.id.tv_system_content, "field 'tv_system_content'");
    target.tv_system_content = finder.castView(view, R.id.tv_system_content, "field 'tv_system_content'");
    // castView converts the found view to the field's declared type, so the layout must hold a
    // compatible view under this id.
    view = finder.findRequiredView(source, R.id.iv_system_img, "field 'iv_system_img'");
    target.iv_system_img = finder.castView(view, R.id.iv_system_img, "field 'iv_system_img'");
    view = finder.findRequiredView(source, R.id.tv_send_time, "field 'tv_send_time'");
    target.tv_send_time = finder.castView(view, R.id.tv_send_time, "field 'tv_send_time'");
    view = finder.findRequiredView(source, R.id.tv_to_detail, "field 'tv_to_detail'");
    target.tv_to_detail = finder.castView(view, R.id.tv_to_detail, "field 'tv_to_detail'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SystemMsgAdapter.SystemHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is nulled after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Every field set in bind is cleared here, so a new bound field needs a matching line in both
     * methods.
     */
    protected void unbind(T target) {
      target.tv_system_title = null;
      target.tv_system_msg_status = null;
      target.tv_system_content = null;
      target.iv_system_img = null;
      target.tv_send_time = null;
      target.tv_to_detail = null;
    }
  }
}
