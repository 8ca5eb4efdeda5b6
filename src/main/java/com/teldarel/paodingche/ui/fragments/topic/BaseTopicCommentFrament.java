/*
 * Generic base for comment list screens: it fixes the item type to CommentInfo and makes the list
 * fragment's processor a CommentListProcesser built around whichever provider the subclass
 * supplies.
 */
package com.teldarel.paodingche.ui.fragments.topic;

import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.CommentInfo;
import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.support.data.processor.CommentListProcesser;
import com.teldarel.paodingche.ui.fragments.charge.BaseListFragment;

/**
 *  选则为社区专用
 */
public abstract class BaseTopicCommentFrament<Adapter extends BaseAdapter<CommentInfo>,Provider extends ListDataProvider<CommentInfo, Adapter>>
        extends BaseListFragment<CommentInfo,Adapter,Provider, CommentListProcesser<Provider>> {
    @Override
    protected CommentListProcesser<Provider> createProcesser(Provider provider)  {
        return new CommentListProcesser<Provider>(provider);
    }
}
