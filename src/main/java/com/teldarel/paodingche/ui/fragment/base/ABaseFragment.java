package com.teldarel.paodingche.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.teldarel.paodingche.component.bitmaploader.core.BitmapOwner;
import com.teldarel.paodingche.support.Inject.InjectUtility;

/**
 * Stands in for the old fragment base: inflates inflateContentView() (0: no view), fills the
 * ViewInject fields from it and then calls layoutInit.
 */
public abstract class ABaseFragment extends Fragment implements BitmapOwner {

	private View rootView;

	protected abstract int inflateContentView();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		int layout = inflateContentView();
		if (layout == 0) {
			return null;
		}
		rootView = inflater.inflate(layout, container, false);
		InjectUtility.initInjectedView(this, rootView);
		layoutInit(inflater, savedInstanceState);
		return rootView;
	}

	/**
	 * Sets the screen up once its layout is inflated and its fields are injected.
	 */
	protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
	}

	public View getRootView() {
		return rootView;
	}

	public View findViewById(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}

	public void showMessage(String text) {
		if (getActivity() != null && text != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean canDisplay() {
		return getActivity() != null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}
}
