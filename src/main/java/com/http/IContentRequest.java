/*
 * Request body contract: getType decides how RequestClient encodes what Data returns.
 */
package com.http;

public interface IContentRequest {
	public void setStreamCharset(String charset);
	public String getStreamCharset();
	public void init(Object KV);
	public Object Data();
	public Object Clone();
	public String getType();
}
