package au.com.dravovia.myomaps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Keeps one fragment per tab tag, creating it on first selection and reusing it afterwards, so
 * that only the selected tab's fragment is shown.
 */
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
		info.fragment = activity.b_3.a(tag);

		if (info.fragment != null && !info.fragment.J) {
			// Detach an already attached fragment with this tag
			android.support.v4.app.u ft = activity.b_3.a();
			ft.b(info.fragment);
			ft.b();
		}
		tabs.put(tag, info);
		tabHost.addTab(tabSpec);
	}

	@Override
	public final void onTabChanged(String tag) {
		// Null for a tag that was never added; then no new fragment is shown.
		TabInfo newTab = (TabInfo) this.tabs.get(tag);

		// Only act when the selected tab changes.
		if (this.currentTab != newTab) {
			android.support.v4.app.u ft = activity.b_3.a();

			if (this.currentTab != null && this.currentTab.fragment != null) {
				ft.b(this.currentTab.fragment);
			}

			if (newTab != null) {
				// Fragments are created lazily, when their tab is first selected.
				if (newTab.fragment == null) {
					newTab.fragment = Fragment.a(activity, newTab.clazz.getName(), newTab.args);
					ft.a(containerId, newTab.fragment, newTab.tag);
				} else {
					ft.c(newTab.fragment);
				}
			}

			// Remembered so that the next change starts from this tab's fragment.
			this.currentTab = newTab;
			ft.c();
			activity.b_3.b();
		}
	}
}
