/*
 * Fills the header above a topic's post list: its fields are bound by view id from the
 * pdc_topic_headerview layout, and setData then shows the topic picture, the topic name between #
 * signs and the description.
 */
package com.teldarel.paodingche.ui.fragment.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.component.bitmaploader.BitmapLoader;
import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.support.adapter.ABaseAdapter;
import com.teldarel.paodingche.support.bean.TopicDesInfo;
import com.teldarel.paodingche.support.imgConfig.ImageConfigUtils;
import com.teldarel.paodingche.support.inject.ViewInject;

import java.io.Serializable;

/**
 * Desction: 话题头部视图
 */
public class TopicHeaderView extends ABaseAdapter.AbstractItemView<Serializable> {

    @ViewInject(id = R.id.iv_topic_img)
    ImageView iv_topic_img;
    @ViewInject(id = R.id.tv_topic_name)
    TextView tv_topic_name;
    @ViewInject(id = R.id.tv_topic_des)
    TextView tv_topic_des;

    @Override
    public int inflateViewId() {
        return R.layout.pdc_topic_headerview;
    }

    @Override
    public void bindingData(View convertView, Serializable data) {

    }

    public void setData(TopicDesInfo topicDesInfo){
        // The owner always allows display, so the picture loads whenever setData runs;
        // topicDesInfo must be non-null here.
        BitmapLoader.getInstance().display(new BitmapOwner() {
            @Override
            public boolean canDisplay() {
                return true;
            }
        },topicDesInfo.getTagpic(),iv_topic_img, ImageConfigUtils.getPicConfig());
        tv_topic_name.setText("#"+topicDesInfo.getTagname()+"#");
        // Only an exactly empty description gets the placeholder text; any other value goes to
        // setText unchanged.
        if("".equals(topicDesInfo.getTagdesc())){
            tv_topic_des.setText("此处应该有简介");
        }else {
            tv_topic_des.setText(topicDesInfo.getTagdesc());
        }
    }
}
