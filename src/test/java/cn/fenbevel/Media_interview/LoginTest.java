/*
 * Drives the login screen against the local server: a full login from the settings tab, the values
 * it stores, and logout. It also covers three failures (a wrong password, an extra path on the
 * address, a port with no listener) and the login the launcher runs by itself when credentials
 * were saved. Assertions read the data, report, column and uri preference files that a login
 * fills.
 */
package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in from the set tab, and again on start. */
public class LoginTest extends JobTestSupport {
	@Test
	public void logsInFromSetTabAndOut() throws Exception {
		// Tab menu4 shows the settings page. settle runs the main looper so the fragment is
		// attached before set_user is looked up.
		MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		main.findViewById(R.id.menu4).performClick();
		settle();
		main.findViewById(R.id.set_user).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

		// Builds the login screen from the captured intent, as the tap would have launched it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		type(login, R.id.username, "reporter");
		type(login, R.id.password, "secret");
		type(login, R.id.number, address());
		((CheckBox) login.findViewById(R.id.check)).setChecked(true);
		login.findViewById(R.id.login).performClick();
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));

		// The token has 36 characters. The server's two report types are stored as size 2 plus
		// report0 and report1, and the columns are stored as column0 onward.
		assertEquals(36, prefs("data").getString("token", "").length());
		assertEquals("reporter", prefs("data").getString("users", null));
		assertEquals("2", prefs("report").getString("size", null));
		assertEquals("通讯", prefs("report").getString("report1", null));
		assertEquals("要闻", prefs("column").getString("column0", null));
		assertEquals(address(), prefs("uri").getString("uri", null));
		assertEquals("reporter", prefs("uri").getString("username1", null));
		assertTrue(login.isFinishing());

		// A fresh screen with a saved token shows the stored fields and a logout label. Logout
		// clears the token before the click returns, so no waitFor is needed.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("reporter", ((EditText) again.findViewById(R.id.username)).getText().toString());
		assertEquals("secret", ((EditText) again.findViewById(R.id.password)).getText().toString());
		assertEquals(address(), ((EditText) again.findViewById(R.id.number)).getText().toString());
		Button button = (Button) again.findViewById(R.id.login);
		assertEquals("注销", button.getText().toString());
		button.performClick();
		assertEquals("", prefs("data").getString("token", null));
		assertEquals("登录", button.getText().toString());
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordNoLoginHereAndServerDown() throws Exception {
		// A wrong password shows a dialog, not a toast, and the token stays empty.
		clickLogin(address(), "wrong");
		waitFor(() -> "用户名或者密码错误".equals(dialogMessage()));
		assertEquals("", prefs("data").getString("token", ""));

		// An extra path on the address fails with the same toast as a dead server, and the
		// progress dialog must be gone afterwards. The toast is reset so the next wait cannot
		// match this one.
		LoginActivity login = clickLogin(address() + "/old", "secret");
		waitFor(() -> "连接超时，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.mProgressDialog.isShowing());
		ShadowToast.reset();

		clickLogin(closedAddress(), "secret");
		waitFor(() -> "连接超时，请检查网络！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logsInAgainOnStart() throws Exception {
		// Only credentials are saved, with no token. Starting the launcher logs in by itself, and
		// waiting for column size waits until that login has stored its results.
		prefs("uri").edit().putString("uri", address()).putString("username1", "reporter")
				.putString("password1", "secret").commit();
		Robolectric.buildActivity(MainFramentActvity.class).setup();
		waitFor(() -> prefs("column").contains("size"));
		assertNotEquals("", prefs("data").getString("token", ""));
		assertEquals("消息", prefs("report").getString("report0", null));
		assertEquals("社会", prefs("column").getString("column1", null));
	}
}
