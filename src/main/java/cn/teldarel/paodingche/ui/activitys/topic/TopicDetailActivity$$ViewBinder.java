/*
 * Binds three views of a TopicDetailActivity by resource id and routes clicks on two of them to
 * the activity's onClick. bind looks up each required view, casts it into the target's field and
 * attaches a debouncing listener where a click is wanted. The returned unbinder keeps those
 * clickable views so it can later detach their listeners and null the target's fields, and it may
 * be used only once.
 */
package cn.teldarel.paodingche.ui.activitys.topic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;

@SuppressWarnings("ALL")
public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_detail_commend, "field 'tv_detail_commend' and method 'onClick'");
    target.tv_detail_commend = finder.castView(view, R.id.tv_detail_commend, "field 'tv_detail_commend'");
    // Kept so unbind can detach this listener later; the field alone is nulled on the target.
    unbinder.commendView = view;
    // The debouncing base class filters rapid repeat clicks before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_dig_topic, "field 'll_dig_topic' and method 'onClick'");
    target.ll_dig_topic = finder.castView(view, R.id.ll_dig_topic, "field 'll_dig_topic'");
    unbinder.digView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The comment list gets no click listener, so the unbinder needs no reference to it.
    view = finder.findRequiredView(source, R.id.ry_topic_comment, "field 'ry_topic_comment'");
    target.ry_topic_comment = finder.castView(view, R.id.ry_topic_comment, "field 'ry_topic_comment'");
    return unbinder;
  }

  /**
   * Protected hook so a subclass can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TopicDetailActivity> implements Unbinder {
    private T target;

    View commendView;

    View digView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target afterwards makes a second unbind hit this guard and throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      commendView.setOnClickListener(null);
      target.tv_detail_commend = null;

      digView.setOnClickListener(null);
      target.ll_dig_topic = null;

      target.ry_topic_comment = null;
    }
  }
}
