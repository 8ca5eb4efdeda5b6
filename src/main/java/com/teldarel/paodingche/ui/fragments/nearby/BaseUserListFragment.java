/*
 * Base for user lists that fixes the item type to UserInfo and supplies the processor by wrapping
 * whatever provider the subclass builds in a UserListProcesser; subclasses still choose the
 * adapter and the provider.
 */
package com.teldarel.paodingche.ui.fragments.nearby;

import com.teldarel.paodingche.support.adapter.BaseAdapter;
import com.teldarel.paodingche.support.bean.UserInfo;
import com.teldarel.paodingche.support.data.ListDataProvider;
import com.teldarel.paodingche.support.data.processor.UserListProcesser;
import com.teldarel.paodingche.ui.fragments.charge.BaseListFragment;

/**
 * 用户列表Fragment基类
 */
public abstract class BaseUserListFragment <Adapter extends BaseAdapter<UserInfo>, Provider extends ListDataProvider<UserInfo, Adapter>> extends BaseListFragment<UserInfo, Adapter, Provider, UserListProcesser<Provider>> {

    @Override
    protected UserListProcesser<Provider> createProcesser(Provider provider) {
        return new UserListProcesser<Provider>(provider);
    }
}
