/*
 * Runs a plugin screen through a host PluginActivity: onCreate stores the host, and every
 * fragment, resource, intent and finish call goes through it. Fragments are swapped in one
 * container, and startFragment uses the fragment's class name as both tag and back-stack name,
 * which getLastFragmentName and backToFragment(Class) later look up. Screen state lives in
 * mUIData: initUIData builds it through createUIData on a fresh start or reads it from the saved
 * bundle, and onSaveInstanceState and onRestoreInstanceState store it under EXTRA_UIDATA.
 * onBackPressed offers back to the visible BaseFragment first and pops the back stack otherwise.
 * Methods that use the fragment manager need onCreate with a non-null host first.
 */
package com.jd.robile.account.plugin.frame;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jd.robile.account.plugin.R;
import com.jd.robile.frame.UIData;
import com.jd.robile.frame.util.ListUtil;
import com.jd.robile.plugin.Activityable;
import com.jd.robile.plugin.FunctionProvider;
import com.jd.robile.plugin.PluginActivity;
import com.jd.robile.plugin.PluginBundle;

import java.util.List;

public abstract class BaseActivity implements Activityable {

	public static final int FRAGMENT_CONTAINER_ID = R.id.fragment_container;
	public static final int FRAGMENT_LAYOUT = R.layout.common_activity;
	public static final int SCROLL_LAYOUT = R.layout.common_activity_withscroll;
	/**
	 * Both finish methods pass this code to the host's setResult, whatever the screen's outcome.
	 */
	public static final int RESULT_OK = 0x22B8; // 8888

	/**
	 * Set by initUIData or onRestoreInstanceState and written out by onSaveInstanceState; null
	 * until one of the first two runs.
	 */
	public UIData mUIData = null;
	/**
	 * The same key is used for saving and restoring, so both sides must keep it unchanged.
	 */
	public String EXTRA_UIDATA = "com.jd.robile.plugin.account.frame.uidata";

	/**
	 * 当前fragment
	 */
	private BaseFragment mCurFragment = null;
	/**
	 * Set only by onCreate with a non-null host; the fragment methods dereference it without a
	 * check.
	 */
	private PluginActivity mHostActivity;

	public void setCurFragment(BaseFragment fragment) {
		mCurFragment = fragment;
	}

	/**
	 * Builds the screen data on a fresh start (see initUIData).
	 */
	public abstract UIData createUIData();

	public void load() {
	}

	/**
	 * Replaces without a tag or back-stack entry, so the fragment becomes the root and
	 * onBackPressed never pops past it. commitAllowingStateLoss still commits after state is
	 * saved, but that change can be lost on restore.
	 */
	public void startFirstFragment(int containerID, Fragment fragment) {
		FragmentManager fragmentManager = mHostActivity
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(containerID, fragment);
		transaction.commitAllowingStateLoss();

	}

	/**
	 * Tag and back-stack name are both the class name; backToFragment(Class) finds the fragment by
	 * this tag and isCurrentFragment compares against this name.
	 */
	public void startFragment(int containerID, Fragment fragment) {
		FragmentManager fragmentManager = mHostActivity
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(containerID, fragment,
				fragment.getClass().getName());
		transaction.addToBackStack(fragment.getClass().getName());
		transaction.commitAllowingStateLoss();
	}

	public void startFragment(Fragment fragment) {
		startFragment(FRAGMENT_CONTAINER_ID, fragment);
	}

	public void startFirstFragment(Fragment fragment) {
		// Unlike the two-argument overload, this skips the change when the host is finishing or
		// the fragment is null.
		if (mHostActivity.isFinishing() || fragment == null) {
			return;
		}
		startFirstFragment(FRAGMENT_CONTAINER_ID, fragment);
	}

	/**
	 * Adds no back-stack entry, so back does not return to the fragment it replaces.
	 */
	public void startFragmentWithoutHistory(Fragment fragment) {
		if (mHostActivity.isFinishing()) {
			return;
		}
		FragmentManager fragmentManager = mHostActivity
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(FRAGMENT_CONTAINER_ID, fragment);
		transaction.commitAllowingStateLoss();

	}

