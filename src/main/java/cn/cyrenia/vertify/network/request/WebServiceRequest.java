/*
 * Makes one SOAP 1.1 call on a pool thread and posts the outcome to the pool's handler. run always
 * sends exactly one message with the pool's what; under "soresult" it holds the returned text,
 * NO_DATA for an empty result or WEB_ERROR for any failure. call builds the envelope, POSTs it and
 * takes the text of the first element inside the method's Response element.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Bundle;
import android.os.Message;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 调用一次webservice(SOAP 1.1)，结果放在Message的"soresult"中
 */
public class WebServiceRequest implements Runnable {

	public static final String NO_DATA = "nodata";//返回为空
	public static final String WEB_ERROR = "weberror";//请求失败

	private WebServicePool pool;

	public WebServiceRequest(WebServicePool pool) {
		this.pool = pool;
	}

	@Override
	public void run() {
		String result;
		try {
			result = call();
			if (result.length() == 0) {
				result = NO_DATA;
			}
		} catch (Exception e) {
			result = WEB_ERROR;
		}
		// The message is handled on the handler's looper thread, not on this pool thread.
		Message msg = pool.handler.obtainMessage(pool.what);
		Bundle data = new Bundle();
		data.putString("soresult", result);
		msg.setData(data);
		pool.handler.sendMessage(msg);
	}

	private String call() throws Exception {
		// The method element sits in nameSpace under the prefix m; the single parameter element
		// has no namespace and its value is escaped.
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<m:" + pool.methodName + " xmlns:m=\"" + pool.nameSpace + "\">"
				+ "<" + pool.paramName + ">" + escape(pool.paramValue) + "</" + pool.paramName + ">"
				+ "</m:" + pool.methodName + "></soap:Body></soap:Envelope>";
		HttpURLConnection conn = (HttpURLConnection) new URL(pool.url).openConnection();
		// 10 s to connect and 20 s per read; a timeout throws and becomes WEB_ERROR.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		// The quoted namespace, then "/", then the method: for example "urn:x/getList" for
		// namespace urn:x and method getList.
		conn.setRequestProperty("SOAPAction", "\"" + pool.nameSpace + "/" + pool.methodName + "\"");
		try {
			OutputStream out = conn.getOutputStream();
			out.write(envelope.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including a SOAP fault sent as 500, throws and becomes
			// WEB_ERROR.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// getElementsByTagNameNS can match the Response element only when namespace awareness
			// is on.
			factory.setNamespaceAware(true);
			NodeList responses = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(body.toByteArray()))
					.getElementsByTagNameNS(pool.nameSpace, pool.methodName + "Response");
			if (responses.getLength() == 0) {
				throw new Exception("no " + pool.methodName + "Response");
			}
			// <methodResponse><return>结果</return></methodResponse>
			NodeList children = ((Element) responses.item(0)).getElementsByTagName("*");
			// getElementsByTagName("*") lists descendants in document order, so the first one is
			// the direct result element: <getListResponse><getListResult> [1,2]
			// </getListResult></getListResponse> gives "[1,2]". With no child element the result
			// is "", which run turns into NO_DATA.
			return children.getLength() == 0 ? "" : children.item(0).getTextContent().trim();
		} finally {
			// Runs on success and on failure alike.
			conn.disconnect();
		}
	}

	private static String escape(String text) {
		// & is replaced first so the & of the entities added afterwards is not escaped again:
		// "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
