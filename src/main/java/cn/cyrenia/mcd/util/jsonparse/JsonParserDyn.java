/*
 * Turns JSON text into objects with one shared Gson instance, reading either the whole document or
 * a single top-level field.
 */
package cn.cyrenia.mcd.util.jsonparse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * json解析
 */
public class JsonParserDyn {

	private static Gson gson = new Gson();

	/**
	 * 把json中某个节点解析为对象(如列表)
	 */
	public static Object parseItem2Vo(String json, Type type, String nodeName) {
		// The root must be a JSON object; a missing node passes null to Gson, and fromJson then
		// returns null.
		return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get(nodeName), type);
	}

	/**
	 * 读取json中某个节点的整数值，没有时为0
	 */
	public static int parseJsonByNodeNameAsInt(String json, String nodeName) {
		JsonObject object = JsonParser.parseString(json).getAsJsonObject();
		// An absent node gives 0; a numeric string such as "12" is also read as 12.
		return object.has(nodeName) ? object.get(nodeName).getAsInt() : 0;
	}

	/**
	 * 把整个json解析为对象
	 */
	public static Object parseJson2Vo(String json, Class<?> clazz) {
		return gson.fromJson(json, clazz);
	}
}
