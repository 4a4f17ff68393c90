/*
 * Runs a JDK HttpServer on a free loopback port. It answers each request from the bodies map by
 * path and tallies hits per path. url builds addresses on that port, and campaign builds the XML
 * that the promotion code reads. Both maps are concurrent because the handler runs on the server's
 * thread while tests read and change them.
 */
package com.lu.promotion;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The campaign server in tests: serves the bodies put in it on 127.0.0.1, counts the requests for
 * each path, and answers 404 for any other path.
 */
public class TestServer {
	public final Map<String, byte[]> bodies = new ConcurrentHashMap<String, byte[]>();
	public final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	final HttpServer server;

	public TestServer() throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back; backlog 0 means the
		// default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			hits.merge(path, 1, Integer::sum);
			byte[] body = bodies.get(path);
			// A missing body gets 404 with length -1, meaning no body. Hits are counted before
			// this check, so failed requests are tallied too.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	/** Each app is "id,repeat,image path,package". */
	public String campaign(String... apps) {
		StringBuilder sb = new StringBuilder("<campaign>");
		for (String app : apps) {
			String[] f = app.split(",");
			sb.append("<app><id>" + f[0] + "</id><repeat>" + f[1] + "</repeat><image>" + url(f[2])
					+ "</image><package>" + f[3] + "</package></app>");
		}
		return sb.append("</campaign>").toString();
	}

	/**
	 * Encodes a black RGB image of the given size as PNG bytes, used both as served banners and as
	 * temp image files.
	 */
	public static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
