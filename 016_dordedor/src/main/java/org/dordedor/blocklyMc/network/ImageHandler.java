/*
 * Serves one image per request: the raw query names the file, the whole file is read into memory,
 * and it is sent with a PNG content type and its exact length.
 */
package org.dordedor.blocklyMc.network;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Answers /IMG?<name> with the PNG image <name>.png from the plugin's images folder, or 404.
 */
public class ImageHandler {

	public void sendImage(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String name = query == null ? "" : query.replace("..", "");
		Path image = Paths.get(WebHttpHandler.IMAGES_PATH + name + WebHttpHandler.PNG_EXTENSION);
		if (name.isEmpty() || !Files.isRegularFile(image)) {
			// A length of -1 tells HttpExchange there is no response body; the exchange is then
			// closed explicitly.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = Files.readAllBytes(image);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, bytes.length);
		// Closing the body stream through try-with-resources ends the exchange.
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
