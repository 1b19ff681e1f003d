/*
 * Serves WebHttpHandler from a JDK HttpServer on a free loopback port, made for each test instance
 * and stopped after each test, and checks the redirect, static files and the log endpoint.
 */
package org.dordedor.blocklyMc.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.dordedor.blocklyMc.storage.CommandStorage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class WebHttpHandlerTest {
	private final HttpServer server;
	private final HttpClient client = HttpClient.newHttpClient();

	WebHttpHandlerTest() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new WebHttpHandler());
		server.start();
	}

	@AfterEach
	void stop() {
		server.stop(0);
	}

	private HttpResponse<String> send(HttpRequest.Builder request, String path) throws Exception {
		URI uri = URI.create("http://127.0.0.1:" + server.getAddress().getPort() + path);
		return client.send(request.uri(uri).build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	void servesTheEditorAndThePlayersLog() throws Exception {
		HttpResponse<String> root = send(HttpRequest.newBuilder(), "/");
		// The root answers 302 with the editor's index page as Location.
		assertEquals(302, root.statusCode());
		assertEquals("/editor/minecraft/index.html", root.headers().firstValue("Location").orElse(""));
		HttpResponse<String> editor = send(HttpRequest.newBuilder(), "/editor/minecraft/index.html");
		assertEquals(200, editor.statusCode());
		// The editor page refers to /EXE.
		assertTrue(editor.body().contains("/EXE"));
		assertEquals(404, send(HttpRequest.newBuilder(), "/editor/missing.html").statusCode());

		// The log is written under the lowercase name bob.
		CommandStorage.log("bob", "> tower(3) by bob\n");
		// The body is not valid JSON, yet the handler finds Bob in it and returns bob's log, so
		// the name matches without regard to case.
		HttpResponse<String> log = send(HttpRequest.newBuilder().POST(HttpRequest.BodyPublishers.ofString(
				"{\"Playername\" Bob ---}")), "/LOG");
		assertEquals("> tower(3) by bob\n", log.body());
		// A GET to /LOG, which has no body, gets 400.
		assertEquals(400, send(HttpRequest.newBuilder(), "/LOG").statusCode());
	}
}
