/*
 * Converts java.util.Date to and from JSON string values using a single SimpleDateFormat pattern,
 * so one instance can be registered with a GsonBuilder for both reading and writing. The pattern
 * defaults to yyyy-MM-dd HH:mm:ss unless the constructor is given another.
 */
package com.dorvonor.issac_json.json.parse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GsonDateProcessor implements JsonDeserializer<Date>, JsonSerializer<Date>{
	
	/*Date被解析后的格式,方便查看解析结果*/
	private String format ="yyyy-MM-dd HH:mm:ss";
	
	protected GsonDateProcessor(){
		super();
	}
	
	protected GsonDateProcessor(String format){
		super();
		this.format = format;
	}
	
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {  
		Date date = null;  
		try {  
			String value = json.toString();
			// For a JSON string, toString keeps the surrounding quotes, so dropping the first and
			// last character leaves the bare text. For example, "2001-01-01 00:00:00" with its
			// quotes becomes the text inside them. Escape sequences are left as written.
			value = value.substring(1, value.length()-1);//去掉""
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);  
			date = dateFormat.parse(value);  
		} catch (ParseException e) {  
			// A text that does not match the pattern is only printed, and null is returned, so the
			// Date field ends up null.
			e.printStackTrace();  
		}  
		return date;  
     }  
	
	public JsonElement serialize(Date src, Type typeOfSrc,  
                JsonSerializationContext context) {  
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);  
		// Writes the date as a JSON string in the same pattern that deserialize parses, so a value
		// survives a write-then-read round trip.
		return new JsonPrimitive(dateFormat.format(src));  
    }
}
