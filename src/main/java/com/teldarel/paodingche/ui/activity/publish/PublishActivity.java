/*
 * Opens the composer. sendToReadily starts this screen with a position and picture paths. init
 * picks the title and the ReadilyFragment variant from the position and adds it to R.id.content.
 * The position is saved across recreation, and no new fragment is added then.
 */
package com.teldarel.paodingche.ui.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.ui.activity.base.BaseSwipeBackAct;
import com.teldarel.paodingche.ui.fragments.publish.ReadilyFragment;

import java.util.ArrayList;

/**
 * Host of the composer (ReadilyFragment). Extra "pos": 0 a plate post with "path" (pictures
 * already chosen), 2 a comment on "topic" (model.Topic), 4 a complaint about the plate "num"; other
 * positions get the pictures in "path".
 */
public class PublishActivity extends BaseSwipeBackAct {

    private int fromPos = 0;

    /**
     * paths may be null, and init then uses an empty list.
     */
    public static void sendToReadily(Activity from, int pos, ArrayList<String> paths) {
        Intent intent = new Intent(from, PublishActivity.class);
        intent.putExtra("pos", pos);
        intent.putExtra("path", paths);
        from.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A saved position takes precedence over the intent, so a recreated screen keeps the value
        // that onSaveInstanceState stored.
        fromPos = savedInstanceState == null ?
                getIntent().getIntExtra("pos", 0)
                : savedInstanceState.getInt("pos");
        // A recreated screen keeps the fragment the manager restored.
        if (savedInstanceState != null) {
            return;
        }
        ArrayList<String> paths = (ArrayList<String>) getIntent().getSerializableExtra("path");
        // A missing "path" extra becomes an empty list, so the fragment is not handed null
        // pictures.
        if (paths == null) {
            paths = new ArrayList<>();
        }
        ReadilyFragment fragment;
        switch (fromPos) {
            case 0:
                setTitle("随手拍");
                fragment = ReadilyFragment.newInstance(0, paths);
                break;
            case 2:
                setTitle("评论");
                // A comment takes the topic instead of pictures, and a missing "topic" extra
                // passes null.
                fragment = ReadilyFragment.newInstance(2, (Topic) getIntent().getSerializableExtra("topic"));
                break;
            case 4:
                setTitle("吐槽");
                fragment = ReadilyFragment.newInstance(4, paths, getIntent().getStringExtra("num"));
                break;
            default:
                setTitle("发布");
                // Any other position, for example 1 or 3, keeps its own number and gets the
                // pictures under a generic title.
                fragment = ReadilyFragment.newInstance(fromPos, paths);
                break;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, fragment)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "pos" key that init reads when the screen is recreated.
        outState.putInt("pos", fromPos);
    }
}
