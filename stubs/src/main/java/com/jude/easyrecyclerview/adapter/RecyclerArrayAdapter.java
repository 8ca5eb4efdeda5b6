// Stand-in for EasyRecyclerView's array adapter: a RecyclerView adapter over a list of items, with header and
// footer views, an item click listener and a load-more footer (more / no-more / error views, shown by state).
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int TYPE_MORE = -1;
    private static final int STATE_HIDE = 0;
    private static final int STATE_MORE = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    protected final List<T> mObjects = new ArrayList<>();
    private final Context context;
    private final List<ItemView> headers = new ArrayList<>();
    /**
     * No method in this stub adds a footer, so this list stays empty and footers never take a row,
     * whereas the library's addFooter fills it.
     */
    private final List<ItemView> footers = new ArrayList<>();
    private final Map<ItemView, Integer> typeOf = new IdentityHashMap<>();
    private final SparseArray<ItemView> viewOfType = new SparseArray<>();
    private int nextType = -100;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private int moreRes;
    private int noMoreRes;
    private int errorRes;
    private View moreView;
    private View noMoreView;
    private View errorView;
    private boolean eventFooter;
    private int moreState = STATE_HIDE;
    private boolean loadingMore;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Makes the holder of one data item; viewType is what getViewType answered for it. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    /** View type of the data item at position; override for several kinds of rows. */
    public int getViewType(int position) {
        return 0;
    }

    // ---- data ----

    public void add(T object) {
        if (object != null) mObjects.add(object);
        dataAdded(object == null ? 0 : 1);
    }

    public void addAll(Collection<? extends T> collection) {
        int n = collection == null ? 0 : collection.size();
        if (n > 0) mObjects.addAll(collection);
        dataAdded(n);
    }

    public void remove(T object) {
        if (mObjects.remove(object)) notifyDataSetChanged();
    }

    public void clear() {
        mObjects.clear();
        moreState = STATE_HIDE;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** Number of data items, without headers and footers. */
    public int getCount() {
        return mObjects.size();
    }

    /**
     * Every data change here ends in notifyDataSetChanged, which rebinds every row. The library's
     * add and addAll instead report only the inserted range, with notifyItemInserted or
     * notifyItemRangeInserted.
     */
    private void dataAdded(int n) {
        if (eventFooter) {
            if (n > 0) {
                moreState = STATE_MORE;
            } else if (moreState == STATE_HIDE || moreState == STATE_MORE) {
                moreState = STATE_NO_MORE;
            }
            loadingMore = false;
        }
        notifyDataSetChanged();
    }

    // ---- headers and footers ----

    public void addHeader(ItemView view) {
        register(view);
        headers.add(view);
        notifyDataSetChanged();
    }



    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    private void register(ItemView view) {
        if (!typeOf.containsKey(view)) {
            typeOf.put(view, nextType);
            viewOfType.put(nextType, view);
            nextType--;
        }
    }

    // ---- load more ----

    /** Shows the view of moreRes at the end of the list and calls the listener when it comes into sight. */
    public void setMore(int moreRes, OnLoadMoreListener listener) {
        this.moreRes = moreRes;
        this.moreView = null;
        this.loadMoreListener = listener;
        enableEventFooter();
    }

    /** The view shown at the end once a load brought no items. */
    public void setNoMore(int noMoreRes) {
        this.noMoreRes = noMoreRes;
        this.noMoreView = null;
        enableEventFooter();
    }

    /** The view shown at the end after pauseMore(); a tap on it resumes loading. */
    public void setError(int errorRes) {
        this.errorRes = errorRes;
        this.errorView = null;
        enableEventFooter();
    }

    public void pauseMore() {
        setMoreState(STATE_ERROR);
    }


    public void resumeMore() {
        setMoreState(STATE_MORE);
    }

    private void setMoreState(int state) {
        moreState = state;
        loadingMore = false;
        notifyDataSetChanged();
    }

    private void enableEventFooter() {
        if (!eventFooter) {
            eventFooter = true;
            notifyDataSetChanged();
        }
    }

    private void bindEventFooter(FrameLayout container) {
        View child = null;
        if (moreState == STATE_MORE) {
            if (moreView == null && moreRes != 0) moreView = inflate(container, moreRes);
            child = moreView;
            if (loadMoreListener != null && !loadingMore) {
                loadingMore = true;
                final OnLoadMoreListener listener = loadMoreListener;
                handler.post(() -> {
                    if (moreState == STATE_MORE && loadingMore) listener.onLoadMore();
                });
            }
        } else if (moreState == STATE_NO_MORE) {
            if (noMoreView == null && noMoreRes != 0) noMoreView = inflate(container, noMoreRes);
            child = noMoreView;
        } else if (moreState == STATE_ERROR) {
            if (errorView == null && errorRes != 0) {
                errorView = inflate(container, errorRes);
                errorView.setOnClickListener(v -> resumeMore());
            }
            child = errorView;
        }
        if (container.getChildCount() == 1 && container.getChildAt(0) == child) return;
        container.removeAllViews();
        if (child != null) {
            if (child.getParent() != null) ((ViewGroup) child.getParent()).removeView(child);
            container.addView(child);
        }
    }

    private static View inflate(ViewGroup parent, int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    // ---- item click ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + footers.size() + (eventFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int h = headers.size();
        int d = mObjects.size();
        if (position < h) return typeOf.get(headers.get(position));
        if (position < h + d) return getViewType(position - h);
        if (position < h + d + footers.size()) return typeOf.get(footers.get(position - h - d));
        return TYPE_MORE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(container);
        }
        ItemView itemView = viewOfType.get(viewType);
        if (itemView != null) {
            View view = itemView.onCreateView(parent);
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(view);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - headers.size();
                if (itemClickListener != null && position >= 0 && position < mObjects.size()) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int h = headers.size();
        int d = mObjects.size();
        if (position < h) {
            headers.get(position).onBindView(holder.itemView);
        } else if (position < h + d) {
            OnBindViewHolder(holder, position - h);
        } else if (position < h + d + footers.size()) {
            footers.get(position - h - d).onBindView(holder.itemView);
        } else {
            bindEventFooter((FrameLayout) holder.itemView);
        }
    }
}
