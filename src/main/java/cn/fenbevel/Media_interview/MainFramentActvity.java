/*
 * Shows one of four fragments in the id_viewpager container and switches among them when one of
 * four bottom TextView tabs is tapped. A fragment is added on its first visit and afterwards is
 * only hidden and shown. currentPageIndex holds the tab to show and fromcurrentPageIndex the tab
 * on screen, so changeTabFragment must run before the latter is updated. setTabLine then swaps the
 * icons to mark the selection, and two back presses within two seconds clear the stored token and
 * close the activity.
 */
package cn.fenbevel.Media_interview;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenbevel.Media_interview.fragment.ManuscriptFragment;
import cn.fenbevel.Media_interview.fragment.MessageFragment;
import cn.fenbevel.Media_interview.fragment.RecordFragment;
import cn.fenbevel.Media_interview.fragment.SetFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFramentActvity extends FragmentActivity implements
		View.OnClickListener {
	private LinearLayout bottom;
	private FrameLayout mViewPager;
	private TextView menu1, menu2, menu3, menu4;
	private FragmentManager fragmentManager;
	private RecordFragment recordFragment;
	private ManuscriptFragment manuscriptFragment;
	private MessageFragment messageFragment;
	private SetFragment setFragment;
	private FragmentPagerAdapter mAdapter;
	private int currentPageIndex = 0;
	/**
	 * 100 marks that no fragment is shown yet, and in that case changeTabFragment adds without
	 * hiding anything; otherwise the value is 0 to 3.
	 */
	private int fromcurrentPageIndex = 100;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private int tabLineWidth;
	private FragmentTransaction transaction;
	private Fragment[] fragments;
	/**
	 * Time of the last back press in milliseconds; it starts at 0, so the first press is always
	 * more than two seconds after it.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fargmentactivity_main);
		fragmentManager = getSupportFragmentManager();
		mViewPager = (FrameLayout) findViewById(R.id.id_viewpager);
		bottom = (LinearLayout) findViewById(R.id.buttons);
		initView();
	}

	private void initView() {
		menu1 = (TextView) findViewById(R.id.menu1);
		menu2 = (TextView) findViewById(R.id.menu2);
		menu4 = (TextView) findViewById(R.id.menu4);
		menu3 = (TextView) findViewById(R.id.menu3);
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu4.setOnClickListener(this);
		menu3.setOnClickListener(this);
		recordFragment = new RecordFragment();
		manuscriptFragment = new ManuscriptFragment();
		messageFragment = new MessageFragment();
		setFragment = new SetFragment();
		// Positions 0 to 3 match menu1 to menu4, and every index given to changeTabFragment and
		// setTabLine uses this order.
		fragments = new Fragment[] { recordFragment, manuscriptFragment,
				messageFragment, setFragment };
		// fromcurrentPageIndex is still 100 here, so tab 0 is added alone and only then becomes
		// the tab on screen.
		changeTabFragment(currentPageIndex);
		fromcurrentPageIndex = currentPageIndex;
		setTabLine(currentPageIndex);

	}

	protected void resetTabBtn() {
		menu1.setCompoundDrawablesWithIntrinsicBounds(
				0,
				R.drawable.btn_record,
				0, 0);
		menu2.setCompoundDrawablesWithIntrinsicBounds(
				0,
				R.drawable.btn_manuscript,
				0, 0);
		menu3.setCompoundDrawablesWithIntrinsicBounds(
				0,
				R.drawable.btn_message,
				0, 0);
		menu4.setCompoundDrawablesWithIntrinsicBounds(
				0,
				R.drawable.btn_set,
				0, 0);
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		switch (viewid) {
		case R.id.menu1:
			if (currentPageIndex != 0) {
				currentPageIndex = 0;
				changeTabFragment(currentPageIndex);
				// Set only after changeTabFragment, which reads it as the tab to hide; setting it
				// first would hide the fragment about to be shown.
				fromcurrentPageIndex = currentPageIndex;
				setTabLine(0);
			}
			break;
		case R.id.menu2:
			if (currentPageIndex != 1) {
				currentPageIndex = 1;
				changeTabFragment(currentPageIndex);
				fromcurrentPageIndex = currentPageIndex;
				setTabLine(1);
			}
			break;
		case R.id.menu3:
			// From tab 0, tapping menu3 sets currentPageIndex to 2, hides fragments[0], adds or
			// shows fragments[2], then sets fromcurrentPageIndex to 2; tapping the current tab
			// does nothing.
			if (currentPageIndex != 2) {
				currentPageIndex = 2;
				changeTabFragment(currentPageIndex);
				fromcurrentPageIndex = currentPageIndex;
				setTabLine(2);
			}
			break;
		case R.id.menu4:
			if (currentPageIndex != 3) {
				currentPageIndex = 3;
				changeTabFragment(currentPageIndex);
				fromcurrentPageIndex = currentPageIndex;
				setTabLine(3);
			}
			break;
		}

	}

	private void setTabLine(int i) {
		// All icons return to their plain drawables first so the old highlight is cleared; an
		// index outside 0 to 3 leaves every tab plain.
		resetTabBtn();
		switch (i) {
		case 0:
			menu1.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.btn_recordover,
					0, 0);

			break;
		case 1:
			menu2.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.btn_manuscriptover,
					0, 0);
			break;
		case 2:
			menu3.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.btn_messageover,
					0, 0);
			break;
		case 3:
			menu4.setCompoundDrawablesWithIntrinsicBounds(
					0,
					R.drawable.btn_setover,
					0, 0);
			break;
		}
	}

	/**
	 * Fragemng动态加载
	 */

	private void changeTabFragment(int pos) {
		transaction = fragmentManager.beginTransaction();
		if (fromcurrentPageIndex == 100) {
			if (!fragments[pos].isAdded()) {
				transaction.add(R.id.id_viewpager, fragments[pos], "one");
				transaction.commit();
			}
		} else {
			// The fragment on screen is hidden, not removed, so it keeps its state while another
			// tab is shown.
			if (!fragments[pos].isAdded()) {
				transaction.hide(fragments[fromcurrentPageIndex])
						.add(R.id.id_viewpager, fragments[pos]).commit();
			} else {
				transaction.hide(fragments[fromcurrentPageIndex])
						.show(fragments[pos]).commit();
			}
		}
	}

	public void setgone() {
		menu1.setEnabled(false);
		menu2.setEnabled(false);
		menu3.setEnabled(false);
		menu4.setEnabled(false);
	}

	
	
	public void setnogone() {
		menu1.setEnabled(true);
		menu2.setEnabled(true);
		menu3.setEnabled(true);
		menu4.setEnabled(true);
	}

	public void setGonemenu() {
		bottom.setVisibility(View.GONE);
	}
	
	
	
	public void setmenu() {
		bottom.setVisibility(View.VISIBLE);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Presses at 10,000 ms and 11,500 ms differ by 1,500, so the second closes the
			// activity; a gap of 3,000 only shows the toast again.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {

				SharedPreferences.Editor sharedata = getSharedPreferences(
						"data", MODE_PRIVATE).edit();
				sharedata.putString("token", "");
				sharedata.commit();
				this.finish();
			}
			// Returning true consumes the press, so the default handling doesn't close the
			// activity on the first press.
			flag= true;

		} else {

			flag= super.onKeyDown(keyCode, event);

		}
		return flag;
	}

}
