/*
 * Swaps fragments for a TabHost. Each added tab records its fragment class and arguments. On a tab
 * change the previous tab's fragment is detached, and the new tab's fragment is attached, or
 * created and added to the realtabcontent container the first time. Fragments that the fragment
 * manager already holds under a tab's tag are detached when the tab is added, so only the selected
 * tab's fragment ends up attached.
 */
package au.com.dravovia.myomaps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.HashMap;

public final class TabManager implements TabHost.OnTabChangeListener {
	private final FragmentActivity activity;
	private final int containerId;
	private final TabHost tabHost;
	private TabInfo currentTab;
	private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();

	public TabManager(FragmentActivity activity, TabHost tabHost) {
		this.activity = activity;
		this.tabHost = tabHost;
		this.containerId = R.id.realtabcontent;
		tabHost.setOnTabChangedListener(this);
	}

	public final void addTab(TabHost.TabSpec tabSpec, Class<?> clz, Bundle args) {
		tabSpec.setContent(new TabViewFactory(activity));
		String tag = tabSpec.getTag();

		TabInfo info = new TabInfo(tag, clz, args);
		info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);

		if (info.fragment != null && !info.fragment.isDetached()) {
			// Detach an already attached fragment with this tag
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.detach(info.fragment);
			ft.commit();
		}
		// A repeated tag replaces the earlier TabInfo in the map.
		tabs.put(tag, info);
		tabHost.addTab(tabSpec);
	}

	@Override
	public final void onTabChanged(String tag) {
		TabInfo newTab = (TabInfo) this.tabs.get(tag);

		// Only act when the selected tab changes.
		if (this.currentTab != newTab) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

			if (this.currentTab != null && this.currentTab.fragment != null) {
				ft.detach(this.currentTab.fragment);
			}

			// An unknown tag detaches the current fragment and leaves no tab attached.
			if (newTab != null) {
				if (newTab.fragment == null) {
					newTab.fragment = Fragment.instantiate(activity, newTab.clazz.getName(), newTab.args);
					ft.add(containerId, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
			}

			this.currentTab = newTab;
			ft.commit();
			// Runs the commit right away, so the fragment is in place when this method returns.
			activity.getSupportFragmentManager().executePendingTransactions();
		}
	}
}
