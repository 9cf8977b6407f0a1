/*
 * Builds a PopupWindow from the popuwindow layout with three choices that all report to the one
 * OnClickListener the caller passes in, so that listener tells them apart by view id. The window
 * spans the full width, is as tall as its content, has a translucent dark background, and closes
 * when a finger is lifted above the panel.
 */
package cn.fenbevel.Media_interview.Util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.fenbevel.Media_interview.R;

public class SelectPicPopupWindow extends PopupWindow
{

	private View mMenuView;
	private RelativeLayout news;
	private RelativeLayout photo;
    private RelativeLayout photos;
	
	
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popuwindow, null);
        news = (RelativeLayout) mMenuView.findViewById(R.id.popu_news);
        photo = (RelativeLayout) mMenuView.findViewById(R.id.popu_photo);
        photos = (RelativeLayout) mMenuView.findViewById(R.id.popu_photos);
        //设置按钮监听
        news.setOnClickListener(itemsOnClick);
        photo.setOnClickListener(itemsOnClick);
        photos.setOnClickListener(itemsOnClick);

        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                
                // Both values are in mMenuView's coordinates. If the panel's top is at 600 and the
                // finger lifts at y 400, the touch is above the panel and the window closes; at y
                // 700 it stays open.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }                
                // Returning true consumes every touch on the content view, including touches
                // inside the panel that no child handles.
                return true;
            }
        });

    }

}
