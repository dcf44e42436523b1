/*
 * Holds one tab's tag, fragment class and arguments, plus its fragment once created or found.
 */
package au.com.dravovia.myomaps;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
	final Bundle args;
	final Class<?> clazz;
	Fragment fragment;
	final String tag;

	public TabInfo(String tag, Class<?> clz, Bundle args) {
		this.tag = tag;
		this.clazz = clz;
		this.args = args;
	}
}
