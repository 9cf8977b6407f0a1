/*
 * Opens the unsent and sent manuscript lists from the manuscript tab, over a database seeded with
 * one unsent, one sent and one recording row. It checks that each list shows only its own row and
 * that tapping an unsent row opens the editor filled from it. It also checks that delete mode
 * removes a row through a confirm dialog, leaving the other list's row in the database.
 */
package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenbevel.Media_interview.Util.MediaService;
import cn.fenbevel.domain.Media;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The unsent and sent manuscript lists. */
public class ManuscriptListsTest extends JobTestSupport {
	private static ListView list(BaseActivity activity) {
		return (ListView) activity.findViewById(R.id.list);
	}

	/** In delete mode, taps the only row; the dialog names it, and confirming deletes it. */
	private static void deleteOnlyRow(BaseActivity activity, String title) {
		// The title bar's right button puts the list in delete mode, so the next row tap asks to
		// delete instead of opening.
		activity.findViewById(R.id.titlebar_tv_right).performClick();
		tap(list(activity), 0);
		assertEquals("确认删除“" + title + "”吗？", dialogMessage());
		tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		// The adapter count falls to zero without reopening the screen, so confirming refreshes
		// the list at once.
		assertEquals(0, list(activity).getAdapter().getCount());
	}

	@Test
	public void opensAndDeletesRows() throws Exception {
		MediaService service = new MediaService(RuntimeEnvironment.getApplication());
		service.save(new Media("未发一", "稿件", "", "内容一", "0,0,0,0,0,0", "未发"));
		service.save(new Media("已发一", "稿件", "", "内容二", "0,0,0,0,0,0", "已发"));
		service.save(new Media("录音一", "录音", "", "", "/x.amr", ""));
		MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		main.findViewById(R.id.menu2).performClick();
		settle();

		main.findViewById(R.id.nanuscript_nosend).performClick();
		ManuscripListActivity unsent = Robolectric.buildActivity(ManuscripListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView rows = list(unsent);
		// The recording and the sent manuscript stay out of this list; only the unsent row shows.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("未发一", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());
		tap(rows, 0);
		Intent opened = shadowOf(unsent).getNextStartedActivity();
		// Opens the editor through ManuscriptTest.open, which pauses frames for the editor's
		// layout listener.
		ManuscriptActivity manuscript = ManuscriptTest.open(opened);
		assertEquals("未发一", ((EditText) manuscript.findViewById(R.id.title)).getText().toString());
		assertEquals("内容一", ((EditText) manuscript.findViewById(R.id.content)).getText().toString());

		main.findViewById(R.id.nanuscript_send).performClick();
		ManuscripendListActivity sent = Robolectric.buildActivity(ManuscripendListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals(1, list(sent).getAdapter().getCount());
		deleteOnlyRow(sent, "已发一");
		// Deleting from the sent list removes only the sent row; the unsent row is still stored.
		assertEquals(0, service.getmediaendCursorScrollData(0, 10).getCount());
		assertEquals(1, service.getmediaCursorScrollData(0, 10).getCount());

		main.findViewById(R.id.nanuscript_nosend).performClick();
		deleteOnlyRow(Robolectric.buildActivity(ManuscripListActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get(), "未发一");
		assertEquals(0, service.getmediaCursorScrollData(0, 10).getCount());
	}
}
