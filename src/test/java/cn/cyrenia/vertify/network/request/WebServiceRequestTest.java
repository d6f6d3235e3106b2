/*
 * Runs WebServiceRequest against the SOAP music service at YYGYContants.MUSIC_WS under
 * Robolectric, then checks the text it hands back and the JsonParserDyn helpers that read it. Each
 * call builds a WebServicePool with code 7, the handler, the JSON argument, a namespace, an
 * address and the method getMusicList, and runs the request on the test thread. The answer comes
 * back as a Message that the handler stores in the shared answer field, with the text under
 * "soresult". A second call in one test must first set answer back to null.
 */
package cn.cyrenia.vertify.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.cyrenia.MusicTestSupport;
import cn.cyrenia.ckj11062016msc.YYGYContants;
import cn.cyrenia.mcd.util.jsonparse.JsonParserDyn;
import cn.cyrenia.mcd.vo.free.MusicSourceVo;
import cn.cyrenia.mcd.vo.free.MusicVo;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceRequestTest {

	private Message answer;
	private Handler handler;

	@Before
	public void setUp() throws Exception {
		MusicTestSupport.reset();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The copy is needed because the looper recycles the delivered Message once
				// handleMessage returns, which would leave answer holding emptied fields.
				answer = Message.obtain(msg);
			}
		};
	}

	private String call(String url, String nameSpace, String json) throws Exception {
		new WebServiceRequest(new WebServicePool(7, handler, "json", json, nameSpace, url, "getMusicList")).run();
		// answer is set only when the handler has run on the main looper, so it cannot be read
		// straight after run().
		MusicTestSupport.waitFor(() -> answer != null);
		assertEquals(7, answer.what);
		return answer.getData().getString("soresult");
	}

	@Test
	public void soapCallReturnsTheAnswerText() throws Exception {
		String result = call(YYGYContants.MUSIC_WS, "http://ws.musicapp.example",
				"{\"sourceId\":\"1002\",\"currPage\":1,\"pageSize\":2,\"memberId\":\"\"}");
		assertTrue(YYGYContants.checkResult(result));
		// total counts every track of the source, so it is 3 even though pageSize 2 gives a page
		// of only 2 items.
		assertEquals(3, JsonParserDyn.parseJsonByNodeNameAsInt(result, "total"));
		ArrayList<MusicVo> list = (ArrayList<MusicVo>) JsonParserDyn.parseItem2Vo(result, new TypeToken<ArrayList<MusicVo>>() {}.getType(), "musicList");
		assertEquals(2, list.size());
		assertEquals("摇篮曲", list.get(1).getTitle());
		assertEquals("1", list.get(1).getNeedPlus());
		MusicSourceVo source = (MusicSourceVo) JsonParserDyn.parseJson2Vo(result, MusicSourceVo.class);
		assertEquals("夜听", source.getSourceName());
		// plusStatus is "0" because memberId is empty, which matches no PLUS member.
		assertEquals("0", source.getPlusStatus());
		// A node that is not in the answer reads as 0 rather than throwing.
		assertEquals(0, JsonParserDyn.parseJsonByNodeNameAsInt(result, "missing"));
	}

	@Test
	public void checkResultAcceptsOnlySuccessAnswers() throws Exception {
		String unknown = call(YYGYContants.MUSIC_WS, "http://ws.musicapp.example", "{\"sourceId\":\"9999\",\"currPage\":1,\"pageSize\":20}");
		// Source 9999 is unknown, so the service answers with result "fail". Text that is not JSON
		// and null also give false rather than an exception.
		assertFalse(YYGYContants.checkResult(unknown));
		assertFalse(YYGYContants.checkResult("not json"));
		assertFalse(YYGYContants.checkResult(null));
	}

	@Test
	public void soapFaultGivesWebErrorAndAnEmptyAnswerGivesNoData() throws Exception {
		// The service finds no getMusicList element in this namespace and answers with a SOAP
		// fault, which the request turns into WEB_ERROR.
		assertEquals(WebServiceRequest.WEB_ERROR, call(YYGYContants.MUSIC_WS, "http://other.example", "{}"));

		// Port 0 lets the system pick a free port. This server always answers with an empty return
		// element.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<ns:getMusicListResponse xmlns:ns=\"http://ws.musicapp.example\"><return></return>"
					+ "</ns:getMusicListResponse></soap:Body></soap:Envelope>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			// The fault call above left answer set, and without this reset the wait would end at
			// once on the old message.
			answer = null;
			assertEquals(WebServiceRequest.NO_DATA, call("http://127.0.0.1:" + server.getAddress().getPort() + "/", "http://ws.musicapp.example", "{}"));
		} finally {
			// The server is stopped in finally so that its port is freed even when the assertion
			// fails.
			server.stop(0);
		}
	}
}
