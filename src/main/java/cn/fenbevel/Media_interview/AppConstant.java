/*
 * Builds one constant path: a RecordFile folder under the external storage root.
 */
package cn.fenbevel.Media_interview;

import android.os.Environment;

/**
 * 应用常量
 *
 */
public class AppConstant {

	public static final String RECORDSAVEPATH = Environment
			.getExternalStorageDirectory() + "/RecordFile";
	
}
