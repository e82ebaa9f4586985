/*
 * Form-encoded request body backed by the inherited map; Data() hands that map itself to
 * RequestClient, which sends it URL-encoded or, when any value is an HttpFile, as multipart parts.
 */
package com.http.ContentBody;

import com.http.IContentRequest;
import com.http.KV;

import java.util.Map;

public class HttpForm extends KV<String,Object> implements IContentRequest {
	String StreamCharset = null;
	public HttpForm(){
		
	}
	public HttpForm(Map<String,Object> KV){
		this.KV_DATA = KV;
	}
	/**
	 * The clone shares the same map instance, so edits through either object show in both.
	 */
	public HttpForm getClone(){
		return new HttpForm(this.KV_DATA);
	}
	@Override
	public Object Data() {
		return this.KV_DATA;
	}
	@Override
	public String getType() {
		return "application/x-www-form-urlencoded";
	}
	@Override
	public void init(Object data) {
		super.init((Map<String,Object>)data);
		
	}
	@Override
	public void setStreamCharset(String charset) {
		this.StreamCharset = charset;
		
	}
	@Override
	public String getStreamCharset() {
		
		return this.StreamCharset;
	}
	@Override
	public Object Clone() {
		
		return new HttpForm(this.KV_DATA);
	}
}
