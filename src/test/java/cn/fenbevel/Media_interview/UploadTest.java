/*
 * Writes a seeded 30000-byte video to a temporary file and leaves its title, author, content, path
 * and id in the usercontent prefs, which Upload reads when built. Each test then waits for a
 * toast. A logged-in upload stores a row marked uploaded, and the server's story file carries the
 * fields and the same bytes. A stale token or a closed address each give their own toast and leave
 * the row's upload field empty.
 */
package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.fenbevel.Media_interview.Util.MediaService;
import cn.fenbevel.domain.Media;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.Random;

/** Uploading a video story from the prefs the program leaves. */
public class UploadTest extends JobTestSupport {
	/**
	 * Kept as a field so the bytes written can be compared with the file the server received.
	 */
	private byte[] video = new byte[30000];

	private File videoFile() throws Exception {
		// A fixed seed of 3 fills the same bytes on every run.
		new Random(3).nextBytes(video);
		File file = folder.newFile("clip.3gp");
		Files.write(file.toPath(), video);
		prefs("usercontent").edit().putString("title", "街头采访").putString("author", "记者")
				.putString("content", "说明").putString("path", file.getPath()).putString("id", "0").commit();
		return file;
	}

	/**
	 * Asserts there is exactly one row before returning it, so a duplicate save fails here.
	 */
	private static Media onlyRow() {
		List<Media> rows = new MediaService(RuntimeEnvironment.getApplication()).getScrollData(0, 10);
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	@Test
	public void uploadsVideoStory() throws Exception {
		logIn();
		File file = videoFile();
		Upload upload = Robolectric.buildActivity(Upload.class).setup().get();
		// Polls for the success toast, since setup() returns before the upload's result is shown.
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100%", ((TextView) upload.findViewById(R.id.result)).getText().toString());

		Media row = onlyRow();
		// The row's title is a fixed label and the prefs title lands in its type field.
		assertEquals("视频：", row.getTitle());
		assertEquals("街头采访", row.getType());
		assertEquals("已上传", row.getUpload());
		assertEquals(file.getPath(), row.getAccessory());
		Properties story = receivedFile("videos/1.properties");
		assertEquals("街头采访", story.getProperty("title"));
		assertEquals("记者", story.getProperty("author"));
		assertEquals("说明", story.getProperty("caption"));
		// The story names its stored file under file.1, read from the received folder and compared
		// byte for byte.
		assertArrayEquals(video, Files.readAllBytes(new File(received, story.getProperty("file.1")).toPath()));
	}

	@Test
	public void staleSessionSavesRowUnsent() throws Exception {
		videoFile();
		// A token the server does not know, with the address set by hand since there is no logIn()
		// here.
		prefs("data").edit().putString("token", "stale").commit();
		prefs("uri").edit().putString("uri", address()).commit();
		Robolectric.buildActivity(Upload.class).setup();
		waitFor(() -> "回话过时，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", onlyRow().getUpload());
	}

	@Test
	public void serverDownSavesRowUnsent() throws Exception {
		videoFile();
		// An address with nothing listening, so the upload fails on the network.
		prefs("uri").edit().putString("uri", closedAddress()).commit();
		Robolectric.buildActivity(Upload.class).setup();
		waitFor(() -> "上传失败,请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", onlyRow().getUpload());
	}
}
