/*
 * Checks that WebActivity loads the page given in its url extra, and that an APK offered by the
 * page is downloaded and handed to the package installer. One local HTTP server serves the whole
 * class, extended with a chunked route of unknown length. download() opens the page, fires the
 * WebView's download listener directly and waits for the install intent. The tests then compare
 * the saved file with a direct fetch of the same bytes, or with the known length.
 */
package com.zalletix.youhuiquan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The web page and an APK downloaded from it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0);
		// The actual port is read back because the server was started with port 0.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// a download of unknown length (chunked, no Content-Length)
		server.createContext("/test/chunked.apk", ex -> {
			// A length of 0 in sendResponseHeaders means chunked encoding with no Content-Length.
			ex.sendResponseHeaders(200, 0);
			OutputStream out = ex.getResponseBody();
			for (int i = 0; i < 3000; i++) {
				// write(int) keeps only the low byte, so exactly 3000 bytes go out whatever the
				// value of i.
				out.write(i);
			}
			out.close();
		});
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * Reads the whole body in 1 KB pieces until end of stream and returns the bytes the server
	 * sends for the URL.
	 */
	private static byte[] fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static Intent download(String page, String url) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", page);
		final WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView8);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		// Calls the listener the activity registered, as the WebView would for a download link. A
		// content length of 0 gives the activity no size in advance.
		shadowOf(view).getDownloadListener().onDownloadStart(url, "", "", "application/vnd.android.package-archive", 0);
		Background.await(() -> shadowOf(web).peekNextStartedActivity() != null);
		return shadowOf(web).getNextStartedActivity();
	}

	@Test
	public void pageLoadsAndItsApkOpensInTheInstaller() throws Exception {
		String apk = base + "/app/apk/youhuiquan.apk";
		Intent install = download(base + "/app/page/download", apk);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's data URI points at the downloaded file, whose bytes must equal a
		// separate fetch of the same URL.
		assertArrayEquals(fetch(apk), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void apkOfUnknownLengthStillOpensInTheInstaller() throws Exception {
		Intent install = download(base + "/app/page/download", base + "/test/chunked.apk");
		// 3000 matches the number of bytes the chunked route writes.
		assertEquals(3000, new File(install.getData().getPath()).length());
	}
}
