package com.jd.robile.account.plugin.core.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.jd.robile.account.plugin.frame.BaseFragment;
import com.jd.robile.plugin.Activityable;
import com.jd.robile.plugin.PluginActivity;

/**
 * Fragment base of the account screens: gives each fragment the screen (CommonActivity) that its
 * host runs and that screen's UI data before the fragment's view is created.
 */
public abstract class CommonFragment extends BaseFragment {
	/**
	 * The screen run by the host; hides BaseFragment's field with the type the fragments use.
	 */
	protected CommonActivity mActivity = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		findHostedActivity(activity);
	}

	/**
	 * Looks the screen up again just before the view is created: on a restore the host re-attaches
	 * its fragments before it creates the screen.
	 */
	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		findHostedActivity(getActivity());
		return super.getLayoutInflater(savedInstanceState);
	}

	/**
	 * The screen forwards activity results to the fragment resumed last.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mActivity != null) {
			mActivity.setCurFragment(this);
		}
	}

	private void findHostedActivity(Activity host) {
		// A host that is not a PluginActivity, or a hosted screen that is not a CommonActivity,
		// leaves mActivity and mUIData unchanged.
		Activityable hosted = host instanceof PluginActivity ? ((PluginActivity) host).getActivityable() : null;
		if (hosted instanceof CommonActivity) {
			mActivity = (CommonActivity) hosted;
			// Both fields are set so that BaseFragment code and subclasses see the same screen.
			// mUIData is the screen's own object, not a copy.
			super.mActivity = mActivity;
			mUIData = mActivity.mUIData;
		}
	}
}
