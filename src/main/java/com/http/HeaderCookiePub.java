/*
 * Headers and cookies shared across services, applied before each service's own.
 */
package com.http;

import com.http.ContentHeader.Cookie;
import com.http.ContentHeader.Header;

public class HeaderCookiePub {
	public Header header = new Header();
	public Cookie cookie = new Cookie();
}
