/*
 * Builds a plate number from two tap pickers and a typed remainder, then returns it to the hosting
 * activity. onFinishInflate binds the views; setData must then be called with the activity to load
 * the two string arrays and attach the click listeners. Each picker opens a dialog with a grid
 * whose tapped entry is written into its TextView. The confirm button joins place, city and typed
 * text, checks the result against the pattern, and either finishes the activity with the plate or
 * shows a toast.
 */
package com.teldarel.paodingche.ui.widgt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.PlaceShortAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtListHeaderView extends FrameLayout{
    private TextView tv_at_car_place,tv_at_car_city;
    private Button btn_sure_at;
    private EditText et_at_last_number;
    private String[] items;
    private String[] cityItems ;
    /**
     * Accepts exactly seven characters: one CJK ideograph, one Latin letter, four letters, digits
     * or underscores, and a last character that may also be an ideograph.
     */
    Pattern pa_tel = Pattern.compile("^[\\u4e00-\\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\\u4e00-\\u9fa5]$");
    public AtListHeaderView(Context context) {
        super(context);
    }
    public AtListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tv_at_car_place= (TextView) findViewById(R.id.tv_at_car_place);
        tv_at_car_city= (TextView) findViewById(R.id.tv_at_car_city);
        btn_sure_at= (Button) findViewById(R.id.btn_sure_at);
        et_at_last_number= (EditText) findViewById(R.id.et_at_last_number);
    }

    public void setData(final Activity from) {
        // items feeds the place picker and cityItems the city picker; the grids index them by
        // position when an entry is tapped.
        items=from.getResources().getStringArray(R.array.p_short);
        cityItems=from.getResources().getStringArray(R.array.p_str);
        tv_at_car_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MaterialDialog dialog = new MaterialDialog.Builder(from)
                        .title(R.string.dialog_move_city)
                        .customView(R.layout.dialog_cusview, true)
                        .build();
                // The grid comes from the dialog's custom view, so it exists only after build();
                // every tap creates a new dialog and adapter.
                GridView gvPlace = (GridView) dialog.getCustomView().findViewById(R.id.gv_car_p);
                PlaceShortAdapter adapter = new PlaceShortAdapter(from, cityItems);
                gvPlace.setAdapter(adapter);
                gvPlace.setSelector(R.color.comm_transparent);
                gvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position i indexes the same array the adapter was built from, so it maps
                        // directly to the chosen label.
                        tv_at_car_city.setText(cityItems[i]);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        tv_at_car_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MaterialDialog dialog = new MaterialDialog.Builder(from)
                        .title(R.string.dialog_move_place)
                        .customView(R.layout.dialog_cusview, true)
                        .build();
                GridView gvPlace = (GridView) dialog.getCustomView().findViewById(R.id.gv_car_p);
                PlaceShortAdapter adapter = new PlaceShortAdapter(from, items);
                gvPlace.setAdapter(adapter);
                gvPlace.setSelector(R.color.comm_transparent);
                gvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        tv_at_car_place.setText(items[i]);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        btn_sure_at.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is place, then city, then the typed part. With a one-ideograph place,
                // city text B and typed 12345, the seven-character string matches; typed 1234
                // gives six characters and fails.
                String str_car_num=tv_at_car_place.getText().toString()+tv_at_car_city.getText().toString()+et_at_last_number.getText().toString();
                Matcher matcher_tel = pa_tel.matcher(str_car_num);
                Boolean b_tel = matcher_tel.matches();
                if(str_car_num.length()!=0&&b_tel){
                    Intent intent=new Intent();
                    intent.putExtra("name",str_car_num);
                    // The plate goes back under the "name" extra to whatever started this activity
                    // for a result.
                    from.setResult(Activity.RESULT_OK,intent);
                    from.finish();
                }else {
                    Toast.makeText(from,"请输入正确的车牌号",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
