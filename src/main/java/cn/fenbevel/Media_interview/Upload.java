/*
 * Uploads a locally recorded video and its text to a server in fixed-size Base64 blocks, then
 * records the outcome in the local media store. onCreate loads the token, server host and the
 * story fields from three SharedPreferences files, then starts a background thread that runs
 * upload. upload makes four kinds of POST in order: register the file, open the upload, send each
 * block, then publish the story. Each step needs the FileID and block size returned by an earlier
 * one. Progress and the final status go to the UI thread through handler, which reads the shared
 * tos field to decide whether to save, update or just redraw.
 */
package cn.fenbevel.Media_interview;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenbevel.Media_interview.Util.Http;
import cn.fenbevel.Media_interview.Util.MediaService;
import cn.fenbevel.domain.Media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Upload extends Activity {
	private Button cancel;
	private String tokens, users, iPuri, img_path, errors, error, recordid,
			contents, authors, titles;
	
	private MediaService mediaService;
	private String index, fileid, string;
	/**
	 * fileblock holds the server's BlockCount, and filesize holds its BlockSize in bytes, not a
	 * file size; a filesize still at 0 after the first request stops the upload.
	 */
	private int fileblock, filesize;
	private static Object[] legalChars;
	/**
	 * Counts the steps the server accepted: one per block plus one for the final story post, which
	 * matches the progress maximum of BlockCount plus one.
	 */
	int uplength = 0;
	Http httpClients;
	private ProgressBar uploadbar;
	private TextView resultView;
	/**
	 * Status read by handler after each message: 0 only redraws progress, 456 and 789 keep the
	 * record as not uploaded, and 12345 marks it uploaded.
	 */
	int tos=0;
	File imageFile;
	Message msg;
	
	/**
	 * Only reads settings and wires the cancel button; the network work runs on a separate thread
	 * because the HttpClient calls block.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload);
		
		resultView = (TextView) findViewById(R.id.result);
		uploadbar = (ProgressBar) findViewById(R.id.uploadbar);
		cancel = (Button) findViewById(R.id.cancel);
		
		mediaService = new MediaService(getApplicationContext());
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		tokens = sharedata.getString("token", null);
		users = sharedata.getString("users", null);
		Log.v("cola", "users=" + users);
		
		SharedPreferences uri = getSharedPreferences("uri", MODE_PRIVATE);
		iPuri = uri.getString("uri", null);
		
		// The story fields come from the usercontent file; an id of "0" later means the record is
		// new and must be saved rather than updated.
		SharedPreferences sharedata1 = getSharedPreferences("usercontent", MODE_PRIVATE);
		titles = sharedata1.getString("title", null);
		authors = sharedata1.getString("author", null);
		contents = sharedata1.getString("content", null);
		img_path = sharedata1.getString("path", null);
		recordid = sharedata1.getString("id", null);
		
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		 new Thread() {
		 public void run() {
		 upload();
		 }
		 }.start();

	}

	/**
	 * Each server reply is JSON whose Error field is the text "null" on success. Any other value,
	 * a 404 on a block, or a missing block size ends the upload through a failure message with a
	 * tos code.
	 */
	private void upload() { 
		try { 
			
			String SERVER_URL = "http://" + iPuri + "/story/newUploadFile";
			HttpPost request = new HttpPost(SERVER_URL);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			imageFile = new File(img_path);
			InputStream is = new FileInputStream(imageFile);
			// Reads the whole video into memory in one array sized by available(); the same buffer
			// is sliced into blocks below.
			byte buffer[] = new byte[is.available()]; // 声明存放图片字节数据的数组
			is.read(buffer); // 读取内存卡中的图片
			is.close(); // 关闭输入流
			String leng = "" + buffer.length;
			params.add(new BasicNameValuePair("token", tokens));
			params.add(new BasicNameValuePair("fileSize", leng));
			params.add(new BasicNameValuePair("fileName", imageFile.getName()));
			// The format is always sent as 3gp, whatever the file's extension is.
			params.add(new BasicNameValuePair("fileFormat", "3gp"));
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			Http.httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000); // 设置允许请求的最长时间
																			// 10秒
			HttpResponse response = Http.httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() != 404) {
				String result = EntityUtils.toString(response.getEntity());
				System.out.println(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error = jsonObject.getString("Error");

					// Compares with the string "null", since the server reports no error as that
					// text rather than as a JSON null.
					if (error.equals("null")) {
						JSONObject js = jsonObject.getJSONObject("Data");
						fileid = js.getString("FileID");
						fileblock = js.getInt("BlockCount");
						filesize = js.getInt("BlockSize");
						

						// One extra step is reserved for the final story post, so the bar only
						// reaches full after that post succeeds.
						uploadbar.setMax(fileblock + 1);
					}
				} catch (Exception e) {
				}
			}
			// A BlockSize of 0 means the register call failed or could not be parsed; a zero step
			// would also keep the block loop below from advancing.
			if (filesize == 0) {// 没有拿到块大小，无法分块上传
				msg = new Message();
				msg.getData().putInt("length", uplength);
				tos=456;
				handler.sendMessage(msg);
				return;
			}

			String uploadurl = "http://" + iPuri + "/story/uploadFile";
			HttpPost request2 = new HttpPost(uploadurl);
			// Opens the upload for the FileID; its reply may replace the block count and size
			// obtained before.
			List<NameValuePair> params2 = new ArrayList<NameValuePair>();
			params2.add(new BasicNameValuePair("token", tokens));
			params2.add(new BasicNameValuePair("fileID", fileid));
			request2.setEntity(new UrlEncodedFormEntity(params2, HTTP.UTF_8));
			response = Http.httpClient.execute(request2);
			if (response.getStatusLine().getStatusCode() != 404) {
				String result = EntityUtils.toString(response.getEntity());
				System.out.println(result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error = jsonObject.getString("Error");
				    if (error.equals("null")){
				    	JSONObject jsonObjt = jsonObject.getJSONObject("Data");
				    	index = jsonObjt.getString("BlockIndex");
				    	fileblock = jsonObjt.getInt("BlockCount");
				        filesize = jsonObjt.getInt("BlockSize");
				  
				    }
					

				} catch (Exception e) {
				}

				String url = "http://" + iPuri + "/story/uploadData";

				int blockLength = 0;
				int tot = 0;

				// A file no larger than one block is sent as a single block covering the whole
				// buffer.
				if (imageFile.length() <= filesize) {
					blockLength = buffer.length;
					tot = buffer.length;
				} else {
					blockLength = filesize;
					tot = buffer.length;
				}

				int blockIndex = 0;
				// Example: a 250000-byte buffer with BlockSize 100000 yields slices 0–100000,
				// 100000–200000 and 200000–250000, with indexes 0, 1 and 2.
				for (long x = 0; x < tot; x = x + blockLength) {
					int sl = (int) x + blockLength;
					// Math.min trims the last slice to the end of the buffer, so in the example
					// the third block is 50000 bytes.
					byte[] shortbyte = Arrays.copyOfRange(buffer, (int) x, Math.min(sl, tot));

					String big = Base64.encodeToString(shortbyte,
							Base64.DEFAULT);
				
					String strb = "" + blockIndex;
					// blockSize is the length of this slice, not the server's block size, so the
					// last block reports its shorter length.
					String ss = "" + shortbyte.length;

					// Indexes start at 0 and are incremented before the request is built, so the
					// index string is taken first.
					blockIndex++;
					HttpPost requests = new HttpPost(url);
					List<NameValuePair> paramss = new ArrayList<NameValuePair>();
					paramss.add(new BasicNameValuePair("token", tokens));
					paramss.add(new BasicNameValuePair("fileID", fileid));
					paramss.add(new BasicNameValuePair("blockIndex", strb));
					paramss.add(new BasicNameValuePair("blockSize", ss));
					paramss.add(new BasicNameValuePair("blockdata", big));
					requests.setEntity(new UrlEncodedFormEntity(paramss,
							HTTP.UTF_8));
					Http.httpClient.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 10 * 1000); // 设置允许请求的最长时间
																					// 10秒
					HttpResponse response2 = Http.httpClient
							.execute(requests);
					if (response2.getStatusLine().getStatusCode() != 404) {
						String result2 = EntityUtils.toString(response2
								.getEntity());

						try {
							JSONObject jsonObject2 = new JSONObject(result2);
							errors = jsonObject2.getString("Error");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Each accepted block advances the counter and posts it, so the bar moves
						// one step.
						if ("null".equals(errors)){
							uplength = uplength + 1;
							
							msg = new Message();
							msg.getData().putInt("length", uplength);
							handler.sendMessage(msg);
							System.out.println(result);
						} else {
							// A block rejected by the server stops the loop, and the remaining
							// blocks are never sent.
							msg = new Message();
							msg.getData().putInt("length",
									uplength);
							tos=456;
							handler.sendMessage(msg);
							return;
						}
					} else {
						msg = new Message();
						msg.getData().putInt("length",
								uplength);
						tos=456;
						handler.sendMessage(msg);
						return;
					}
				}

				// Runs after all blocks are sent and attaches the title, author and caption to the
				// uploaded FileID.
				String url2 = "http://" + iPuri + "/story/uploadVideoStory";
				HttpPost request4 = new HttpPost(url2);
				List<NameValuePair> params4 = new ArrayList<NameValuePair>();
				params4.add(new BasicNameValuePair("token", tokens));
				params4.add(new BasicNameValuePair("fileID", fileid));
				params4.add(new BasicNameValuePair("title", titles));
				params4.add(new BasicNameValuePair("author", authors));
				params4.add(new BasicNameValuePair("caption", contents));
				request4.setEntity(new UrlEncodedFormEntity(params4, HTTP.UTF_8));
				response = Http.httpClient.execute(request4);
				if (response.getStatusLine().getStatusCode() != 404) {
					String result4 = EntityUtils.toString(response.getEntity());
					try {
						JSONObject jsonObject4 = new JSONObject(result4);
						error = jsonObject4.getString("Error");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("null".equals(error)){
						uplength = uplength + 1;
						// tos is set before the message is sent, so the handler sees the success
						// code together with the final count.
						tos=12345;
						msg = new Message();
						msg.getData().putInt("length", uplength);
						handler.sendMessage(msg);
						System.out.println(result);
						return;
					}
					else{
						msg = new Message();
						msg.getData().putInt("length",
								uplength);
						tos=456;
						handler.sendMessage(msg);
					}

				}
			}
		} catch (UnsupportedEncodingException e) {
			// Network or encoding failures use code 789, distinct from the 456 used when the
			// server rejects a step.
			msg = new Message();
			msg.getData().putInt("length",
					uplength);
			tos=789;
			handler.sendMessage(msg);
			e.printStackTrace();
		} catch (ClientProtocolException e) {

			msg = new Message();
			msg.getData().putInt("length",
					uplength);
			tos=789;
			handler.sendMessage(msg);
			e.printStackTrace();
		} catch (IOException e) {
			msg = new Message();
			msg.getData().putInt("length",
					uplength);
			tos=789;
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	/**
	 * Created with the activity on the UI thread, so handleMessage runs there and may touch views
	 * and finish the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message info) {
			uploadbar.setProgress(info.getData().getInt("length"));
			// Example: progress 3 of max 5 gives 0.6 and shows 60%; the int cast drops any
			// fraction.
			float num = (float) uploadbar.getProgress()
					/ (float) uploadbar.getMax();
			int result = (int) (num * 100);
			resultView.setText(new StringBuilder(String.valueOf(result))
					.append("%").toString());
			
			if(tos==456){
				Toast.makeText(Upload.this, "回话过时，请重新登录！", Toast.LENGTH_LONG).show();

				// An id other than "0" is parsed as the existing record's key, and that record is
				// updated in place; otherwise a new record is saved with an empty upload status.
				if(!"0".equals(recordid)) {
					int iss = Integer.parseInt(recordid);
		    		Media media = mediaService.find(iss);
		    		media.setTitle(titles);
		    		media.setAuthor(authors);
		    		media.setContent(contents);
		    		media.setAccessory(img_path);
		    		media.setType("视频：");
		    		
		    		mediaService.update(media);//修改数据（更新数据）
		    		// Result code 12 with the extra name "123" is returned to the caller before
		    		// the activity closes.
		    		Intent planintent = new Intent();
					planintent.putExtra("name", "123");
					setResult(12, planintent);
		    		finish();
		    		}else{
		    			Media media = new Media(titles, "视频：", authors, contents, img_path, "");
		    			mediaService.save(media);
		    			
		    			Intent planintent = new Intent();
						planintent.putExtra("name", "123");
						setResult(12, planintent);
		    			finish();
		    		}
				Intent planintent = new Intent();
				planintent.putExtra("name", "123");
				setResult(12, planintent);
	    		finish();
			}
			if(tos==789){
				Toast.makeText(Upload.this, "上传失败,请检查网络！", Toast.LENGTH_LONG).show();
				
				if(!"0".equals(recordid)) {
					int iss = Integer.parseInt(recordid);
		    		Media media = mediaService.find(iss);
		    		media.setTitle(titles);
		    		media.setAuthor(authors);
		    		media.setContent(contents);
		    		media.setAccessory(img_path);
		    		media.setType("视频：");
		    		
		    		mediaService.update(media);//修改数据（更新数据）
		    		Intent planintent = new Intent();
					planintent.putExtra("name", "123");
					setResult(12, planintent);
		    		finish();
		    		}else{
		    			Media media = new Media(titles, "视频：", authors, contents, img_path, "");
		    			mediaService.save(media);
		    			
		    			Intent planintent = new Intent();
						planintent.putExtra("name", "123");
						setResult(12, planintent);
		    			finish();
		    		}
			}
			// On success the record gets the completed-upload label, and the activity finishes
			// without setting a result.
			if(tos==12345){
				Toast.makeText(Upload.this, "上传成功", Toast.LENGTH_LONG).show();
				
				
				if(!"0".equals(recordid)) {
					int iss = Integer.parseInt(recordid);
		    		Media media = mediaService.find(iss);
		    		media.setTitle(titles);
		    		media.setAuthor(authors);
		    		media.setContent(contents);
		    		media.setAccessory(img_path);
		    		media.setUpload("已上传");
		    		media.setType("视频：");
		    		mediaService.update(media);//修改数据（更新数据）
		    		finish();
		    		}else{
		    			Media media = new Media(titles, "视频：", authors, contents, img_path, "已上传");
		    			mediaService.save(media);
		    			finish();
		    		}
			}
		}
	};

}
