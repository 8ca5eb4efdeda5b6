/*
 * Connects the topic detail screen's four views to the matching fields of the activity and routes
 * taps on the comment button to its onClick method. The bind method looks up each view by id in
 * the source and casts it to the field's type. The text passed with each lookup names the field in
 * the error that Butter Knife raises when the id is missing from the layout.
 */
package com.teldarel.paodingche.ui.activity.topic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melnykov.fab.FloatingActionButton;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.listviewFinal.ListViewFinal;
import com.teldarel.paodingche.ui.widgt.listviewFinal.SwipeRefreshLayoutFinal;

public class TopicDetailAct$$ViewBinder<T extends com.teldarel.paodingche.ui.activity.topic.TopicDetailAct> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_empty_message, "field 'tvEmptyMessage'");
    target.tvEmptyMessage = finder.castView(view, R.id.tv_empty_message, "field 'tvEmptyMessage'");
    view = finder.findRequiredView(source, R.id.lv_games, "field 'lvGames'");
    target.lvGames = finder.castView(view, R.id.lv_games, "field 'lvGames'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.tv_detail_commend, "field 'btn_comment' and method 'onClick'");
    target.btn_comment = finder.castView(view, R.id.tv_detail_commend, "field 'btn_comment'");
    // Butter Knife's debouncing listener drops repeat taps that come in too quickly, so one fast
    // double tap starts only one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Clearing the fields lets the views be garbage collected once the screen is unbound.
   */
  @Override public void unbind(T target) {
    target.tvEmptyMessage = null;
    target.lvGames = null;
    target.refreshLayout = null;
    target.btn_comment = null;
  }
}
