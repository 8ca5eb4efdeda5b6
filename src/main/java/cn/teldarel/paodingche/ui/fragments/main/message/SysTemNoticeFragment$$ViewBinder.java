/*
 * Wires the rySystemMsg list view of SysTemNoticeFragment through ButterKnife. bind resolves view
 * ry_system_msg from source and assigns it. The returned InnerUnbinder later clears that field and
 * drops its reference to the fragment, with one unbind allowed per bind.
 */
package cn.teldarel.paodingche.ui.fragments.main.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;

public class SysTemNoticeFragment$$ViewBinder<T extends SysTemNoticeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description if the layout lacks ry_system_msg, so a bind
    // that succeeds never leaves the field null.
    view = finder.findRequiredView(source, R.id.ry_system_msg, "field 'rySystemMsg'");
    target.rySystemMsg = finder.castView(view, R.id.ry_system_msg, "field 'rySystemMsg'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SysTemNoticeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.rySystemMsg = null;
    }
  }
}
