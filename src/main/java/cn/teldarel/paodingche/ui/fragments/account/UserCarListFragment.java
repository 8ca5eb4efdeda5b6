/*
 * Lists the user's cars from the server and opens a detail screen or the add-car screen from
 * there. Each onResume requests the list again. The reply on handler replaces carItems and builds
 * a new adapter, and item clicks read from that same carItems by position.
 */
package cn.teldarel.paodingche.ui.fragments.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.BindView;

import cn.teldarel.paodingche.ui.fragments.base.BaseFragment;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.adapter.AuhCarListAdapter;
import com.teldarel.paodingche.model.CarItem;
import com.teldarel.paodingche.support.asynchttp.HttpUtil;
import com.teldarel.paodingche.ui.activity.aboutCar.CarActivity;
import com.teldarel.paodingche.ui.activity.aboutCar.CarDetailAct;

import java.util.ArrayList;

public class UserCarListFragment extends BaseFragment {

    @BindView(R.id.list_mycar)
    ListView listMycar;
    private ArrayList<CarItem> carItems = new ArrayList<>();
    private AuhCarListAdapter auhCarListAdapter;

    /**
     * Only code 10000 fills the list, and its obj must be an ArrayList of CarItem. If the cast
     * fails, the exception is dropped after the progress dialog has already closed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                hideDialog();
                switch (msg.what) {
                    case 10000:
                        // The old list, which the previous adapter still refers to, is emptied
                        // before the field points to the list received from the server.
                        carItems.clear();
                        carItems = (ArrayList<CarItem>) msg.obj;
                        auhCarListAdapter = new AuhCarListAdapter(getActivity(), carItems);
                        listMycar.setAdapter(auhCarListAdapter);
                        break;
                }
            } catch (Exception e) {

            }

        }
    };

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_user_car_list;
    }

    @Override
    protected void layoutInit(Bundle savedInstanceSate) {
        super.layoutInit(savedInstanceSate);
        setHasOptionsMenu(true);
        // position indexes carItems directly. This works because the adapter was built on that
        // same list.
        listMycar.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getActivity(), CarDetailAct.class);
            intent.putExtra("carInfo", carItems.get(position));
            startActivityForResult(intent, 110);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        HttpUtil.getInstance().DoGetCarList(handler);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add_car, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            /**
             * 添加车辆
             */
            case R.id.add_car:
                Intent intent = new Intent(getActivity(), CarActivity.class);
                // CarActivity receives pos 1 and is started for a result with request code 120,
                // while the detail screen uses 110.
                intent.putExtra("pos", 1);
                startActivityForResult(intent, 120);
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void checkPermisson() {
        super.checkPermisson();
        getFunction("AuthCar", null, 1);
    }
}
