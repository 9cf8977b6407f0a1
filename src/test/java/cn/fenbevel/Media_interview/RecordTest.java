/*
 * Replaces MediaRecorder's shadow with Microphone, whose static level is the amplitude every
 * recorder reports and whose busy flag makes start() throw. The first test locks and unlocks the
 * record tab and records with a loud level, which switches the VU image. The looper clock is
 * advanced to show a stop under 15 seconds refused, then a longer one saved under a typed title
 * through MediaService. The second test shows a failed start leaves the button ready to record. A
 * later recording's recorder is released and its timer cancelled when the activity is destroyed.
 */
package cn.fenbevel.Media_interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fenbevel.Media_interview.Util.MediaService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;


import java.time.Duration;
import java.util.Timer;

/** Recording an interview on the record tab. */
@Config(shadows = RecordTest.Microphone.class)
public class RecordTest extends JobTestSupport {
	/** The device's microphone, at a set level, or busy with another app. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		/**
		 * Static, since Robolectric makes the shadow for each recorder itself and the tests cannot
		 * reach that instance; they set these before clicking record.
		 */
		static int level;
		static boolean busy;

		@Implementation
		protected int getMaxAmplitude() {
			return level;
		}

		@Override
		@Implementation
		protected void start() {
			if (busy) {
				// Thrown from start() the way a microphone held by another app fails. The test
				// then expects the record button to keep its play image.
				throw new IllegalStateException("microphone busy");
			}
			super.start();
		}
	}

	@Test
	public void recordsAtLeastFifteenSecondsAndSaves() throws Exception {
		MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		showWindow(main);
		ImageView lock = (ImageView) main.findViewById(R.id.ib_recstop);
		ImageView record = (ImageView) main.findViewById(R.id.ib_record);
		// The lock button toggles: the first click disables the second menu and the record button,
		// the second click enables both again.
		lock.performClick();
		assertFalse(main.findViewById(R.id.menu2).isEnabled());
		assertFalse(record.isEnabled());
		lock.performClick();
		assertTrue(main.findViewById(R.id.menu2).isEnabled());
		assertTrue(record.isEnabled());

		Microphone.level = 20000;
		record.performClick();
		ImageView vu = (ImageView) main.findViewById(R.id.vu);
		// At level 20000 the VU image changes to vur. The check polls because the level is read
		// after the click rather than during it.
		waitFor(() -> shadowOf(vu.getDrawable()).getCreatedFromResId() == R.drawable.vur);
		assertEquals(R.drawable.recoid_stop, shadowOf(record.getDrawable()).getCreatedFromResId());

		// Advancing the main looper by 5.5 seconds moves the chronometer to 00:05, so the stop
		// that follows is too short.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		assertEquals("00:05", ((Chronometer) main.findViewById(R.id.cher)).getText().toString());
		record.performClick();
		assertEquals("录音需大于15秒", dialogMessage());

		// Eleven more seconds make about 16.5 in all, past 15, so this stop asks for a title
		// instead of refusing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		record.performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("市长采访");
		tapDialogButton(DialogInterface.BUTTON_POSITIVE);

		Cursor rows = new MediaService(RuntimeEnvironment.getApplication()).getCursorScrollData(0, 10);
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("市长采访", rows.getString(rows.getColumnIndex("title")));
		// The saved file path ends in RecordFile/, a name of digits and dashes, then .amr.
		assertTrue(rows.getString(rows.getColumnIndex("accessory")).matches(".*/RecordFile/[-0-9]+\\.amr"));
		assertEquals(R.drawable.vu, shadowOf(vu.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void busyMicrophoneRecordsNothingAndLeavingReleases() throws Exception {
		ActivityController<MainFramentActvity> controller = Robolectric.buildActivity(MainFramentActvity.class).setup();
		showWindow(controller.get());
		ImageView record = (ImageView) controller.get().findViewById(R.id.ib_record);
		Microphone.busy = true;
		// busy is reset straight after the failed click so the next start succeeds.
		record.performClick();
		Microphone.busy = false;
		assertEquals(R.drawable.recoid_play, shadowOf(record.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		record.performClick();
		// No dialog after 16 seconds shows the failed attempt never started a recording. This
		// click starts one, as the stop image shows.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(R.drawable.recoid_stop, shadowOf(record.getDrawable()).getCreatedFromResId());

		// The recorder and timer are read by reflection before teardown so the same objects can be
		// checked after destroy.
		Object fragment = ReflectionHelpers.getField(controller.get(), "recordFragment");
		MediaRecorder recorder = ReflectionHelpers.getField(fragment, "mMediaRecorder");
		Timer timer = ReflectionHelpers.getField(fragment, "timer");
		// Runs the activity through pause, stop and destroy, the path of leaving the screen,
		// before checking the recorder is released and the timer cancelled.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		assertCancelled(timer);
	}
}
