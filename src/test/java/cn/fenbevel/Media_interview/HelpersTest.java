/*
 * Checks helper utilities inside the Robolectric application: date formatting and arithmetic in
 * DateUtil, the recording-name picker in AddRecordUtils, and the filtered, paged cursors and lists
 * of MediaService and PlanService. The expected ids and counts follow from the order of each
 * test's own saves. The title helper reads one named column from one cursor row.
 */
package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import cn.fenbevel.Media_interview.Util.AddRecordUtils;
import cn.fenbevel.Media_interview.Util.DateUtil;
import cn.fenbevel.Media_interview.Util.MediaService;
import cn.fenbevel.Media_interview.Util.PlanService;
import cn.fenbevel.Media_interview.Util.VoiceDBHelper;
import cn.fenbevel.domain.Media;
import cn.fenbevel.domain.Plan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;

/** The helper calls, and the rules the lists rest on: the services' sent and unsent filters and paging. */
public class HelpersTest extends JobTestSupport {
	/**
	 * Moves the cursor before reading, so position must lie within 0..getCount()-1. getColumnIndex
	 * gives -1 for a column the query did not return.
	 */
	private static String title(Cursor rows, int position, String column) {
		rows.moveToPosition(position);
		return rows.getString(rows.getColumnIndex(column));
	}

