/*
 * Wraps one MediaPlayer and keeps a SeekBar, a play/pause ImageView and a duration TextView in
 * step with it. Playback begins through playLocal, playUrl or the button's click handler, and each
 * of these restarts the timer when a track begins. The timer's background task posts once a second
 * to handleProgress, which moves the SeekBar on the Handler's thread. The isFinished flag is
 * shared between the click handler and onCompletion: completion sets it, so the next click
 * restarts playback instead of resuming. stop cancels the timer and releases the player.
 */
package cn.fenbevel.Media_interview.Util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.fenbevel.Media_interview.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private Timer mTimer = new Timer();
	private ImageView playerBtn;
	/**
	 * Starts true so the first click takes the restart branch; it is set false whenever playback
	 * begins and true again in onCompletion.
	 */
	public boolean isFinished = true;
	private TextView playtime;

	public MusicPlayer(SeekBar skbProgress) {
		super();
		this.skbProgress = skbProgress;

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	public MusicPlayer(SeekBar skbProgress, ImageView playbtn, TextView target) {
		super();
		this.skbProgress = skbProgress;
		this.playerBtn = playbtn;
		this.playtime = target;

		// A click pauses while playing, restarts through onPrepared with a fresh timer when
		// nothing has played yet or the last track completed, and otherwise resumes with play.
		playerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (mediaPlayer.isPlaying()) {
						pause();
					} else {
						if (isFinished) {
							onPrepared(mediaPlayer);
							setTimer();
							isFinished = false;
						} else {
							play();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					mediaPlayer = new MediaPlayer();
				}

			}
		});

		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	/**
	 * Cancels the running Timer and creates a new one, as a cancelled Timer cannot schedule again.
	 */
	private void setTimer() {
		mTimer.cancel();
		mTimer = new Timer();
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					if (mediaPlayer.isPlaying()
							&& skbProgress.isPressed() == false) {
						handleProgress.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mediaPlayer = new MediaPlayer();
				}
			}
		};
		// The first run has no delay, and later runs come every 1000 ms.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Turns milliseconds into a zero-padded mm:ss string. For 125000 the seconds are 125, giving
	 * m=2 and ss=5, so the result is "02:05". Minutes are not wrapped into hours, so 3600000 gives
	 * "60:00".
	 */
	private String formatTime(int ss) {
		String timeFormat = "";
		ss = ss / 1000;
		String min = "";
		int m = ss / 60;
		ss = ss % 60;
		if (m > 9) {
			min = m + ":";
			timeFormat += min;
		} else {
			min = "0" + m + ":";
			timeFormat += min;
		}
		if (ss > 9) {
			timeFormat+=ss;
		} else {
			timeFormat += "0" + ss;
		}
		return timeFormat;
	}

	public void play() {
		mediaPlayer.start();
		playerBtn.setImageResource(R.drawable.player_stop);
	}

	public void playLocal(String localPath) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(localPath);
			// prepare() blocks until the source is ready, which is why getDuration can be read for
			// the TextView right after it.
			mediaPlayer.prepare();
			playtime.setText(formatTime(mediaPlayer.getDuration()));
			skbProgress.setProgress(0);
			play();
			setTimer();
			isFinished = false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void playUrl(String videoUrl) {
		try {
			Log.d("qbaby", videoUrl);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.prepare();
			onPrepared(mediaPlayer);
			isFinished = false;
			setTimer();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void pause() {
		playerBtn.setImageResource(R.drawable.player_play);
		mediaPlayer.pause();
	}

	public void stop() {
		playerBtn.setImageResource(R.drawable.player_play);
		mTimer.cancel();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Scales the current position to the SeekBar's range. With max 100, position 30000 ms and
	 * duration 120000 ms, the progress is 100*30000/120000 = 25. A duration of zero or less leaves
	 * the bar as it is.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			try {
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();

				if (duration > 0) {
					long pos = skbProgress.getMax() * position / duration;
					skbProgress.setProgress((int) pos);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mediaPlayer = new MediaPlayer();
			}
		};
	};

	@Override
	public void onPrepared(MediaPlayer mp) {
		playerBtn.setImageResource(R.drawable.player_stop);
		skbProgress.setProgress(0);
		mp.start();
		Log.e("mediaPlayer", "onPrepared");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("mediaPlayer", "onCompletion");
		playerBtn.setImageResource(R.drawable.player_play);
		skbProgress.setProgress(skbProgress.getMax());
		// Setting isFinished makes the next click take the restart path. The timer is cancelled
		// because nothing is playing.
		isFinished = true;
		mTimer.cancel();
	}
}
