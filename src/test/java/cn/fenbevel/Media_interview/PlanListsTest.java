/*
 * Seeds one unsent and one sent plan through PlanService, opens the main activity's third menu,
 * then follows each list button into its list activity. Each activity is built from the intent its
 * caller started. The unsent list opens a plan whose fields are disabled and whose upload button
 * shows. The sent list, switched by its title bar button, deletes a row after a confirmed dialog.
 * The service is then queried to show that only the sent row went.
 */
package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenbevel.Media_interview.Util.PlanService;
import cn.fenbevel.domain.Plan;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The unsent and sent plan lists. */
public class PlanListsTest extends JobTestSupport {
	@Test
	public void opensReadOnlyAndDeletes() throws Exception {
		PlanService service = new PlanService(RuntimeEnvironment.getApplication());
		// The two plans differ in their last argument, and each list below holds exactly one row,
		// so that field decides which list a plan lands in.
		service.save(new Plan("未发策划", "2026-12-18", "9:00", "消息", "整点连线", "早加班", "要闻", "内容", "未发"));
		service.save(new Plan("已发策划", "2026-12-17", "10:30", "通讯", "主题直播策划", "休假", "社会", "内容", "已发"));
		MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		main.findViewById(R.id.menu3).performClick();
		// settle() comes between the menu click and the lookups so the third tab is in place
		// before its buttons are clicked.
		settle();

		main.findViewById(R.id.message_nosend).performClick();
		// Robolectric does not launch started activities by itself, so the intent main started is
		// taken and the activity is built from it, keeping whatever extras main put on it.
		PlanListActivity unsent = Robolectric.buildActivity(PlanListActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		ListView rows = (ListView) unsent.findViewById(R.id.list);
		assertEquals(1, rows.getAdapter().getCount());
		tap(rows, 0);
		PlanActivity plan = Robolectric.buildActivity(PlanActivity.class, shadowOf(unsent).getNextStartedActivity())
				.setup().get();
		assertEquals("未发策划", ((TextView) plan.findViewById(R.id.cf_title)).getText().toString());
		assertEquals("早加班", ((TextView) plan.findViewById(R.id.setwork)).getText().toString());
		// A disabled title row with the upload button visible shows the saved plan was opened for
		// viewing, with upload still offered.
		assertFalse(plan.findViewById(R.id.cftitle).isEnabled());
		assertEquals(View.VISIBLE, plan.findViewById(R.id.upplan).getVisibility());

		main.findViewById(R.id.message_send).performClick();
		PlanendListActivity sent = Robolectric.buildActivity(PlanendListActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		rows = (ListView) sent.findViewById(R.id.list);
		assertEquals(1, rows.getAdapter().getCount());
		// The title bar's right button is tapped before the row, so the row tap asks to delete
		// rather than open the plan.
		sent.findViewById(R.id.titlebar_tv_right).performClick();
		tap(rows, 0);
		assertEquals("确认删除“已发策划”吗？", dialogMessage());
		tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, ((ListView) sent.findViewById(R.id.list)).getAdapter().getCount());
		// Both service queries are checked so the delete is shown to have hit the sent row only:
		// the unsent plan is still there.
		assertEquals(0, service.getCursorendScrollData(0, 10).getCount());
		assertEquals(1, service.getCursorScrollData(0, 10).getCount());
	}
}
