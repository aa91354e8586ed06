/*
 * Tests the HTTP DNS resolver end to end against two kinds of server: HttpDnsServer, which serves
 * its HOSTS table, and a local HttpServer peer that returns one fixed encoded line and can be held
 * back with a latch. Lookups go either through HexActivity.GetHostByName or directly through
 * getHttpDns. Results are read from return values, from the request's fields and from the
 * UserAction report log. The timing tests reach into the resolver's handler thread through its
 * Looper and its private mHandler, and @After stops whichever server a test started.
 */
package com.tencent.msdk.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.hexkog.HexActivity;
import com.tencent.hexkog.Logs;

import httpdns.HttpDnsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MSDKDnsResolverTest {
	private HexActivity activity;
	private HttpDnsServer server;
	private HttpServer peer;

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(HexActivity.class).setup().get();
	}

	@After
	public void stopServers() {
		if (server != null) {
			server.stop();
		}
		if (peer != null) {
			peer.stop(0);
		}
	}

	/** An HTTP DNS peer on the config's port that answers every request with line, encoded, once gate opens. */
	private void answerWith(String line, CountDownLatch gate) throws IOException {
		// The body is encoded with the same HttpDns.encrypt that the resolver decodes with; if the
		// key differed from the resolver's, decrypt would give null.
		byte[] body = HttpDns.encrypt(line, "dnsk3y42").getBytes(StandardCharsets.UTF_8);
		// The fixed address and port must be the ones the resolver sends requests to. A peer left
		// running would make the next bind fail, which is why askFor, the tests and @After all
		// stop it.
		peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 18053), 0);
		// The server thread waits on gate before answering, so the test decides exactly when the
		// answer arrives; a latch with count 0 answers at once.
		peer.createContext("/d", exchange -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		peer.start();
	}

	/**
	 * Runs only the HTTP DNS step, synchronously, on a fresh request, keeps its result as the
	 * request's DNS, and stops the peer so the next call can bind the port again.
	 */
	private DNSRequest askFor(String line) throws IOException {
		answerWith(line, new CountDownLatch(0));
		DNSRequest request = new DNSRequest();
		request.setDomain("game.hexkog.test");
		request.setDNS(MSDKDnsResolver.getInstance().getHttpDns(request));
		peer.stop(0);
		return request;
	}

	@Test
	public void hostLookupGoesToTheHttpDnsThenTheLocalDnsAndIsReported() throws Exception {
		server = new HttpDnsServer(activity, HttpDnsServer.HOSTS);

		assertEquals("10.11.0.21", activity.GetHostByName("game.hexkog.test"));
		// The report is written after the lookup returns and from another thread, so it is polled
		// for.
		String report = Logs.await("UserAction", "domain=game.hexkog.test");
		assertTrue(report, report.startsWith("WGGetHostByName success=true"));
		assertTrue(report, report.contains("hdns_ip=10.11.0.21;10.11.0.22"));
		// The local DNS side has no answer for this name, and the report shows it as null.
		assertTrue(report, report.contains("ldns_ip=null"));
		assertTrue(report, report.contains("isCache=false"));
		assertTrue(report, report.contains("ttl=120"));
		assertTrue(report, report.contains("netType=mobile"));
		assertTrue(report, report.contains("clientIP=127.0.0.1"));

		// A name the local resolver knows still resolves. A name neither side knows gives an empty
		// string, not null.
		assertEquals("127.0.0.1", activity.GetHostByName("localhost"));
		assertEquals("", activity.GetHostByName("nowhere.hexkog.test"));
	}

	@Test
	public void readsBothAnswerFormsAndRefusesAnInvalidIp() throws IOException {
		DNSRequest withClientIp = askFor("10.0.0.1|1.2.3.4,30");
		assertEquals("10.0.0.1", withClientIp.getDNS());
		assertEquals("1.2.3.4", withClientIp.mClientIP);
		assertEquals(30, withClientIp.getTTL());
		assertEquals("mobile", withClientIp.getType());

		DNSRequest severalIps = askFor("10.0.0.1;10.0.0.2,45");
		assertEquals("10.0.0.1;10.0.0.2", severalIps.getDNS());
		assertNull(severalIps.mClientIP);
		assertEquals(45, severalIps.getTTL());

		// A single bad entry, an octet of 300 or a host name, rejects the whole answer, so DNS is
		// null.
		assertNull(askFor("10.0.0.1;10.0.0.300|1.2.3.4,30").getDNS());
		assertNull(askFor("10.0.0.1;host.test,30").getDNS());
	}

	@Test
	public void answersFromTheCacheWithinTheTtlUntilTheRefresh() throws Exception {
		server = new HttpDnsServer(activity, HttpDnsServer.HOSTS);
		// The first lookup fills the cache from the server; the server is then stopped, so the
		// next answer can only come from the cache.
		assertEquals("10.11.0.30", activity.GetHostByName("login.hexkog.test"));
		server.stop();
		server = null;

		// The same address comes back with the server down, and the report marks it isCache=true.
		assertEquals("10.11.0.30", activity.GetHostByName("login.hexkog.test"));
		Logs.await("UserAction", "isCache=true");

		// The refresh is posted at 0.75 of the 60 s TTL on the resolver's handler thread.
		shadowOf(resolverLooper()).idleFor(Duration.ofSeconds(45));
		// The 45 virtual seconds run the posted refresh, which clears the cache. With the server
		// still down, the lookup now gives "".
		assertEquals("", activity.GetHostByName("login.hexkog.test"));
	}

	private static Looper resolverLooper() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			// Found by thread name: the first looper whose thread is called "HandlerThread" is
			// taken.
			if (looper.getThread().getName().equals("HandlerThread")) {
				return looper;
			}
		}
		throw new AssertionError("no resolver looper");
	}

	@Test
	public void aTimeoutAfterTheHttpDnsAnsweredGivesThatAnswerAndTheNextLookupWaitsForBoth() throws Exception {
		server = new HttpDnsServer(activity, HttpDnsServer.HOSTS);
		assertEquals("10.11.0.30", activity.GetHostByName("login.hexkog.test"));
		server.stop();
		server = null;
		CountDownLatch answer = new CountDownLatch(1);
		answerWith("10.11.0.21;10.11.0.22,120", answer);

		// The resolver's handler is held until the HTTP DNS answer is queued behind the timeout.
		CountDownLatch hold = new CountDownLatch(1);
		// The blocking task occupies the resolver's single thread, so later messages stay queued,
		// in order, until hold opens.
		new Handler(resolverLooper()).post(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		// Read by reflection, because the field is private.
		Handler handler = ReflectionHelpers.getField(MSDKDnsResolver.getInstance(), "mHandler");
		String[] result = new String[1];
		Thread lookup = new Thread(() -> result[0] = activity.GetHostByName("game.hexkog.test"));
		lookup.start();
		// The clock must not jump before the lookup thread has queued its message with code 3.
		while (!handler.hasMessages(3)) {
			Thread.sleep(10);
		}
		// Three virtual seconds pass at once, so the lookup's time limit runs out without a real
		// wait.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		answer.countDown();
		// Only once the peer's answer has queued message code 1, behind the code 3 message, is the
		// handler let go, which makes it handle them in that order.
		while (!handler.hasMessages(1)) {
			Thread.sleep(10);
		}
		hold.countDown();
		lookup.join();
		// The HTTP DNS answer that arrived after the timeout is still the one returned.
		assertEquals("10.11.0.21", result[0]);

		// The next lookup waits for the HTTP DNS again, not only for the local DNS.
		peer.stop(0);
		CountDownLatch next = new CountDownLatch(1);
		answerWith("10.11.0.40,60", next);
		lookup = new Thread(() -> result[0] = activity.GetHostByName("login.hexkog.test"));
		lookup.start();
		lookup.join(1000);
		next.countDown();
		lookup.join();
		assertEquals("10.11.0.40", result[0]);
	}

	@Test
	public void answersFromTheLocalDnsWithinTheTimeoutWhenTheServerIsDown() {
		// With no HTTP DNS server running, only the local DNS can answer. The elapsed real time
		// bounds how long the lookup waits for the missing server.
		long start = System.nanoTime();
		assertEquals("127.0.0.1", activity.GetHostByName("localhost"));
		assertTrue((System.nanoTime() - start) / 1000000 < 2000);
	}
}
