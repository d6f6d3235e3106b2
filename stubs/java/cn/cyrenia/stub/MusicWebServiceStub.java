/*
 * Stand-in for the music web service, which can't be had here: it answers the SOAP 1.1 method
 * getMusicList from stubs/music-data.json (the source picked by sourceId, one page of its tracks
 * by currPage/pageSize, the total and the member's plusStatus) and serves stubs/media/ files under
 * /media/, so that the cover URLs it hands out load. Nobody is a PLUS member unless a test's own
 * call adds one.
 */
package cn.cyrenia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class MusicWebServiceStub {

	public static final String NAMESPACE = "http://ws.musicapp.example";

	private final HttpServer server;
	private final JsonObject sources;
	private final Set<String> plusMembers = new HashSet<String>();

	public MusicWebServiceStub(int port) throws IOException {
		sources = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/music-data.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/music/ws", this::answerSoap);
		server.createContext("/media/", this::serveMedia);
		server.start();
	}

	/** The address of the web service, for YYGYContants.MUSIC_WS. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/music/ws";
	}

	public void addPlusMember(String memberId) {
		plusMembers.add(memberId);
	}

	public void stop() {
		server.stop(0);
	}

	private void answerSoap(HttpExchange exchange) throws IOException {
		String json;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element call = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(NAMESPACE, "getMusicList").item(0);
			Element param = (Element) call.getElementsByTagName("json").item(0);
			json = musicList(JsonParser.parseString(param.getTextContent()).getAsJsonObject());
		} catch (Exception e) {
			send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
					+ "<faultstring>" + escape(String.valueOf(e)) + "</faultstring></soap:Fault>"));
			return;
		}
		send(exchange, 200, "text/xml; charset=utf-8", envelope("<ns:getMusicListResponse xmlns:ns=\"" + NAMESPACE
				+ "\"><return>" + escape(json) + "</return></ns:getMusicListResponse>"));
	}

	private String musicList(JsonObject request) {
		JsonObject answer = new JsonObject();
		JsonElement sourceId = request.get("sourceId");
		JsonObject source = sourceId == null || sourceId.isJsonNull() ? null : sources.getAsJsonObject(sourceId.getAsString());
		if (source == null) {
			answer.addProperty("result", "fail");
			answer.addProperty("message", "unknown source");
			return answer.toString();
		}
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/media/";
		JsonArray tracks = source.getAsJsonArray("tracks");
		int pageSize = request.get("pageSize").getAsInt();
		int from = (request.get("currPage").getAsInt() - 1) * pageSize;
		JsonArray page = new JsonArray();
		for (int i = Math.max(0, from); i < Math.min(tracks.size(), from + pageSize); i++) {
			JsonObject track = tracks.get(i).getAsJsonObject().deepCopy();
			track.addProperty("musicUrl", base + track.get("id").getAsString() + ".mp3");
			track.addProperty("musicBgUrl", base + "cover.png");
			track.addProperty("plusPicUrl", base + "plus.png");
			page.add(track);
		}
		JsonElement memberId = request.get("memberId");
		answer.addProperty("result", "success");
		answer.addProperty("sourceName", source.get("sourceName").getAsString());
		answer.addProperty("sourceBgUrl", base + "cover.png");
		answer.addProperty("content", source.get("content").getAsString());
		answer.addProperty("description", source.get("description").getAsString());
		answer.addProperty("plusStatus", memberId != null && plusMembers.contains(memberId.getAsString()) ? "1" : "0");
		answer.addProperty("total", tracks.size());
		answer.add("musicList", page);
		return new Gson().toJson(answer);
	}

	private void serveMedia(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/media/".length());
		File file = new File("stubs/media", name);
		if (name.contains("/") || !file.isFile()) {
			send(exchange, 404, "text/plain", "not found");
		} else {
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		}
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
