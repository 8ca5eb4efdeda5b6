/*
 * Generic ListView adapter that hands the work for each row to an AbstractItemView stored in that
 * row's tag. getView inflates a row only when it has no reusable view, then injects the child
 * views once. On every call it sets position and size, binds the item, lets updateConvertView
 * apply temporary state, and marks the row selected when it matches selectedPosition. When a
 * helper is set, items are fetched through the helper instead of directly from the list.
 */
package com.teldarel.paodingche.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldarel.paodingche.support.Inject.InjectUtility;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<E> extends android.widget.BaseAdapter{


    private BaseAdapterHelper<E> adapterHelper;
    /**
     * Starts at -1, which matches no position, so no row is marked selected.
     */
    private int selectedPosition = -1;

    protected Context context;
    protected LayoutInflater infater;
    /**
     * May be null; getCount then reports 0, but getItem, getItemId and getView index it directly.
     */
    protected ArrayList<E> items;

    public BaseAdapter(Context context) {
        this.context = context;

        infater = LayoutInflater.from(context);

    }

    /**
     * 设置数据处理这的实例
     * 
     */
    public void setAdapterHelper(BaseAdapterHelper<E> adapterHepler) {
        this.adapterHelper = adapterHepler;
    }

    public BaseAdapterHelper<E> getAdapterHepler() {
        return adapterHelper;
    }

    public BaseAdapter(Context context, ArrayList<E> items) {
        this(context);
        this.items = items;
    }
    
    public void setContext(Context context) {
        this.context = context;

        infater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so equal items share an id.
        return items.get(position).hashCode();
    }
    

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AbstractItemView<E> itemViewProcessor = null;

        boolean reuseable = true;
        // Without a helper, every non-null convertView is reused as it is.
        if (convertView != null && adapterHelper != null) {
            reuseable = adapterHelper.isReusing(convertView);
        }
        // 首次产生item视图(或不可复用时强制产生一次视图)
        if (convertView == null || reuseable == false) {

            itemViewProcessor = newItemView();

            // Inflated with a null parent, so layout params on the XML root are not applied.
            convertView = View.inflate(context, itemViewProcessor.inflateViewId(), null);
            // The tag keeps the item view so that a later getView given this row can recover it in
            // the else branch.
            convertView.setTag(itemViewProcessor);

            // 相应的view由注解来注入
            itemViewProcessor.bindingView(convertView);
        }
        // 再次进入不会从新生成该视图
        else {
            // Unchecked cast: convertView has to come from this adapter's getView so that its tag
            // is an AbstractItemView.
            itemViewProcessor = (AbstractItemView<E>) convertView.getTag();
        }

        // 本item在ListView(外面的列表)中的位置
        itemViewProcessor.setPosition(position);
        // 本列表的数据项的总个数
        itemViewProcessor.size = items.size();
        // 给该视图元素填充数据
        if (null != adapterHelper) {
            // Position and size are reset on every call because a reused item view still holds the
            // values of the row it last showed.
            itemViewProcessor.bindingData(convertView, adapterHelper.getItem(position, items));
        } else {
            itemViewProcessor.bindingData(convertView, items.get(position));
        }
        // 状态刷新
        if (null != adapterHelper) {
            itemViewProcessor.updateConvertView(adapterHelper.getItem(position, items), convertView,
                    selectedPosition);
        } else {

            itemViewProcessor.updateConvertView(items.get(position), convertView, selectedPosition);
        }
        
        // 选中状态
        convertView.setSelected(selectedPosition == position);

        // Selection is set on each call, so a reused row drops the selected state of its previous
        // position.
        return convertView;
    }
    
    public ArrayList<E> getDataSet() {
        return items;
    }

    /**
     * 通过该方法刷新UI
     * 
     */

    public void setDataSet(ArrayList<E> dataset) {
        // Stores the caller's list reference itself, so later changes to that list appear after
        // the next notify.
        this.items = dataset;
        this.notifyDataSetChanged();
    }
    /**
     * 特定位置
     */
    public E getDataSetItem(int postion) {
	return items.get(postion);
    }

    /*
     * 当数据（源/项）因外部等原因改变了。通过该方法刷新
     */
    public void notifyDataSetChanged(boolean changeConfig) {
        // The flag is ignored; the call does the same as notifyDataSetChanged().
        super.notifyDataSetChanged();
    }

    protected abstract AbstractItemView<E> newItemView();
    
    /**
     * Holds one row's child views and binding logic; one instance lives in each inflated row's tag
     * and serves whatever position that row shows next.
     */
    public abstract static class AbstractItemView<E> {
        /* 该view在列表里的位置，从0开始 */
        private int position;
        private int size;

        /**
         * 将R.layout.xx中的resource Id返回即可（切记返回id，非视图View），即产生视图的时候自动膨胀成View视图对象。
         * 
         * @return 布局id
         */
        public abstract int inflateViewId();

        /**
         * 将view传入，通过注解注入相应的子视图
         * <p>
         * <font color="red">注意：</font>这个方法只在视图生成时运行一次
         * </p>
         * 
         * @param convertView
         */
        public void bindingView(View convertView) {
        	InjectUtility.initInjectedView(this, convertView);
        };

        /**
         * 数据源绑定该视图
         * 
         * @param listData 相应的数据源
         */
        public abstract void bindingData(View convertView, E listData);

        /**
         * 更新ConvertView，这里所做操作一般是对填充好的布局作用，修改视图里某些元素状态等（非绑定数据和设置事件）<br>
         * (切记：这里做的修改不是固定状态的修改，因为convertView会被复用，通常情况下这里所做的更新是临时性质更新)
         */
        public void updateConvertView(E data, View convertView, int position) {
        };

        /**
         * 清除之前状态
         */
        public void recycleView(View view) {

        }

        // 返回列表的数据项个数
        public int getSize() {
            // size is written directly by the enclosing adapter's getView before each bind.
            return size;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Lets a subclass supply items for a position in place of a direct list lookup; getView calls
     * its getItem and isReusing.
     */
    private abstract static class BaseAdapterHelper<E> {

        private static final long serialVersionUID = 8411760659150853673L;

        private boolean isReusing(View convertView) {

            // Always true, so even with a helper set, every non-null convertView is reused.
            return true;
        }

        public abstract int getCount(List<E> list);

        public abstract E getItem(int position, List<E> list);
    }

}
