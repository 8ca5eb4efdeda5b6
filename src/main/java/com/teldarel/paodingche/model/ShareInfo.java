package com.teldarel.paodingche.model;

/**
 * What ShareKit shares, filled from a MoveCarShareInfo.
 */
public class ShareInfo {
    public String shareUrl;
    public String shareContent;
    public String sharepic;
    public String title;
}
