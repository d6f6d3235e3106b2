/*
 * Describes one SOAP call (method, namespace, url and one parameter) and where its result goes
 * (handler and message what); doRequest runs it through WebServiceRequest on a shared background
 * pool.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接口请求：在线程池中调用webservice，结果交给handler
 */
public class WebServicePool {

	/**
	 * One pool for all instances: at most three calls run at once and the rest wait in a queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Package-private so that WebServiceRequest can read them.
	 */
	int what;
	Handler handler;
	String paramName;
	String paramValue;
	String nameSpace;
	String url;
	String methodName;

	public WebServicePool(int what, Handler handler, String paramName, String paramValue, String nameSpace, String url, String methodName) {
		this.what = what;
		this.handler = handler;
		this.paramName = paramName;
		this.paramValue = paramValue;
		this.nameSpace = nameSpace;
		this.url = url;
		this.methodName = methodName;
	}

	public void doRequest(WebServicePool pool) {
		executor.execute(new WebServiceRequest(pool));
	}
}
