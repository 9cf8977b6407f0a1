/*
 * Application subclass that starts Bugly crash reporting once at process start, with debug mode
 * off.
 */
package cn.fenbevel.Media_interview;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashApplication extends Application {
	 @Override
	 public void onCreate() {
	      super.onCreate();
	      CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
	 }
}
