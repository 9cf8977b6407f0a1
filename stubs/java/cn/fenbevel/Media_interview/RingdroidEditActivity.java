/*
 * Stand-in for the audio editor that RecoidListActivity opens on a recording: a whole editor would
 * outgrow its one caller, so this activity only shows the file and the row id it was handed.
 */
package cn.fenbevel.Media_interview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RingdroidEditActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getData() + "\nid " + getIntent().getIntExtra("id", 0));
		setContentView(text);
	}
}
