package com.sydelix.gautolayout;

public final class R {
    public static final class attr {
        public static final int layout_auto_baseheight=0x7f0100c3;
        public static final int layout_auto_basewidth=0x7f0100c2;
        public static final int metro_divider=0x7f01017e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080020;
    }
    public static final class id {
        public static final int id_tag_autolayout_margin=0x7f0d000a;
        public static final int id_tag_autolayout_padding=0x7f0d000b;
        public static final int id_tag_autolayout_size=0x7f0d000c;
        public static final int height=0x7f0d0038;
        public static final int margin=0x7f0d0039;
        public static final int marginBottom=0x7f0d003a;
        public static final int marginLeft=0x7f0d003b;
        public static final int marginRight=0x7f0d003c;
        public static final int marginTop=0x7f0d003d;
        public static final int padding=0x7f0d003e;
        public static final int paddingBottom=0x7f0d003f;
        public static final int paddingLeft=0x7f0d0040;
        public static final int paddingRight=0x7f0d0041;
        public static final int paddingTop=0x7f0d0042;
        public static final int textSize=0x7f0d0043;
        public static final int width=0x7f0d0044;
        public static final int maxHeight = 0x7f0d0045;
        public static final int maxWidth = 0x7f0d0046;
        public static final int minHeight = 0x7f0d0047;
        public static final int minWidth = 0x7f0d0048;
    }
    public static final class string {
        public static final int app_name=0x7f070169;
    }
    public static final class styleable {
        public static final int[] AutoLayout_Layout = { 0x7f0100c2, 0x7f0100c3 };
        public static final int AutoLayout_Layout_layout_auto_basewidth = 0;
        public static final int AutoLayout_Layout_layout_auto_baseheight = 1;

        public static final int[] MetroLayout = { 0x7f01017e };
        public static final int MetroLayout_metro_divider = 0;
    }
}
