/*
 * Robolectric tests that serve pages from a local HttpServer and feed hand-built
 * WebResourceRequests to the client held by WebEngineConf. They check when script is injected,
 * which requests are left to WebView, and how speed changes reach the page. The server records
 * each request's method and headers for the assertions, and the conf singleton is cleared after
 * each test.
 */
package com.mivaria.operate.dll.WebClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaria.operate.dll.WebEnginePreHook;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebEngineTest {
	/**
	 * Expected output places the injected script between "</canvas>\n" and "\n</body>".
	 */
	static final String PAGE = "<html>\n<head><title>game</title></head>\n<body>\n<canvas id=\"stage\"></canvas>\n</body>\n</html>";
	/**
	 * Served for short.html, which must come back unchanged.
	 */
	static final String SHORT = "<html><body></body></html>";
	/**
	 * Ends with the marker that aimsInjectionAtScript swaps out.
	 */
	static final String SCRIPT = "var stage=document.getElementById('stage');\n/*end*/";

	HttpServer server;
	String base;
	String method;
	Headers headers;
	WebView webView;
	WebViewClient client;

	@Before
	public void setUp() throws Exception {
		// Port 0 picks a free port, which the next lines read back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			headers = exchange.getRequestHeaders();
			String path = exchange.getRequestURI().getPath();
			// For example "/js/game.js" gets SCRIPT, "/short.html" gets SHORT, and every other
			// path, "/missing.html" included, gets PAGE.
			String body = path.endsWith("short.html") ? SHORT : path.endsWith(".js") ? SCRIPT : PAGE;
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// missing.html still sends PAGE as its body but with status 404.
			exchange.sendResponseHeaders(path.endsWith("missing.html") ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		webView = new WebView(activity);
		activity.setContentView(webView);
		// The client is read after the activity starts, and startTurnsSpeedUpOnWithTheClient
		// expects it to be a MyWebViewClientSystem at this point.
		client = WebEngineConf.getInstance().getWebClient();
		webView.setWebViewClient(client);
	}

	@After
	public void tearDown() {
		server.stop(0);
		// Clearing the singleton keeps speed, filename and flag changes from carrying into the
		// next test.
		WebEngineConf.instance = null;
	}

	/**
	 * A null accept leaves the Accept header out. X-Requested-With is always sent, so the tests
	 * can check that headers reach the server.
	 */
	WebResourceResponse load(String path, String method, String accept) {
		Map<String, String> requestHeaders = new HashMap<String, String>();
		if (accept != null) {
			requestHeaders.put("Accept", accept);
		}
		requestHeaders.put("X-Requested-With", "game");
		WebResourceRequest request = new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(base + path); }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return method; }
			public Map<String, String> getRequestHeaders() { return requestHeaders; }
		};
		WebResourceResponse response = client.shouldInterceptRequest(webView, request);
		// Runs work queued on the main looper, such as the javascript: URL that changesPageSpeed
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		return response;
	}

	/**
	 * Expects a non-null response, and decodes the bytes as UTF-8.
	 */
	static String body(WebResourceResponse response) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = response.getData();
		for (int b; (b = in.read()) != -1; ) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void startTurnsSpeedUpOnWithTheClient() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WebEngineApplication);
		assertTrue(WebEngineConf.getInstance().getIsWebSpeedUp());
		assertTrue(client instanceof MyWebViewClientSystem);
	}

	@Test
	public void injectsSpeedScriptIntoPage() throws Exception {
		// A POST with a browser-style Accept must still be forwarded as a POST.
		WebResourceResponse response = load("game.html", "POST", "text/html,application/xhtml+xml,*/*;q=0.8");
		String page = body(response);
		assertTrue(page, page.contains("var Gear=") && page.contains("function changewebspeed("));
		assertTrue(page.startsWith("<html>\n<head><title>game</title></head>\n<body>\n<canvas id=\"stage\"></canvas>\n<script"));
		assertTrue(page.endsWith("multiple=10</script>\n</body>\n</html>"));
		assertEquals("text/html", response.getMimeType());
		assertEquals("utf-8", response.getEncoding());
		assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
		assertEquals("POST", method);
		assertEquals("game", headers.getFirst("X-Requested-With"));
	}

	@Test
	public void leavesOtherRequestsToWebView() throws Exception {
		// An image path, an image or CSS Accept, a missing Accept, a 404, and speed-up turned off
		// each give null. short.html is fetched but comes back with its body unchanged.
		assertNull(load("img/hero.png", "GET", "*/*"));
		assertNull(load("hero", "GET", "image/webp,*/*"));
		assertNull(load("style", "GET", "text/css,*/*;q=0.1"));
		assertNull(load("game.html", "GET", null));
		assertNull(load("missing.html", "GET", "text/html"));
		assertEquals(SHORT, body(load("short.html", "GET", "text/html")));
		WebEngineConf.getInstance().setIsWebSpeedUp(false);
		assertNull(load("game.html", "GET", "text/html"));
	}

	@Test
	public void changesPageSpeed() {
		// The speed is set before the page loads, and it is applied to the WebView as a
		// javascript: URL.
		WebEngineConf.getInstance().setCurrentSpeed(2.0);
		load("game.html", "GET", "text/html");
		load("img/hero.png", "GET", "*/*");
		assertEquals("javascript:changewebspeed(2.0)", shadowOf(webView).getLastLoadedUrl());
		// The static callback from WebEnginePreHook updates the conf speed and pushes the new
		// value to the page.
		WebEnginePreHook.myWebViewClientInterface.changespped(0.5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0.5, WebEngineConf.getInstance().getCurrentSpeed(), 0);
		assertEquals("javascript:changewebspeed(0.5)", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void pageReadsSpeed() {
		load("game.html", "GET", "text/html");
		WebEngineConf.getInstance().setCurrentSpeed(3.0);
		// The object registered as "ssbq_Object" is the client itself, and getTimescale reads the
		// conf speed set after the load.
		MyWebViewClientSystem page = (MyWebViewClientSystem) shadowOf(webView).getJavascriptInterface("ssbq_Object");
		assertEquals(3.0, page.getTimescale(), 0);
	}

	@Test
	public void aimsInjectionAtScript() throws Exception {
		// With a filename set, the marker in the matching script is replaced. "#jsgearJs" expands
		// to jsgear plus speedfunc, and the "?v=3" query does not stop the match. The HTML page
		// then returns null.
		WebEngineConf.getInstance().setFilename("js/game.js");
		WebEngineConf.getInstance().setChangeword("/*end*/");
		WebEngineConf.getInstance().setReplaceword("#jsgearJs\nGear.setRate(2);");
		WebEngineConf.getInstance().setJsgear("var Gear=window.Gear;");
		WebEngineConf.getInstance().setSpeedfunc("function changewebspeed(speed){}");
		assertEquals("var stage=document.getElementById('stage');\nvar Gear=window.Gear;function changewebspeed(speed){}\nGear.setRate(2);",
				body(load("js/game.js?v=3", "GET", "*/*")));
		assertNull(load("game.html", "GET", "text/html"));
	}
}
