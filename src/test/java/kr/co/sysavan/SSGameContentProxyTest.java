/*
 * Drives SSGameContentProxy.download against a local FileServer that serves 64 KiB of seeded
 * random bytes. The states it reports reach the game through NativeCalls, with a DownloadState
 * ordinal in arg 3 and a byte count in arg 1. The tests cover a full download and a repeat of it,
 * resuming a partial file through a Range request, a wrong checksum, a missing URL, and cancelling
 * while the server holds back the body. setUp clears FileServer's static ranges and hold, so one
 * test's values cannot reach the next.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kr.co.sysavan.host.FileServer;
import kr.co.sysavan.host.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class SSGameContentProxyTest {
	private static final String STATE = "SSGameContentProxy.onSSGameContentProxyDownloadState";
	private final byte[] data = new byte[64 * 1024];

	@Before
	public void setUp() {
		TestGame.start();
		FileServer.ranges.clear();
		FileServer.hold = null;
		// Seed 7 gives the same bytes on every run, so md5(data) and any failure can be
		// reproduced.
		new Random(7).nextBytes(data);
	}

	@Test
	public void downloadReportsProgressAndThenAlreadyFinished() throws Exception {
		String url = FileServer.serve("a.bin", data);
		SSGameContentProxy.download(url, "a.bin", md5(data), true);
		List<DownloadState> states = waitFor(DownloadState.DownloadStateFinished);
		assertEquals(DownloadState.DownloadStateStart, states.get(0));
		assertTrue(states.contains(DownloadState.DownloadStateDownloading));
		assertEquals((long) data.length, NativeCalls.last(STATE).arg(1));
		assertArrayEquals(data, Files.readAllBytes(file("a.bin").toPath()));

		NativeCalls.clear();
		SSGameContentProxy.download(url, "a.bin", md5(data), true);
		// The answer is read right after the call, without waitFor or idling, so the
		// AlreadyFinished report must arrive during download itself.
		assertEquals(DownloadState.DownloadStateAlreadyFinished.ordinal(), NativeCalls.last(STATE).arg(3));
	}

	@Test
	public void partialFileResumesFromItsLength() throws Exception {
		String url = FileServer.serve("b.bin", data);
		try (FileOutputStream out = new FileOutputStream(file("b.bin"))) {
			out.write(data, 0, 1000);
		}
		SSGameContentProxy.download(url, "b.bin", md5(data), true);
		waitFor(DownloadState.DownloadStateFinished);
		// A 1000-byte partial file must lead to exactly one request, with Range bytes=1000-, and
		// the first reported state must carry 1000 as its byte count.
		assertEquals("[bytes=1000-]", FileServer.ranges.toString());
		assertEquals(1000L, NativeCalls.named(STATE).get(0).arg(1));
		assertArrayEquals(data, Files.readAllBytes(file("b.bin").toPath()));
	}

	@Test
	public void wrongChecksumAndMissingFileAreReported() throws Exception {
		String url = FileServer.serve("c.bin", data);
		SSGameContentProxy.download(url, "c.bin", "0123456789abcdef0123456789abcdef", true);
		waitFor(DownloadState.DownloadStateFinishedButInvalidChecksum);
		assertFalse(file("c.bin").exists());

		SSGameContentProxy.download(url + ".missing", "d.bin", md5(data), false);
		waitFor(DownloadState.DownloadStateError);
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		String url = FileServer.serve("e.bin", data);
		// With hold set, the test expects the server to stop sending until the latch counts down,
		// so the file must end shorter than data. The finally block releases the server even if an
		// assertion fails.
		FileServer.hold = new CountDownLatch(1);
		try {
			SSGameContentProxy.download(url, "e.bin", md5(data), true);
			waitFor(DownloadState.DownloadStateDownloading);
			SSGameContentProxy.cancelDownload(url);
			List<DownloadState> states = waitFor(DownloadState.DownloadStateCanceled);
			assertFalse(states.contains(DownloadState.DownloadStateFinished));
		} finally {
			FileServer.hold.countDown();
		}
		assertTrue(file("e.bin").length() < data.length);
	}

	private static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	private static String md5(byte[] bytes) throws Exception {
		StringBuilder hex = new StringBuilder();
		// Writes the digest as lower-case hex with two digits per byte, 32 characters in all; %02x
		// keeps a leading zero, so byte 0x0a gives 0a.
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/** Runs the main looper until the game has heard that state; returns the states heard. */
	private static List<DownloadState> waitFor(DownloadState last) throws InterruptedException {
		List<DownloadState> states = new ArrayList<DownloadState>();
		// Runs for up to 10 s. Each round idles the main looper so posted reports reach
		// NativeCalls, then rebuilds the list from every recorded call in order, keeping repeats.
		for (long end = System.currentTimeMillis() + 10000; !states.contains(last) && System.currentTimeMillis() < end; Thread.sleep(10)) {
			ShadowLooper.idleMainLooper();
			states.clear();
			for (NativeCalls.Call c : NativeCalls.named(STATE)) {
				states.add(DownloadState.values()[(Integer) c.arg(3)]);
			}
		}
		assertTrue(states + " lacks " + last, states.contains(last));
		return states;
	}
}
