/*
 * Shows the main_add_plus layout as a full-size, focusable popup over a fixed-color backdrop; all
 * setup happens in the constructor, so callers only need to show it.
 */
package cn.teldarel.paodingche.ui.widgt;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.teldarel.paodingche.R;

public class HomePopWindow extends PopupWindow {
    private View mMenuView;

    public HomePopWindow(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root layout parameters are dropped, and the size set
        // below governs instead.
        mMenuView = inflater.inflate(R.layout.main_add_plus, null);
      setContentView(mMenuView);
//设置PopupWindow的宽和高
      setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
//设置PopupWindow可点击
      setFocusable(true);
//设置PopupWindow的背景
       ColorDrawable dw = new ColorDrawable(0xb0000000);
//将dw设置为PopWindow的背景
       setBackgroundDrawable(dw);
       }
}
