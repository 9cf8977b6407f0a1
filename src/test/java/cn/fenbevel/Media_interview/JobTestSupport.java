package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import newsroom.NewsroomServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

/**
 * Runs each job's test on a device with its storage mounted, against the newsroom server stand-in
 * on 127.0.0.1, which the login screen's server field points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected NewsroomServer server;
	protected File received;

	@Before
	public void startDevice() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		received = folder.newFolder("received");
		Properties config = new Properties();
		config.setProperty("user.reporter", "secret");
		config.setProperty("reportTypes", "消息,通讯");
		config.setProperty("columnTypes", "要闻,社会");
		server = new NewsroomServer(0, received, config);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected String address() {
		return "127.0.0.1:" + server.getPort();
	}

	/** An address on this machine where no server listens. */
	protected static String closedAddress() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return "127.0.0.1:" + socket.getLocalPort();
		}
	}

	/** A cancelled Timer refuses any new task. */
	protected static void assertCancelled(Timer timer) {
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1000));
	}

	protected static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/**
	 * Runs the main looper for one frame. A pending layout holds the looper's other messages back
	 * until its frame, and ManuscriptActivity asks for a layout on every pass.
	 */
	protected static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Runs the main looper until done holds, while the app's threads talk to the server. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			settle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out; latest dialog: " + dialogMessage() + ", toast: " + ShadowToast.getTextOfLatestToast(),
					System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/**
	 * Starts the launcher activity. With a saved login it logs in again on start, and the app's
	 * requests share one connection, so this waits until that login is in, as a user would.
	 */
	protected static MainFramentActvity startMain() throws InterruptedException {
		String token = prefs("data").getString("token", "");
		MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		if (!prefs("uri").getString("password1", "").isEmpty()) {
			waitFor(() -> !token.equals(prefs("data").getString("token", "")));
		}
		return main;
	}

	protected static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The window manager's word that the activity's window shows, which Robolectric leaves out. */
	protected static void showWindow(Activity activity) {
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
				"dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		settle();
	}

	/** Taps a button of the latest alert dialog; the dialog hands the tap on through its handler. */
	protected static void tapDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		settle();
	}

	protected static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Types into the login screen, as the set tab opens it, and taps its button. */
	protected LoginActivity clickLogin(String server, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, "reporter");
		type(login, R.id.password, password);
		type(login, R.id.number, server);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	protected void logIn() throws InterruptedException {
		clickLogin(address(), "secret");
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	protected Properties receivedFile(String path) throws Exception {
		Properties kept = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(new File(received, path)), StandardCharsets.UTF_8)) {
			kept.load(in);
		}
		return kept;
	}
}
