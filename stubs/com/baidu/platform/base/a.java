/*
 * Stand-in for the Baidu map SDK's search base com.baidu.platform.base.a (not served):
 * holds the lock `a` that guards a search's listener and sends a request.
 * The map service can't be had, so a request is answered from the map stand-in's place list
 * (com.baidu.mapapi.search.core.Places) and the result reaches the listener on the main thread,
 * after the send call has returned, as the SDK's does.
 */
package com.baidu.platform.base;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class a {
	protected final Lock a = new ReentrantLock();

	/** What a search asks for: picks the places that answer it. */
	public abstract static class Request {
		public abstract List<PoiInfo> a(List<PoiInfo> places);
	}

	/** Turns the places found into one search type's result and hands it to that type's listener. */
	public abstract static class Parser {
		private SearchType type;

		public void a(SearchType type) {
			this.type = type;
		}

		public SearchType a() {
			return type;
		}

		public abstract void a(List<PoiInfo> found, Object listener);
	}

	/** Sends the request; false when it can't be sent (no request, or no search type set). */
	protected boolean a(Request request, final Object listener, final Parser parser) {
		if (request == null || parser == null || parser.a() == null) {
			return false;
		}
		final List<PoiInfo> found = request.a(Places.all());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					parser.a(found, listener);
				}
			}
		});
		return true;
	}
}
