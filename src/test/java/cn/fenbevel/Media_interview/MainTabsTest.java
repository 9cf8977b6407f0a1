/*
 * Checks the launcher in three ways. The manifest must resolve MainFramentActvity for the launcher
 * intent, under CrashApplication. Each tab click must show only its own page and switch that tab's
 * top icon to its selected drawable. Two back presses must empty the saved token and finish the
 * activity.
 */
package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher activity's tabs, and back twice to close. */
public class MainTabsTest extends JobTestSupport {
	private MainFramentActvity launch() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// resolveActivity looks up the manifest's launcher entry, so this fails if another
		// activity claims that category.
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		assertEquals(MainFramentActvity.class.getName(), name);
		assertTrue(RuntimeEnvironment.getApplication() instanceof CrashApplication);
		return Robolectric.buildActivity(MainFramentActvity.class, launch).setup().get();
	}

	/** How many of the four tabs' fragments show. */
	private static int shown(MainFramentActvity activity) {
		// Counts pages by one view unique to each; a page whose view is absent or not shown is not
		// counted.
		int shown = 0;
		for (int id : new int[] { R.id.ib_record, R.id.nanuscript_news, R.id.message_news, R.id.set_user }) {
			if (activity.findViewById(id) != null && activity.findViewById(id).isShown()) {
				shown++;
			}
		}
		return shown;
	}

	private static int topIcon(MainFramentActvity activity, int menu) {
		// Index 1 of getCompoundDrawables is the top drawable. The shadow reports which resource
		// it was created from.
		return shadowOf(((TextView) activity.findViewById(menu)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void switchesTabsOneAtATime() throws Exception {
		MainFramentActvity activity = launch();
		assertTrue(activity.findViewById(R.id.ib_record).isShown());
		assertEquals(R.drawable.btn_recordover, topIcon(activity, R.id.menu1));

		// Each row holds a tab, a view on its page and the tab's selected icon. The loop ends on
		// menu1, so the last check shows menu2 went back to its normal icon.
		int[][] tabs = { { R.id.menu2, R.id.nanuscript_news, R.drawable.btn_manuscriptover },
				{ R.id.menu3, R.id.message_news, R.drawable.btn_messageover },
				{ R.id.menu4, R.id.set_user, R.drawable.btn_setover },
				{ R.id.menu1, R.id.ib_record, R.drawable.btn_recordover } };
		for (int[] tab : tabs) {
			activity.findViewById(tab[0]).performClick();
			settle();
			assertTrue(activity.findViewById(tab[1]).isShown());
			assertEquals("one tab shown", 1, shown(activity));
			assertEquals(tab[2], topIcon(activity, tab[0]));
		}
		assertEquals(R.drawable.btn_manuscript, topIcon(activity, R.id.menu2));
	}

	@Test
	public void backTwiceClearsTokenAndCloses() throws Exception {
		prefs("data").edit().putString("token", "t").commit();
		MainFramentActvity activity = launch();
		// The first back press only shows a toast. The second, sent straight after, finishes the
		// activity and empties the token.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals("", prefs("data").getString("token", null));
	}
}
