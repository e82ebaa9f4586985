/*
 * Runs one HTTP call in a fixed order: run() calls the subclass's beforeRequest hook and sends the
 * request built from the public fields. It then merges the response cookies into the shared hc
 * cookie store and calls afterRequest. Shared headers and cookies from hc are applied first, so
 * this instance's values win on the same key.
 */
package com.http;

import com.http.ContentHeader.Cookie;
import com.http.ContentHeader.Header;
import com.http.Request.RequestClient;
import com.http.Response.ContentResponse;

public abstract class AWebApiService implements IWebApiService {
	public AWebApiService(){}	
	public AWebApiService(HeaderCookiePub hc ){
		this.hc = hc;
	}
	protected void SyncCookie(){
		this.hc.cookie.Merge(this.contentResponse.getCookies());
	}
	public String domain = "";
	public String url = "";
	public String method = "";
	public HeaderCookiePub hc = new HeaderCookiePub();
	public Header header = new Header();
	public Cookie cookie = new Cookie();
	public IContentRequest contentRequest = null;
	public ContentResponse contentResponse = null;
	
	private RequestClient rcl = null;
	
	public ContentResponse run() throws Exception{
		this.beforeRequest(); 
		this.request();
		// Must follow request(), which sets contentResponse; a shared hc lets later services reuse
		// these cookies.
		this.SyncCookie();
		this.afterRequest();
		return this.contentResponse;
	}
	private void request() throws Exception{
		rcl = new RequestClient();
		rcl.setDomain(this.domain)
		.setUrl(this.url)
		.setMethod(this.method)
		.setHeader(this.hc.header)
		.setHeader(this.header)
		.setCookie(this.hc.cookie)
		.setCookie(this.cookie)
		.setParam(this.contentRequest)
		.send();
		this.contentResponse = rcl.getResponse();
	}
}
