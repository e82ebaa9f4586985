/*
 * JSON body given as a ready-made string that RequestClient sends verbatim; it defaults to {}
 * until set.
 */
package com.http.ContentBody;

import com.http.IContentRequest;

public class HttpJsonString implements IContentRequest {
	private String JsonString = "{}";
	private String charset = null;
	public HttpJsonString(){
		
	}
	public HttpJsonString(String JsonString){
		this.JsonString = JsonString;
	}
	public void setString(String JsonString){
		this.JsonString = JsonString;
	}
	@Override
	public Object Clone() {
		return new HttpJsonString(this.JsonString);
	}
	@Override
	public Object Data() {
		return this.JsonString;
	}
	@Override
	public String getType() {
		return "application/json";
	}
	@Override
	public String getStreamCharset() {
		return this.charset;
	}
	@Override
	public void setStreamCharset(String charset) {
		this.charset  = charset;
	}
	@Override
	public void init(Object data) {
		// A non-String argument throws ClassCastException; the text is not checked to be valid
		// JSON.
		this.JsonString = (String)data;
		
	}
	
}
