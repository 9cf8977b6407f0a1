/*
 * Lets the user write a manuscript with a title, body text and up to six attachment slots, save it
 * to the local media database, and publish it to a server. A slot holds a file path, or "0" when
 * empty. A path ending in amr or mp3 counts as audio; any other path counts as an image. Saving
 * toggles `issave`, which locks or unlocks editing and changes what the bottom `type` button does.
 * A global layout listener watches for the soft keyboard and swaps in an attachment panel of the
 * same height when the keyboard closes. Sending runs on a background thread. Each attachment is
 * uploaded in blocks through `uploadsound` or `uploadimage`, and `upload` then posts the
 * manuscript with the collected file IDs. Results reach the UI thread only through the `isupload`
 * string and an empty message sent to `handler`.
 */
package cn.fenbevel.Media_interview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenbevel.Media_interview.Util.DBOpenHelper;
import cn.fenbevel.Media_interview.Util.Http;
import cn.fenbevel.Media_interview.Util.MediaService;
import cn.fenbevel.Media_interview.Util.SelectPicPopupWindow;
import cn.fenbevel.domain.Media;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The six attachment slots are kept as parallel field groups: imageN shows the slot, deleN clears
 * it, imagepthN holds its path and BimageN marks it as the slot being filled. Any change to one
 * slot's handling has to be repeated for all six.
 */
@SuppressLint("NewApi")
public class ManuscriptActivity extends BaseActivity implements OnClickListener {
	
	private final int ALBUM = 12289;
	InputMethodManager mInputManager;//软键盘管理类
	private EditText title,content;//标题，内容
	private ImageView image1,image2,image3,image4,image5,image6,dele1,
			dele2,dele3,dele4,dele5,dele6,type;
	private TextView number;//附件数量
	private LinearLayout mEmotionLayout;
	private File imageTempFile ;//sd卡储存路径
	private LinearLayout activityRootView;
	private int heig;
	private String path;//图片路径
	/**
	 * "0" marks an empty slot. Code that tests length greater than 5 (upload, icons) or greater
	 * than 2 (the counter) treats "0" as empty. A restored record may hold any string, so those
	 * thresholds decide what counts as a real attachment.
	 */
	private String imagepth1="0",imagepth2="0",imagepth3="0",imagepth4="0",
		imagepth5="0",imagepth6="0";
	/**
	 * onClick sets exactly one BimageN to true before the chooser popup opens. onActivityResult
	 * then writes the result into the first slot whose flag is true. issave is true while the form
	 * is locked in saved mode.
	 */
	private Boolean Bimage1=false,Bimage2=false,Bimage3=false,Bimage4=false,Bimage5=false,
	Bimage6=false,issave=false;//选择图片标记，保存标记
	private MediaService mediaService;//本地数据库实例
	private String blcontent;
	/**
	 * 0 means the manuscript has no local database row yet. A non-zero value makes save and upload
	 * update that row instead of inserting a new one.
	 */
	int recordid;//本地数据库记录id
	SelectPicPopupWindow menuWindow; //自定义的弹出框类
	Uri creameUri;//拍照储存路径
	private String token;//登录token
	byte[] bytes;//byte数组
	/**
	 * Status shared between the upload thread and handler. The values used are "", "true",
	 * "false", "guoshi" and "超时". Each upload step may set it, and later steps read it to decide
	 * whether to continue.
	 */
	private String isupload="";//上传情况说明
	private Message msg;//消息
	private String ip;
	ProgressDialog mProgressDialog;//对话框
	Http httpClients;
	HttpResponse httpResponse;
	/**
	 * fileblock and filesize are overwritten from each server reply: the number of blocks and the
	 * bytes per block for the current file. The field i is also incremented by uploadimage.
	 */
	int fileblock,filesize,i=0;//上传文件上传块，上传块大小，叠加
	/**
	 * fileid and filetype build comma-prefixed lists, one entry per uploaded attachment, in slot
	 * order. For example, an audio file then an image gives ",A,B" and ",1,2". upload strips the
	 * leading comma before posting.
	 */
	private String soundfid, imagefid,index,error,errors,fileid=null,filetype=null;//音频，图片byteID，上传索引
	/**
	 * Holds the last count computed by getnumber; only that method assigns it.
	 */
	private int numberstr=0;//附件数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated before any findViewById call below. The MediaService
		// instance is kept for saving and updating records later.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manuscript);
		mediaService = new MediaService(this.getApplicationContext());
		// A null or empty token later blocks sending and shows a login prompt instead of starting
		// the upload thread.
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		token = sp.getString("token", null);
		SharedPreferences sp3 = getSharedPreferences("uri", MODE_PRIVATE);
		ip= sp3.getString("uri", null);
		
		// Runs before the views are set up. When external storage is not mounted, it only shows a
		// toast and the activity still opens.
		initTempImageFile();	//初始化sd卡图片储存路径

