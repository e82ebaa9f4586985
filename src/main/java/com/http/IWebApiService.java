/*
 * Hooks that AWebApiService.run calls before sending and after cookie sync.
 */
package com.http;

public interface IWebApiService {

	void beforeRequest() throws Exception;
	void afterRequest() throws Exception;
}
