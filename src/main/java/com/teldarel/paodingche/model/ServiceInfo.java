package com.teldarel.paodingche.model;

import java.util.ArrayList;

/**
 * Gson bean of the customer service answer (HttpUtil.getService): the service agents.
 */
public class ServiceInfo {
    public ArrayList<UserInfo> kfusers = new ArrayList<>();
}
