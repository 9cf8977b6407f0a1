/*
 * Edits one plan record on a single screen: each field lives only as the text of a TextView and is
 * filled through a picker or text dialog. The same text is read back for every database write
 * through PlanService and for every upload, where it is posted as form fields to a server.
 * recordid picks between updating a stored row and inserting a new one; it comes from the intent
 * or from the row read back after an insert. The right title-bar button flips issave to switch
 * between unlocking the rows and validating, saving and locking them. An upload reports its
 * outcome through the shared isupload string to the handler, which records the sent state and
 * shows a result dialog.
 */
package cn.fenbevel.Media_interview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenbevel.Media_interview.Util.DBOpenHelper;
import cn.fenbevel.Media_interview.Util.Http;
import cn.fenbevel.Media_interview.Util.PlanService;
import cn.fenbevel.domain.Plan;

import com.amo.demo.wheelview.ArrayWheelAdapter;
import com.amo.demo.wheelview.NumericWheelAdapter;
import com.amo.demo.wheelview.OnWheelChangedListener;
import com.amo.demo.wheelview.WheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setLeftMenu, setRightMenu and removeRightMenu are inherited from BaseActivity; the right menu is
 * the save/modify toggle and is removed once a record counts as sent.
 */
public class PlanActivity extends BaseActivity {

	/**
	 * Title text; the 40-character limit is not set on the view but checked when saving and before
	 * uploading.
	 */
	private TextView title; // 标题
	/**
	 * Planning date written by showDateTimePickertwo as the year, a two-digit month and a
	 * two-digit day joined by dashes.
	 */
	private TextView settime; // 策划日期
	/**
	 * Occurrence time written by showDateTimePicker as hour:minutes; the hour is not padded but
	 * the minutes are, so 9 and 5 give "9:05".
	 */
	private TextView settimetwo; // 发生时间
	/**
	 * Report type picked from the list stored in the "report" preferences.
	 */
	private TextView reportttpe; // 报道形式
	/**
	 * One of the three fixed theme strings from showTheme.
	 */
	private TextView settheme; // 主题策划
	/**
	 * One of the nine fixed attendance strings from showwork.
	 */
	private TextView setwork; // 工作出勤
	/**
	 * Column picked from the "column" preferences; no validation chain checks it, so a record can
	 * be saved or uploaded with it empty.
	 */
	private TextView setcolumn; // 发稿栏目
	private TextView setcontent; // 内容
	private Button btn;
	/**
	 * The eight rows are the tap targets that open each editor; enabling or disabling all of them
	 * together is how the screen switches between editable and locked.
	 */
	private LinearLayout cftitle; // 标题框
	private LinearLayout playtime; // 发生时间框
	private LinearLayout timetwo; // 策划日期框
	private LinearLayout reporttype; // 报道形式框
	private LinearLayout themecf; // 主题策划框
	private LinearLayout work; // 工作出勤框
	private LinearLayout column; // 发稿栏目框
	private LinearLayout content; // 内容框
	/**
	 * Upload button; it is visible only while the fields are locked and the record is not marked
	 * "已发".
	 */
	private Button upplan;// 上传按钮
	/**
	 * Message sent to the handler; it carries no data, because the handler reads the outcome from
	 * isupload.
	 */
	Message msg;// 消息

	Http httpClients;
	/**
	 * Upload outcome handed from the dialog's upload click to the handler; set to "true", "false"
	 * or "guoshi" there and reset to "" once handled.
	 */
	String isupload; // 上传结果
	/**
	 * Shared persistence object used for find, save and update of plan rows.
	 */
	PlanService planService;
	/**
	 * The picker dialog that is open now; every show method replaces it, and its buttons dismiss
	 * whichever dialog is held here.
	 */
	private Dialog dialog;
	/**
	 * Set to "1" once this screen has inserted a new row, so later save paths do not insert the
	 * same record again.
	 */
	String logg;// 已保存标识

	/**
	 * Chooses what the next right-button tap does: false runs the unlock branch, true runs the
	 * validate-and-save branch. Every tap flips it, including one where validation failed.
	 */
	private Boolean issave = false;// 保存标志

	/**
	 * Database id of the record being edited; 0 means nothing is stored yet, which sends saves
	 * down the insert path.
	 */
	private int recordid; // 计划表id
	/**
	 * Login token; callers treat the user as logged in only when it is non-null and longer than 2
	 * characters.
	 */
	private String tokens;// 令牌
	private String users;
	private String lgcolumn;// 发稿栏目标志
	private String lgreport;// 报道形式标志
	private String iPuri;// 地址
	private String titles;// 标题
	int up;

