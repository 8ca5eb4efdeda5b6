/*
 * Contract for binding one post's data into list-row views or detail-screen views.
 */
package com.teldarel.paodingche.support.holder;

public interface WeiboHandler {
    void updateChildHolder();

    void updateOrderDetailView();//更新详情界面
}
