package com.teldarel.paodingche.ui.activity.pics;

import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseSwipeBackAct;
import com.teldarel.paodingche.ui.fragments.pics.MediaFragment;

import java.util.ArrayList;

public class SelectPicAct extends BaseSwipeBackAct {

    private int fromPos = 0;
    private ArrayList<String> select = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        // A saved state takes precedence over the intent, so a recreated activity keeps the
        // picker's origin and selection.
        fromPos = savedInstanceState == null ?
                getIntent().getIntExtra("from", 0)
                : savedInstanceState.getInt("from");

        // This is null if the intent has no "selected" extra and no state was saved.
        select = savedInstanceState == null ?
                getIntent().getStringArrayListExtra("selected")
                : savedInstanceState.getStringArrayList("selected");

        getSupportActionBar().setTitle("图片");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, MediaFragment.newInstance(fromPos, select))
                .commit();
    }

    @Override
    public boolean canSwipe() {
        return false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in init.
        outState.putInt("from", fromPos);
        outState.putStringArrayList("selected", select);
    }
}
