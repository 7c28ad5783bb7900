package com.selsadex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selsadex.stub.StubServer;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server and runs the main looper until the app's background work shows. */
public final class TestSupport {
	private TestSupport() {
	}

	public static void startServer() {
		try {
			StubServer.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until cond holds or the time is up; returns cond's last value. */
	public static boolean waitUntil(BooleanSupplier cond, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return true;
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}
}
