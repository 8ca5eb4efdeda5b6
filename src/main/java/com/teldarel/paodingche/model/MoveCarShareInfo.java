package com.teldarel.paodingche.model;

/**
 * Gson bean of the answer to a move-car request or a topic post (HttpUtil.sendNewMoveCar,
 * sendTopic): the text to show and what to share.
 */
public class MoveCarShareInfo {
    public String msg;
    public String shareurl;
    public String sharetitle;
    public String sharepic;
    public String sharecontent;
}
