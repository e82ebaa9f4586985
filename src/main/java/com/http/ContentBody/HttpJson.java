/*
 * JSON request body built from the inherited map. Data() serialises the map with a new Jackson
 * ObjectMapper on each call, and RequestClient encodes the resulting string in the stream charset
 * if one is set.
 */
package com.http.ContentBody;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.http.IContentRequest;
import com.http.KV;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

public class HttpJson extends KV<String,Object> implements IContentRequest {
	/**
	 * Null makes RequestClient encode the body bytes with the platform default charset.
	 */
	String StreamCharset = null;
	public HttpJson(){}
	public HttpJson(Map<String,Object> KV){
		this.KV_DATA = KV;
	}
	/**
	 * Serialises the map with Jackson; a failure throws UncheckedIOException, so no empty body is sent.
	 */
	@Override
	public Object Data() {
		ObjectMapper mapper = new ObjectMapper();
		String json = "";
		try {
			 json = mapper.writeValueAsString(this.KV_DATA);
		} catch (JsonGenerationException e) {
			throw new UncheckedIOException(e);
		} catch (JsonMappingException e) {
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return json;
	}
	@Override
	public void init(Object data) {
		// The cast is checked only against Map at run time; a non-Map argument throws
		// ClassCastException.
		super.init((Map<String, Object>)data);
		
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
	public String getType() {
		return "application/json";
	}
	@Override
	public Object Clone() {
		// Passes the live map from getData(), so the copy and the original share entries.
		return new HttpJson(this.getData());
	}
}
