package com.teldarel.paodingche.ui.activity.aboutCar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.PlaceShortAdapter;
import com.teldarel.paodingche.ui.activity.base.BaseActivity;

/**
 * Province picker of a plate: a grid of the provinces' one-character short names (R.array.p_short);
 * the one tapped is returned with RESULT_OK as the extra "short".
 */
public class SelectCarPlaceAct extends BaseActivity {

    private GridView gvCarPlace;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_car_place;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setTitle(R.string.dialog_move_place);
        showBackButton(true);
        final String[] items = getResources().getStringArray(R.array.p_short);
        gvCarPlace = (GridView) findViewById(R.id.gv_car_place);
        gvCarPlace.setAdapter(new PlaceShortAdapter(this, items));
        gvCarPlace.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("short", items[position]);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
