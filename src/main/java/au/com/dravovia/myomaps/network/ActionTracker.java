package au.com.dravovia.myomaps.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public final class ActionTracker {

	private static GoogleAnalyticsTracker tracker;

	public static void trackPageView(Context ctx, String page) {
		if (tracker == null) {
			// start a tracking session on first use
			GoogleAnalyticsTracker newTracker = GoogleAnalyticsTracker.getInstance();
			tracker = newTracker;
			if (ctx == null) {
				throw new NullPointerException("Context cannot be null");
			}
			com.google.android.apps.analytics.o store;
			if (newTracker.l == null) {
				store = new com.google.android.apps.analytics.v(ctx);
				store.a(newTracker.c);
				store.a(newTracker.e);
			} else {
				store = newTracker.l;
			}
			com.google.android.apps.analytics.f dispatcher;
			if (newTracker.m == null) {
				dispatcher = new com.google.android.apps.analytics.r(newTracker.i, newTracker.j);
				dispatcher.a(newTracker.b);
			} else {
				dispatcher = newTracker.m;
			}
			com.google.android.apps.analytics.k callbacks = new com.google.android.apps.analytics.k(newTracker);
			newTracker.f = "UA-0000000-0";
			if (ctx == null) {
				throw new NullPointerException("Context cannot be null");
			}
			newTracker.g = ctx.getApplicationContext();
			newTracker.l = store;
			newTracker.p = new com.google.android.apps.analytics.a();
			newTracker.l.c();
			newTracker.m = dispatcher;
			newTracker.m.a(callbacks);
			newTracker.o = false;
			if (newTracker.h == null) {
				newTracker.h = (ConnectivityManager) newTracker.g.getSystemService("connectivity");
			}
			if (newTracker.r == null) {
				newTracker.r = new Handler(ctx.getMainLooper());
			} else {
				newTracker.c();
			}
			int dispatchPeriod = newTracker.k;
			newTracker.k = -1;
			if (dispatchPeriod <= 0) {
				newTracker.b();
			} else if (dispatchPeriod > 0) {
				newTracker.c();
				newTracker.b();
			}
			String version = WakeLocks.getVersionName(ctx);
			tracker.i = "android-mytracks";
			tracker.j = version;
		}

		// record the page view
		GoogleAnalyticsTracker current = tracker;
		String accountId = current.f;
		com.google.android.apps.analytics.h event = new com.google.android.apps.analytics.h(accountId,
				"__##GOOGLEPAGEVIEW##__", page, null, -1,
				current.g.getResources().getDisplayMetrics().widthPixels,
				current.g.getResources().getDisplayMetrics().heightPixels);
		event.r = current.q;
		int randomValue;
		if (!current.p.a) {
			randomValue = 0;
		} else {
			com.google.android.apps.analytics.b generator = com.google.android.apps.analytics.b.a();
			generator.a = generator.b.nextInt();
			randomValue = generator.a;
		}
		event.d = randomValue;
		event.k = current.d;
		current.q = new com.google.android.apps.analytics.e();
		current.l.a(event);
		if (current.n) {
			current.n = false;
			current.b();
		}
	}

	public static void dispatch() {
		if (tracker != null) {
			tracker.d();
		}
	}
}
