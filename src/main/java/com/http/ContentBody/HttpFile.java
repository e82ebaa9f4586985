package com.http.ContentBody;

/**
 * A file in an HttpForm: the file name sent, its content type and its path on disk.
 */
public class HttpFile {
	String name;
	String type;
	String filePath;
	/**
	 * The three values are stored as given; none is checked for null or for an existing file.
	 */
	public HttpFile(String name,String type,String filePath){
		this.name = name;
		this.type = type;
		this.filePath = filePath;
	}
	public String getName(){
		return this.name;
	}
	public String getType(){
		return this.type;
	}
	public String getFilePath(){
		return this.filePath;
	}
}