	/**
	 * Records a back-stack name but no tag, so findFragmentByTag in backToFragment(Class) cannot
	 * see this fragment and that method takes its pop-everything path.
	 */
	public void startFragmentWithoutAnim(Fragment fragment) {
		if (mHostActivity.isFinishing()) {
			return;
		}
		FragmentManager fragmentManager = mHostActivity
				.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(FRAGMENT_CONTAINER_ID, fragment);
		transaction.addToBackStack(fragment.getClass().getName());
		transaction.commitAllowingStateLoss();

	}

	/**
	 * Null or empty names give false. Fragments shown through startFirstFragment or
	 * startFragmentWithoutHistory have no entry and never match.
	 */
	protected boolean isCurrentFragment(String fragmentName) {
		return TextUtils.isEmpty(fragmentName) ? false
				: getLastFragmentName().equals(fragmentName);
	}

	/**
	 * Returns the name of the top back-stack entry, or "" when the stack is empty.
	 */
	protected String getLastFragmentName() {
		String lastFragmentName = "";
		int stackEntryCount = mHostActivity.getSupportFragmentManager()
				.getBackStackEntryCount();
		if (stackEntryCount == 0) {
			lastFragmentName = "";
		} else {
			FragmentManager.BackStackEntry backStackEntry = mHostActivity
					.getSupportFragmentManager().getBackStackEntryAt(
							stackEntryCount - 1);
			lastFragmentName = backStackEntry.getName();
		}
		return lastFragmentName;
	}

