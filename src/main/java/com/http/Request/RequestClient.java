/*
 * Builds one HTTP call with the kevinsawicki HttpRequest library. Fluent setters collect the
 * address parts, method, headers, cookies and body; send() opens the request, and execute() writes
 * the headers, one Cookie header and the body, then reads the response into a ContentResponse.
 * Nothing is reset between calls, so reusing an instance keeps earlier headers and cookies.
 */
package com.http.Request;

import com.http.ContentBody.HttpFile;
import com.http.ContentHeader.Cookie;
import com.http.ContentHeader.Header;
import com.http.IContentRequest;
import com.http.Response.ContentResponse;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Collectors;

import com.github.kevinsawicki.http.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequestClient {
	static Logger log = LoggerFactory.getLogger(RequestClient.class);
	
	/**
	 * Filled by execute() and returned by getResponse().
	 */
	ContentResponse cr = new ContentResponse();
	
	String domain = "";
	String url = "";
	String method = "";
	Header header = new Header();
	Cookie cookie = new Cookie();
	IContentRequest content = null;
	
	HttpRequest request = null;
	
	public RequestClient(){}
	
	public RequestClient setDomain(String domain){
		this.domain = domain;
		return this;
	}
	public RequestClient setUrl(String url){
		this.url = url;
		return this;
	}
	/**
	 * Accepts GET, PUT, POST and DELETE in any letter case, so "post" is stored as "POST"; any
	 * other value is logged and thrown, and a null method throws NullPointerException.
	 */
	public RequestClient setMethod(String method) throws Exception{
		switch(method.toUpperCase()){
		case "GET":
			this.method = "GET";
			break;
		case "PUT":
			this.method = "PUT";
			break;
		case "POST":
			this.method = "POST";
			break;
		case "DELETE":
			this.method = "DELETE";
			break;
		default:
			Exception e = new Exception("not allow method ->"+ method);
			log.error("{}", e);
			throw e;
		}
		return this;
	}
	public RequestClient setHeader(String key,String value){
		this.header.put(key,value);
		return this;
	}
	/**
	 * Merges instead of replacing, so AWebApiService can apply shared headers first and its own
	 * next, with the later value winning per key.
	 */
	public RequestClient setHeader(Header header){
		this.header.Merge(header);
		return this;
	}
	public RequestClient setCookie(String key,String value){
		this.cookie.put(key, value);
		return this;
	}
	public RequestClient setCookie(Cookie cookie){
		this.cookie.Merge(cookie);
		return this;
	}
	public RequestClient setParam(IContentRequest content){
		this.content  = content;
		return this;
	}
	
	public ContentResponse getResponse(){
		return this.cr;
	}
	public RequestClient send() throws Exception{
		// The address is plain concatenation, so either domain or url must supply the slash
		// between them.
		this. request = new HttpRequest(domain+url,this.method);
		this.execute();
		return this;
	}
	
	private void execute() throws Exception{
		try{	
			log.info("HTTP REQUEST {} {}{}",method,domain,url);
			if(this.header != null){
				log.info("HTTP REQUEST HEADERS << {}",this.header.getData().keySet());
				this.request.headers(this.header.getData());
			}
			if(this.cookie != null && !this.cookie.getData().isEmpty()){
				log.info("HTTP REQUEST COOKIES << {}",this.cookie.getData().keySet());
				// All cookies go out in one Cookie header, name=value pairs joined by "; ".
				this.request.header("Cookie", this.cookie.getData().entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("; ")));
			}
			if(this.content != null){
				// Logs the body's kind only, as its values may hold credentials.
				log.info("HTTP REQUEST CONTENT << {}",this.content.getClass().getSimpleName());
				String contentType = this.content.getType();//form or json
				log.info("HTTP REQUEST Content-Type << {}",contentType);
				if(contentType != null && contentType.equals("application/x-www-form-urlencoded")){
					//表单形式
					if(this.isFileForm()){
						Map<String,Object> uploadForm = (Map<String, Object>) this.content.Data();
						Iterator<Map.Entry<String, Object>> i = uploadForm.entrySet().iterator();
						while(i.hasNext()){
							Map.Entry<String, Object> entry = i.next();
							Object value = entry.getValue();
							if(value instanceof HttpFile){
								HttpFile requestFile = (HttpFile)value;
								File file = new File(requestFile.getFilePath());
								this.request.part(entry.getKey(), requestFile.getName(), requestFile.getType(), file);
							}else{
								this.request.part(entry.getKey(),(String)value);
							}
						}
						
					}else{
						// Data() must return a Map here, which HttpForm does.
						this.request.form((Map<String,Object>) this.content.Data());
					}
					
				}
				else if(contentType != null && contentType.equals("application/json")){
					//json形式
					String bodycontent = (String)this.content.Data();
					// Content-Type names the body's charset when one is set; the bytes use that
					// charset upper-cased, or the platform default when none is given.
					this.request.contentType(contentType, this.content.getStreamCharset());
					if(this.content.getStreamCharset() != null){
						this.request.send(bodycontent.getBytes(this.content.getStreamCharset().toUpperCase()));
					}else{
						this.request.send(bodycontent.getBytes());
					}
				}
				
				
				
			}
			//获取返回结果
			this.cr.setHeader(this.request.headers());
			this.cr.setContent(this.request.body());
			log.info("HTTP REQUEST {} {}{} ,RESPONSE status line :{} {} ",method,domain,url,this.cr.getStatus(),this.cr.getReason());
		}catch(Exception e){
			log.error("{}", e);
			throw e;
		}
		
	}
	
	/**
	 * Scans values until the first HttpFile; an empty map or a non-Map body yields false.
	 */
	private boolean isFileForm(){
		boolean isFileFormFlag=false;
		Object data = this.content.Data();
		log.debug("Check file Form ,Content Type : {}",data.getClass().getName());
		if(!(data instanceof Map)){
			return false;
		}
		Map<String,Object> uploadForm = (Map<String, Object>) data;
		Iterator<Map.Entry<String, Object>> i = uploadForm.entrySet().iterator();
		while(i.hasNext()){
			Map.Entry<String, Object> entry = i.next();
			Object value = entry.getValue();
			if(value instanceof HttpFile){
				isFileFormFlag = true;
				break;
			}else{
				isFileFormFlag = false;
			}
		}
		return isFileFormFlag;
	}

}
