/*
 * Base for fragments in the plugin container. It keeps the PluginActivity host and uses its
 * support fragment manager to pop or rebuild the stack. onBackPressed returns false by default,
 * which BaseActivity.onBackPressed treats as a request to pop the back stack; subclasses return
 * true to consume back. backToFragment(Class) always empties the stack and places the target at
 * the root, while backToStackFragment first tries to pop back to a tagged entry of that class.
 */
package com.jd.robile.account.plugin.frame;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jd.robile.account.plugin.R;
import com.jd.robile.frame.UIData;
import com.jd.robile.plugin.PluginActivity;

import java.util.List;

public abstract class BaseFragment extends Fragment {
	protected BaseActivity mActivity;
	protected UIData mUIData = null;
	/**
	 * 宿主Activity
	 */
	private  PluginActivity mHostActivity=null;

	public boolean onBackPressed() {
		return false;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the onAttach value with a cast of getActivity(), so the fragment must live in a
		// PluginActivity.
		mHostActivity = (PluginActivity) getActivity();
	}

	public void backToFragment() {
		try {
			mHostActivity.getSupportFragmentManager().popBackStack();
		} catch (Exception e) {
		}
	}

	public void backToFragmentImmediate() {
		try {
			mHostActivity.getSupportFragmentManager().popBackStackImmediate();
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike BaseActivity's version, this never checks the tag first and does not detach and
	 * reattach an already added target. It reuses a fragment of exactly this class or makes one
	 * through its no-argument constructor.
	 */
	public void backToFragment(Class<? extends Fragment> clazz) {
		String name = clazz.getName();

		FragmentManager fragmentManager = mHostActivity
				.getSupportFragmentManager();
		try {
			boolean canPop = true;
			while (canPop) {
				canPop = fragmentManager.popBackStackImmediate();
			}
			Fragment target = null;
			List<Fragment> fragments = fragmentManager.getFragments();
			if (fragments != null && fragments.size() > 0) {
				for (Fragment fragment : fragments) {
					if (fragment != null
							&& fragment.getClass().getName().compareTo(name) == 0) {
						target = fragment;
						break;
					}
				}
			}
			if (target == null) {
				target = clazz.newInstance();
			}
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction.replace(R.id.fragment_container, target);
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}
	
	/**
	 * With a tagged fragment of this class, pops asynchronously back to that entry and keeps it.
	 * Otherwise it falls back to emptying the stack and rebuilding the root, as
	 * backToFragment(Class) does.
	 */
	public void backToStackFragment(Class<? extends Fragment> clazz) {
		String name = clazz.getName();
		FragmentManager fragmentManager = mHostActivity
				.getSupportFragmentManager();
		boolean result = fragmentManager.findFragmentByTag(name) != null;
		if (result) {
			fragmentManager.popBackStack(name, 0);
		} else {
			try {
				boolean canPop = true;
				while (canPop) {
					canPop = fragmentManager.popBackStackImmediate();
				}
				Fragment target = null;
				List<Fragment> fragments = fragmentManager.getFragments();
				if (fragments != null && fragments.size() > 0) {
					for (Fragment fragment : fragments) {
						if (fragment != null
								&& fragment.getClass().getName()
										.compareTo(name) == 0) {
							target = fragment;
							break;
						}
					}
				}
				if (target == null) {
					target = clazz.newInstance();
				}
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				transaction.replace(R.id.fragment_container, target);
				transaction.commitAllowingStateLoss();
				
			} catch (Exception e) {
			}
		}
	}
	@Override
	public void onAttach(Activity activity) {
		// Runs before onCreate; other activity types leave the host null.
		if (activity instanceof PluginActivity) {
			mHostActivity = (PluginActivity) activity;
		}
		super.onAttach(activity);
	}
}
