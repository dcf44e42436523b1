/*
 * Records analytics page views through the GoogleAnalyticsTracker singleton, which it sets up by
 * hand the first time a page view arrives. That setup fills the tracker's hit store, dispatcher,
 * context, connectivity manager and handler directly, then starts a visit and schedules a
 * dispatch. Each later call only builds an event and queues it in the hit store. dispatch sends
 * queued hits, but only once trackPageView has run at least once.
 */
package au.com.dravovia.myomaps.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.google.android.apps.analytics.AdHitIdGenerator;
import com.google.android.apps.analytics.CustomVariableBuffer;
import com.google.android.apps.analytics.Dispatcher;
import com.google.android.apps.analytics.DispatcherCallbacks;
import com.google.android.apps.analytics.Event;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.apps.analytics.HitStore;
import com.google.android.apps.analytics.LocalHitStore;
import com.google.android.apps.analytics.NetworkDispatcher;
import com.google.android.apps.analytics.RandomIdGenerator;

public final class ActionTracker {

	/**
	 * Set on the first page view and shared by both methods; while it is null, dispatch does
	 * nothing.
	 */
	private static GoogleAnalyticsTracker tracker;

	public static void trackPageView(Context ctx, String page) {
		if (tracker == null) {
			// start a tracking session on first use
			GoogleAnalyticsTracker newTracker = GoogleAnalyticsTracker.getInstance();
			tracker = newTracker;
			if (ctx == null) {
				throw new NullPointerException("Context cannot be null");
			}
			HitStore store;
			// A hit store or dispatcher already on the singleton is reused; only missing ones are
			// created and given the tracker's current settings.
			if (newTracker.hitStore == null) {
				store = new LocalHitStore(ctx);
				store.setAnonymizeIp(newTracker.anonymizeIp);
				store.setReferrer(newTracker.referrer);
			} else {
				store = newTracker.hitStore;
			}
			Dispatcher dispatcher;
			if (newTracker.dispatcher == null) {
				dispatcher = new NetworkDispatcher(newTracker.productName, newTracker.productVersion);
				dispatcher.setDryRun(newTracker.dryRun);
			} else {
				dispatcher = newTracker.dispatcher;
			}
			DispatcherCallbacks callbacks = new DispatcherCallbacks(newTracker);
			newTracker.accountId = "UA-0000000-0";
			if (ctx == null) {
				throw new NullPointerException("Context cannot be null");
			}
			newTracker.context = ctx.getApplicationContext();
			newTracker.hitStore = store;
			newTracker.adHitIdGenerator = new AdHitIdGenerator();
			// The new visit is started on the store before the dispatcher is initialised, so hits
			// queued afterwards belong to this visit.
			newTracker.hitStore.startNewVisit();
			newTracker.dispatcher = dispatcher;
			newTracker.dispatcher.init(callbacks);
			newTracker.dispatching = false;
			if (newTracker.connectivityManager == null) {
				newTracker.connectivityManager = (ConnectivityManager) newTracker.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			// The handler runs on the main looper; if one already existed, its pending dispatch is
			// cancelled before a new one is scheduled.
			if (newTracker.handler == null) {
				newTracker.handler = new Handler(ctx.getMainLooper());
			} else {
				newTracker.cancelDispatch();
			}
			// The old period is read and the field is set to -1. A positive old period first
			// cancels any scheduled dispatch, and scheduleDispatch runs in both cases.
			int dispatchPeriod = newTracker.dispatchPeriod;
			newTracker.dispatchPeriod = -1;
			if (dispatchPeriod <= 0) {
				newTracker.scheduleDispatch();
			} else {
				newTracker.cancelDispatch();
				newTracker.scheduleDispatch();
			}
			String version = WakeLocks.getVersionName(ctx);
			tracker.productName = "android-mytracks";
			tracker.productVersion = version;
		}

		// record the page view
		GoogleAnalyticsTracker current = tracker;
		String accountId = current.accountId;
		// The page is sent as the action of a page-view event with no label and a value of -1,
		// together with the screen width and height in pixels.
		Event event = new Event(accountId,
				"__##GOOGLEPAGEVIEW##__", page, null, -1,
				current.context.getResources().getDisplayMetrics().widthPixels,
				current.context.getResources().getDisplayMetrics().heightPixels);
		event.customVariables = current.customVariables;
		int randomValue;
		// The random value stays 0 unless ad hit IDs are enabled; in that case a fresh random int
		// is drawn and also kept as the generator's last ID.
		if (!current.adHitIdGenerator.enabled) {
			randomValue = 0;
		} else {
			RandomIdGenerator generator = RandomIdGenerator.getInstance();
			generator.lastId = generator.random.nextInt();
			randomValue = generator.lastId;
		}
		event.randomValue = randomValue;
		event.sampleRate = current.sampleRate;
		// The buffer is replaced after being attached, so each set of custom variables goes out
		// with one hit only.
		current.customVariables = new CustomVariableBuffer();
		current.hitStore.putEvent(event);
		// A dispatch requested while none could run is scheduled now, and the flag is cleared so
		// it happens only once.
		if (current.pendingDispatch) {
			current.pendingDispatch = false;
			current.scheduleDispatch();
		}
	}

	public static void dispatch() {
		if (tracker != null) {
			tracker.dispatch();
		}
	}
}
