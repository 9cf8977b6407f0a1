/*
 * Login screen that posts the user name, password and a fixed device id to the server address the
 * user typed, on a background thread. On a successful reply it stores the token, the user name and
 * the report and column type lists in several SharedPreferences files, then closes. Outcomes reach
 * the UI thread through mHandler, which also dismisses the progress dialog. When a token is
 * already stored, the same button logs out by clearing it. Without a network connection, the
 * credentials are only compared with those saved after the last successful login.
 */
package cn.fenbevel.Media_interview;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.fenbevel.Media_interview.Util.Http;
import cn.fenbevel.Media_interview.Util.JsonUtil;
import cn.fenbevel.domain.ProcessFlag;
import cn.fenbevel.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	
	private EditText username, password;
	private Button login;

	Http httpClients;
	private String iPuri;
	JsonUtil tojson;

	private CheckBox check;
	String name_str;
	String pass_str;
	private EditText number;
	/**
	 * rep and com hold the JSON array text of report and column types with the outer brackets
	 * removed. token mirrors the stored login token and decides whether the button logs in or out.
	 */
	private String com, comn, rep, reprt, rept, token;
	private ImageView setting;
	ProgressDialog mProgressDialog;
	private String users;
	User use;
	private ToastCommom toastCommom;
	String error;
	/**
	 * Each successful login adds one map per report type (key ert) and one per column type (key
	 * oor). Nothing here clears the list, so entries pile up across logins.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	Map<String, String> map = null;

	/**
	 * Runs on the main thread. Every message first dismisses mProgressDialog, so a message must
	 * only be sent after the click handler has created it. What 0 shows the wrong-credentials
	 * dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
			switch (msg.what) {

			case 0:
				dialog2();
				break;
			case ProcessFlag.MESSAGE_WHAT_PROCESS_END:
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG)
						.show();
			
				
				break;
			case ProcessFlag.MESSAGE_WHAT_PROCESS_WARN:
				Toast.makeText(LoginActivity.this, "连接超时，请检查网络！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_layout);
		// One-shot timer: after one second it toggles the soft keyboard from the timer's thread.
		Timer timer = new Timer();
		toastCommom = ToastCommom.createToastConfig();

		timer.schedule(new TimerTask() {
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}, 1000);
		setLeftMenu("", R.drawable.title_back, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.login);
		check = (CheckBox) findViewById(R.id.check);
		number = (EditText) findViewById(R.id.number);

		login.setOnClickListener(new LoginOnClickListener());


		// A non-empty token in the data file means a login is active, so the button is relabelled
		// to log out.
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		token = sharedata.getString("token", null);
		if (token != null && !token.equals("")) {
			login.setText("注销");
		}

		// Activity-private preferences hold the last server address, the remembered credentials
		// and the checkbox state. An empty address falls back to the default and fills the field.
		SharedPreferences remdname = getPreferences(MODE_PRIVATE);
		iPuri = remdname.getString("uri", "");
		if (iPuri.equals("")) {
			number.setText("203.0.113.68:8020");
			iPuri="203.0.113.68:8020";

		} else {
			number.setText(iPuri);
		}
		
		remdname = getPreferences(MODE_PRIVATE);
		name_str = remdname.getString("username", "");
		pass_str = remdname.getString("password", "");
		String check_str = remdname.getString("check", "");
		username.setText(name_str);
		password.setText(pass_str);
		if (check_str.equals("true")) {
			check.setChecked(true);
		} else {
			check.setChecked(false);
		}
		// Toggling the box saves right away. Checked stores the name and password with check true;
		// unchecked keeps the name but blanks the password and stores false.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,

			boolean isChecked) {

				if (isChecked) {

					SharedPreferences remdname = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor edit = remdname.edit();
					edit.putString("username", username.getText().toString());
					edit.putString("password", password.getText().toString());
					edit.putString("check", "true");
					edit.commit();

				}

				else {

					SharedPreferences remdname = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor edit = remdname.edit();
					edit.putString("username", username.getText().toString());
					edit.putString("password", "");
					edit.putString("check", "false");
					edit.commit();

				}

			}

		});

	}

	@Override
	protected void onRestart() {

		
		super.onRestart();
		// Reads the address from the separate uri file, which is written only after a successful
		// login, not from the activity preferences that onCreate uses. With nothing stored, it
		// falls back to the default.
		SharedPreferences data = getSharedPreferences("uri", MODE_PRIVATE);
		iPuri = data.getString("uri", null);
		if (iPuri == null) {
			iPuri = ("203.0.113.68:8020");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat closes the screen. The method reports every key, Back included,
		// as unhandled by returning false.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

	/**
	 * Shown for what 0: either a server reply with a non-null Error, or offline credentials that
	 * differ from the last successful login.
	 */
	protected void dialog2() {

		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setMessage("用户名或者密码错误");
		builder.setTitle("错误");

		builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}	
	

	


	/**
	 * Exit confirmation: confirm dismisses the dialog and finishes the activity, while cancel only
	 * dismisses.
	 */
	protected void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				finish();
			}
		});
		
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	


	private final class LoginOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			
				// Logout branch: clears the stored token and the field so the next click logs in
				// again. No request is sent.
				if (token != null && !token.equals("")) {

					SharedPreferences sharedata = LoginActivity.this
							.getSharedPreferences("data", MODE_PRIVATE);

					SharedPreferences.Editor edit = sharedata.edit();

					edit.putString("token", "");
					token = "";
					edit.commit();
					login.setText("登录");

					Toast.makeText(LoginActivity.this, "注销成功",
							 Toast.LENGTH_LONG).show();

				} else {

					SharedPreferences remdname = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor edit = remdname.edit();
				

					// The address is saved before the request, so the field is restored on the
					// next launch even if login fails.
					edit.putString("uri", number.getText().toString());

					edit.commit();

					mProgressDialog = new ProgressDialog(LoginActivity.this);
					mProgressDialog.setTitle("登录中");
					mProgressDialog.setMessage("请稍等......");
					mProgressDialog
							.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mProgressDialog.show();
					// The request runs on a worker thread, and results return through mHandler.
					Thread thread = new Thread(new MockForLogin());
					thread.start();
					// Credentials are saved while the request is still running. The check flag
					// itself is written only by the checkbox listener.
					if (check.isChecked()) {

						edit = getPreferences(MODE_PRIVATE).edit();
						edit.putString("username", username.getText().toString());
						edit.putString("password", password.getText().toString());
						
						edit.commit();

					} else {
						edit = getPreferences(MODE_PRIVATE).edit();
						edit.putString("username", username.getText().toString());
						edit.putString("password", "");
						
						edit.commit();

					}

				}

			}

		private class MockForLogin implements Runnable {
			@Override
			public void run() {
				// With no active or available network, the request is skipped and control falls to
				// the offline comparison below.
				ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cManager.getActiveNetworkInfo();

				if (info != null && info.isAvailable()) {

					try {

						String SERVER_URL = "http://"
								+ number.getText().toString() + "/account/login";
						HttpPost request = new HttpPost(SERVER_URL);

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("userName", username
								.getText().toString().trim()));
						params.add(new BasicNameValuePair("Password", password
								.getText().toString()));
						params.add(new BasicNameValuePair("deviceID",
								"436473525344"));
						request.setEntity(new UrlEncodedFormEntity(params,
								HTTP.UTF_8));
						// The 10000 ms connection timeout is set on the shared Http.httpClient, so
						// it stays set for any later request through that client.
						Http.httpClient.getParams().setParameter(
								CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
						HttpResponse httpResponse = Http.httpClient
								.execute(request);

						if (httpResponse.getStatusLine().getStatusCode() == 200) {

							String strResult = EntityUtils.toString(
									httpResponse.getEntity());

							JSONObject jsonObject = new JSONObject(strResult);
							// A JSON null comes back from getString as the text null, so that
							// string means success and any other value is a login error. A missing
							// Error key throws and ends as the warning.
							error = jsonObject.getString("Error");
							Log.i("abc", "Error:" + error);

							mProgressDialog.dismiss();
							if (error.equals("null")) {
								JSONObject table = jsonObject.getJSONObject("Data");

								JSONArray ja = table.getJSONArray("PlanReportTypes");
								reprt = ja.toString();
								// Strips the brackets from the array text: for example, ["a","b"]
								// becomes "a","b", and an empty array gives an empty string.
								rep = reprt.substring(1, reprt.length() - 1);

								token = table.getString("Token");
								users = table.getString("UserName");

								SharedPreferences shareTokent = getSharedPreferences(
										"data", MODE_PRIVATE);
								SharedPreferences.Editor sharedata = shareTokent
										.edit();
								sharedata.putString("token", token);
								sharedata.putString("users", users);
								sharedata.commit();

								SharedPreferences.Editor sharecontent = getSharedPreferences(
										"report", MODE_PRIVATE).edit();
								Log.i("abc", "Error:" + users);
								Log.i("abc", "length:" + ja.length());
								String[] array = new String[ja.length()];
								// Each report type is stored under report0 to reportN-1, plus a
								// size key, so readers can loop from 0 to size-1.
								for (int i = 0; i < ja.length(); i++) {
									map = new HashMap<String, String>();
									String reporttype = ja.getString(i);
									rept = ja.toString();
									array[i] = reporttype;
									sharecontent.putString(
											"report" + i + "", reporttype);
									map.put("ert", reporttype);
									list.add(map);

									Log.e("abc", array[i]);

								}
								sharecontent.putString("size",
										String.valueOf(ja.length()));
								sharecontent.commit();

								
								JSONArray arr = table.getJSONArray("PlanColumnTypes");
								comn = arr.toString();
								com = comn.substring(1, comn.length() - 1);
								
								SharedPreferences.Editor sharecontent1 = getSharedPreferences(
										"column", MODE_PRIVATE).edit();
								// Uses the same layout in the column file: column0 to columnN-1,
								// plus size.
								for (int i = 0; i < arr.length(); i++) {
									map = new HashMap<String, String>();
									String couml = arr.getString(i);
									
									sharecontent1.putString(
											"column" + i + "", couml);
									map.put("oor", arr.getString(i));
									list.add(map);
									
									
								}
								sharecontent1.putString("size",
										String.valueOf(arr.length()));
								sharecontent1.commit();

								// These copies are what the offline branch compares against when
								// no network is available.
								SharedPreferences.Editor edit = getPreferences(
										MODE_PRIVATE).edit();

								edit.putString("username1", username.getText()
										.toString());
								edit.putString("password1", password.getText()
										.toString());
								
								edit.commit();
								
								SharedPreferences shareuri = getSharedPreferences(
										"uri", MODE_PRIVATE);

								SharedPreferences.Editor sharedata1 = shareuri
										.edit();


								sharedata1.putString("username1", username.getText()
										.toString());
								sharedata1.putString("password1", password.getText()
										.toString());
								sharedata1.putString("uri", number.getText()
										.toString());
								sharedata1.commit();
								
								// Finishes before posting success. The handler still runs and
								// shows the toast on the main thread.
								finish();
								mHandler.sendEmptyMessage(ProcessFlag.MESSAGE_WHAT_PROCESS_END);
								return;

							
							}

							else {
								
								mHandler.sendEmptyMessage(0);
								
							}

						} else {
							// Any status other than 200 releases the entity and reports the
							// timeout warning.
							EntityUtils.consume(httpResponse.getEntity());
							mHandler.sendEmptyMessage(ProcessFlag.MESSAGE_WHAT_PROCESS_WARN);
						}


					} catch (Exception e) {


						// Network, HTTP and JSON failures, including missing keys, all end as the
						// timeout warning.
						mHandler.sendEmptyMessage(ProcessFlag.MESSAGE_WHAT_PROCESS_WARN);

					}
				} else {
					SharedPreferences remdname = getPreferences(MODE_PRIVATE);
					String name_str1 = remdname.getString("username1", "");
					String pass_str1 = remdname.getString("password1", "");
					// Offline, matching the last successful credentials just closes the progress
					// dialog, with no toast or token. A mismatch also raises the error dialog.
					if (name_str1.equals(username.getText().toString())
							&& pass_str1.equals(password.getText()
									.toString())) {
						mProgressDialog.dismiss();
					} else {
						mProgressDialog.dismiss();
						mHandler.sendEmptyMessage(0);
					}

				}

			}
		}

	}

	/**
	 * Opens SystemsActivity on top of the login screen.
	 */
	private final class SetOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			Intent setactivity = new Intent(LoginActivity.this,
					SystemsActivity.class);
			startActivity(setactivity);

		}
	}
}
