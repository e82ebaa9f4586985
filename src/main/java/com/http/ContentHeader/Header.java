/*
 * Header name-to-value map, merged into each request by RequestClient.
 */
package com.http.ContentHeader;

import com.http.KV;

import java.util.Map;

public class Header extends KV<String,String> {
	public Header(){}
	public Header(Map<String,String> KV){
		this.KV_DATA = KV;
	}
}
