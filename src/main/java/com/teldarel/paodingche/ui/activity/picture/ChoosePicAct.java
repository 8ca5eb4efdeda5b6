/*
 * Picture-picking host screen that passes its inputs to a MediaFragment in R.id.content. On first
 * start it reads the extras "from", "size" (9 when absent) and "selected". When recreated it reads
 * the same keys back from the state it saved, so the values survive recreation. Swiping the screen
 * away is turned off.
 */
package com.teldarel.paodingche.ui.activity.picture;

import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.ui.activity.base.BaseSwipeBackAct;
import com.teldarel.paodingche.ui.fragments.picture.MediaFragment;

import java.util.ArrayList;

public class ChoosePicAct extends BaseSwipeBackAct {

    private int fromPos = 0;
    private int size = 9;
    private ArrayList<String> select = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        fromPos = savedInstanceState == null ?
                getIntent().getIntExtra("from", 0)
                : savedInstanceState.getInt("from");
        size = savedInstanceState == null ?
                getIntent().getIntExtra("size", 9)
                : savedInstanceState.getInt("size");

        // With no "selected" extra this is null, and it is saved and handed to the fragment as
        // null.
        select = savedInstanceState == null ?
                getIntent().getStringArrayListExtra("selected")
                : savedInstanceState.getStringArrayList("selected");

        getSupportActionBar().setTitle("图片");
        // Only on first creation; after recreation the fragment manager brings back the
        // MediaFragment added before, so adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, MediaFragment.newInstance(fromPos, select, size))
                    .commit();
        }
    }

    @Override
    public boolean canSwipe() {
        // Returning false stops BaseActivity from attaching a SwipeBackLayout in onPostCreate, so
        // scrollToFinishActivity simply calls finish().
        return false;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("from", fromPos);
        outState.putInt("size", size);
        outState.putStringArrayList("selected", select);
    }
}
