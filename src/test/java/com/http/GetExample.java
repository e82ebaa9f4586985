package com.http;

import com.http.Response.ContentResponse;

/**
 * The README's example: GETs the URL given as its argument and prints what came back.
 */
public class GetExample extends AWebApiService {
	String target;
	public GetExample(String target){
		this.target = target;
	}
	@Override
	public void beforeRequest() throws Exception {
		// The whole target URL goes into domain; no separate url path is set.
		this.domain = this.target;
		this.method = "GET";
	}
	@Override
	public void afterRequest() throws Exception {
		System.out.println(this.contentResponse.getStatus() + " " + this.contentResponse.getReason());
		System.out.println("cookies set: " + this.contentResponse.getCookies().getData());
	}
	public static void main(String[] args) throws Exception {
		ContentResponse response = new GetExample(args[0]).run();
		// afterRequest has already printed the status and cookies, so the body comes last.
		System.out.println(response.getContent());
	}
}
