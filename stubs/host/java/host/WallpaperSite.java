/*
 * Stand-in for the app's server, bg-wallpapers.example, which can't be had here: a small HTTP server
 * on 127.0.0.1 (a free port) that answers requests for that host with the files under a folder, the
 * URL's path taken under the folder (http://bg-wallpapers.example/admin/nature/nature.txt is
 * FOLDER/admin/nature/nature.txt); anything else gets 404. start() points Java's http.proxyHost and
 * http.proxyPort at it, so the app's own addresses reach it unchanged.
 *
 * Both lists are a JSON object holding an array "items", one entry each:
 *   backgrounds:         {"items": [{"image": "http://bg-wallpapers.example/admin/nature/1.png"}, ...]}
 *   the publisher's apps {"items": [{"name": "An app", "icon": "http://bg-wallpapers.example/a.png",
 *   (admin/topapps/topapps.txt):     "package": "com.example.app"}, ...]}
 */
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WallpaperSite {

	public static HttpServer start(File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			boolean found = "bg-wallpapers.example".equals(exchange.getRequestURI().getHost()) && file.isFile();
			byte[] body = found ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
