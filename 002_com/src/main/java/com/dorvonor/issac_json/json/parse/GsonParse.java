/*
 * Wraps Gson to convert JSON text into objects, maps or string arrays, and objects back into JSON.
 * The date-aware methods build a new Gson on every call, with GsonDateProcessor registered for
 * Date, using the first optional format argument or yyyy-MM-dd HH:mm:ss. Errors are printed and
 * swallowed: object conversions return null, while the map and array conversions return an empty
 * container.
 */
package com.dorvonor.issac_json.json.parse;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GsonParse {
	
	/** JSON格式字符串转换成其它DTO类 */
	public Object json2DTO(String jsonStr, Class clazz, String... format){
		Object obj = null;
		try{
			/* 对Date类进行特殊转化 */
			GsonDateProcessor processor = format==null||format.length==0?new GsonDateProcessor("yyyy-MM-dd HH:mm:ss"):new GsonDateProcessor(format[0]);
			// Date fields are handled by the registered processor, so its pattern decides how
			// dates are read and written.
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, processor).setDateFormat(DateFormat.LONG).create();
			// clazz is a raw Class and the result is returned as Object, so the caller must cast
			// it to the expected type.
			obj = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, jsonStr, clazz) : gson.fromJson(jsonStr, clazz);
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("不是有效的json字符串");
		}
		return obj;
	}
	
	/** JSON格式字符串转换成用户自定义的JavaBean */
	public Object json2Object(String jsonStr, TypeToken<?> typeToken, String... format){
		Object obj = null;
		try {
			/* 对Date类进行特殊转化 */
			GsonDateProcessor processor = format==null||format.length==0?new GsonDateProcessor("yyyy-MM-dd HH:mm:ss"):new GsonDateProcessor(format[0]);
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, processor).setDateFormat(DateFormat.LONG).create();
			// A TypeToken keeps generic arguments that a Class cannot carry. For example, new
			// TypeToken<List<User>>(){} lets Gson build User elements instead of plain maps.
			Type typeOfT = typeToken.getType();
			obj = gson instanceof Gson ? GsonInstrumentation.fromJson(gson, jsonStr, typeOfT) : gson.fromJson(jsonStr, typeOfT);
		} catch (Exception e){
			e.printStackTrace();
			System.out.println("不是有效的json字符串");
		}
		return obj;
	}
	
	/** json字符串转换成HashMap对象(字段值全为String类型) */
	public Map<String, String> json2MapByValueString(String jsonStr){
		Map<String, String> infos = null;
		System.out.println("json2MapByValueString.jsonString01="+jsonStr);
		try{
			Gson gson = new Gson();
			// The anonymous subclass captures the full generic type Map<String, String> at
			// runtime.
			Type type = new TypeToken<Map<String, String>>() {}.getType();
			infos = (Map<String, String>) (gson instanceof Gson ? 
	                   GsonInstrumentation.fromJson(gson, jsonStr, type) : gson.fromJson(jsonStr, type));
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("不是有效的json字符串");
			// On failure an empty map is returned instead of null, so callers can iterate the
			// result without checking.
			infos = new HashMap<String,String>();
		}
		return infos;
	}
	
	/** json字符串转换成HashMap对象(字段值类型不一致,一般都存在几种不同类型) */
	public Map<String, Object> json2MapByValueObject(String jsonStr){
		Map<String, Object> infos = null;
		try{
			Gson gson = new Gson();
			// With Object values, Gson picks default types itself. For example, {"a":1} yields the
			// value 1.0 as a Double, and nested objects become maps.
			Type type = new TypeToken<Map<String, Object>>() {}.getType();
			infos = (Map<String, Object>) (gson instanceof Gson ? GsonInstrumentation.fromJson(gson, jsonStr, type) : gson.fromJson(jsonStr, type));
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("不是有效的json字符串");
			infos = new HashMap<String, Object>();
		}
		return infos;
	}
	
	/** json字符串转换成一维数组 */
	public String[] json2StringArray(String jsonStr){
		String[] strArray = null;
		try{
			Gson gson = new Gson();
			Type type = new TypeToken<String[]>() {}.getType();
			strArray = (String[]) (gson instanceof Gson ? GsonInstrumentation.fromJson(gson, jsonStr, type) : gson.fromJson(jsonStr, type));
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("不是有效的json字符串");
			// On failure an empty array is returned, not null.
			strArray = new String[0];
		}
		return strArray;
	}

	/** java对象保存成json格式字符串 */
	public String dto2Json(Object obj, String... format){
		String jsonStr = null;
		try {
			/* 对Date类进行特殊转化 */
			GsonDateProcessor processor = format==null||format.length==0?new GsonDateProcessor("yyyy-MM-dd HH:mm:ss"):new GsonDateProcessor(format[0]);
			Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, processor).setDateFormat(DateFormat.LONG).create();
			// If serialization throws, jsonStr stays null and null is returned.
			jsonStr = gson instanceof Gson ? GsonInstrumentation.toJson(gson, obj) : gson.toJson(obj);
		} catch (Exception e){
			e.printStackTrace();
			System.out.println("不是有效的json字符串");
		}
		return jsonStr;
	}
}
