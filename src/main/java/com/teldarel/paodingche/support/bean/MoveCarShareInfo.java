package com.teldarel.paodingche.support.bean;

public class MoveCarShareInfo {
    /**
     * The codes are ints here, so they read as 0 when never set.
     */
    public int msgcode;   //返回消息码
    public int code;     //操作编码
    public String msg;     //返回状态或数据内容
    public String tid;

    public String shareurl;         //分享链接

    public String sharetitle;     //标题

    public String sharepic;     //图片地址

    public String sharecontent;   //分享内容

}
