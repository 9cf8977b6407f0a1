/*
 * Opens PlanActivity from the main activity's third menu, then fills it through text dialogs and
 * wheel pickers and saves with a double tap on the title bar. The first test also uploads and
 * checks the plan moved from the unsent to the sent query, and reads the properties file the
 * server received. The second test, with no login, walks the field checks in order by their
 * toasts, then the title checks. It shows nothing is stored until every check passes and that
 * upload asks for a login.
 */
package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenbevel.Media_interview.Util.PlanService;

import com.amo.demo.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/** Writing a plan with its pickers, saving it and uploading it; and the checks on its fields. */
public class PlanTest extends JobTestSupport {
	private static PlanActivity open() throws InterruptedException {
		MainFramentActvity main = startMain();
		main.findViewById(R.id.menu3).performClick();
		settle();
		main.findViewById(R.id.message_news).performClick();
		return Robolectric.buildActivity(PlanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Clicks the row, types into the edit text of the latest alert dialog and confirms, so the
	 * text goes in through the same dialog a user fills.
	 */
	private static void typeInDialog(PlanActivity plan, int row, String text) {
		plan.findViewById(row).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
		tapDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	/** Opens a row's picker, drags its wheel by the given number of items and confirms. */
	private static void pick(PlanActivity plan, int row, int wheel, int items) {
		plan.findViewById(row).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		WheelView view = (WheelView) picker.findViewById(wheel);
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		// The drag starts at y=300 and moves up by items times one item's height, which is 2 *
		// TEXT_SIZE. WheelView divides the drag by that height, so the wheel moves exactly that
		// many items. With items=2 and TEXT_SIZE 24 the move goes to y=204, and 96/48 gives two
		// steps. With items=0 there is no step, so the wheel's starting item is confirmed.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300 - items * 2 * view.TEXT_SIZE, 0));
		picker.findViewById(R.id.btn_datetime_sure).performClick();
	}

	private static String text(PlanActivity plan, int id) {
		return ((TextView) plan.findViewById(id)).getText().toString();
	}

	/** The save button asks twice: its first tap opens the fields, its second checks and saves. */
	private static void save(PlanActivity plan) {
		plan.findViewById(R.id.titlebar_tv_right).performClick();
		plan.findViewById(R.id.titlebar_tv_right).performClick();
	}

	@Test
	public void writesSavesAndUploads() throws Exception {
		logIn();
		PlanActivity plan = open();
		typeInDialog(plan, R.id.cftitle, "两会报道");
		typeInDialog(plan, R.id.content, "全程直播");
		// A zero drag on the day wheel keeps its starting day, and the assertion shows the date
		// picker starts on today.
		pick(plan, R.id.timetwo, R.id.day, 0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(plan, R.id.settime));
		pick(plan, R.id.playtime, R.id.mins, 0);
		// Only the shape is checked, an hour of one or two digits and two-digit minutes, since the
		// starting time depends on the clock.
		assertTrue(text(plan, R.id.settimetwo).matches("\\d{1,2}:\\d\\d"));
		// The offsets 1, 2, 1 and 0 move each wheel from its first item. The texts asserted below
		// are the items those offsets reach.
		pick(plan, R.id.reporttype, R.id.type, 1);
		pick(plan, R.id.themecf, R.id.theme, 2);
		pick(plan, R.id.work, R.id.work, 1);
		pick(plan, R.id.column, R.id.column, 0);
		assertEquals("通讯", text(plan, R.id.reporttpe));
		assertEquals("主题直播策划", text(plan, R.id.settheme));
		assertEquals("晚加班", text(plan, R.id.setwork));
		assertEquals("要闻", text(plan, R.id.setcolumn));

		save(plan);
		PlanService service = new PlanService(RuntimeEnvironment.getApplication());
		// One row in the unsent query after saving. The upload button then shows on the same
		// screen.
		assertEquals(1, service.getCursorScrollData(0, 10).getCount());
		assertEquals(View.VISIBLE, plan.findViewById(R.id.upplan).getVisibility());
		plan.findViewById(R.id.upplan).performClick();
		assertEquals("是否上传？", dialogMessage());
		tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("上传成功", dialogMessage());

		// After the upload the plan leaves the unsent query and is read back from the sent one by
		// its titles column.
		assertEquals(0, service.getCursorScrollData(0, 10).getCount());
		Cursor sent = service.getCursorendScrollData(0, 10);
		sent.moveToFirst();
		assertEquals("两会报道", sent.getString(sent.getColumnIndex("titles")));
		Properties received = receivedFile("plans/1.properties");
		assertEquals("两会报道", received.getProperty("EventTitle"));
		// The date the server received must match what the screen shows, so both go through the
		// same date format.
		assertEquals(text(plan, R.id.settime), received.getProperty("EventDate"));
		assertEquals("通讯", received.getProperty("ReportType"));
		assertEquals("晚加班", received.getProperty("WorkAttendance"));
		assertEquals("要闻", received.getProperty("SendPackets"));
		assertEquals("全程直播", received.getProperty("EventDescribe"));
	}

	@Test
	public void checksEachFieldAndNeedsToken() throws Exception {
		PlanActivity plan = open();
		// Without logIn() the column picker is refused with a login dialog before it opens.
		plan.findViewById(R.id.column).performClick();
		assertEquals("请先登录！", dialogMessage());

		// The two arrays are parallel and in the order the save checks the fields. Each pass saves
		// with field i and every later field empty, expects toast i, then fills field i so the
		// next save gets one check further. For example, on pass 0 all six are empty and the date
		// toast shows; after the date is set, pass 1 gets the time toast.
		int[] fields = { R.id.settime, R.id.settimetwo, R.id.reporttpe, R.id.settheme, R.id.setwork, R.id.setcontent };
		String[] toasts = { "策划日期不能为空", "发生时间不能为空", "报道形式不能为空", "主题策划不能为空", "工作出勤不能为空", "内容不能为空" };
		((TextView) plan.findViewById(R.id.cf_title)).setText("标题");
		for (int i = 0; i < fields.length; i++) {
			save(plan);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			((TextView) plan.findViewById(fields[i])).setText("值");
		}
		((TextView) plan.findViewById(R.id.cf_title)).setText(" ");
		save(plan);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((TextView) plan.findViewById(R.id.cf_title)).setText("这个标题一共有四十一个字这个标题一共有四十一个字这个标题一共有四十一个字这个标题一共有四");
		save(plan);
		// An over-40-character title is refused too. With both bad titles no row has been stored,
		// as the count of 0 below shows.
		assertEquals("标题不能大于40个字符", ShadowToast.getTextOfLatestToast());
		PlanService service = new PlanService(RuntimeEnvironment.getApplication());
		assertEquals(0, service.getCursorScrollData(0, 10).getCount());

		((TextView) plan.findViewById(R.id.cf_title)).setText("标题");
		save(plan);
		// Once the title is valid the plan saves without a login. Only upload asks for one.
		assertEquals(1, service.getCursorScrollData(0, 10).getCount());
		plan.findViewById(R.id.upplan).performClick();
		assertEquals("请先登录！", dialogMessage());
	}
}
