/*
 * Holds one process-wide DefaultHttpClient that every caller shares.
 */
package cn.fenbevel.Media_interview.Util;

import org.apache.http.impl.client.DefaultHttpClient;

public class Http {
	public static final DefaultHttpClient httpClient = new DefaultHttpClient();
}
