// Stand-in for EasyRecyclerView: a FrameLayout holding a SwipeRefreshLayout with a RecyclerView, plus progress,
// empty and error views shown in its place. After setAdapterWithProgress the progress view shows until the
// adapter's data changes; then the list shows, or the empty view when the adapter holds nothing.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final FrameLayout progressView;
    private final FrameLayout emptyView;
    private final FrameLayout errorView;
    private RecyclerView.Adapter adapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike the library, which reads its empty, progress and error layouts and its padding and
     * clipping options from the XML attributes in attrs, this stub passes attrs only to
     * FrameLayout. Its empty and error views stay blank until setEmptyView or setErrorView, and
     * clipToPadding is always off.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipe = new SwipeRefreshLayout(context);
        swipe.setEnabled(false);
        recycler = new RecyclerView(context);
        recycler.setClipToPadding(false);
        swipe.addView(recycler, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = addContainer();
        // The progress view always holds this built-in spinner, so showProgress always shows it.
        // In the library the progress view holds only the layout named in XML, and without one
        // showProgress shows the list.
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        progressView.addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = addContainer();
        errorView = addContainer();
    }

    private FrameLayout addContainer() {
        FrameLayout container = new FrameLayout(getContext());
        container.setVisibility(GONE);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return container;
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }


    // ---- adapter ----

    public void setAdapter(RecyclerView.Adapter adapter) {
        attach(adapter);
        showRecycler();
    }

    /** Sets the adapter and shows the progress view until its data first changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        attach(adapter);
        showProgress();
    }

    @SuppressWarnings("unchecked")
    private void attach(RecyclerView.Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        this.adapter = adapter;
        recycler.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /** Empties the adapter's data (an array adapter's items); the empty view then shows if one is set. */
    public void clear() {
        if (adapter instanceof RecyclerArrayAdapter) {
            ((RecyclerArrayAdapter) adapter).clear();
        }
    }

    private void update() {
        boolean empty;
        if (adapter instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter array = (RecyclerArrayAdapter) adapter;
            empty = array.getCount() == 0 && array.getHeaderCount() == 0 && array.getFooterCount() == 0;
        } else {
            empty = adapter == null || adapter.getItemCount() == 0;
        }
        if (empty && emptyView.getChildCount() > 0) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    // ---- the list ----

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        recycler.addOnScrollListener(listener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recycler.addOnScrollListener(listener);
    }

    // ---- pull to refresh ----

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    // ---- state views ----


    public void setEmptyView(int layoutRes) {
        setContent(emptyView, layoutRes);
    }

    public void setErrorView(int layoutRes) {
        setContent(errorView, layoutRes);
    }

    private static void setContent(FrameLayout container, int layoutRes) {
        container.removeAllViews();
        LayoutInflater.from(container.getContext()).inflate(layoutRes, container, true);
    }

    public View getEmptyView() {
        return emptyView.getChildCount() > 0 ? emptyView.getChildAt(0) : null;
    }


    public void showProgress() {
        show(progressView);
    }

    /** Shows the empty view, or the list when no empty view is set. */
    public void showEmpty() {
        show(emptyView);
    }


    public void showError() {
        show(errorView);
    }

    public void showRecycler() {
        show(null);
    }

    private void show(FrameLayout container) {
        swipe.setRefreshing(false);
        boolean showList = container == null || container.getChildCount() == 0;
        progressView.setVisibility(container == progressView && !showList ? VISIBLE : GONE);
        emptyView.setVisibility(container == emptyView && !showList ? VISIBLE : GONE);
        errorView.setVisibility(container == errorView && !showList ? VISIBLE : GONE);
        recycler.setVisibility(showList ? VISIBLE : INVISIBLE);
    }
}
