/*
 * Default WeiboHandler that keeps the WeiboHolder for subclasses; both update methods are empty,
 * so calls to super have no effect.
 */
package com.teldarel.paodingche.support.holder;

public class WeiboHolderHanldeBase implements  WeiboHandler {
    protected WeiboHolder childHolder;
    public WeiboHolderHanldeBase(WeiboHolder childholder){
        childHolder=childholder;
    }

    @Override
    public void updateChildHolder() {

    }

    @Override
    public void updateOrderDetailView() {

    }
}