	@Test
	public void dateUtilFormatsAndCountsDays() throws Exception {
		// secFormat drops the hour part below an hour. 3725 s is 1 h 2 min 5 s, so it gives
		// 01:02:05, while 65 s gives only minutes and seconds.
		assertEquals("01:02:05", DateUtil.secFormat(3725));
		assertEquals("01:05", DateUtil.secFormat(65));
		assertEquals("12:00:00", DateUtil.secFormat(43200));
		// The span from 28 Feb to 1 Mar 2024 crosses 29 Feb, so it counts two days. Giving the
		// dates in reverse order yields a negative count.
		assertEquals(2, DateUtil.daysBetween("2024-02-28", "2024-03-01"));
		assertEquals(-365, DateUtil.daysBetween("2024-01-01", "2023-01-01"));
		// Counts calendar days, not 24-hour spans: two minutes across midnight still count as one
		// day.
		assertEquals(1, DateUtil.daysBetween(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-01 23:59"),
				new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-02 00:01")));
		assertEquals("2024-02-29", DateUtil.getBeforeDate("2024-03-01", 1));
		assertEquals("2025-01-02", DateUtil.getdate(new SimpleDateFormat("yyyy-MM-dd").parse("2024-12-30"), 3));
		// compare_date gives 1 when the first date is later and -1 when it is earlier. It also
		// gives 0 when a string fails to parse.
		assertEquals(1, DateUtil.compare_date("2024-05-02", "2024-05-01"));
		assertEquals(-1, DateUtil.compare_date("2024-05-01", "2024-05-02"));
		assertEquals(0, DateUtil.compare_date("2024-05-01", "not a date"));
		// getDuration reads mm:ss, so 02:05 is 2*60+5 = 125.
		assertEquals(125, DateUtil.getDuration("02:05"));
		// getAge returns three numbers with years first. An unparseable date puts -1 in the first
		// slot.
		assertArrayEquals(new int[] { 2, 9, 0 }, DateUtil.getAge("2020-03-15", "2023-01-10"));
		assertArrayEquals(new int[] { 0, 1, 17 }, DateUtil.getAge("2023-01-01", "2023-02-17"));
		assertEquals(-1, DateUtil.getAge("bad", "2023-01-10")[0]);
		// On the exact anniversary isBirthDay gives the age in years, here 24. On the day after it
		// gives -1000.
		assertEquals(24, DateUtil.isBirthDay("2000-05-01", "2024-05-01"));
		assertEquals(-1000, DateUtil.isBirthDay("2000-05-01", "2024-05-02"));
	}

	@Test
	public void addNewNameFillsFirstGap() {
		// A new name is the prefix plus the smallest positive number not yet saved. No names gives
		// 1, {2} still gives 1, {1,2,4} gives 3, and {1,2,3,4} gives 5.
		assertEquals("录音1", AddRecordUtils.AddNewName(RuntimeEnvironment.getApplication()));
		VoiceDBHelper voices = VoiceDBHelper.getInstance(RuntimeEnvironment.getApplication());
		voices.saveVoice("录音2");
		assertEquals("录音1", AddRecordUtils.AddNewName(RuntimeEnvironment.getApplication()));
		voices.saveVoice("录音4");
		voices.saveVoice("录音1");
		assertEquals("录音3", AddRecordUtils.AddNewName(RuntimeEnvironment.getApplication()));
		voices.saveVoice("录音3");
		assertEquals("录音5", AddRecordUtils.AddNewName(RuntimeEnvironment.getApplication()));
		for (int i = 5; i <= 10; i++) {
			voices.saveVoice("录音" + i);
		}
		// After 1..10 the free number is 11, and saving 12 still leaves 11 as the gap. The last
		// check shows getVoiceList keeps save order, with the newest save last.
		assertEquals("录音11", AddRecordUtils.AddNewName(RuntimeEnvironment.getApplication()));
		voices.saveVoice("录音12");
		assertEquals("录音11", AddRecordUtils.AddNewName(RuntimeEnvironment.getApplication()));
		assertEquals("录音12", voices.getVoiceList().getLast().get("name"));
	}

	@Test
	public void mediaServiceFiltersAndPages() {
		// Saves ids 1 to 6 in order: three unsent manuscripts, one sent, one recording, and one
		// video whose type string differs from the recording's.
		MediaService media = new MediaService(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 3; i++) {
			media.save(new Media("未发" + i, "稿件", "", "", "0,0,0,0,0,0", "未发"));
		}
		media.save(new Media("已发", "稿件", "", "", "0,0,0,0,0,0", "已发"));
		media.save(new Media("录音", "录音", "", "", "/a.amr", ""));
		media.save(new Media("视频", "视频：", "", "", "/a.3gp", "已上传"));

		// The unsent-manuscript cursor is newest first and pages by (offset, count). Offset 0,
		// count 2 starts at 未发3; offset 2 starts at 未发1.
		Cursor unsent = media.getmediaCursorScrollData(0, 2);
		assertEquals(2, unsent.getCount());
		assertEquals("未发3", title(unsent, 0, "title"));
		assertEquals("未发1", title(media.getmediaCursorScrollData(2, 2), 0, "title"));
		// Only the one sent manuscript matches the sent filter. getCursorScrollData returns the
		// recording row alone, not the video row.
		assertEquals(1, media.getmediaendCursorScrollData(0, 10).getCount());
		assertEquals("录音", title(media.getCursorScrollData(0, 10), 0, "title"));
		assertEquals(1, media.getCursorScrollData(0, 10).getCount());
		// getScrollData applies no filter and is oldest first. Offset 3 skips ids 1 to 3 and
		// returns the last three rows, starting at id 4.
		List<Media> page = media.getScrollData(3, 10);
		assertEquals(3, page.size());
		assertEquals(Integer.valueOf(4), page.get(0).getId());
	}

	@Test
	public void planServiceFiltersAndPages() {
		PlanService plans = new PlanService(RuntimeEnvironment.getApplication());
		// Saved as ids 1 to 4. The fourth has an empty upload value, so it matches neither the
		// unsent nor the sent filter.
		plans.save(new Plan("一", "", "", "", "", "", "", "", "未发"));
		plans.save(new Plan("二", "", "", "", "", "", "", "", "已发"));
		plans.save(new Plan("三", "", "", "", "", "", "", "", "未发"));
		plans.save(new Plan("四", "", "", "", "", "", "", "", ""));

		// Unsent plans come newest first, ids 3 then 1. Offset 1, count 1 therefore yields 一.
		Cursor unsent = plans.getCursorScrollData(0, 10);
		assertEquals(2, unsent.getCount());
		assertEquals("三", title(unsent, 0, "titles"));
		assertEquals("一", title(plans.getCursorScrollData(1, 1), 0, "titles"));
		assertEquals("二", title(plans.getCursorendScrollData(0, 10), 0, "titles"));
		// getScrollData ignores upload and is oldest first, so offset 1, count 2 gives 二 then 三.
		// After delete, find returns null for that id.
		List<Plan> page = plans.getScrollData(1, 2);
		assertEquals("二", page.get(0).getTitles());
		assertEquals("三", page.get(1).getTitles());
		plans.delete(1);
		assertEquals(null, plans.find(1));
	}
}