	/**
	 * With a tagged fragment of this class, pops back to its entry. Otherwise it empties the
	 * stack, reuses an existing fragment of exactly this class or creates one, and puts it at the
	 * root. Exceptions are swallowed, so a failure keeps whatever pops already happened.
	 */
	public void backToFragment(Class<? extends Fragment> clazz) {
		String name = clazz.getName();
		FragmentManager fragmentManager = mHostActivity
				.getSupportFragmentManager();
		boolean result = fragmentManager.findFragmentByTag(name) != null;
		if (result) {
			// Flag 0 keeps the named entry itself on top; the pop runs asynchronously.
			fragmentManager.popBackStack(name, 0);
		} else {
			try {
				boolean canPop = true;
				while (canPop) {
					// popBackStackImmediate returns false once the stack is empty, so the target
					// ends up as the root.
					canPop = fragmentManager.popBackStackImmediate();
				}
				Fragment target = null;
				List<Fragment> fragments = fragmentManager.getFragments();
				if (fragments != null && fragments.size() > 0) {
					for (Fragment fragment : fragments) {
						// Matches the exact class name only, so subclasses are not reused.
						if (fragment != null
								&& fragment.getClass().getName()
										.compareTo(name) == 0) {
							target = fragment;
							break;
						}
					}
				}
				if (target == null) {
					// Needs a public no-argument constructor; otherwise the exception is swallowed
					// and nothing is shown.
					target = clazz.newInstance();
				}
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				transaction.replace(FRAGMENT_CONTAINER_ID, target);
				// Replacing a shown fragment with itself changes nothing: its view is built again.
				if (target.isAdded()) {
					transaction.detach(target).attach(target);
				}
				transaction.commitAllowingStateLoss();
			} catch (Exception e) {
			}
		}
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
	 * Removes every non-null fragment in one transaction; back-stack entries are left in place.
	 */
	public void detachAllFragments() {
		FragmentManager fm = mHostActivity.getSupportFragmentManager();
		List<Fragment> fragments = fm.getFragments();
		if (ListUtil.isNotEmpty(fragments)) {
			try {
				FragmentTransaction fts = fm.beginTransaction();
				for (Fragment fragment : fragments) {
					if (fragment != null) {
						fts.remove(fragment);
					}
				}
				fts.commitAllowingStateLoss();
			} catch (Exception e) {

			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mCurFragment is set only through setCurFragment; when it is null, the result is not
		// forwarded.
		if (mCurFragment != null)
			mCurFragment.onActivityResult(requestCode, resultCode, data);
		mHostActivity.getIntent();
	}

	/**
	 * With more fragments than back-stack entries, scans from the end for an added, visible one;
	 * otherwise it takes index entryCount-1. For example, 3 fragments and 2 entries scan indexes
	 * 2, 1, 0. Returns false when nothing handled back, so the host can run its default.
	 */
	public boolean onBackPressed() {
		// 当前fragment响应回退操作
		boolean consumed = false;
		int entryCount = mHostActivity.getSupportFragmentManager()
				.getBackStackEntryCount();
		BaseFragment cur = null;
		List<Fragment> fragments = mHostActivity.getSupportFragmentManager()
				.getFragments();
		if (fragments != null && fragments.size() > 0) {
			if (fragments.size() > entryCount) {
				for (int i = fragments.size() - 1; i >= 0; i--) {
					if (fragments.get(i) != null) {
						cur = (BaseFragment) fragments.get(i);
						if (cur.isAdded() && cur.isVisible()) {
							break;
						}
					}
				}
			} else if (entryCount > 0) {
				if (fragments.get(entryCount - 1) != null
						&& fragments.get(entryCount - 1) instanceof Fragment) {
					cur = (BaseFragment) fragments.get(entryCount - 1);
				}
			}
		}
		if (cur != null && cur.isAdded() && cur.isVisible()) {
			if (!cur.onBackPressed()) {
				// The fragment declined back, so the top entry is popped; at the root (0 entries)
				// nothing is consumed.
				if (entryCount > 0) {
					mHostActivity.getSupportFragmentManager().popBackStack();
					consumed = true;
				}
			} else {
				consumed = true;
			}
		}
		return consumed;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	public void onCreate(PluginActivity host, Bundle saveStateInstance) {
		// A null host is ignored and the previous host is kept.
		if(host!=null)
		mHostActivity = host;
	}

	public void onDestroy() {
	}

	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return false;
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}
	
	
	
	/**
	 * A failure in createUIData or in the cast is swallowed and leaves mUIData unchanged.
	 */
	public void initUIData(PluginBundle savedBundle) {
		try {
			if (savedBundle == null) {
				mUIData = createUIData();
			} else {
				mUIData =  (UIData)savedBundle
						.getSerializable(EXTRA_UIDATA);
			}
		} catch (Exception e) {
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		// putSerializable requires UIData to be Serializable.
		outState.putSerializable(EXTRA_UIDATA, mUIData);

	}

	/**
	 * 还原数据
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		mUIData = (UIData) savedInstanceState.getSerializable(EXTRA_UIDATA);
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public boolean onTouchEvent(MotionEvent motionEvent) {
		return false;
	}

	public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * Returns the host's provider only when c is a PluginActivity with a non-null provider, else
	 * null.
	 */
	private FunctionProvider getFunctionProvider(Context c) {
		if (c!=null&&c instanceof PluginActivity) {
			PluginActivity pluginActivity = (PluginActivity) c;
			if (pluginActivity.getFunctionProvider() != null) {
				return pluginActivity.getFunctionProvider();
			}
		}
		return null;
	}
	
	public void onFunctionResult(String requestCode, String jsonValue) {
		
	}

	/**
	 * 获取资源对象
	 * 
	 * @return
	 */
	public Resources getResources() {
		// These accessors return null until onCreate has set a host.
		return mHostActivity == null ? null : mHostActivity.getResources();
	}

	public Intent getIntent() {
		return mHostActivity == null ? null : mHostActivity.getIntent();
	}

	/**
	 * 获取Context对象
	 * 
	 * @return
	 */
	public Context getContext() {
		return mHostActivity == null ? null : mHostActivity;
	}

	/**
	 * 获取字符串资源
	 * 
	 * @param resID
	 * @return
	 */
	public String getString(int resID) {
		return mHostActivity == null ? null : mHostActivity.getString(resID);
	}
	/**
	 * Starts through startPluginContext; a missing host or a null intent is silently ignored.
	 */
	public void startActivity(Intent intent){
		if(mHostActivity!=null&&intent!=null)
		mHostActivity.startPluginContext(intent);
	}
	
	public void startActivityForResult(Intent intent, int requestCode) {
		if(mHostActivity!=null&&intent!=null)
		mHostActivity.startPluginContext(intent, requestCode);
	}

	public void finish() {
		if(mHostActivity!=null){
			mHostActivity.setResult(RESULT_OK);
			mHostActivity.finish();
		}
	
	}

	/**
	 * A null intent neither sets a result nor finishes.
	 */
	public void finish(Intent intent) {
		if(mHostActivity!=null&&intent!=null){
		mHostActivity.setResult(RESULT_OK, intent);
		mHostActivity.finish();
		}
	}

	public PluginActivity getHostActivity() {
		return mHostActivity;
	}

	public boolean isFinishing() {
		// With no host, reports true, so an unattached screen counts as finishing.
		return mHostActivity == null ? true : mHostActivity.isFinishing();
	}
}