		/*
		 *标题栏左按钮实例
		 */
		setLeftMenu("", R.drawable.title_back,
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ManuscriptActivity.this.finish();
					}
				});
		
		/*
		 * 标题栏右按钮实例
		 */
		setRightMenu("", R.drawable.title_save,
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// When unsaved, a press validates the form, locks it, swaps the send
						// handler onto `type` and persists the record. When saved, a press unlocks
						// editing. issave is flipped at the end of this method either way.
						if(!issave){
							// A blank or whitespace-only title returns before issave is toggled,
							// so the form stays editable and nothing is stored.
							if(title.getText().toString().trim().length()<1){
								Toast.makeText(ManuscriptActivity.this, "标题不能为空", Toast.LENGTH_LONG).show();
								return;
							}else{
								((TextView)findViewById(R.id.titlebar_tv_right)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_moidfy, 0);
								// Hiding the keyboard is delayed by 1000 ms rather than done at
								// once. The delayed runnable runs on the main thread through this
								// Handler.
								Handler handler=new Handler();
								Runnable runnable=new Runnable(){
									@Override
									public void run() {
										hideSoftInput();
									}

								};
								handler.postDelayed(runnable, 1000);
								dele1.setVisibility(View.GONE);
								dele2.setVisibility(View.GONE);
								dele3.setVisibility(View.GONE);
								dele4.setVisibility(View.GONE);
								dele5.setVisibility(View.GONE);
								dele6.setVisibility(View.GONE);
								type.setImageResource(R.drawable.manuscript_send);
								image1.setEnabled(false);
								image2.setEnabled(false);
								image3.setEnabled(false);
								image4.setEnabled(false);
								image5.setEnabled(false);
								image6.setEnabled(false);
								title.setEnabled(false);
								content.setEnabled(false);
								// This send handler matches the ones the layout listener installs.
								// It can be replaced whenever the keyboard opens or closes, since
								// that listener also reassigns the click handler of `type`.
								type.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										if(token!=null&&!token.equals("")){
											mProgressDialog = new ProgressDialog(ManuscriptActivity.this);    
											mProgressDialog.setTitle("正在上传");  
											mProgressDialog.setMessage("上传中，请稍后...");  
											// 设置进度条的形式为圆形转动的进度条  
											mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
											mProgressDialog.show();  //显示此对话框  
											// The upload chain runs off the main thread because
											// every step makes blocking HTTP calls in sequence.
											new Thread(){
												@Override
												public void run() {
													// Both lists are reset so that a repeated send does
													// not carry file IDs from a previous attempt.
													fileid="";//重置上传数据
													filetype="";
													// Slots are processed 1 to 6 in order, so fileid and
													// filetype entries follow slot order. The file type
													// comes only from the last three characters of the
													// path. For example, "/x/a.mp3" goes to uploadsound
													// and "/x/a.png" goes to uploadimage.
													if (imagepth1.length()>5) {//判断是否有图片或音频
														if(imagepth1.substring(imagepth1.length()-3, imagepth1.length()).equals("amr")||imagepth1.substring(imagepth1.length()-3, imagepth1.length()).equals("mp3")){
															uploadsound(imagepth1);//上传音频
														}else {
															uploadimage(imagepth1);//上传图片
														}
													}
													if (imagepth2.length()>5) {//判断是否有图片或音频
														if(imagepth2.substring(imagepth2.length()-3, imagepth2.length()).equals("amr")||imagepth2.substring(imagepth2.length()-3, imagepth2.length()).equals("mp3")){
															uploadsound(imagepth2);//上传音频
														}else {
															uploadimage(imagepth2);//上传图片
														}
													}
													if (imagepth3.length()>5) {//判断是否有图片或音频
														if(imagepth3.substring(imagepth3.length()-3, imagepth3.length()).equals("amr")||imagepth3.substring(imagepth3.length()-3, imagepth3.length()).equals("mp3")){
															uploadsound(imagepth3);//上传音频
														}else {
															uploadimage(imagepth3);//上传图片
														}
													}
													if (imagepth4.length()>5) {//判断是否有图片或音频
														if(imagepth4.substring(imagepth4.length()-3, imagepth4.length()).equals("amr")||imagepth4.substring(imagepth4.length()-3, imagepth4.length()).equals("mp3")){
															uploadsound(imagepth4);//上传音频
														}else {
															uploadimage(imagepth4);//上传图片
														}
													}
													if (imagepth5.length()>5) {//判断是否有图片或音频
														if(imagepth5.substring(imagepth5.length()-3, imagepth5.length()).equals("amr")||imagepth5.substring(imagepth5.length()-3, imagepth5.length()).equals("mp3")){
															uploadsound(imagepth5);//上传音频
														}else {
															uploadimage(imagepth5);//上传图片
														}
													}
													if (imagepth6.length()>5) {//判断是否有图片或音频
														if(imagepth6.substring(imagepth6.length()-3, imagepth6.length()).equals("amr")||imagepth6.substring(imagepth6.length()-3, imagepth6.length()).equals("mp3")){
															uploadsound(imagepth6);//上传音频
														}else {
															uploadimage(imagepth6);//上传图片
														}
													}
													// upload runs even after an attachment fails. It
													// checks isupload first and reports the failure
													// instead of publishing.
													upload();
													mProgressDialog.dismiss();//消失对话框			  
							              }
										}.start();
										}else {
											AlertDialog.Builder builder = new AlertDialog.Builder(ManuscriptActivity.this);
											builder.setMessage("请先登录！");
											builder.setTitle("登陆");
											builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
												}
											});
											builder.create().show();
										}
									}
								});
								// An existing row is updated in place. Its six paths are stored as
								// one comma-joined string, which onCreate later splits back into
								// six slots, and it is marked "未发".
								if(recordid!=0){
									Media media = mediaService.find(recordid);
									media.setTitle(title.getText().toString());
									media.setContent(content.getText().toString());
									media.setAccessory(imagepth1+","+imagepth2+","+
											imagepth3+","+imagepth4+","+imagepth5+","+imagepth6);
									media.setUpload("未发");
									media.setType("稿件");//添加本地数据库
									mediaService.update(media);
								}else{
									// After inserting, the new row's id is taken from the last row
									// of an unordered "select * from media". This relies on the
									// row just saved being the last one the cursor returns.
									Media media = new Media(title.getText().toString(),"稿件","",
											content.getText().toString(),imagepth1+","+imagepth2+","+
													imagepth3+","+imagepth4+","+imagepth5+","+imagepth6,"未发");
									mediaService.save(media);
									DBOpenHelper dbOpenHelper = new DBOpenHelper(ManuscriptActivity.this.getApplicationContext());
									SQLiteDatabase db ;
									db = dbOpenHelper.getReadableDatabase();
									Cursor cursor = db.rawQuery("select * from media ", null);
									cursor.moveToLast();
									recordid= cursor.getInt(cursor.getColumnIndex("mediaid"));
									cursor.close();
									db.close();
								}
							}
						}else{
							((TextView)findViewById(R.id.titlebar_tv_right)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_save, 0);
							// Re-adds the layout listener when editing resumes, so the keyboard or
							// panel switching and the attachment counter work again.
							rootlis();//打开监听
							image1.setEnabled(true);
							image2.setEnabled(true);
							image3.setEnabled(true);
							image4.setEnabled(true);
							image5.setEnabled(true);
							image6.setEnabled(true);
							title.setEnabled(true);
							content.setEnabled(true);
							// A slot with a path longer than 5 characters gets its delete button
							// back and an icon chosen by extension: music for amr or mp3, picture
							// for anything else.
							if(imagepth1.length()>5){
								dele1.setVisibility(View.VISIBLE);
								if(imagepth1.substring(imagepth1.length()-3, imagepth1.length()).equals("amr")||imagepth1.substring(imagepth1.length()-3, imagepth1.length()).equals("mp3")){
									image1.setImageResource(R.drawable.manuscript_music);
								}else{
									image1.setImageResource(R.drawable.manuscript_pic);
								}
							}
							if(imagepth2.length()>5){
								dele2.setVisibility(View.VISIBLE);
								if(imagepth2.substring(imagepth2.length()-3, imagepth2.length()).equals("amr")||imagepth2.substring(imagepth2.length()-3, imagepth2.length()).equals("mp3")){
									image2.setImageResource(R.drawable.manuscript_music);
								}else{
									image2.setImageResource(R.drawable.manuscript_pic);
								}
							}
							if(imagepth3.length()>5){
								dele3.setVisibility(View.VISIBLE);
								if(imagepth3.substring(imagepth3.length()-3, imagepth3.length()).equals("amr")||imagepth3.substring(imagepth3.length()-3, imagepth3.length()).equals("mp3")){
									image3.setImageResource(R.drawable.manuscript_music);
								}else{
									image3.setImageResource(R.drawable.manuscript_pic);
								}
							}
							if(imagepth4.length()>5){
								dele4.setVisibility(View.VISIBLE);
								if(imagepth4.substring(imagepth4.length()-3, imagepth4.length()).equals("amr")||imagepth4.substring(imagepth4.length()-3, imagepth4.length()).equals("mp3")){
									image4.setImageResource(R.drawable.manuscript_music);
								}else{
									image4.setImageResource(R.drawable.manuscript_pic);
								}
							}
							if(imagepth5.length()>5){
								dele5.setVisibility(View.VISIBLE);
								if(imagepth5.substring(imagepth5.length()-3, imagepth5.length()).equals("amr")||imagepth5.substring(imagepth5.length()-3, imagepth5.length()).equals("mp3")){
									image5.setImageResource(R.drawable.manuscript_music);
								}else{
									image5.setImageResource(R.drawable.manuscript_pic);
								}
							}
							if(imagepth6.length()>5){
								dele6.setVisibility(View.VISIBLE);
								if(imagepth6.substring(imagepth6.length()-3, imagepth6.length()).equals("amr")||imagepth6.substring(imagepth6.length()-3, imagepth6.length()).equals("mp3")){
									image6.setImageResource(R.drawable.manuscript_music);
								}else{
									image6.setImageResource(R.drawable.manuscript_pic);
								}
							}
						}
						// Reached only after a non-empty title or on unlocking, so each valid
						// press alternates between saved and editing mode.
						issave=!issave;
					}
				});
		mInputManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
		title = (EditText)findViewById(R.id.title);
		content = (EditText)findViewById(R.id.content);
		image1 = (ImageView)findViewById(R.id.image1);
		image2 = (ImageView)findViewById(R.id.image2);
		image3 = (ImageView)findViewById(R.id.image3);
		image4 = (ImageView)findViewById(R.id.image4);
		image5 = (ImageView)findViewById(R.id.image5);
		image6 = (ImageView)findViewById(R.id.image6);
		dele1 = (ImageView)findViewById(R.id.dele1);
		dele2 = (ImageView)findViewById(R.id.dele2);
		dele3 = (ImageView)findViewById(R.id.dele3);
		dele4 = (ImageView)findViewById(R.id.dele4);
		dele5 = (ImageView)findViewById(R.id.dele5);
		dele6 = (ImageView)findViewById(R.id.dele6);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		image5.setOnClickListener(this);
		image6.setOnClickListener(this);
		dele1.setOnClickListener(this);
		dele2.setOnClickListener(this);
		dele3.setOnClickListener(this);
		dele4.setOnClickListener(this);
		dele5.setOnClickListener(this);
		dele6.setOnClickListener(this);
		mEmotionLayout = (LinearLayout)findViewById(R.id.mEmotionLayout);
		// Asks for the keyboard on the title field. The panel height below comes from
		// getSupportSoftInputHeight, which measures the current window, so its result depends on
		// whether the keyboard is visible yet.
		showSoftInput();
		type = (ImageView)findViewById(R.id.type);//发表按钮
		number = (TextView)findViewById(R.id.number);//附件数量
		// Sizes the attachment panel to the measured keyboard height, so it can take the
		// keyboard's place without the layout jumping.
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mEmotionLayout.getLayoutParams(); //取控件mEmotionLayout当前的布局参数
		linearParams.height = getSupportSoftInputHeight();// 控件的高强制设成函数所获得的值
		mEmotionLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到控件mEmotionLayout
		activityRootView = (LinearLayout)findViewById(R.id.rootview);//根布局
		// Starts keyboard tracking in both new and restored mode.
		rootlis();
		Intent intent = getIntent();//获取启动的intent
		try{
			// When the activity was started without extras, getExtras() returns null. The call
			// then throws, and the catch below sets recordid to 0, which leaves a blank editable
			// form.
			recordid = intent.getExtras().getInt("recordid");
			if(recordid!=0){
				MediaService mediaService = new MediaService(getApplicationContext());//获取数据库service
				Media media = mediaService.find(recordid);
				// The stored accessory string must split into at least six comma-separated parts.
				// Fewer parts throw, and the catch below resets recordid to 0.
				String[] strs = media.getAccessory().split(",");
				imagepth1=strs[0];
				imagepth2=strs[1];
				imagepth3=strs[2];
				imagepth4=strs[3];
				imagepth5=strs[4];
				imagepth6=strs[5];
				title.setText(media.getType());
				content.setText(media.getContent());
				dele1.setVisibility(View.GONE);
				dele2.setVisibility(View.GONE);
				dele3.setVisibility(View.GONE);
				dele4.setVisibility(View.GONE);
				dele5.setVisibility(View.GONE);
				dele6.setVisibility(View.GONE);
				image1.setEnabled(false);
				image2.setEnabled(false);
				image3.setEnabled(false);
				image4.setEnabled(false);
				image5.setEnabled(false);
				image6.setEnabled(false);
				title.setEnabled(false);
				content.setEnabled(false);
				// A restored record opens in saved mode: inputs are disabled, delete buttons are
				// hidden and the right title button shows the modify icon.
				issave=true;
				((TextView)findViewById(R.id.titlebar_tv_right)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_moidfy, 0);
				if(imagepth1.length()>5){
					if(imagepth1.substring(imagepth1.length()-3, imagepth1.length()).equals("amr")||imagepth1.substring(imagepth1.length()-3, imagepth1.length()).equals("mp3")){
						image1.setImageResource(R.drawable.manuscript_music);
					}else{
						image1.setImageResource(R.drawable.manuscript_pic);
					}
				}
				if(imagepth2.length()>5){
					if(imagepth2.substring(imagepth2.length()-3, imagepth2.length()).equals("amr")||imagepth2.substring(imagepth2.length()-3, imagepth2.length()).equals("mp3")){
						image2.setImageResource(R.drawable.manuscript_music);
					}else{
						image2.setImageResource(R.drawable.manuscript_pic);
					}
				}
				if(imagepth3.length()>5){
					if(imagepth3.substring(imagepth3.length()-3, imagepth3.length()).equals("amr")||imagepth3.substring(imagepth3.length()-3, imagepth3.length()).equals("mp3")){
						image3.setImageResource(R.drawable.manuscript_music);
					}else{
						image3.setImageResource(R.drawable.manuscript_pic);
					}
				}
				if(imagepth4.length()>5){
					if(imagepth4.substring(imagepth4.length()-3, imagepth4.length()).equals("amr")||imagepth4.substring(imagepth4.length()-3, imagepth4.length()).equals("mp3")){
						image4.setImageResource(R.drawable.manuscript_music);
					}else{
						image4.setImageResource(R.drawable.manuscript_pic);
					}
				}
				if(imagepth5.length()>5){
					if(imagepth5.substring(imagepth5.length()-3, imagepth5.length()).equals("amr")||imagepth5.substring(imagepth5.length()-3, imagepth5.length()).equals("mp3")){
						image5.setImageResource(R.drawable.manuscript_music);
					}else{
						image5.setImageResource(R.drawable.manuscript_pic);
					}
				}
				if(imagepth6.length()>5){
					if(imagepth6.substring(imagepth6.length()-3, imagepth6.length()).equals("amr")||imagepth6.substring(imagepth6.length()-3, imagepth6.length()).equals("mp3")){
						image6.setImageResource(R.drawable.manuscript_music);
					}else{
						image6.setImageResource(R.drawable.manuscript_pic);
					}
				}
				Handler handler=new Handler();
				Runnable runnable=new Runnable(){
					@Override
					public void run() {
						hideSoftInput();
					}

				};
				// Same delayed hide as in the save handler, so the keyboard requested by
				// showSoftInput does not stay open over a locked form.
				handler.postDelayed(runnable, 1000);//1000是时间(毫秒)
			}
		}catch(Exception e){
			// Any failure while reading the launch intent or the stored record leaves recordid at
			// 0, so the next save inserts a new row.
			recordid=0;
		}
	}

	/**
	 * 获取软键盘高度
	 */
	private int getSupportSoftInputHeight() {
		// The soft keyboard height is estimated as the root view height minus the bottom of the
		// visible window frame. For example, a root height of 1920 and a visible bottom of 1000
		// give 920. On API 18 and above, the navigation bar height is then subtracted: with a 126
		// px bar the result is 794. With no keyboard shown, the result is only the bar height
		// minus itself, often 0.
		Rect r = new Rect();
		
	/*
	 * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
	 * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
	 */
	View decorView = getWindow().getDecorView();
	
    //获取View可见区域的bottom
    decorView.getWindowVisibleDisplayFrame(r);

    //计算出屏幕的高度
    int screenHeight = getWindow().getDecorView().getRootView().getHeight();

    //屏幕整体的高度和可见区域底部之差，即软键盘高度（含底部导航栏）
    int bottom = screenHeight - r.bottom;

        // getSoftButtonsBarHeight needs API 17 for getRealMetrics, and this branch only calls it
        // from API 18 up.
        if (Build.VERSION.SDK_INT >= 18) {
            //减去底部导航栏的高度
            bottom -= getSoftButtonsBarHeight();
        }
    return bottom;
	}

    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        // The navigation bar height is found as the real display height minus the usable height
        // reported by getMetrics. For example, 1920 real and 1794 usable give 126. When the two
        // heights are equal, or the usable height is larger, the result is 0.
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }
	
	/**
	 * 显示输入法
	 */
	private void showSoftInput(){
		// Flag 0 requests the keyboard with no extra options. It targets the title field even if
		// the body has focus.
		mInputManager.showSoftInput(title, 0);
	}
	
	/**
	 * 隐藏输入法
	 */
	private void hideSoftInput(){
		// Hiding uses the title's window token, which covers the whole window regardless of which
		// field has focus.
		mInputManager.hideSoftInputFromWindow(title.getWindowToken(), 0);
	}
	
	/**
	 * 选择和删除附件
	 */
	@Override
	public void onClick(View v) {
		// Tapping a slot marks it as the slot to fill and opens the chooser popup anchored at the
		// bottom of the screen. Tapping its delete button resets the slot.
		switch (v.getId()) {
		case R.id.image1:
			// Every other flag is cleared so that the if/else chain in onActivityResult fills only
			// this slot.
			Bimage1=true;
			Bimage2=false;
			Bimage3=false;
			Bimage4=false;
			Bimage5=false;
			Bimage6=false;
			// A new popup is created on every tap, with itemsOnClick handling the choice.
			// menuWindow keeps the latest one so that the handler can dismiss it.
			menuWindow = new SelectPicPopupWindow(this,itemsOnClick);
			menuWindow.showAtLocation((View) this.findViewById(R.id.title), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.dele1:
			// Clearing a slot hides its delete button, restores the empty icon and resets the path
			// to the "0" marker. The upload and counter checks then skip it.
			dele1.setVisibility(View.GONE);
			image1.setImageResource(R.drawable.manuscript_fj);
			imagepth1="0";
			break;
		case R.id.image2:
			Bimage1=false;
			Bimage2=true;
			Bimage3=false;
			Bimage4=false;
			Bimage5=false;
			Bimage6=false;
			menuWindow = new SelectPicPopupWindow(this,itemsOnClick);
			menuWindow.showAtLocation((View) this.findViewById(R.id.title), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.dele2:
			dele2.setVisibility(View.GONE);
			image2.setImageResource(R.drawable.manuscript_fj);
			imagepth2="0";
			break;
		case R.id.image3:
			Bimage1=false;
			Bimage2=false;
			Bimage3=true;
			Bimage4=false;
			Bimage5=false;
			Bimage6=false;
			menuWindow = new SelectPicPopupWindow(this,itemsOnClick);
			menuWindow.showAtLocation((View) this.findViewById(R.id.title), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.dele3:
			dele3.setVisibility(View.GONE);
			image3.setImageResource(R.drawable.manuscript_fj);
			imagepth3="0";
			break;
		case R.id.image4:
			Bimage1=false;
			Bimage2=false;
			Bimage3=false;
			Bimage4=true;
			Bimage5=false;
			Bimage6=false;
			menuWindow = new SelectPicPopupWindow(this,itemsOnClick);
			menuWindow.showAtLocation((View) this.findViewById(R.id.title), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.dele4:
			dele4.setVisibility(View.GONE);
			image4.setImageResource(R.drawable.manuscript_fj);
			imagepth4="0";
			break;
		case R.id.image5:
			Bimage1=false;
			Bimage2=false;
			Bimage3=false;
			Bimage4=false;
			Bimage5=true;
			Bimage6=false;
			menuWindow = new SelectPicPopupWindow(this,itemsOnClick);
			menuWindow.showAtLocation((View) this.findViewById(R.id.title), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.dele5:
			dele5.setVisibility(View.GONE);
			image5.setImageResource(R.drawable.manuscript_fj);
			imagepth5="0";
			break;
		case R.id.image6:
			Bimage1=false;
			Bimage2=false;
			Bimage3=false;
			Bimage4=false;
			Bimage5=false;
			Bimage6=true;
			menuWindow = new SelectPicPopupWindow(this,itemsOnClick);
			menuWindow.showAtLocation((View) this.findViewById(R.id.title), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.dele6:
			dele6.setVisibility(View.GONE);
			image6.setImageResource(R.drawable.manuscript_fj);
			imagepth6="0";
			break;

		default:
			break;
		}
	}
	/**
	 * The Handler is created on the main thread as this activity is constructed, so handleMessage
	 * runs there and may show dialogs. Messages carry no data; the outcome is read from isupload.
	 */
	private Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 // The checks compare by reference. They match because isupload is only ever assigned
			 // string literals in this class, and literals are interned.
			 if(isupload=="true"){
				 AlertDialog.Builder builder = new AlertDialog.Builder(ManuscriptActivity.this);
					builder.setMessage("上传成功");
					builder.setTitle("成功");
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//////保存上传关闭界面/////
							ManuscriptActivity.this.finish();
							dialog.dismiss();
						}
					});
					builder.create().show();
			 }
			 if(isupload=="false"){
				 // Failure states are cleared before the dialog appears, so a later send starts
				 // from "" and is not blocked by the old result. The "true" state is not cleared
				 // here, but its dialog closes the activity.
				 isupload="";
				 AlertDialog.Builder builder = new AlertDialog.Builder(ManuscriptActivity.this);
					builder.setMessage("上传失败，请检查网络！");
					builder.setTitle("失败");
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mProgressDialog.dismiss();
						}
					});
					builder.create().show();
			 }
			 if(isupload=="超时"){
				 isupload="";
				 AlertDialog.Builder builder = new AlertDialog.Builder(ManuscriptActivity.this);
					builder.setMessage("连接超时，请检查网络！");
					builder.setTitle("超时");
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mProgressDialog.dismiss();
						}
					});
					builder.create().show();
			 }
			 if(isupload=="guoshi"){
				 isupload="";
				 AlertDialog.Builder builder = new AlertDialog.Builder(ManuscriptActivity.this);
					builder.setMessage("会话过时，请重新登录！");
					builder.setTitle("过时");
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mProgressDialog.dismiss();
						}
					});
					builder.create().show();
			 }
			 // Each branch resets or acts on isupload before showing a dialog. Only the "true"
			 // dialog closes the activity; the others just dismiss the progress dialog.
			 super.handleMessage(msg);
		 }
	};
	
	/**
	 * Handles the three popup choices. Each starts an activity for a result whose request code
	 * onActivityResult matches: 1 for the list picker, 2 for the gallery and 3 for the camera.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup is dismissed before the switch, so it closes whichever item was chosen.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.popu_news:
				Intent intent = new Intent(ManuscriptActivity.this, CheckListActivity.class);
				// The activity started here is expected to return the chosen file path in the
				// "path" extra.
				startActivityForResult(intent, 1);
				break;			
			case R.id.popu_photo:
				Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				ContentValues values = new ContentValues();  
				// An empty MediaStore row is inserted first, and its URI is handed to the camera
				// as the output target. onActivityResult queries that same URI to learn the saved
				// file's path.
				creameUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, creameUri);
				startActivityForResult(captureIntent, 3);  
				break;			
			case R.id.popu_photos:
				// The gallery picker is limited to image MIME types under external storage.
				Intent intents= new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intents.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
				startActivityForResult(intents, 2);
				break;	
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // Result code 1 is checked only for a non-null intent, not for RESULT_OK. Files from this
        // picker always get the music icon, whatever their extension.
        if (requestCode == 1 && data != null) { 
        	String picturePath = data.getExtras().getString("path");//得到所选文件的路径
        	// The first flagged slot receives the path. If no flag is set, the result is dropped.
        	if(Bimage1){
        		image1.setImageResource(R.drawable.manuscript_music);
        		dele1.setVisibility(View.VISIBLE);
        		imagepth1 = picturePath;
        	}else if(Bimage2){
        		image2.setImageResource(R.drawable.manuscript_music);
        		dele2.setVisibility(View.VISIBLE);
        		imagepth2 = picturePath;
        	}else if(Bimage3){
        		image3.setImageResource(R.drawable.manuscript_music);
        		dele3.setVisibility(View.VISIBLE);
        		imagepth3= picturePath;
        	}else if(Bimage4){
        		image4.setImageResource(R.drawable.manuscript_music);
        		dele4.setVisibility(View.VISIBLE);
        		imagepth4 = picturePath;
        	}else if(Bimage5){
        		image5.setImageResource(R.drawable.manuscript_music);
        		dele5.setVisibility(View.VISIBLE);
        		imagepth5 = picturePath;
        	}else if(Bimage6){
        		image6.setImageResource(R.drawable.manuscript_music);
        		dele6.setVisibility(View.VISIBLE);
        		imagepth6= picturePath;
        	}
		}
       // 判断是否是从相册中获取的图片
       if (requestCode == 2 && resultCode == RESULT_OK ) { 
           // For gallery picks, a URI whose string ends in "jpg" is used directly as a file path.
           // Any other URI is resolved to a path through the MediaStore DATA column.
           Uri uri = data.getData(); 
    	   if(uri.toString().substring(uri.toString().length()-3, uri.toString().length()).equals("jpg")){//判断是否有图片类型
    		   path = uri.getPath();
    	   }else{
    		   String[] pojo = {MediaStore.Images.Media.DATA};
               // managedQuery ties the cursor to the activity's lifecycle. This is why this branch
               // does not close the cursor, unlike the camera branch.
               Cursor cursor = managedQuery(uri, pojo, null, null, null);
              int columnIndex;
              try {//Android SD卡图片查询失败
            	  columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
              } catch (IllegalArgumentException e) {
            	  e.printStackTrace();
            	  return;
              }
              // The picker returns a single item, so the path is read from the first row. If the
              // DATA column is missing, the method returned above without changing any slot.
              cursor.moveToFirst();//移动到开头
               path = cursor.getString(columnIndex);  
    	   }  
       	// Picked images use the picture icon. The slot is chosen by the same first-true-flag rule
       	// as for request 1.
       	if(Bimage1){
    		image1.setImageResource(R.drawable.manuscript_pic);
    		dele1.setVisibility(View.VISIBLE);
    		imagepth1 = path;
    	}else if(Bimage2){
    		image2.setImageResource(R.drawable.manuscript_pic);
    		dele2.setVisibility(View.VISIBLE);
    		imagepth2 = path;
    	}else if(Bimage3){
    		image3.setImageResource(R.drawable.manuscript_pic);
    		dele3.setVisibility(View.VISIBLE);
    		imagepth3= path;
    	}else if(Bimage4){
    		image4.setImageResource(R.drawable.manuscript_pic);
    		dele4.setVisibility(View.VISIBLE);
    		imagepth4 = path;
    	}else if(Bimage5){
    		image5.setImageResource(R.drawable.manuscript_pic);
    		dele5.setVisibility(View.VISIBLE);
    		imagepth5 = path;
    	}else if(Bimage6){
    		image6.setImageResource(R.drawable.manuscript_pic);
    		dele6.setVisibility(View.VISIBLE);
    		imagepth6= path;
    	}
         // Returning here keeps the camera branch below from running for the same result.
         return;
       }
      if (requestCode == 3&& resultCode == RESULT_OK) {
    	  ContentResolver cr = getContentResolver();
    	  // The camera branch runs only if the query returns a cursor. A null cursor leaves every
    	  // slot unchanged.
    	  Cursor picCursor = cr.query(creameUri, null, null, null, null);
          if (picCursor != null) {
    	  picCursor.moveToFirst();
        	  // The path is read from column index 1 of the inserted row, with no column name
        	  // lookup.
        	  String picPathTemp =picCursor.getString(1);//得到图片的路径
        	  if(Bimage1){
        	  	image1.setImageResource(R.drawable.manuscript_pic);
        	  	dele1.setVisibility(View.VISIBLE);
        	  	imagepth1 = picPathTemp;
        	  }else if(Bimage2){
        	  	image2.setImageResource(R.drawable.manuscript_pic);
        	  	dele2.setVisibility(View.VISIBLE);
        	  	imagepth2 = picPathTemp;
        	  }else if(Bimage3){
        	  	image3.setImageResource(R.drawable.manuscript_pic);
        	  	dele3.setVisibility(View.VISIBLE);
        	  	imagepth3= picPathTemp;
        	  }else if(Bimage4){
        	  	image4.setImageResource(R.drawable.manuscript_pic);
        	  	dele4.setVisibility(View.VISIBLE);
        	  	imagepth4 = picPathTemp;
        	  }else if(Bimage5){
        	  	image5.setImageResource(R.drawable.manuscript_pic);
        	  	dele5.setVisibility(View.VISIBLE);
        	  	imagepth5 = picPathTemp;
        	  }else if(Bimage6){
        	  	image6.setImageResource(R.drawable.manuscript_pic);
        	  	dele6.setVisibility(View.VISIBLE);
        	  	imagepth6= picPathTemp;
        	  }
        	  picCursor.close();
          }
      }
	}
	
    /**
     * Creates a folder named "fenbevel" on external storage if it is absent, then creates an empty
     * file in it named after the current millisecond time with a ".jpg" suffix.
     */
    private void initTempImageFile() {//初始化sd卡图片存储路径
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory() + File.separator + "fenbevel" + File.separator;
			File pathFile = new File(path);
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			// The timestamp makes each launch produce a new file name. createNewFile leaves an
			// existing file as it is, and an IOException is only logged.
			imageTempFile=new File(path + System.currentTimeMillis() + ".jpg");
			try {
				imageTempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "未检测到SD卡", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Counts the slots whose path is longer than 2 characters and returns the count as text for
	 * the number label. For example, paths "0", "/a/b.jpg", "0", "/c.amr", "0", "0" give "2".
	 */
	private String getnumber(){
		numberstr=0;
		if(imagepth1.length()>2){
			numberstr++;
		}
		if(imagepth2.length()>2){
			numberstr++;
		}
		if(imagepth3.length()>2){
			numberstr++;
		}
		if(imagepth4.length()>2){
			numberstr++;
		}
		if(imagepth5.length()>2){
			numberstr++;
		}
		if(imagepth6.length()>2){
			numberstr++;
		}
		return numberstr+"";
	}
	/**
	 * Registers the shared listener instance, so rootno can later remove exactly this object.
	 */
	private void rootlis(){//开启监听
		   activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}
	/**
	 * Hides the keyboard first, then detaches the listener, so the panel switching stops.
	 */
	private void rootno(){//关闭监听
		hideSoftInput();
	   activityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
	}
	/**
	 * Runs on every layout pass. It decides whether the keyboard is open and sets the panel, the
	 * counter and the role of the `type` button to match.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new OnGlobalLayoutListener() { //监听器
		@Override
		public void onGlobalLayout() {
			// The difference between the whole window height and the root layout height
			// approximates the keyboard height, because the root layout shrinks when the keyboard
			// opens.
			int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();//计算虚拟键盘高度
			// A difference above 100 px is treated as keyboard open. Smaller differences, such as
			// those from bars alone, count as closed.
			if (heightDiff > 100) {
					mEmotionLayout.setVisibility(LinearLayout.GONE);
					number.setVisibility(LinearLayout.VISIBLE);
					number.setText(getnumber());//获取附件数量
					 // heig is updated only while the keyboard is open. It keeps the last measured
					 // height so the panel can be sized to it after the keyboard closes.
					 heig=getSupportSoftInputHeight();
					// In saved mode the button sends. In editing mode it becomes an add button
					// that only hides the keyboard, which reveals the attachment panel in its
					// place.
					if(issave){
						type.setImageResource(R.drawable.manuscript_send);
						type.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if(token!=null&&!token.equals("")){
									mProgressDialog = new ProgressDialog(ManuscriptActivity.this);    
									mProgressDialog.setTitle("正在上传");  
									mProgressDialog.setMessage("上传中，请稍后...");  
									// 设置进度条的形式为圆形转动的进度条  
									mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
									mProgressDialog.show();  //显示此对话框  
									new Thread(){
										@Override
										public void run() {
											fileid="";
											filetype="";
											if (imagepth1.length()>5) {//判断上传文件是否为音频
												if(imagepth1.substring(imagepth1.length()-3, imagepth1.length()).equals("amr")||imagepth1.substring(imagepth1.length()-3, imagepth1.length()).equals("mp3")){
													uploadsound(imagepth1);
												}else {
													uploadimage(imagepth1);
												}
											}
											if (imagepth2.length()>5) {
												if(imagepth2.substring(imagepth2.length()-3, imagepth2.length()).equals("amr")||imagepth2.substring(imagepth2.length()-3, imagepth2.length()).equals("mp3")){
													uploadsound(imagepth2);
												}else {
													uploadimage(imagepth2);
												}
											}
											if (imagepth3.length()>5) {
												if(imagepth3.substring(imagepth3.length()-3, imagepth3.length()).equals("amr")||imagepth3.substring(imagepth3.length()-3, imagepth3.length()).equals("mp3")){
													uploadsound(imagepth3);
												}else {
													uploadimage(imagepth3);
												}
											}
											if (imagepth4.length()>5) {
												if(imagepth4.substring(imagepth4.length()-3, imagepth4.length()).equals("amr")||imagepth4.substring(imagepth4.length()-3, imagepth4.length()).equals("mp3")){
													uploadsound(imagepth4);
												}else {
													uploadimage(imagepth4);
												}
											}
											if (imagepth5.length()>5) {
												if(imagepth5.substring(imagepth5.length()-3, imagepth5.length()).equals("amr")||imagepth5.substring(imagepth5.length()-3, imagepth5.length()).equals("mp3")){
													uploadsound(imagepth5);
												}else {
													uploadimage(imagepth5);
												}
											}
											if (imagepth6.length()>5) {
												if(imagepth6.substring(imagepth6.length()-3, imagepth6.length()).equals("amr")||imagepth6.substring(imagepth6.length()-3, imagepth6.length()).equals("mp3")){
													uploadsound(imagepth6);
												}else {
													uploadimage(imagepth6);
												}
											}
											upload();
											 mProgressDialog.dismiss();//消失对话框			  
						             }
									}.start();
								}else {
									AlertDialog.Builder builder = new AlertDialog.Builder(ManuscriptActivity.this);
									builder.setMessage("请先登录！");
									builder.setTitle("登陆");
									builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									builder.create().show();
								}
							}
						});
					}else{
						// With the keyboard open in editing mode, a tap hides the keyboard. The
						// next layout pass then takes the closed branch and shows the panel.
						type.setImageResource(R.drawable.manuscript_add);//添加按钮
						type.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								hideSoftInput();
							}
						});
					}

			}else{
				// The switch icon is set first and then replaced by the send icon when the form is
				// saved. In editing mode the switch icon stays.
				type.setImageResource(R.drawable.manuscript_qh);
				number.setVisibility(LinearLayout.GONE);
				// With the keyboard closed, a saved form keeps the same send behaviour as the
				// other branches.
				if(issave){
					type.setImageResource(R.drawable.manuscript_send);
					type.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if(token!=null&&!token.equals("")){
								mProgressDialog = new ProgressDialog(ManuscriptActivity.this);    
								mProgressDialog.setTitle("正在上传");  
								mProgressDialog.setMessage("上传中，请稍后...");  
								// 设置进度条的形式为圆形转动的进度条  
								mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);   
								mProgressDialog.show();  //显示此对话框  
								new Thread(){
									@Override
									public void run() {
										fileid="";
										filetype="";
										if (imagepth1.length()>5) {
											if(imagepth1.substring(imagepth1.length()-3, imagepth1.length()).equals("amr")||imagepth1.substring(imagepth1.length()-3, imagepth1.length()).equals("mp3")){
												uploadsound(imagepth1);
											}else {
												uploadimage(imagepth1);
											}
										}
										if (imagepth2.length()>5) {
											if(imagepth2.substring(imagepth2.length()-3, imagepth2.length()).equals("amr")||imagepth2.substring(imagepth2.length()-3, imagepth2.length()).equals("mp3")){
												uploadsound(imagepth2);
											}else {
												uploadimage(imagepth2);
											}
										}
										if (imagepth3.length()>5) {
											if(imagepth3.substring(imagepth3.length()-3, imagepth3.length()).equals("amr")||imagepth3.substring(imagepth3.length()-3, imagepth3.length()).equals("mp3")){
												uploadsound(imagepth3);
											}else {
												uploadimage(imagepth3);
											}
										}
										if (imagepth4.length()>5) {
											if(imagepth4.substring(imagepth4.length()-3, imagepth4.length()).equals("amr")||imagepth4.substring(imagepth4.length()-3, imagepth4.length()).equals("mp3")){
												uploadsound(imagepth4);
											}else {
												uploadimage(imagepth4);
											}
										}
										if (imagepth5.length()>5) {
											if(imagepth5.substring(imagepth5.length()-3, imagepth5.length()).equals("amr")||imagepth5.substring(imagepth5.length()-3, imagepth5.length()).equals("mp3")){
												uploadsound(imagepth5);
											}else {
												uploadimage(imagepth5);
											}
										}
										if (imagepth6.length()>5) {
											if(imagepth6.substring(imagepth6.length()-3, imagepth6.length()).equals("amr")||imagepth6.substring(imagepth6.length()-3, imagepth6.length()).equals("mp3")){
												uploadsound(imagepth6);
											}else {
												uploadimage(imagepth6);
											}
										}
										upload();
										mProgressDialog.dismiss();//消失对话框			  
					             }
								}.start();
							}else {
								AlertDialog.Builder builder = new AlertDialog.Builder(ManuscriptActivity.this);
								builder.setMessage("请先登录！");
								builder.setTitle("登陆");
								builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						}
					});
				}else{
					// In editing mode a tap reopens the keyboard. The next layout pass then hides
					// the panel again.
					type.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							showSoftInput();
						}
					});
				}
				// The panel takes the last keyboard height recorded in heig. If the keyboard was
				// never seen open, heig is still its default of 0.
				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mEmotionLayout.getLayoutParams(); //取控件mEmotionLayout当前的布局参数
				linearParams.height = heig;// 控件的高强制设成软键盘的高度
				mEmotionLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到控件mEmotionLayout
				mEmotionLayout.setVisibility(LinearLayout.VISIBLE);
			}
		}
	};
	/**
	 * Runs on the upload thread after all attachments. It publishes the manuscript, records it
	 * locally as sent, and always ends by sending one message to handler.
	 */
	private void upload(){
		// A failed or expired attachment step stops publishing here. The handler then shows the
		// dialog matching the status already set.
		if(isupload=="false"||isupload=="guoshi"){//附件上传失败，不发布
			msg = new Message();
			handler.sendMessage(msg);
			return;
		}
		// The lists start with a comma because each entry was appended as "," plus a value. For
		// example, ",12,34" becomes "12,34" and ",1,2" becomes "1,2". Both stay empty when there
		// were no attachments.
		if(fileid.length()>0){//去掉第一个逗号
			 fileid = fileid.substring(1);
			}
			if(filetype.length()>0){//去掉第一个逗号
				 filetype = filetype.substring(1);
				}
			try{
				// fileIDs and fileTypes are parallel lists: type 1 is audio and type 2 is image.
				// The author and channelID values are fixed in this code.
				String SERVER_UR2 = "http://"+ip+"/story/UploadMedias";//发布信息
				HttpPost request = new HttpPost(SERVER_UR2);
				List<BasicNameValuePair> params3 = new ArrayList<BasicNameValuePair>();
	            params3.add(new BasicNameValuePair("token",token));
				params3.add(new BasicNameValuePair("fileIDs",fileid));
				params3.add(new BasicNameValuePair("fileTypes",filetype));
				params3.add(new BasicNameValuePair("title",title.getText().toString()));
				params3.add(new BasicNameValuePair("author","测试"));
				params3.add(new BasicNameValuePair("caption",content.getText().toString()));
				params3.add(new BasicNameValuePair("channelID","1"));
				request.setEntity(new UrlEncodedFormEntity(params3, HTTP.UTF_8));
				// Uses the shared static client from Http, so timeout settings changed by the
				// upload methods also apply to this request.
				httpResponse = Http.httpClient.execute(request);//超时捕获
				// Only 404 is treated as a transport failure. Any other status is parsed as JSON,
				// and a body that is not JSON ends in the catch below.
				if(httpResponse.getStatusLine().getStatusCode()!=404){
	                String result1 = EntityUtils.toString(httpResponse.getEntity());//获取数据
	                JSONObject jsonObject = new JSONObject(result1);   
	                String error = jsonObject.getString("Error");
	                // Success is signalled by the literal text "null" in the Error field, not by a
	                // missing field or a JSON null.
	                if(error.equals("null")){
	                	// After a successful publish the record is stored as "已发", updating the
	                	// existing row or inserting a new one, and isupload becomes "true" so that
	                	// the handler closes the activity.
	                	if(recordid!=0){
	    					Media media = mediaService.find(recordid);
	    					media.setTitle(title.getText().toString());
	    					media.setContent(content.getText().toString());
	    					media.setAccessory(imagepth1+","+imagepth2+","+
	    							imagepth3+","+imagepth4+","+imagepth5+","+imagepth6);
	    					media.setUpload("已发");
	    					media.setType("稿件");//添加本地数据库
	    					mediaService.update(media);
	    					isupload ="true";
	    					msg = new Message();
							handler.sendMessage(msg);
	    				}else{
	    					Media media = new Media(title.getText().toString(),"稿件","",
	    							content.getText().toString(),imagepth1+","+imagepth2+","+
	    									imagepth3+","+imagepth4+","+imagepth5+","+imagepth6,"已发");
	    					mediaService.save(media);
	    					isupload ="true";
	    					msg = new Message();
							handler.sendMessage(msg);
	    				}
	                }else{
	                	// A server error message on publishing is reported as an expired session.
	                	isupload ="guoshi";
						msg = new Message();
						handler.sendMessage(msg);
	                }
	            }else{
	            	// A 404 on publishing is reported as a timeout.
	            	isupload ="超时";
					msg = new Message();
					handler.sendMessage(msg);
	            }
			}catch (Exception e) {
	 			Log.e("1111", e.toString());
	 			// Any exception, including network, JSON or database errors, is reported as a
	 			// timeout.
	 			isupload ="超时";
				msg = new Message();
				handler.sendMessage(msg);
			}
	}
	/**
	 * Audio is uploaded in three steps. The file is first registered to get a FileID, which is
	 * added to the lists. An upload is then prepared to get the block index, count and size.
	 * Finally the raw file is streamed in base64 blocks.
	 */
	private void uploadsound(String sound_uri){//上传音频
		try {
			String SERVER_URL = "http://"+ip+"/story/newUploadFile";
			HttpPost request = new HttpPost(SERVER_URL);
             List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
             File dF = new File(sound_uri);  
             // The registered size is the file's length on disk. A missing file gives 0 from
             // File.length, and the stream opened later throws.
             String length = dF.length()+"";
             params.add(new BasicNameValuePair("token",token));
             params.add(new BasicNameValuePair("fileSize", length));
             params.add(new BasicNameValuePair("fileName", dF.getName()));
             // The format field is always "amr", including for paths ending in mp3.
             params.add(new BasicNameValuePair("fileFormat", "amr"));
             request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
             // Sets a 10-second connect timeout on the shared client; the setting stays in effect
             // for later requests too.
             Http.httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,10000);
              HttpResponse httpResponse = Http.httpClient.execute(request);//超时捕获
              if(httpResponse.getStatusLine().getStatusCode()!=404){
                  String result = EntityUtils.toString(httpResponse.getEntity());//获取数据
                  System.out.println(result); 
                  try{
                	  JSONObject jsonObject = new JSONObject(result);   
                      String error = jsonObject.getString("Error");//初始化数据
                      // On success the FileID is added as type 1, and the block count and size
                      // from this reply are kept for the block loop.
                      if(error.equals("null")){
                    	  JSONObject dataObject = jsonObject.getJSONObject("Data");
                    	  soundfid= dataObject.getString("FileID");//获取音频byteID
                    	  fileid = fileid+","+soundfid;//生成上传索引
                    	  filetype=filetype+",1";
                    	  fileblock=dataObject.getInt("BlockCount");//上传文件上传块
                    	  filesize = dataObject.getInt("BlockSize");//上传文件上传块大小
                      }else{
                    	  // A server error stops this file without sending a message. upload later
                    	  // sees "guoshi" and reports it.
                    	  isupload ="guoshi";
                    	  return;
                      }
                      
                  }catch (Exception e) {
                	  // An unparseable reply sends an immediate message but does not return, so
                	  // the method goes on to the next request.
                	  isupload ="guoshi";
						msg = new Message();
						handler.sendMessage(msg);
				}
              }
              // The preparation request reuses soundfid from the registration step. Its reply
              // overwrites fileblock and filesize with the values used for the block loop.
              String SERVER_URi = "http://"+ip+"/story/uploadFile";//上传准备
              HttpPost request1 = new HttpPost(SERVER_URi);
                    List<BasicNameValuePair> params11 = new ArrayList<BasicNameValuePair>();
                    params11.add(new BasicNameValuePair("token",token));
                    params11.add(new BasicNameValuePair("fileID",soundfid));
                   request1.setEntity(new UrlEncodedFormEntity(params11, HTTP.UTF_8));
                   httpResponse = Http.httpClient.execute(request1);//超时捕获
                   if(httpResponse.getStatusLine().getStatusCode()!=404){
                      String result = EntityUtils.toString(httpResponse.getEntity());//获取数据
                      System.out.println(result); 
                      try{
                    	  JSONObject jsonObject = new JSONObject(result);   
                          String error = jsonObject.getString("Error");
                          if(error.equals("null")){
                        	  JSONObject dataObject = jsonObject.getJSONObject("Data");
                        	  // BlockIndex is stored but not read in this method. Blocks are
                        	  // always numbered from 0.
                        	  index= dataObject.getString("BlockIndex");//获取上传索引列表
                        	  fileblock=dataObject.getInt("BlockCount");//上传文件上传块
                        	  filesize = dataObject.getInt("BlockSize");//上传文件上传块大小
                          }
                      }catch (Exception e) {}
                      //分块上传音频数据
                      String SERVER_UR1 = "http://"+ip+"/story/uploadData";
                      // The file is read into a 10240-byte buffer. Each block sent carries the
                      // bytes actually read, base64 encoded, with its index and a declared size.
                      int i=0,len,lgsize;
                      InputStream is = new FileInputStream(dF);
                      byte[] buf = new byte[10240];
                      while((len=is.read(buf))!=-1){
                    	  Log.i("abc","buf="+buf.length);
                    	  // Encoding uses only the first len bytes, so a short read does not send
                    	  // leftover bytes from an earlier block.
                    	  String pre = android.util.Base64.encodeToString(buf, 0, len, Base64.DEFAULT);//转代码
                    	  String Index= i+"";
                    	  String size = filesize+"";
                    	  // The buffer is resized only after the current block is encoded, so the
                    	  // final read takes at most the last block's size. For example, with a
                    	  // 25000-byte file, a 10240 block size and 3 blocks, the remainder is
                    	  // (24999 % 10240) + 1 = 4520, and block 1 resizes the buffer to 4520.
                    	  if(i==fileblock-2){
                    		  lgsize = (int) (dF.length()-1)%filesize+1;
                    		  buf = new byte[lgsize];
                    	  }
                    	  // Only the last block declares the remainder as its size; every other
                    	  // block declares the full block size. A length that is an exact multiple
                    	  // gives a full-size last block, since 20479 % 10240 + 1 = 10240.
                    	  if(i==fileblock-1){
                    		  size = (dF.length()-1)%filesize+1+"";
                    	  }
                    	  HttpPost request2 = new HttpPost(SERVER_UR1);
                    	  List<BasicNameValuePair> params2 = new ArrayList<BasicNameValuePair>();
                    	  params2.add(new BasicNameValuePair("token",token));
                    	  params2.add(new BasicNameValuePair("fileID",soundfid));
                    	  params2.add(new BasicNameValuePair("blockIndex",Index));
                    	  params2.add(new BasicNameValuePair("blockSize",size));
                    	  params2.add(new BasicNameValuePair("blockdata",pre));
                    	  request2.setEntity(new UrlEncodedFormEntity(params2, HTTP.UTF_8));
                    	  Http.httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,10000);
                    	  // Block responses are read but not checked for an error field, so a
                    	  // rejected block does not stop the loop.
                    	  HttpResponse httpResponse1 = Http.httpClient.execute(request2);//超时捕获
                    	  if(httpResponse1.getStatusLine().getStatusCode()!=404){
                    		  EntityUtils.toString(httpResponse1.getEntity());//获取数据
                    		  System.out.println(result); 
                    	  }
                    	  // The block index increases once per read, whatever the server replied.
                    	  i++;
                      }
                      is.close();
                   }
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException is a subclass of IOException, so it has to be caught
			// first. In that case isupload is left unchanged, while protocol and I/O failures set
			// it to "false".
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			isupload ="false";
		} catch (IOException e) {
			e.printStackTrace();
			isupload ="false";
		} 
	}
	/**
	 * The image is decoded at half width and height (inSampleSize 2), re-encoded as JPEG into the
	 * bytes field, and those bytes are uploaded with the same register, prepare and block sequence
	 * as audio.
	 */
	private void uploadimage(String image_uri){//上传图片
		    BitmapFactory.Options opts = new BitmapFactory.Options();
	        opts.inSampleSize = 2;
	        Bitmap bmp = BitmapFactory.decodeFile(image_uri,opts);
	        // A path that cannot be decoded, such as a deleted file, marks the upload failed, and
	        // upload then skips publishing.
	        if(bmp==null){//图片已不存在
	        	isupload ="false";
	        	return;
	        }
	        // Fills the bytes field as a side effect, and the return value is ignored. The bitmap
	        // is recycled right after, since only the compressed bytes are needed.
	        bitmaptoString(bmp);
	        bmp.recycle();
           try{
        	   String SERVER_URL = "http://"+ip+"/story/newUploadFile";
    			HttpPost request = new HttpPost(SERVER_URL);
                 List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                 File dF = new File(image_uri);  
                 // The registered size is the length of the re-encoded JPEG, not of the file on
                 // disk, because those are the bytes that are sent.
                 String length = bytes.length+"";
                 params.add(new BasicNameValuePair("token",token));
                 params.add(new BasicNameValuePair("fileSize", length));
                 params.add(new BasicNameValuePair("fileName", dF.getName()));
                 params.add(new BasicNameValuePair("fileFormat", "jpg"));
                 request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
                 Http.httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,10000);
                  httpResponse = Http.httpClient.execute(request);//超时捕获
                  if(httpResponse.getStatusLine().getStatusCode()!=404){
                      String result = EntityUtils.toString(httpResponse.getEntity());//获取数据
                      System.out.println(result); 
                      try{
                    	  JSONObject jsonObject = new JSONObject(result);   
                          String error = jsonObject.getString("Error");
                          if(error.equals("null")){
                        	  JSONObject dataObject = jsonObject.getJSONObject("Data");
                        	  imagefid= dataObject.getString("FileID");
                        	  // The image's FileID is added with type 2, so fileid and filetype
                        	  // stay in step.
                        	  fileid = fileid+","+imagefid;//生成上传索引
                        	  filetype=filetype+",2";
                        	  i++;
                        	  fileblock=dataObject.getInt("BlockCount");//上传文件上传块
                        	  filesize = dataObject.getInt("BlockSize");//上传文件上传块大小
                          }else{
                        	  // As with audio, a registration error stops this image and leaves
                        	  // the report to upload.
                        	  isupload ="guoshi";
                        	  return;
                          }
                      }catch (Exception e) {
                    	  isupload ="guoshi";
							msg = new Message();
							handler.sendMessage(msg);
					}
                   }
                  String SERVER_URi = "http://"+ip+"/story/uploadFile";//上传准备
                  HttpPost request1 = new HttpPost(SERVER_URi);
                        List<BasicNameValuePair> params11 = new ArrayList<BasicNameValuePair>();
                        params11.add(new BasicNameValuePair("token",token));
                        params11.add(new BasicNameValuePair("fileID",imagefid));
                       request1.setEntity(new UrlEncodedFormEntity(params11, HTTP.UTF_8));
                       // The preparation reply sets the filesize used below to cut the byte array
                       // into blocks.
                       httpResponse = Http.httpClient.execute(request1);//超时捕获
                       if(httpResponse.getStatusLine().getStatusCode()!=404){
                          String result = EntityUtils.toString(httpResponse.getEntity());//获取数据
                          System.out.println(result); 
                          try{
                        	  JSONObject jsonObject = new JSONObject(result);   
                              String error = jsonObject.getString("Error");
                              if(error.equals("null")){
                            	  JSONObject dataObject = jsonObject.getJSONObject("Data");
                            	  index= dataObject.getString("BlockIndex");
                            	  fileblock=dataObject.getInt("BlockCount");//上传文件上传块
                            	  filesize = dataObject.getInt("BlockSize");//上传文件上传块大小
                              }
                          }catch (Exception e) {}
                          //分块上传图片数据
                          String SERVER_UR1 = "http://"+ip+"/story/uploadData";
                          int i=0,buflen;
                          new FileInputStream(dF).close();
                          // The block length is the smaller of the image size and the server block
                          // size. For example, 8000 bytes with a 10240 block size go as one block
                          // of 8000.
                          if(bytes.length<=filesize){
                        	  buflen=bytes.length;
                          }else{
                        	  buflen=filesize;
                          }
                          // The byte array is cut into fixed-length slices. For example, 25000
                          // bytes with a block length of 10240 give blocks 0, 1 and 2 of 10240,
                          // 10240 and 4520 bytes.
                          for(long whenth=0;whenth<bytes.length;whenth+=buflen){
                        	  int when = (int) whenth+buflen;
                        	  // Math.min caps the last slice at the end of the array, and each
                        	  // block's declared size is the slice's actual length.
                        	  byte[] buf = Arrays.copyOfRange(bytes, (int) whenth, Math.min(when, bytes.length));
                        	  String pre = android.util.Base64.encodeToString(buf, Base64.DEFAULT);//转代码
                        	  String Index= i+"";
                        	  String size = buf.length+"";
                        	  HttpPost request2 = new HttpPost(SERVER_UR1);
                        	  List<BasicNameValuePair> params2 = new ArrayList<BasicNameValuePair>();
                        	  params2.add(new BasicNameValuePair("token",token));
                        	  params2.add(new BasicNameValuePair("fileID",imagefid));
                        	  params2.add(new BasicNameValuePair("blockIndex",Index));
                        	  params2.add(new BasicNameValuePair("blockSize",size));
                        	  params2.add(new BasicNameValuePair("blockdata",pre));
                        	  request2.setEntity(new UrlEncodedFormEntity(params2, HTTP.UTF_8));
                        	  httpResponse = Http.httpClient.execute(request2);//超时捕获
                        	  if(httpResponse.getStatusLine().getStatusCode()!=404){
                        		  result = EntityUtils.toString(httpResponse.getEntity());//获取数据
                        		  JSONObject jsonObject = new JSONObject(result);   
                        		  String error = jsonObject.getString("Error");
                        		  // Unlike the audio loop, each block reply is checked. The first
                        		  // error marks the upload failed and stops sending the rest.
                        		  if(error.equals("null")){
                        			  System.out.println(result);
                        		  }else{
                        			  isupload ="false";
                        			  return;
                        		  }
                        	  }
                        	  i++;
                          }
                       }
        	}
	       	 catch (Exception e) {
	       		 // Any exception, including a missing file when the stream is opened and closed
	       		 // above, marks the image upload failed.
	       		 isupload ="false";
	       	 }
	}
	/**
	 * Compresses at JPEG quality 100 and stores the result in the bytes field. uploadimage reads
	 * that field directly afterwards, so this call must come before the size and block steps.
	 */
	public String bitmaptoString(Bitmap bitmap){//传byte数组
	    // 将Bitmap压缩为JPEG字节数组，返回值始终为null
	    String string = null;
	    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
	    bytes = bStream.toByteArray();
	    return string;
	}
}
