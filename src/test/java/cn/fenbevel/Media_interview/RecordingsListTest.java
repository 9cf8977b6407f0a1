/*
 * Seeds MediaService with two recordings and one manuscript and opens RecoidListActivity from the
 * main title bar. The list is then checked to show only recordings, newest first. Rows are built
 * fresh from the adapter and clicked to play, open the editor with the file's Uri and row id,
 * delete after a confirm, and rename in edit mode. The second test holds the MusicPlayer's private
 * timer to show that playing again cancels the old one. After a track ends, play and pause still
 * keep a seek made on the progress bar.
 */
package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.fenbevel.Media_interview.Util.MediaService;
import cn.fenbevel.Media_interview.Util.MusicPlayer;
import cn.fenbevel.domain.Media;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Timer;

/** The recordings list, opened from the record tab's title bar. */
public class RecordingsListTest extends JobTestSupport {
	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new row each call, so its click listeners
		// are the ones the adapter attaches, though the view is not the one on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static String title(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.list_item_title)).getText().toString();
	}

	@Test
	public void playsDeletesRenamesAndEdits() throws Exception {
		MediaService service = new MediaService(RuntimeEnvironment.getApplication());
		// The files are created in the test's temporary folder so the stored paths point at files
		// that exist.
		String first = folder.newFile("a.amr").getPath(), second = folder.newFile("b.amr").getPath();
		service.save(new Media("第一段", "录音", "", "", first, ""));
		service.save(new Media("第二段", "录音", "", "", second, ""));
		// A row of another type with a non-path accessory; the count of 2 below shows the list
		// keeps it out.
		service.save(new Media("稿子", "稿件", "", "", "0,0,0,0,0,0", "未发"));
		// Only the second file gets media info, a 60000 ms duration, so ShadowMediaPlayer can
		// prepare it when its row is played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(second), new ShadowMediaPlayer.MediaInfo(60000, 0));

		MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		main.findViewById(R.id.titlebar_tv_right).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		RecoidListActivity activity = Robolectric.buildActivity(RecoidListActivity.class, started).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// The second saved recording is at position 0, so the list shows the newest first.
		assertEquals("第二段", title(list, 0));

		row(list, 0).findViewById(R.id.list_item_play).performClick();
		assertEquals("第二段", ((TextView) activity.findViewById(R.id.play_title)).getText().toString());
		assertEquals(R.drawable.player_stop,
				shadowOf(((ImageView) activity.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());

		// Row 1 is the first recording. Its edit button starts RingdroidEditActivity with the file
		// as the intent's data and the row id, 1, as an extra.
		row(list, 1).findViewById(R.id.edit).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(RingdroidEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(Uri.parse(first), edit.getData());
		assertEquals(1, edit.getIntExtra("id", 0));

		// Outside edit mode a row tap asks to delete that recording. find(1) returning null below
		// shows the row is gone from storage.
		row(list, 1).performClick();
		assertEquals("确认删除“第一段”吗？", dialogMessage());
		tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(null, service.find(1));

		// The title bar's right button switches to edit mode, where a row tap opens a rename
		// dialog instead.
		activity.findViewById(R.id.titlebar_tv_right).performClick();
		row(list, 0).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("改过的");
		tapDialogButton(DialogInterface.BUTTON_POSITIVE);
		List<Media> rows = service.getScrollData(0, 10);
		// The new name is written to the type field, which the list shows as the row title; the
		// title field keeps its value.
		assertEquals("改过的", rows.get(0).getType());
		assertEquals("录音", rows.get(0).getTitle());
		assertEquals("改过的", title(list, 0));
	}

	/** Each play keeps one progress timer, and a track played to its end plays and pauses again. */
	@Test
	public void replaysAfterTheEndWithOneTimer() throws Exception {
		String path = folder.newFile("c.amr").getPath();
		new MediaService(RuntimeEnvironment.getApplication()).save(new Media("一段", "录音", "", "", path, ""));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Built without an intent, since the list needs nothing from its caller.
		RecoidListActivity activity = Robolectric.buildActivity(RecoidListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		MusicPlayer player = ReflectionHelpers.getField(activity, "player");
		row(list, 0).findViewById(R.id.list_item_play).performClick();
		Timer first = ReflectionHelpers.getField(player, "mTimer");
		// A second play on the same row must cancel the first timer, so one progress timer runs at
		// a time.
		row(list, 0).findViewById(R.id.list_item_play).performClick();
		assertCancelled(first);

		// Sixty-one seconds passes the 60-second track, so the player has ended and shows its play
		// image.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		ImageView play = (ImageView) activity.findViewById(R.id.play);
		assertEquals(R.drawable.player_play, shadowOf(play.getDrawable()).getCreatedFromResId());
		play.performClick();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.skbProgress);
		bar.setProgress(30);
		// The two taps pause and resume after the bar is moved to 30. The assertion shows the seek
		// survives both.
		play.performClick();
		play.performClick();
		assertEquals(30, bar.getProgress());
	}
}
