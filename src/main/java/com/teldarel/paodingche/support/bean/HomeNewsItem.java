/*
 * One page of home content: a menu list and a topic list, plus paging counters. Both lists start
 * empty, and total is a String while the other counters are ints.
 */
package com.teldarel.paodingche.support.bean;

import java.util.ArrayList;

public class HomeNewsItem {
    public ArrayList<Menu> menu=new ArrayList<>();  //分类菜单列表
    class Menu{
        public String id;
        public String name;
    }
    public ArrayList<Topic> topics=new ArrayList<>();  //帖子列表
    public int page;
    public int page_count;
    public int page_next;
    public int page_previous;
    public int count;
    public int offset;
    public int limit;
    public String total;

}
