package cn.fenbevel.Media_interview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

/**
 * Draws a list of amplitudes as peaks around a centre x axis, one sample every barGap pixels from
 * the left, scaled so the largest sample fills half the view's height. The first firstPartNum
 * samples use the first pencil, the rest peakPencilSecond.
 */
public class SimpleWaveform extends View {
	public interface ClearScreenListener {
		void clearScreen(Canvas canvas);
	}

	public interface ProgressTouch {
		void progressTouch(int progress, MotionEvent event);
	}

	private LinkedList<Integer> dataList;
	public int barGap;
	/**
	 * Drawing styles as the caller names them; this view draws the style that RecordFragment picks
	 * (2: centred, scaled to the view's height).
	 */
	public int modeDirection, modeAmp, modeHeight, modeZero, modePeak;
	public boolean showBar, showPeak, showXAxis;
	public Paint xAxisPencil, peakPencilSecond;
	private Paint peakPencilFirst;
	public int firstPartNum;
	public ClearScreenListener clearScreenListener;
	public ProgressTouch progressTouch;

	public SimpleWaveform(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		barGap = 10;
		showBar = true;
		showPeak = true;
		showXAxis = true;
		xAxisPencil = new Paint();
		xAxisPencil.setColor(Color.GRAY);
		peakPencilFirst = new Paint();
		peakPencilFirst.setStrokeWidth(5);
		peakPencilFirst.setColor(Color.RED);
		peakPencilSecond = new Paint(peakPencilFirst);
		firstPartNum = 0;
	}

	public void setDataList(LinkedList<Integer> dataList) {
		this.dataList = dataList;
	}

	public void refresh() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (clearScreenListener != null) {
			clearScreenListener.clearScreen(canvas);
		}
		int zero = getHeight() / 2;
		if (showXAxis) {
			canvas.drawLine(0, zero, getWidth(), zero, xAxisPencil);
		}
		if (dataList == null) {
			return;
		}
		int max = 1;
		for (Integer amp : dataList) {
			max = Math.max(max, Math.abs(amp));
		}
		for (int i = 0; i < dataList.size(); i++) {
			float x = i * barGap;
			float peak = Math.abs(dataList.get(i)) * zero / (float) max;
			Paint pencil = i < firstPartNum ? peakPencilFirst : peakPencilSecond;
			if (showBar) {
				canvas.drawLine(x, zero - peak, x, zero + peak, pencil);
			}
			if (showPeak) {
				canvas.drawPoint(x, zero - peak, pencil);
				canvas.drawPoint(x, zero + peak, pencil);
			}
		}
	}

	/**
	 * Reports the index of the sample under the finger.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (progressTouch != null && barGap > 0) {
			progressTouch.progressTouch(Math.round(event.getX() / barGap), event);
		}
		return true;
	}
}
