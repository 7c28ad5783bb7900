/*
 * Resets the app between Robolectric tests. It starts the local server, waits for work left by
 * earlier tests, and restores every non-final static field of the app's classes to the value first
 * seen. Collections and maps held in those fields are emptied, and objects that are instances of
 * their own declaring class are rebuilt in place. settle and waitUntil drive the main looper while
 * polling, because queued main-thread work only runs when the test idles it. statics is filled
 * once per JVM, on the first reset.
 */
package com.selsadex;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.androidquery.callback.AbstractAjaxCallback;
import com.selsadex.stub.StubServer;
import com.selsadex.wb.activities.HomeScreenActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** Starts the stand-in server, gives each test a fresh app and runs the main looper until its background work shows. */
public final class TestSupport {
	/** The app's static fields as the first test found them. */
	private static Map<Field, Object> statics;

	private TestSupport() {
	}

	public static void startServer() {
		try {
			StubServer.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Each test's @Before: a fresh start of the app, as when the test runs alone. Waits for what
	 * earlier tests left running, then puts back the app's static fields and empties the stand-in's state.
	 */
	public static void reset() throws Exception {
		startServer();
		// Settling first stops a task from the previous test from writing into the statics after
		// they are restored.
		settle();
		if (statics == null) {
			statics = new HashMap<>();
			// Walks three levels up from HomeScreenActivity's class file in
			// com/selsadex/wb/activities, which lands on the com/selsadex folder. relativize then
			// gives paths such as wb/activities/X.class.
			Path app = Paths.get(HomeScreenActivity.class.getResource("HomeScreenActivity.class").toURI()).resolve("../../..").normalize();
			try (Stream<Path> files = Files.walk(app)) {
				for (Path f : (Iterable<Path>) files::iterator) {
					// Turns a path into a class name by swapping '/' for '.'. The 6-character
					// ".class" suffix is cut off below before loading.
					String name = "com.selsadex." + app.relativize(f).toString().replace('/', '.');
					// Non-class files and the stub package are skipped, so the server's own state
					// is never captured.
					if (!name.endsWith(".class") || name.startsWith("com.selsadex.stub.")) continue;
					for (Field field : Class.forName(name.substring(0, name.length() - 6)).getDeclaredFields())
						if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == Modifier.STATIC) {
							field.setAccessible(true);
							// The reference is stored, not a copy, so a test that mutates a saved
							// collection also mutates the saved value. That is why the loop below
							// clears collections instead of relying on their contents.
							statics.put(field, field.get(null));
						}
				}
			}
		}
		for (Map.Entry<Field, Object> e : statics.entrySet()) {
			Object saved = e.getValue();
			if (saved instanceof Collection) ((Collection<?>) saved).clear();
			if (saved instanceof Map) ((Map<?, ?>) saved).clear();
			// A field holding an instance of its own declaring class is treated as a singleton and
			// rebuilt in place, so every holder of that reference sees fresh state.
			if (saved != null && saved.getClass() == e.getKey().getDeclaringClass()) renew(saved);
			// Writing the saved object back also undoes any reassignment a test made to the field.
			e.getKey().set(null, saved);
		}
		StubServer.reset();
	}

	/** Puts a singleton made at class load back as it was made (others may hold it). */
	private static void renew(Object singleton) throws Exception {
		// Needs a no-argument constructor, which may be private; without one,
		// NoSuchMethodException propagates out of reset.
		Constructor<?> make = singleton.getClass().getDeclaredConstructor();
		make.setAccessible(true);
		Object fresh = make.newInstance();
		// Copies instance fields from the fresh object one class at a time up the hierarchy. It
		// stops at the first superclass outside the app's package, so platform fields are left
		// alone.
		for (Class<?> c = singleton.getClass(); c.getName().startsWith("com.selsadex."); c = c.getSuperclass())
			for (Field field : c.getDeclaredFields())
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(singleton, field.get(fresh));
				}
	}

	/**
	 * Runs the main looper until the app is still: none of its tasks, requests or threads running and
	 * nothing due on the main thread, on two looks in a row (a task handed from one thread to the next
	 * shows on neither for a moment). Returns whether it got there.
	 */
	public static boolean settle() {
		// An array cell lets the lambda carry its count from one poll to the next.
		int[] stillLooks = { 0 };
		return waitUntil(() -> {
			// Thread-\d+ matches threads created without a name; any of them alive counts as busy.
			boolean still = idle(AsyncTask.THREAD_POOL_EXECUTOR) && idle(requests())
					&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().matches("Thread-\\d+"))
					&& shadowOf(Looper.getMainLooper()).isIdle();
			stillLooks[0] = still ? stillLooks[0] + 1 : 0;
			// Two consecutive still polls, about 20 ms apart, are needed; any busy poll resets the
			// count to 0.
			return stillLooks[0] > 1;
		}, 30000);
	}

	private static boolean idle(Object pool) {
		// A null pool, before the library has made one, counts as idle.
		return pool == null || ((ThreadPoolExecutor) pool).getActiveCount() == 0 && ((ThreadPoolExecutor) pool).getQueue().isEmpty();
	}

	/** The request threads of the app's HTTP library (AQuery). */
	private static Object requests() {
		try {
			// Reads the library's private static executor by field name; if the name is absent,
			// this throws.
			Field pool = AbstractAjaxCallback.class.getDeclaredField("fetchExe");
			pool.setAccessible(true);
			return pool.get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until cond holds or the time is up; returns cond's last value. */
	public static boolean waitUntil(BooleanSupplier cond, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Idles the main looper before each check, so posted callbacks such as results handed
			// back from workers can change what cond sees.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return true;
			// The deadline is checked after cond, so cond runs at least once even when millis is
			// zero.
			if (System.currentTimeMillis() > end) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a failure.
				return false;
			}
		}
	}
}
