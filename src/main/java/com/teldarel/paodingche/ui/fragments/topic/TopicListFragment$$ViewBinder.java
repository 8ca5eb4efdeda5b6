/*
 * Connects a TopicListFragment's ryTopicList field to the view with id ry_topic_list. It returns
 * an unbinder that sets the field to null when unbound, and that call is allowed only once.
 */
package com.teldarel.paodingche.ui.fragments.topic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.teldarel.paodingche.R;

public class TopicListFragment$$ViewBinder<T extends TopicListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Fails with an error naming ryTopicList when the inflated layout has no such view.
    view = finder.findRequiredView(source, R.id.ry_topic_list, "field 'ryTopicList'");
    target.ryTopicList = finder.castView(view, R.id.ry_topic_list, "field 'ryTopicList'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TopicListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target reference is dropped after the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ryTopicList = null;
    }
  }
}
