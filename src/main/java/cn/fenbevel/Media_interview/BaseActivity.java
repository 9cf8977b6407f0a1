/*
 * Base activity whose helpers fill a custom title bar. Each helper looks up the title, left or
 * right text view by id in whatever layout the subclass has set, then sets text, icons, click
 * handlers or visibility. A helper quietly does nothing when its view is absent, so the helpers
 * only take effect after setContentView.
 */
package cn.fenbevel.Media_interview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      
	}


	@Override
	protected void onDestroy() {
	
		super.onDestroy();
	}

	public void initDialog(){
	
	}
	

	
	/**
	 * This is an overload for String, not an override of Activity.setTitle(CharSequence), so a
	 * string literal argument picks this one.
	 */
	public void setTitle(String titleString) {
		TextView tv = (TextView) findViewById(R.id.titlebar_tv_title);
		if (tv != null) {
			tv.setText(titleString);
		}
	}
   
	/**
	 * Overrides the framework version so that a resource id goes into the custom bar instead of
	 * the window title.
	 */
	@Override
	public void setTitle(int titleId) {
		TextView tv = (TextView) findViewById(R.id.titlebar_tv_title);
		if (tv != null) {
			tv.setText(getResources().getString(titleId));
		}
	}
	public void setLeftMenuBack() {
		TextView tv = (TextView) findViewById(R.id.titlebar_tv_left);
		if (tv != null) {
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

    public void setRightMenu(String title, View.OnClickListener listener) {
		TextView tv = (TextView) findViewById(R.id.titlebar_tv_right);
		if (tv != null) {
			tv.setText(title);
			tv.setOnClickListener(listener);
		}
	}
    public void setRightMenu(int title, View.OnClickListener listener) {
		TextView tv = (TextView) findViewById(R.id.titlebar_tv_right);
		if (tv != null) {
			tv.setText(title);
			tv.setOnClickListener(listener);
		}
	}
    /**
     * INVISIBLE keeps the view's space in the bar, unlike removeBothMenu, which uses GONE and
     * frees it.
     */
    public void removeLeftMenu() {
		TextView tv = (TextView) findViewById(R.id.titlebar_tv_left);
		if (tv != null) {
			tv.setVisibility(View.INVISIBLE);
		}
	}
    public void removeRightMenu() {
		TextView tv = (TextView) findViewById(R.id.titlebar_tv_right);
		if (tv != null) {
			tv.setVisibility(View.INVISIBLE);
		}
	}
    /**
     * Zeros in setCompoundDrawablesWithIntrinsicBounds mean no drawable, so the icon appears only
     * to the right of the text.
     */
    public void setRightMenu(String title, int resId, View.OnClickListener listener) {
		TextView tv = (TextView) findViewById(R.id.titlebar_tv_right);
		if (tv != null) {
			tv.setText(title);
			tv.setOnClickListener(listener);
			tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		}
	}
    public void setLeftMenu(String title, int resId, View.OnClickListener listener) {
		TextView tv = (TextView) findViewById(R.id.titlebar_tv_left);
		if (tv != null) {
			tv.setText(title);
			tv.setOnClickListener(listener);
			tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		}
	}

    public void removeBothMenu() {
		TextView tv = (TextView) findViewById(R.id.titlebar_tv_left);
		if (tv != null) {
			tv.setVisibility(View.GONE);
		}
		tv = (TextView) findViewById(R.id.titlebar_tv_right);
		if (tv != null) {
			tv.setVisibility(View.GONE);
		}
	}
    
}
