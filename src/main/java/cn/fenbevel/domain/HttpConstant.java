/*
 * Shared constants: a binary content type, the server base address with and without a trailing
 * slash, and an error marker.
 */
package cn.fenbevel.domain;

public class HttpConstant {
	public static final String CONTENTTYPE_BINARY = "application/octet-stream";
	
	/**后台接口地址，有的地方加"/",有的地方不加"/" */
	public static String BaseUrl = "http://203.0.113.10:8081/";
	
	public static String BaseUrlNoSlash = "http://203.0.113.10:8081";
	
	public static final String ERROR = "error";
	
}
