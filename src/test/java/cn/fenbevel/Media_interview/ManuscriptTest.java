/*
 * Writes manuscripts in ManuscriptActivity, attaches recordings and photos through the slot
 * popups, then saves and sends them to the local server. Each test then checks what the server
 * stored under received/stories. Sending needs a login, or a token and server address put in
 * preferences. Saving adds a row to the unsent list, and a successful send moves it to the sent
 * list. The failure cases check the dialog shown, that nothing is published, and that the rows
 * stay unsent. Native graphics mode lets bitmaps be encoded and decoded for real.
 */
package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import cn.fenbevel.Media_interview.Util.MediaService;
import cn.fenbevel.domain.Media;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Random;

/** Writing a manuscript with attachments and sending it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManuscriptTest extends JobTestSupport {
	private MediaService service() {
		return new MediaService(RuntimeEnvironment.getApplication());
	}

	private static MainFramentActvity manuscriptTab() throws InterruptedException {
		MainFramentActvity main = startMain();
		main.findViewById(R.id.menu2).performClick();
		settle();
		return main;
	}

	/**
	 * ManuscriptActivity's layout listener asks for a new layout on every pass, so from here on
	 * frames come only when a test asks.
	 */
	static ManuscriptActivity open(Intent intent) {
		// With the Choreographer paused, frames do not run on their own. Each settle then drives
		// frames by idling the looper, so an endless layout request cannot hold other messages
		// back forever.
		ShadowChoreographer.setPaused(true);
		return Robolectric.buildActivity(ManuscriptActivity.class, intent).setup().get();
	}

	private static ManuscriptActivity write(MainFramentActvity main) {
		main.findViewById(R.id.nanuscript_news).performClick();
		return open(shadowOf(main).getNextStartedActivity());
	}

	/** Taps an attachment slot and an entry of the popup it opens; returns what that entry started. */
	private static ShadowActivity.IntentForResult attach(Activity activity, int slot, int entry) {
		activity.findViewById(slot).performClick();
		// The popup is reached through the application shadow's latest popup window. entry is an
		// id inside it: popu_news picks a recording and popu_photos opens the gallery.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		// Returns the request so the test can later hand a result back with receiveResult.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private static void saveAndSend(ManuscriptActivity activity) {
		// titlebar_tv_right saves the draft, and type then sends it; the order matters because the
		// send works on the saved row.
		activity.findViewById(R.id.titlebar_tv_right).performClick();
		activity.findViewById(R.id.type).performClick();
	}

	private static int icon(Activity activity, int id) {
		// Reads which drawable resource a slot's image was set from, so a filled slot can be told
		// from an empty one.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void sendsWithRecordingAndPhoto() throws Exception {
		logIn();
		// 25000 random bytes from a fixed seed span three 10240-byte blocks, with a partial last
		// one, and the content is the same on every run.
		byte[] sound = new byte[25000];
		new Random(7).nextBytes(sound);
		File recording = folder.newFile("talk.amr");
		Files.write(recording.toPath(), sound);
		// Saved as a 录音 row so the recording picker lists it as the only entry, at position 0.
		service().save(new Media("采访录音", "录音", "", "", recording.getPath(), ""));
		File photo = folder.newFile("photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 40x30 JPEG at quality 90. The sent copy is checked below at width 20.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		ManuscriptActivity activity = write(manuscriptTab());
		type(activity, R.id.title, "市政新闻");
		type(activity, R.id.content, "今天上午");
		ShadowActivity.IntentForResult pick = attach(activity, R.id.image1, R.id.popu_news);
		assertEquals(CheckListActivity.class.getName(), pick.intent.getComponent().getClassName());
		CheckListActivity recordings = Robolectric.buildActivity(CheckListActivity.class, pick.intent).setup().get();
		ListView list = (ListView) recordings.findViewById(R.id.list);
		tap(list, 0);
		// The picker's result code and intent are handed to the editor as if the picker had
		// finished. Slot image1 then shows the music icon.
		shadowOf(activity).receiveResult(pick.intent, shadowOf(recordings).getResultCode(), shadowOf(recordings).getResultIntent());
		assertEquals(R.drawable.manuscript_music, icon(activity, R.id.image1));

		ShadowActivity.IntentForResult gallery = attach(activity, R.id.image2, R.id.popu_photos);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The gallery result is a file Uri pointing at the photo, and slot image2 then shows the
		// picture icon.
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(R.drawable.manuscript_pic, icon(activity, R.id.image2));

		activity.findViewById(R.id.titlebar_tv_right).performClick();
		// Saving alone makes one unsent row. After the success dialog, the counts show that row
		// moved to the sent list.
		assertEquals(1, service().getmediaCursorScrollData(0, 10).getCount());
		activity.findViewById(R.id.type).performClick();
		waitFor(() -> "上传成功".equals(dialogMessage()));

		assertEquals(0, service().getmediaCursorScrollData(0, 10).getCount());
		assertEquals(1, service().getmediaendCursorScrollData(0, 10).getCount());
		Properties story = receivedFile("stories/1.properties");
		assertEquals("市政新闻", story.getProperty("title"));
		assertEquals("今天上午", story.getProperty("caption"));
		// fileIDs and fileTypes both read 1,2 for the recording and the photo. file.N is the
		// stored path of attachment N under received.
		assertEquals("1,2", story.getProperty("fileIDs"));
		assertEquals("1,2", story.getProperty("fileTypes"));
		// The recording arrives byte for byte. The photo arrives 20 pixels wide from its 40-pixel
		// source.
		assertArrayEquals(sound, Files.readAllBytes(new File(received, story.getProperty("file.1")).toPath()));
		Bitmap sent = BitmapFactory.decodeFile(new File(received, story.getProperty("file.2")).getPath());
		assertEquals(20, sent.getWidth());
	}

	/** A photo small on disk whose re-encoded JPEG takes several blocks; the only attachment. */
	@Test
	public void sendsOnePhotoWholeUnderItsId() throws Exception {
		logIn();
		// Random opaque pixels compress badly. At quality 1 the file on disk stays at most 10240
		// bytes, while the app's own re-encoding in activity.bytes goes over, as the check after
		// sending asserts.
		int[] pixels = new int[400 * 300];
		Random random = new Random(7);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = random.nextInt() | 0xff000000;
		}
		File photo = folder.newFile("noise.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 1, out);
		}

		ManuscriptActivity activity = write(manuscriptTab());
		type(activity, R.id.title, "一张照片");
		ShadowActivity.IntentForResult gallery = attach(activity, R.id.image1, R.id.popu_photos);
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		saveAndSend(activity);
		waitFor(() -> "上传成功".equals(dialogMessage()));

		assertTrue(photo.length() <= 10240 && activity.bytes.length > 10240);
		Properties story = receivedFile("stories/1.properties");
		assertEquals("1", story.getProperty("fileIDs"));
		// The uploaded file equals activity.bytes, the re-encoded image, not the file on disk.
		assertArrayEquals(activity.bytes, Files.readAllBytes(new File(received, story.getProperty("file.1")).toPath()));
	}

	/** A recording shorter than a block and one of just two blocks each go whole. */
	@Test
	public void sendsRecordingsOfAnyLength() throws Exception {
		logIn();
		ManuscriptActivity activity = write(manuscriptTab());
		type(activity, R.id.title, "两段录音");
		// 5000 bytes is less than one 10240-byte block; 20480 is exactly two blocks with no
		// partial tail.
		byte[][] sounds = { new byte[5000], new byte[20480] };
		int[] slots = { R.id.image1, R.id.image2 };
		for (int n = 0; n < sounds.length; n++) {
			new Random(n).nextBytes(sounds[n]);
			File recording = folder.newFile(n + ".amr");
			Files.write(recording.toPath(), sounds[n]);
			ShadowActivity.IntentForResult pick = attach(activity, slots[n], R.id.popu_news);
			// The result is handed in directly, as code 1 with a path extra, without building
			// CheckListActivity.
			shadowOf(activity).receiveResult(pick.intent, 1, new Intent().putExtra("path", recording.getPath()));
		}
		saveAndSend(activity);
		waitFor(() -> "上传成功".equals(dialogMessage()));

		Properties story = receivedFile("stories/1.properties");
		assertArrayEquals(sounds[0], Files.readAllBytes(new File(received, story.getProperty("file.1")).toPath()));
		assertArrayEquals(sounds[1], Files.readAllBytes(new File(received, story.getProperty("file.2")).toPath()));
	}

	/** A pick backed out of, a stale session, a server that is down, a photo gone from disk. */
	@Test
	public void publishesNothingWhenAnAttachmentFails() throws Exception {
		logIn();
		String token = prefs("data").getString("token", "");
		File photo = folder.newFile("photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		MainFramentActvity main = manuscriptTab();
		// Each case gives a token, a server address and the expected dialog: a stale token, a port
		// with no listener, and a good server with the photo deleted before the send.
		String[][] cases = { { "stale", address(), "会话过时，请重新登录！" },
				{ token, closedAddress(), "上传失败，请检查网络！" }, { token, address(), "上传失败，请检查网络！" } };
		for (String[] failure : cases) {
			prefs("data").edit().putString("token", failure[0]).commit();
			prefs("uri").edit().putString("uri", failure[1]).commit();
			ManuscriptActivity activity = write(main);
			type(activity, R.id.title, "失败");
			ShadowActivity.IntentForResult pick = attach(activity, R.id.image1, R.id.popu_news);
			// The cancelled recording pick leaves image1 empty, so the photo then fills the same
			// slot.
			shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
			ShadowActivity.IntentForResult gallery = attach(activity, R.id.image1, R.id.popu_photos);
			shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
			if (failure == cases[2]) {
				photo.delete();
			}
			// Reset so that waitFor sees only the dialog from this send.
			ShadowAlertDialog.reset();
			saveAndSend(activity);
			waitFor(() -> failure[2].equals(dialogMessage()));
		}
		// No stories directory means no case published anything, and all three drafts remain
		// unsent.
		assertFalse(new File(received, "stories").exists());
		assertEquals(3, service().getmediaCursorScrollData(0, 10).getCount());
	}

	@Test
	public void needsTitleAndTokenAndAnswersExpiredSession() throws Exception {
		MainFramentActvity main = manuscriptTab();
		ManuscriptActivity activity = write(main);
		// Saving without a title only shows a toast and writes no row.
		activity.findViewById(R.id.titlebar_tv_right).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, service().getmediaCursorScrollData(0, 10).getCount());

		type(activity, R.id.title, "没登录");
		// With no token the dialog shows at once, so it is read without waiting.
		saveAndSend(activity);
		assertEquals("请先登录！", dialogMessage());

		prefs("data").edit().putString("token", "stale").commit();
		prefs("uri").edit().putString("uri", address()).commit();
		// A new editor picks up the token and address just put in preferences. The server rejects
		// the stale token with the expired-session dialog, and both saved drafts remain unsent.
		activity = write(main);
		type(activity, R.id.title, "过时");
		saveAndSend(activity);
		waitFor(() -> "会话过时，请重新登录！".equals(dialogMessage()));
		assertEquals(2, service().getmediaCursorScrollData(0, 10).getCount());
	}
}