	/**
	 * Reused by the validation messages in the save handler and the upload checks.
	 */
	Toast toast;//文字提示

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plan_layout);

		setTitle("新建稿件");
		// 初始化控件
		cftitle = (LinearLayout) findViewById(R.id.cftitle);
		playtime = (LinearLayout) findViewById(R.id.playtime);
		timetwo = (LinearLayout) findViewById(R.id.timetwo);
		reporttype = (LinearLayout) findViewById(R.id.reporttype);
		themecf = (LinearLayout) findViewById(R.id.themecf);
		work = (LinearLayout) findViewById(R.id.work);
		column = (LinearLayout) findViewById(R.id.column);
		content = (LinearLayout) findViewById(R.id.content);
		// 名称区域
		settime = (TextView) findViewById(R.id.settime);
		settimetwo = (TextView) findViewById(R.id.settimetwo);
		reportttpe = (TextView) findViewById(R.id.reporttpe);
		settheme = (TextView) findViewById(R.id.settheme);
		setwork = (TextView) findViewById(R.id.setwork);
		setcolumn = (TextView) findViewById(R.id.setcolumn);
		setcontent = (TextView) findViewById(R.id.setcontent);

		//设置上传按钮
		upplan = (Button) findViewById(R.id.upplan);
		// The upload button starts hidden; it appears only after a successful save or when an
		// unsent stored record is opened.
		upplan.setOnClickListener( new UpOnClickListener());
		upplan.setVisibility(View.GONE);
		//获取令牌与地址
		planService = new PlanService(this.getApplicationContext());
		// getString with a null default leaves tokens and users null when nothing was stored at
		// login, which the login checks rely on.
		SharedPreferences sharedata2 = getSharedPreferences("data", MODE_PRIVATE);
		tokens = sharedata2.getString("token", null);// 获取令牌
		users = sharedata2.getString("users", null);// 获取用户
		Log.v("cola", "token=" + tokens + "users=" + users);// 调试代码

		SharedPreferences shareuri = getSharedPreferences("uri", MODE_PRIVATE);

		iPuri = shareuri.getString("uri", null);// 获取地址

		title = (TextView) findViewById(R.id.cf_title);

		// 调用主题、日期/时间、工作出勤、报道形式、发稿栏目
		content.setOnClickListener(new ContentOnClickListener());
		cftitle.setOnClickListener(new CftitleOnClickListener());
		playtime.setOnClickListener(new PlayOnClickListener());
		timetwo.setOnClickListener(new TimetwoOnClickListener());
		reporttype.setOnClickListener(new ReportOnClickListener());
		themecf.setOnClickListener(new SetrhemeOnClickListener());
		work.setOnClickListener(new WorkOnClickListener());
		column.setOnClickListener(new ColumnOnClickListener());

		// 标题栏
		this.setLeftMenu("", R.drawable.title_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PlanActivity.this.finish();
					}
				});

		// Save/modify toggle. What happens depends on issave as it was before the flip at the end
		// of the handler, not on what the icon shows.
		this.setRightMenu("", R.drawable.title_save,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlock branch: re-enables every row, hides upload and puts back the save
						// icon so the user can edit again.
						if (!issave) {
							cftitle.setEnabled(true);
							playtime.setEnabled(true);
							timetwo.setEnabled(true);
							work.setEnabled(true);
							reporttype.setEnabled(true);
							themecf.setEnabled(true);
							column.setEnabled(true);
							content.setEnabled(true);
							upplan.setVisibility(View.GONE);
							TextView lgme = (TextView) PlanActivity.this
									.findViewById(R.id.titlebar_tv_right);
							lgme.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.title_save, 0);
						} else {

							// 判断输入框标题是否为空
							if ("".equals(title.getText().toString().trim())) {// 标题
								Toast toast = Toast
										.makeText(
												PlanActivity.this
														.getApplicationContext(),
												"请输入标题", Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							// 判断是否为已有记录
							else if (recordid != 0) {
								// 验证是否填写
								if (title.getText().toString().length() <= 40) {// 标题

									// Fields are checked in a fixed order: date, time, report
									// type, theme, attendance, content. Only the first empty one
									// is reported and nothing is written.
									if (!"".equals(settime.getText().toString()
											.trim())) { // 策划日期
										if (!""
												.equals(settimetwo.getText()
														.toString().trim())) { // 发生时间
											if (!""
													.equals(reportttpe
															.getText().toString()
															.trim())) { // 报道形式
												if (!""
														.equals(settheme
																.getText()
																.toString()
																.trim())) { // 主题策划
													if (!""
															.equals(setwork
																	.getText()
																	.toString()
																	.trim())) { // 工作出勤
														if (!""
																.equals(setcontent
																		.getText()
																		.toString()
																		.trim())) { // 内容
															// 保存修改
															Plan plan = planService
																	.find(recordid);
															plan.setTitles(title
																	.getText()
																	.toString());
															plan.setDate(settime
																	.getText()
																	.toString());
															plan.setTime(settimetwo
																	.getText()
																	.toString());
															plan.setReporttype(reportttpe
																	.getText()
																	.toString());
															plan.setMaindesign(settheme
																	.getText()
																	.toString());
															plan.setWork(setwork
																	.getText()
																	.toString());
															plan.setSendpackets(setcolumn
																	.getText()
																	.toString());
															plan.setContent(setcontent
																	.getText()
																	.toString());
															plan.setUpload("未发");
															planService
																	.update(plan);
															// After a successful update the rows are locked and
															// the upload button is offered.
															cftitle.setEnabled(false);
															playtime.setEnabled(false);
															timetwo.setEnabled(false);

															reporttype
																	.setEnabled(false);
															themecf.setEnabled(false);
															column.setEnabled(false);
															content.setEnabled(false);
															work.setEnabled(false);
															upplan.setVisibility(View.VISIBLE);
															// The right icon switches to the modify image to
															// show that the next tap unlocks.
															TextView lgme = (TextView) PlanActivity.this
																	.findViewById(R.id.titlebar_tv_right);
															lgme.setCompoundDrawablesWithIntrinsicBounds(
																	0,
																	0,
																	R.drawable.title_moidfy,
																	0);

														} else {// 内容框为空
															toast = Toast
																	.makeText(
																			PlanActivity.this
																					.getApplicationContext(),
																			"内容不能为空",
																			Toast.LENGTH_LONG);
															// 调整字符显示位置
															toast.setGravity(
																	Gravity.CENTER,
																	0, 0);
															toast.show();
														}

													} else { // 工作出勤框为空
														toast = Toast
																.makeText(
																		PlanActivity.this
																				.getApplicationContext(),
																		"工作出勤不能为空",
																		Toast.LENGTH_LONG);
														// 调整字符显示位置
														toast.setGravity(
																Gravity.CENTER,
																0, 0);
														toast.show();
													}
												} else {// 主题策划框为空
													toast = Toast
															.makeText(
																	PlanActivity.this
																			.getApplicationContext(),
																	"主题策划不能为空",
																	Toast.LENGTH_LONG);
													// 调整字符显示位置
													toast.setGravity(
															Gravity.CENTER, 0,
															0);
													toast.show();
												}
											} else {// 报道形式为空
												toast = Toast
														.makeText(
																PlanActivity.this
																		.getApplicationContext(),
																"报道形式不能为空",
																Toast.LENGTH_LONG);
												// 调整字符显示位置
												toast.setGravity(
														Gravity.CENTER, 0, 0);
												toast.show();
											}
										} else {// 发生时间为空
											toast = Toast
													.makeText(
															PlanActivity.this
																	.getApplicationContext(),
															"发生时间不能为空",
															Toast.LENGTH_LONG);
											// 调整字符显示位置
											toast.setGravity(Gravity.CENTER, 0,
													0);
											toast.show();
										}
									} else {// 策划日期为空
										toast = Toast
												.makeText(
														PlanActivity.this
																.getApplicationContext(),
														"策划日期不能为空",
														Toast.LENGTH_LONG);
										// 调整字符显示位置
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}

								} else {// 标题大于40个字符
									toast = Toast.makeText(PlanActivity.this
											.getApplicationContext(),
											"标题不能大于40个字符",
											Toast.LENGTH_LONG);
									// 调整字符显示位置
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}

							} else {
								// 验证是否填写
								if (title.getText().toString().length() <= 40) {// 标题
									if (!"".equals(settime.getText().toString()
											.trim())) { // 策划日期
										if (!""
												.equals(settimetwo.getText()
														.toString().trim())) { // 发生时间
											if (!""
													.equals(reportttpe
															.getText().toString()
															.trim())) { // 报道形式
												if (!""
														.equals(settheme
																.getText()
																.toString()
																.trim())) { // 主题策划
													if (!""
															.equals(setwork
																	.getText()
																	.toString()
																	.trim())) { // 工作出勤
														if (!""
																.equals(setcontent
																		.getText()
																		.toString()
																		.trim())) { // 内容
															// The rows are locked before the insert so the saved
															// text and the shown text match.
															cftitle.setEnabled(false);
															playtime.setEnabled(false);
															timetwo.setEnabled(false);
															reporttype
																	.setEnabled(false);
															themecf.setEnabled(false);
															column.setEnabled(false);
															content.setEnabled(false);
															work.setEnabled(false);
															upplan.setVisibility(View.VISIBLE);
															// 进入修改
															if (recordid != 0) {
																// 查询数据库，取出该记录信息，并将信息显示在控件上

																PlanService planService = new PlanService(
																		PlanActivity.this
																				.getApplicationContext());
																Plan plan = planService
																		.find(recordid);
																title.setText(plan
																		.getTitles());
																settime.setText(plan
																		.getDate());
																settimetwo
																		.setText(plan
																				.getTime());
																reportttpe
																		.setText(plan
																				.getReporttype());
																settheme.setText(plan
																		.getMaindesign());
																setwork.setText(plan
																		.getWork());
																setcolumn
																		.setText(plan
																				.getSendpackets());
																setcontent
																		.setText(plan
																				.getContent());

															} else if (!"1"
																	.equals(logg)) {
																// 增加操作
																Plan plan = new Plan(
																		title.getText()
																				.toString(),
																		settime.getText()
																				.toString(),
																		settimetwo
																				.getText()
																				.toString(),
																		reportttpe
																				.getText()
																				.toString(),
																		settheme.getText()
																				.toString(),
																		setwork.getText()
																				.toString(),
																		setcolumn
																				.getText()
																				.toString(),
																		setcontent
																				.getText()
																				.toString(),
																		"未发");
																// The upload state of a fresh record starts as "未发".
																planService
																		.save(plan);
																// The new row's id is not returned by save, so it is
																// read back as the planid of the last row of a
																// select over the whole plan table.
																DBOpenHelper dbOpenHelper = new DBOpenHelper(
																		PlanActivity.this
																				.getApplicationContext());
																SQLiteDatabase sqLiteDatabase = dbOpenHelper
																		.getReadableDatabase();
																Cursor c = sqLiteDatabase
																		.rawQuery(
																				"select * from plan ",
																				null);
																c.moveToLast();
																recordid = c.getInt(c
																		.getColumnIndex("planid"));
																// Cursor and database are closed right after the id
																// is read; later access goes through planService
																// again.
																c.close();
																sqLiteDatabase
																		.close();
																// recordid is now non-zero, so later saves take the
																// update branch; logg also stops a repeat insert.
																logg = "1";
															}
															TextView lgme = (TextView) PlanActivity.this
																	.findViewById(R.id.titlebar_tv_right);
															lgme.setCompoundDrawablesWithIntrinsicBounds(
																	0,
																	0,
																	R.drawable.title_moidfy,
																	0);

														} else { // 内容框为空
															toast = Toast
																	.makeText(
																			PlanActivity.this
																					.getApplicationContext(),
																			"内容不能为空",
																			Toast.LENGTH_LONG);
															toast.setGravity(
																	Gravity.CENTER,
																	0, 0);
															toast.show();
														}
													} else { // 工作出勤框为空
														toast = Toast
																.makeText(
																		PlanActivity.this
																				.getApplicationContext(),
																		"工作出勤不能为空",
																		Toast.LENGTH_LONG);
														// 调整字符显示位置
														toast.setGravity(
																Gravity.CENTER,
																0, 0);
														toast.show();
													}
												} else {// 主题策划框为空
													toast = Toast
															.makeText(
																	PlanActivity.this
																			.getApplicationContext(),
																	"主题策划不能为空",
																	Toast.LENGTH_LONG);
													// 调整字符显示位置
													toast.setGravity(
															Gravity.CENTER, 0,
															0);
													toast.show();
												}
											} else {// 报道形式框为空
												toast = Toast
														.makeText(
																PlanActivity.this
																		.getApplicationContext(),
																"报道形式不能为空",
																Toast.LENGTH_LONG);
												// 调整字符显示位置
												toast.setGravity(
														Gravity.CENTER, 0, 0);
												toast.show();
											}
										} else { // 发生时间框为空
											toast = Toast
													.makeText(
															PlanActivity.this
																	.getApplicationContext(),
															"发生时间不能为空",
															Toast.LENGTH_LONG);
											// 调整字符显示位置
											toast.setGravity(Gravity.CENTER, 0,
													0);
											toast.show();
										}

									} else {// 策划日期框为空
										toast = Toast
												.makeText(
														PlanActivity.this
																.getApplicationContext(),
														"策划日期不能为空",
														Toast.LENGTH_LONG);
										// 调整字符显示位置
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();

									}

								} else {

									toast = Toast.makeText(PlanActivity.this
											.getApplicationContext(),
											"标题不能大于40个字符",
											Toast.LENGTH_LONG);
									// 调整字符显示位置
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}

							}

						}
						// The flip runs after every branch, so after a failed save the next tap
						// unlocks and a further tap is needed to save.
						issave = !issave;
					}
				});

		// Without any extras getExtras() returns null and the empty catch swallows the exception.
		// A missing "recordid" key reads as 0. Both cases leave the screen in new-record mode.
		Intent intent = getIntent();

		try {
			recordid = intent.getExtras().getInt("recordid");
			if (recordid != 0) {
				// 查询数据库，取出该记录信息，并将信息显示在控件上

				PlanService planService = new PlanService(
						PlanActivity.this.getApplicationContext());
				// Fills every view from the stored row so that saves and uploads start from its
				// current values.
				Plan plan = planService.find(recordid);
				title.setText(plan.getTitles());
				settime.setText(plan.getDate());
				settimetwo.setText(plan.getTime());
				reportttpe.setText(plan.getReporttype());
				settheme.setText(plan.getMaindesign());
				setwork.setText(plan.getWork());
				setcolumn.setText(plan.getSendpackets());
				setcontent.setText(plan.getContent());
				// A record marked "已发" loses both the upload button and the right menu, so it can
				// only be viewed.
				String upstade = plan.getUpload();
				upplan.setVisibility(View.VISIBLE);
				if ("已发".equals(upstade)) {
					upplan.setVisibility(View.GONE);
					removeRightMenu();
				}
				// Any stored record opens locked; the user must tap the right button (issave
				// starts false) to unlock it.
				cftitle.setEnabled(false);
				playtime.setEnabled(false);
				timetwo.setEnabled(false);

				reporttype.setEnabled(false);
				themecf.setEnabled(false);
				column.setEnabled(false);
				content.setEnabled(false);
				work.setEnabled(false);
			}
		} catch (Exception e) {

		}

	}

	// 上传计划，弹出提示框
	protected void dialog() {
		// Confirms the upload; the positive button posts the record and the negative button still
		// stores it locally.
		AlertDialog.Builder builder = new AlertDialog.Builder(PlanActivity.this);
		builder.setMessage("是否上传？");
		builder.setTitle("提示");
		builder.setPositiveButton("上传", new DialogInterface.OnClickListener() {
			// Kept on the listener, so after a parse failure it still holds the value from the
			// previous upload attempt.
			private String error;

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// 调用方法上传计划
					String SERVER_UR2 = "http://" + iPuri
							+ "/eventDesign/uploadEventDesign";
					HttpPost request = new HttpPost(SERVER_UR2);
					// The token followed by all eight field texts, sent as a UTF-8 URL-encoded
					// form body; these parameter names are the server's field names.
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("token", tokens));
					params.add(new BasicNameValuePair("EventTitle", title
							.getText().toString()));
					params.add(new BasicNameValuePair("EventDate", settime
							.getText().toString()));
					params.add(new BasicNameValuePair("OccurTime", settimetwo
							.getText().toString()));
					params.add(new BasicNameValuePair("ReportType", reportttpe
							.getText().toString()));
					params.add(new BasicNameValuePair("MainDesign", settheme
							.getText().toString()));
					params.add(new BasicNameValuePair("WorkAttendance", setwork
							.getText().toString()));
					params.add(new BasicNameValuePair("SendPackets", setcolumn
							.getText().toString()));
					params.add(new BasicNameValuePair("EventDescribe", setcontent
							.getText().toString()));
					request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					// The 10000 ms connect timeout is set on the shared Http.httpClient's
					// parameters, not on this request alone.
					Http.httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
					HttpResponse response = Http.httpClient.execute(request);
					// A 404 reply sends nothing to the handler, so the user sees no result dialog;
					// any other status has its body parsed.
					if (response.getStatusLine().getStatusCode() != 404) {
						String result = EntityUtils.toString(response
								.getEntity());

						// 解析对象
						try {
							// Success is an "Error" value whose string form is "null". For example
							// {"Error":null} and {"Error":"null"} both pass, while any other value
							// counts as an expired session.
							error = new JSONObject(result).getString("Error");
						} catch (JSONException e) {
							e.printStackTrace();

						}
						// If parsing failed on a first upload, error is still null and this call
						// throws, which the outer catch reports as "false".
						if (error.equals("null")) {
							isupload = "true";
							msg = new Message();

							handler.sendMessage(msg);
						} else {
							isupload = "guoshi";
							msg = new Message();

							handler.sendMessage(msg);
						}
						System.out.println(result);
					}
				} catch (Exception e) {
					isupload = "false";
					msg = new Message();

					handler.sendMessage(msg);
				}

			}
		});
		// Declining the upload still saves: a stored record is updated as "未发", and a new record
		// is validated and inserted.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (recordid != 0) {
					Plan plan = planService.find(recordid);
					plan.setTitles(title.getText().toString());
					plan.setDate(settime.getText().toString());
					plan.setTime(settimetwo.getText().toString());
					plan.setReporttype(reportttpe.getText().toString());
					plan.setMaindesign(settheme.getText().toString());
					plan.setWork(setwork.getText().toString());
					plan.setSendpackets(setcolumn.getText().toString());
					plan.setContent(setcontent.getText().toString());
					plan.setUpload("未发");
					planService.update(plan);
				} else {
					// 验证是否填写
					if (title.getText().toString().length() <= 40) {// 标题
						// These checks already passed in UpOnClickListener before the dialog
						// opened and the rows cannot change meanwhile, so in practice the insert
						// depends on logg.
						if (!"".equals(settime.getText().toString().trim())) { // 策划日期
							if (!"".equals(settimetwo.getText().toString()
									.trim())) { // 发生时间
								if (!"".equals(reportttpe.getText().toString()
										.trim())) { // 报道形式
									if (!"".equals(settheme.getText().toString()
											.trim())) { // 主题策划
										if (!"".equals(setwork.getText()
												.toString().trim())) { // 工作出勤
											if (!"".equals(setcontent.getText()
													.toString().trim())
													&& !"1".equals(logg)) { // 内容
												// 增加操作
												Plan plan = new Plan(
														title.getText()
																.toString(),
														settime.getText()
																.toString(),
														settimetwo.getText()
																.toString(),
														reportttpe.getText()
																.toString(),
														settheme.getText()
																.toString(),
														setwork.getText()
																.toString(),
														setcolumn.getText()
																.toString(),
														setcontent.getText()
																.toString(), "");
												// The insert stores an empty upload state rather
												// than "未发" and does not set recordid. Only logg
												// marks that the row now exists.
												planService.save(plan);
												logg = "1";
											}
											// The screen is left locked with the modify icon.
											// Because issave is set to true, the next right-button
											// tap takes the save branch, which finds logg set and
											// inserts nothing.
											issave = true;
											TextView lgme = (TextView) PlanActivity.this
													.findViewById(R.id.titlebar_tv_right);
											lgme.setCompoundDrawablesWithIntrinsicBounds(
													0, 0, R.drawable.title_moidfy,
													0);
											cftitle.setEnabled(false);
											playtime.setEnabled(false);
											timetwo.setEnabled(false);
											reporttype.setEnabled(false);
											themecf.setEnabled(false);
											column.setEnabled(false);
											content.setEnabled(false);
											work.setEnabled(false);
											dialog.dismiss();
										} else { // 工作出勤框为空
											toast = Toast
													.makeText(
															PlanActivity.this
																	.getApplicationContext(),
															"工作出勤不能为空",
															Toast.LENGTH_LONG);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();
										}
									} else { // 主题策划框为空
										toast = Toast
												.makeText(
														PlanActivity.this
																.getApplicationContext(),
														"主题策划不能为空",
														Toast.LENGTH_LONG);
										// 调整字符显示位置
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								} else {// 报道形式框为空
									toast = Toast
											.makeText(
													PlanActivity.this
															.getApplicationContext(),
													"报道形式不能为空",
													Toast.LENGTH_LONG);
									// 调整字符显示位置
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} else {// 发生时间框为空
								toast = Toast
										.makeText(
												PlanActivity.this
														.getApplicationContext(),
												"发生时间不能为空",
												Toast.LENGTH_LONG);
								// 调整字符显示位置
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} else { // 策划日期框为空
							toast = Toast
									.makeText(
											PlanActivity.this
													.getApplicationContext(),
											"策划日期不能为空",
											Toast.LENGTH_LONG);
							// 调整字符显示位置
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

					} else {// 标题大于40个字符
						toast = Toast
								.makeText(
										PlanActivity.this
												.getApplicationContext(),
										"标题不能大于40个字符",
										Toast.LENGTH_LONG);
						// 调整字符显示位置
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				}
			}
		});
		builder.create().show();

	}

	// 处理上传的信息
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// On success the local row is marked "已发": a stored record is updated, and a new one
			// is inserted directly as sent.
			if (isupload == "true") {
				isupload = "";
				// 上传成功，并且记录状态

				if (recordid != 0) {
					Plan plan = planService.find(recordid);
					plan.setTitles(title.getText().toString());
					plan.setDate(settime.getText().toString());
					plan.setTime(settimetwo.getText().toString());
					plan.setReporttype(reportttpe.getText().toString());
					plan.setMaindesign(settheme.getText().toString());
					plan.setWork(setwork.getText().toString());
					plan.setSendpackets(setcolumn.getText().toString());
					plan.setContent(setcontent.getText().toString());
					plan.setUpload("已发");
					planService.update(plan);
					// Once sent, editing is closed off by removing the right menu and hiding
					// upload.
					removeRightMenu();
					upplan.setVisibility(View.GONE);
				} else {

					Plan plan = new Plan(title.getText()
							.toString(), settime.getText()
							.toString(),
							settimetwo.getText()
									.toString(), reportttpe.getText()
									.toString(), settheme.getText()
									.toString(), setwork.getText()
									.toString(), setcolumn.getText()
									.toString(), setcontent.getText()
									.toString(), "已发");
					planService.save(plan);
					removeRightMenu();
					upplan.setVisibility(View.GONE);
				}

				cftitle.setEnabled(false);
				playtime.setEnabled(false);
				timetwo.setEnabled(false);
				reporttype.setEnabled(false);
				themecf.setEnabled(false);
				column.setEnabled(false);
				content.setEnabled(false);
				work.setEnabled(false);
				// 上传成功的对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(PlanActivity.this);
				builder.setMessage("上传成功");
				builder.setTitle("成功");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming success closes the whole screen, returning to
								// whatever started it.
								PlanActivity.this.finish();
								dialog.dismiss();
							}
						});
				builder.create().show();
			}

			// Reports the outcome set by the outer catch in dialog(); the local record is left
			// unchanged.
			if (isupload == "false") {
				isupload = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(PlanActivity.this);
				builder.setMessage("上传失败，请检查网络！");
				builder.setTitle("失败");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
			if (isupload == "超时") {
				isupload = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(PlanActivity.this);
				builder.setMessage("上传失败，请检查网络！");
				builder.setTitle("超时");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}
			// The server returned a non-null "Error"; the record stays unsent and the user is told
			// to log in again.
			if (isupload == "guoshi") {
				isupload = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(PlanActivity.this);
				builder.setMessage("会话过时，请重新登录！");
				builder.setTitle("过时");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			}

			// isupload was cleared in the branch that ran, so a stray later message shows nothing.
			super.handleMessage(msg);
		}
	};

	// 输入标题
	protected void dialog1() {

		// Pre-filled with the current title; only OK copies the text back, and no length limit
		// applies until save or upload.
		final EditText input = new EditText(this);
		input.setText(title.getText().toString());
		new AlertDialog.Builder(this).setTitle("请输入标题")
				.setIcon(android.R.drawable.ic_dialog_info).setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString();
						title.setText(name);
						dialog.dismiss();
					}

				}).setNegativeButton("取消", null).show();
	}

	// 输入内容
	protected void dialog2() {

		// Five-line editor for the content, pre-filled and aligned to the top; cancel leaves the
		// old content in place.
		final EditText input = new EditText(this);
		input.setLines(5);
		input.setText(setcontent.getText().toString());
		input.setGravity(Gravity.TOP);
		new AlertDialog.Builder(this).setTitle("请输入内容")
				.setIcon(android.R.drawable.ic_dialog_info).setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString();
						setcontent.setText(name);
						dialog.dismiss();
					}

				}).setNegativeButton("取消", null).show();
	}

	// 内容
	private final class ContentOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the content row opens the free-text content editor.
			dialog2();

		}

	}

	// 标题
	private final class CftitleOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The title row opens the free-text title editor.
			dialog1();

		}

	}

	// 上传
	private final class UpOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The same order of checks as the save button, except that a blank title is not
			// rejected here, since an empty string's length 0 is within the limit.
			if (title.getText().toString().length() <= 40) {// 标题
				if (!"".equals(settime.getText().toString().trim())) { // 策划日期
					if (!"".equals(settimetwo.getText().toString().trim())) { // 发生时间
						if (!"".equals(reportttpe.getText().toString().trim())) { // 报道形式
							if (!"".equals(settheme.getText().toString().trim())) { // 主题策划
								if (!"".equals(setwork.getText().toString()
										.trim())) { // 工作出勤
									if (!"".equals(setcontent.getText()
											.toString().trim())) { // 内容

										// The confirmation opens only with a login token;
										// otherwise the user is asked to log in and nothing is
										// uploaded.
										if (tokens != null
												&& tokens.length() > 2) {
											dialog();
										} else { // 没有登录，提示登录的对话框
											AlertDialog.Builder builder = new AlertDialog.Builder(
													PlanActivity.this);
											builder.setMessage("请先登录！");
											builder.setTitle("登陆");
											builder.setNegativeButton(
													"确定",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
											builder.create().show();
										}

									} else { // 内容框为空
										toast = Toast
												.makeText(
														PlanActivity.this
																.getApplicationContext(),
														"内容不能为空",
														Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								} else { // 工作出勤框为空
									toast = Toast
											.makeText(
													PlanActivity.this
															.getApplicationContext(),
													"工作出勤不能为空",
													Toast.LENGTH_LONG);
									// 调整字符显示位置
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} else {// 主题策划框为空
								toast = Toast
										.makeText(
												PlanActivity.this
														.getApplicationContext(),
												"主题策划不能为空",
												Toast.LENGTH_LONG);
								// 调整字符显示位置
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} else {// 报道形式框为空
							toast = Toast
									.makeText(
											PlanActivity.this
													.getApplicationContext(),
											"报道形式不能为空",
											Toast.LENGTH_LONG);
							// 调整字符显示位置
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else { // 发生时间框为空
						toast = Toast
								.makeText(
										PlanActivity.this
												.getApplicationContext(),
										"发生时间不能为空",
										Toast.LENGTH_LONG);
						// 调整字符显示位置
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				} else {// 策划日期框为空
					toast = Toast
							.makeText(
									PlanActivity.this
											.getApplicationContext(),
									"策划日期不能为空", Toast.LENGTH_LONG);
					// 调整字符显示位置
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}

			} else {

				toast = Toast.makeText(PlanActivity.this
						.getApplicationContext(), "标题不能大于40个字符",
						Toast.LENGTH_LONG);
				// 调整字符显示位置
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}

	// 发稿栏目
	private void showcolumn() {

		// Column picker: the choices come from the "column" preferences and the chosen one is
		// written into setcolumn.
		dialog = new Dialog(PlanActivity.this);
		dialog.setTitle("请选择发稿栏目");

		LayoutInflater inflater = (LayoutInflater) PlanActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.column, null);

		SharedPreferences sharedata = getSharedPreferences("column", MODE_PRIVATE);
		// "size" holds the item count as decimal text and items are stored under "column0" up to
		// "column" plus size minus 1. A missing "size" makes parseInt throw.
		String cumsz = sharedata.getString("size", null);
		int csize = Integer.parseInt(cumsz);
		final String[] columns = new String[csize];
		for (int i = 0; i < Integer.parseInt(cumsz); i++) {
			columns[i] = sharedata.getString("column" + i, null);
		}

		final WheelView wv_wcolum = (WheelView) view.findViewById(R.id.column);
		wv_wcolum.setVisibleItems(5);
		// Shows 5 rows at a time over the stored column names.
		wv_wcolum.setAdapter(new ArrayWheelAdapter<String>(columns));

		wv_wcolum.TEXT_SIZE = 35;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The wheel index points straight into the same array the adapter was built from.
				setcolumn.setText(columns[wv_wcolum.getCurrentItem()]);

				Log.e("cola", columns[wv_wcolum.getCurrentItem()]);
				dialog.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	// 工作出勤
	private void showwork() {

		dialog = new Dialog(PlanActivity.this);
		dialog.setTitle("请选择工作出勤");

		LayoutInflater inflater = (LayoutInflater) PlanActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.work, null);

		// Fixed attendance choices; index 0 is selected unless the user scrolls.
		final String[] works = new String[] { "早加班", "晚加班", "双休日", "法定假日",
				"休假", "请假", "请事假", "请病假", "休年假" };
		final WheelView wv_work = (WheelView) view.findViewById(R.id.work);
		wv_work.setVisibleItems(5);
		wv_work.setAdapter(new ArrayWheelAdapter<String>(works));

		wv_work.TEXT_SIZE = 35;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setwork.setText(works[wv_work.getCurrentItem()]);

				Log.e("cola", works[wv_work.getCurrentItem()]);
				dialog.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	// 主题策划
	private void showTheme() {

		dialog = new Dialog(PlanActivity.this);
		dialog.setTitle("请选择主题策划");

		LayoutInflater inflater = (LayoutInflater) PlanActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.theme, null);

		// Fixed theme choices shown on the theme wheel.
		final String[] themes = new String[] { "整点连线", "突发及追踪连线",
				"主题直播策划" };
		final WheelView wv_theme = (WheelView) view.findViewById(R.id.theme);
		wv_theme.setVisibleItems(5);
		wv_theme.setAdapter(new ArrayWheelAdapter<String>(themes));

		wv_theme.TEXT_SIZE = 35;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				settheme.setText(themes[wv_theme.getCurrentItem()]);

				Log.e("cola", themes[wv_theme.getCurrentItem()]);
				dialog.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	// 报道形式
	private void showReportType() {

		dialog = new Dialog(PlanActivity.this);
		dialog.setTitle("请选择报道形式");

		LayoutInflater inflater = (LayoutInflater) PlanActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.reporttype, null);

		SharedPreferences sharedata = getSharedPreferences("report", MODE_PRIVATE);
		// Same storage scheme as the columns: a decimal "size" followed by "report0" onward.
		String cumsz = sharedata.getString("size", null);
		int csize = Integer.parseInt(cumsz);
		final String[] reportTypes = new String[csize];
		for (int i = 0; i < Integer.parseInt(cumsz); i++) {
			reportTypes[i] = sharedata.getString("report" + i, null);
		}

		final WheelView wv_type = (WheelView) view.findViewById(R.id.type);
		wv_type.setVisibleItems(5);
		wv_type.setAdapter(new ArrayWheelAdapter<String>(reportTypes));

		wv_type.TEXT_SIZE = 35;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Writes the selected report type; the wheel index matches the array order.
				reportttpe.setText(reportTypes[wv_type.getCurrentItem()]);

				Log.e("cola", reportTypes[wv_type.getCurrentItem()]);
				dialog.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	// 发生时间
	private void showDateTimePicker() {

		// The wheels open on the current hour and minute of the device clock.
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		dialog = new Dialog(PlanActivity.this);
		dialog.setTitle("请选择日期与时间");

		LayoutInflater inflater = (LayoutInflater) PlanActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_layout, null);

		final WheelView wv_hours = (WheelView) view.findViewById(R.id.hour);
		// Both wheels start at 0, so the wheel index equals the hour or minute value shown and can
		// be appended as it is.
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);// 可循环滚动
		wv_hours.setCurrentItem(hour);

		final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);
		// Minutes show as two digits on the wheel, such as "05".
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setCurrentItem(minute);

		// 选择器字体大小
		int TEXT_SIZEhour = 25;
		wv_hours.TEXT_SIZE = TEXT_SIZEhour;
		wv_mins.TEXT_SIZE = TEXT_SIZEhour;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();
				String parten = "00";
				DecimalFormat decimal = new DecimalFormat(parten);
				// Only the minutes go through the "00" format, so hour 14 and minute 7 give
				// "14:07" while hour 3 and minute 30 give "3:30".
				sb.append((wv_hours.getCurrentItem())).append(":")
						.append(decimal.format(wv_mins.getCurrentItem()));
				settimetwo.setText(sb);
				dialog.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	// 策划日期
	private void showDateTimePickertwo() {
		// Calendar.MONTH counts from 0, which matches the month wheel's index because that wheel
		// starts at 1.
		Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DATE);

		// Month numbers as strings for the day-count lookup: 31-day months, then 30-day months; a
		// month in neither list is February.
		final List<String> list_big = Arrays.asList("1", "3", "5", "7", "8",
				"10", "12");
		final List<String> list_little = Arrays.asList("4", "6", "9", "11");

		dialog = new Dialog(PlanActivity.this);
		dialog.setTitle("请选择日期与时间");

		LayoutInflater inflater = (LayoutInflater) PlanActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.timetwo_layout, null);

		// 时间选择器
		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		// The year wheel starts at START_YEAR, so its index is the year minus START_YEAR; a year
		// of START_YEAR + 10 sits at index 10.
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据

		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		// The day wheel starts at 1, so day 15 sits at index 14.
		wv_day.setCurrentItem(day - 1);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month
						.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((year_num % 4 == 0) && (year_num % 100 != 0))
							|| (year_num % 400 == 0))
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			// Changing the month rebuilds the day range, using the year wheel's current value for
			// the February leap test.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year
							.getCurrentItem() + START_YEAR) % 100 != 0)
							|| (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// Both listeners are registered before the dialog is shown, so the day range follows every
		// scroll.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// 选择器字体大小
		int TEXT_SIZE = 25;
		wv_day.TEXT_SIZE = TEXT_SIZE;
		wv_month.TEXT_SIZE = TEXT_SIZE;
		wv_year.TEXT_SIZE = TEXT_SIZE;

		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				StringBuffer sb = new StringBuffer();
				String parten = "00";
				DecimalFormat decimal = new DecimalFormat(parten);
				// Converts wheel indexes back to values and pads month and day. Year index 10,
				// month index 8 and day index 0 give START_YEAR + 10 followed by "-09-01".
				sb.append((wv_year.getCurrentItem() + START_YEAR)).append("-")
						.append(decimal.format(wv_month.getCurrentItem() + 1))
						.append("-")
						.append(decimal.format((wv_day.getCurrentItem() + 1)));

				settime.setText(sb);
				dialog.dismiss();
			}
		});
		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	// 日期
	private static int START_YEAR = 1990, END_YEAR = 2100;

	// 报道形式
	private final class ReportOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The report-type row opens the report-type wheel.
			showReportType();
		}

	}

	// 主题策划
	private final class SetrhemeOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The theme row opens the theme wheel.
			showTheme();
		}

	}

	// 工作出勤
	private final class WorkOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The attendance row opens the attendance wheel.
			showwork();
		}

	}

	// 发稿栏目
	private final class ColumnOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The column list is opened only with a login token, using the same non-null and
			// longer-than-2 test as the upload button.
			if (tokens != null && tokens.length() > 2) {
				showcolumn();
			} else { // 没有登录，提示登录的对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(PlanActivity.this);
				builder.setMessage("请先登录！");
				builder.setTitle("登陆");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}

		}

	}

	// 发生时间
	private final class PlayOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// This row edits the occurrence time shown in settimetwo.
			showDateTimePicker();
		}

	}

	// 策划日期
	private final class TimetwoOnClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// This row edits the planning date shown in settime.
			showDateTimePickertwo();
		}
	}

}
