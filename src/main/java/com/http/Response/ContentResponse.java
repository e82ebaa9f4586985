package com.http.Response;

import com.http.ContentHeader.Cookie;

import java.util.List;
import java.util.Map;

/**
 * What came back: the response headers, with the status line under the null key, and the body.
 */
public class ContentResponse {
	Map<String,List<String>> header = null;
	String content = null;
	public ContentResponse(){}
	
	public void setHeader(Map<String,List<String>> header){
		this.header = header;
	}
	public Map<String,List<String>> getHeader(){
		return this.header;
	}
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return this.content;
	}
	/**
	 * "HTTP/1.1 404 Not Found" gives 404.
	 */
	public int getStatus(){
		// Throws when the headers or the status line are missing, or when the second word is not a
		// number.
		return Integer.parseInt(this.header.get(null).get(0).split(" ", 3)[1]);
	}
	/**
	 * "HTTP/1.1 404 Not Found" gives "Not Found".
	 */
	public String getReason(){
		String[] statusLine = this.header.get(null).get(0).split(" ", 3);
		// "HTTP/1.1 200" with no reason phrase gives "" rather than an index error.
		return statusLine.length > 2 ? statusLine[2] : "";
	}
	/**
	 * Name to value from every Set-Cookie header; the attributes after the first ';' are dropped.
	 */
	public Cookie getCookies(){
		Cookie cookie = new Cookie();
		for(Map.Entry<String, List<String>> e:this.header.entrySet()){
			// Case is ignored because the key can arrive as "Set-cookie", as the tests show.
			if(!"Set-Cookie".equalsIgnoreCase(e.getKey())){
				continue;
			}
			for(String setCookie:e.getValue()){
				String pair = setCookie.split(";", 2)[0];
				int i = pair.indexOf('=');
				cookie.put(pair.substring(0, i).trim(), pair.substring(i + 1).trim());
			}
		}
		return cookie;
	}
}
