/*
 * Builds a four-page swipe screen from three FaXianItemFragment pages, made with indexes 0 to 2,
 * and a FriendFragment. The pages are held in the ViewPager through MyFragmentManager, and the tab
 * strip follows the pager. The titles array set in onCreate goes to the same adapter, so its order
 * must match the fragments list.
 */
package cn.teldarel.paodingche.ui.fragments.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import cn.teldarel.paodingche.ui.fragments.base.BaseFragment;
import cn.teldarel.paodingche.ui.fragments.main.discovery.FaXianItemFragment;
import cn.teldarel.paodingche.ui.fragments.main.discovery.FriendFragment;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.widgt.PagerSlidingTabStrip;
import com.teldarel.paodingche.ui.widgt.discoveryTab.MyFragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:发现
 */
public class DisCoveryFragment extends BaseFragment {
    @BindView(R.id.discovery_scroll)
    PagerSlidingTabStrip myIndicator;
    @BindView(R.id.discovery_pager)
    ViewPager discoveryPager;

    private List<BaseFragment> fragments = new ArrayList<>();

    private String[] titles;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = new String[]{"最新","网络爆料","车友自拍","找车友"};
    }


    /**
     * 加载布局
     *
     * @return 布局文件资源ID
     */
    @Override
    protected int inflateContentView() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        // The list is rebuilt each time the layout is set up, so a recreated view gets fresh page
        // fragments instead of adding to old ones.
        fragments = new ArrayList<>();
        fragments.add(FaXianItemFragment.newInstance(0));
        fragments.add(FaXianItemFragment.newInstance(1));
        fragments.add(FaXianItemFragment.newInstance(2));
        fragments.add(new FriendFragment());

        // With four pages, a limit of 4 keeps every page alive while swiping, since no page is
        // more than three positions from another.
        discoveryPager.setOffscreenPageLimit(4);
        // The pages use the child fragment manager, so they are tied to this fragment's lifecycle
        // rather than the activity's.
        MyFragmentManager adapter = new MyFragmentManager(getChildFragmentManager(), titles, fragments);
        discoveryPager.setAdapter(adapter);
        myIndicator.setViewPager(discoveryPager);
    }

}
