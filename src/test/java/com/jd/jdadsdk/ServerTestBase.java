package com.jd.jdadsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.AdServer;

/** Runs the tests against the stand-in server of stubs/, reached as the JVM's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	static AdServer server;
	Activity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new AdServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Runs the main looper until the condition holds; background tasks go on meanwhile. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper for this long, so that late timers and requests show. */
	static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		waitFor("time to pass", () -> System.currentTimeMillis() >= end);
	}

	/** The stand-in's requests whose line starts with this. */
	static List<String> requests(String prefix) {
		List<String> found = new ArrayList<>();
		for (String line : server.requests()) {
			if (line.startsWith(prefix)) {
				found.add(line);
			}
		}
		return found;
	}

	/** What a host's AdListener is told, in order. */
	static class Events implements AdListener {
		final List<String> seen = new ArrayList<>();

		public void reqSuccess() {
			seen.add("reqSuccess");
		}

		public void showSuccess() {
			seen.add("showSuccess");
		}

		public void reqFailed(int errorCode, String errorInfo) {
			seen.add("reqFailed " + errorCode);
		}
	}
}
