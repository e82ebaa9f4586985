/*
 * Starts one echo server for the whole class on a free local port and keeps its address in static
 * fields, which every test reads after the @BeforeAll setup has run. Tests send requests either
 * straight through RequestClient or through the Service subclass of AWebApiService, then check the
 * echoed text, status, reason and cookies. The last test checks the key-value stores with no
 * network.
 */
package com.http;

import com.http.ContentBody.HttpFile;
import com.http.ContentBody.HttpForm;
import com.http.ContentBody.HttpJson;
import com.http.ContentBody.HttpJsonString;
import com.http.ContentHeader.Cookie;
import com.http.ContentHeader.Header;
import com.http.Request.RequestClient;
import com.http.Response.ContentResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Each use of the library against an echo server on 127.0.0.1: it answers with the method and path,
 * the request headers (names in lower case), an empty line and the body, and sets two cookies.
 */
class HttpClientTest {
	static HttpServer server;
	static String base;

	@BeforeAll
	static void startEchoServer() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back from getAddress once
		// the server has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			// The request charset is taken from the text after "charset=", so "application/json;
			// charset=utf-16" gives utf-16 (indexOf plus the 8 letters of "charset="); without it
			// the body is read as UTF-8, which the utf-16 JSON test depends on.
			Charset charset = type != null && type.contains("charset=")
					? Charset.forName(type.substring(type.indexOf("charset=") + 8)) : StandardCharsets.UTF_8;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The loop ends when read returns 0 or -1, so the whole body is collected before the
			// echo is built.
			for(int n; (n = ex.getRequestBody().read(buffer)) > 0;){
				body.write(buffer, 0, n);
			}
			StringBuilder echo = new StringBuilder(ex.getRequestMethod() + " " + ex.getRequestURI() + "\n");
			// Header names are lowercased so assertions such as "\nx-own: 1\n" do not depend on
			// how the server spells names; several values of one name are joined with commas.
			ex.getRequestHeaders().forEach((k, v) -> echo.append(k.toLowerCase() + ": " + String.join(",", v) + "\n"));
			echo.append("\n").append(new String(body.toByteArray(), charset));
			byte[] out = echo.toString().getBytes(StandardCharsets.UTF_8);
			// Every response sets the same two cookies, so cookie tests can expect sid=abc and
			// lang=en whatever the path.
			ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
			ex.getResponseHeaders().add("Set-Cookie", "lang=en");
			// Only the path /missing answers 404; the length given is the exact byte count of the
			// UTF-8 echo.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stopEchoServer() {
		server.stop(0);
	}

	/**
	 * Posts the given body to base plus url and returns the parsed response.
	 */
	static ContentResponse post(String url, IContentRequest content) throws Exception {
		return new RequestClient().setDomain(base).setUrl(url).setMethod("POST").setParam(content).send().getResponse();
	}

	/**
	 * Sets the target and a lowercase method in beforeRequest and records the response seen in
	 * afterRequest, so a test can check that run hands back that same object.
	 */
	static class Service extends AWebApiService {
		String path;
		ContentResponse seenAfter = null;
		Service(HeaderCookiePub hc, String path){
			super(hc);
			this.path = path;
		}
		@Override
		public void beforeRequest() {
			this.domain = base;
			this.url = this.path;
			this.method = "post";
		}
		@Override
		public void afterRequest() {
			this.seenAfter = this.contentResponse;
		}
	}

	@Test
	void serviceSendsItsRequestSyncsCookiesAndReturnsTheResponse() throws Exception {
		Service service = new Service(new HeaderCookiePub(), "/svc");
		service.header.put("X-Own", "1");
		service.contentRequest = new HttpJsonString("[1]");
		ContentResponse response = service.run();
		assertSame(response, service.seenAfter);
		assertEquals(200, response.getStatus());
		assertEquals("OK", response.getReason());
		// The sid cookie from the server's Set-Cookie ends up in the HeaderCookiePub passed to the
		// constructor.
		assertEquals("abc", service.hc.cookie.get("sid"));
		assertTrue(response.getContent().startsWith("POST /svc\n"));
		assertTrue(response.getContent().contains("\nx-own: 1\n"));
		assertTrue(response.getContent().endsWith("\n\n[1]"));
	}

	@Test
	void servicesOnOneStoreShareTheSessionAndOwnValuesWin() throws Exception {
		HeaderCookiePub hc = new HeaderCookiePub();
		// This first run stores sid=abc and lang=en in the shared hc. The second service's own
		// lang=fr and X-Shared=own must then win over hc's values, while hc's other entries are
		// still sent.
		new Service(hc, "/login").run();
		hc.header.put("X-Shared", "hc");
		hc.header.put("X-Hc", "1");
		Service second = new Service(hc, "/next");
		second.header.put("X-Shared", "own");
		second.cookie.put("lang", "fr");
		String echo = second.run().getContent();
		assertTrue(echo.contains("\ncookie: sid=abc; lang=fr\n"));
		assertTrue(echo.contains("\nx-hc: 1\n"));
		assertTrue(echo.contains("\nx-shared: own\n"));
	}

	@Test
	void directRequestSendsMethodInAnyCaseAndHeaders() throws Exception {
		ContentResponse response = new RequestClient().setDomain(base).setUrl("/direct?q=1").setMethod("pUt")
				.setHeader("X-A", "1").setCookie("c1", "v1").setCookie("c2", "v2").send().getResponse();
		assertTrue(response.getContent().startsWith("PUT /direct?q=1\n"));
		assertTrue(response.getContent().contains("\nx-a: 1\n"));
		assertTrue(response.getContent().contains("\ncookie: c1=v1; c2=v2\n"));
	}

	@Test
	void otherMethodIsRefused() {
		Exception e = assertThrows(Exception.class, () -> new RequestClient().setMethod("PATCH"));
		assertEquals("not allow method ->PATCH", e.getMessage());
	}

	@Test
	void formIsSentUrlEncoded() throws Exception {
		HttpForm form = new HttpForm();
		form.put("a", 1);
		form.put("b", "x y&z");
		// System.err is captured to check that the log names the body type but not its values; the
		// finally block restores it even if the post throws.
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		String echo;
		try {
			echo = post("/form", form).getContent();
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString().contains("HTTP REQUEST CONTENT << HttpForm"));
		assertFalse(log.toString().contains("x y&z"));
		assertTrue(echo.contains("\ncontent-type: application/x-www-form-urlencoded"));
		// The space becomes + and & becomes %26, so "x y&z" is sent as x+y%26z.
		assertTrue(echo.endsWith("\n\na=1&b=x+y%26z"));
	}

	@Test
	void formWithFileIsSentMultipart(@TempDir Path dir) throws Exception {
		Path file = Files.write(dir.resolve("f"), "file bytes".getBytes(StandardCharsets.UTF_8));
		HttpForm form = new HttpForm();
		form.put("note", "hi");
		form.put("doc", new HttpFile("a.txt", "text/plain", file.toString()));
		String echo = post("/upload", form).getContent();
		// Only the prefix is checked because the boundary value is not fixed; the parts themselves
		// are separated by CRLF.
		assertTrue(echo.contains("\ncontent-type: multipart/form-data; boundary="));
		assertTrue(echo.contains("name=\"note\"\r\n\r\nhi\r\n"));
		assertTrue(echo.contains("name=\"doc\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\nfile bytes\r\n"));
	}

	@Test
	void jsonFromMapIsSerialised() throws Exception {
		HttpJson json = new HttpJson();
		json.put("a", 1);
		json.put("b", "x");
		String echo = post("/json", json).getContent();
		assertTrue(echo.contains("\ncontent-type: application/json\n"));
		assertTrue(echo.endsWith("\n\n{\"a\":1,\"b\":\"x\"}"));
	}

	@Test
	void jsonStringIsSentUnchangedInItsCharset() throws Exception {
		// An HttpJsonString built with no argument sends "{}".
		assertTrue(post("/json", new HttpJsonString()).getContent().endsWith("\n\n{}"));
		HttpJsonString json = new HttpJsonString("{\"n\":\"\u00e9\"}");
		json.setStreamCharset("utf-16");
		String echo = post("/json", json).getContent();
		assertTrue(echo.contains("\ncontent-type: application/json; charset=utf-16\n"));
		assertTrue(echo.endsWith("\n\n{\"n\":\"\u00e9\"}"));
	}

	@Test
	void errorResponseGivesStatusReasonBodyAndCookies() throws Exception {
		ContentResponse response = new RequestClient().setDomain(base).setUrl("/missing").setMethod("get").send().getResponse();
		assertEquals(404, response.getStatus());
		assertEquals("Not Found", response.getReason());
		assertTrue(response.getContent().startsWith("GET /missing\n"));
		// This lookup uses the exact key the header arrived under, while getCookies matches
		// Set-Cookie in any case.
		assertTrue(response.getHeader().get("Set-cookie").contains("sid=abc; Path=/"));
		Cookie cookies = response.getCookies();
		assertEquals("abc", cookies.get("sid"));
		assertEquals("en", cookies.get("lang"));
	}

	@Test
	void storeKeepsOrderMovesReplacedKeysAndSharesClones() {
		Header header = new Header();
		header.put("a", "1");
		header.put("b", "2");
		header.put("c", "3");
		header.put("a", "4");
		// Putting an existing key keeps its place, save moves the key to the end, and Merge does
		// the same with b: {a=5, b=2, c=3} becomes c, a, b=6, then the new d.
		assertEquals("{a=4, b=2, c=3}", header.getData().toString());
		header.save("a", "5");
		assertEquals("{b=2, c=3, a=5}", header.getData().toString());
		Header other = new Header();
		other.put("b", "6");
		other.put("d", "7");
		header.Merge(other);
		assertEquals("{c=3, a=5, b=6, d=7}", header.getData().toString());

		Cookie cookie = new Cookie();
		// Writes made through getClone and Clone are expected to show up in the original store.
		cookie.getClone().put("x", "1");
		assertEquals("1", cookie.get("x"));
		HttpForm form = new HttpForm();
		form.getClone().put("y", "2");
		assertEquals("2", form.get("y"));
		HttpJson json = new HttpJson();
		((HttpJson) json.Clone()).put("z", 3);
		assertEquals("{\"z\":3}", json.Data());
	}
}
