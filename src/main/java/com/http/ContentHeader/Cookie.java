/*
 * Cookie name-to-value map; getClone returns an object sharing the same underlying map.
 */
package com.http.ContentHeader;

import com.http.KV;

import java.util.Map;

public class Cookie extends KV<String,String> {
	public Cookie(){}
	public Cookie(Map<String,String> KV){
		this.KV_DATA = KV;
	}
	
	public Cookie getClone(){
		return new Cookie(this.KV_DATA);
	}
}
