/*
 * Fragment base that gives subclasses the application's shared storage helper and a typed
 * reference to the hosting activity, set once in onCreate.
 */
package com.selsarel.dmapp.activity.ad.ComplexInfoList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;

public class BaseFragment extends Fragment
{
	protected View mView;
	protected ComplexImageActivity mainActivity;
	protected LocalStorageUtil spUtil = MyApplication.getInstance()
			.getSpUtil();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if any other activity type hosts this fragment.
		mainActivity = (ComplexImageActivity) getActivity();
	}

}
