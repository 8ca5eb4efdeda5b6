/*
 * Empty fragment on the shared base whose layout hook returns zero.
 */
package com.teldarel.paodingche.ui.fragment.pic;

import com.teldarel.paodingche.ui.fragment.base.ABaseFragment;

public class PhotosFragment extends ABaseFragment
{

	@Override
	protected int inflateContentView()
	{
		return 0;
	}

}
