/*
 * A single-line text view that marks itself as chosen by growing about its centre in a focus
 * colour, and as unchosen by shrinking back in a hint colour. Each constructor calls init, which
 * builds both scale animations and reads both colours once. After that, zoom and narrow only set
 * the colour and start the matching prebuilt animation, so callers alternate the two calls.
 */
package com.android.cheyooh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

/**
 * 对View组件显示分别采用动画渐放大渐缩小来实现点击效果
 */
public class ZoomTextView extends TextView {

	/** 动画执行时间*/
	private static final int ACTION_TIME = 1000;
	/** 放大比例*/
	private static final float SCALE_ZOOM_SIZE = 1.4f;
	/** 缩小比例*/
	private static final float SCALE_NARROW_SIZE = 1.3f;
	/** View放大动画*/
	private ScaleAnimation zoomAnim;
	/** View缩小动画*/
	private ScaleAnimation narrowAnim;
	/** 未选中时的文字颜色*/
	private int colorNo;
	/** 选中时的文字颜色*/
	private int colorFocus;
	
	public ZoomTextView(Context context) {
		super(context);
		init(context);
	}
	
	public ZoomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public ZoomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		//放大动画
		zoomAnim = new ScaleAnimation(1.0f, SCALE_ZOOM_SIZE, 1.0f, SCALE_ZOOM_SIZE, 
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		zoomAnim.setDuration(ACTION_TIME);
		// Fill-after keeps the text drawn at 1.4x after the one-second animation ends, until
		// narrow replaces it with its own animation.
		zoomAnim.setFillAfter(true);
		//缩小回原来大小动画
		narrowAnim = new ScaleAnimation(SCALE_NARROW_SIZE, 1.0f, SCALE_NARROW_SIZE, 1.0f,
			ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		narrowAnim.setDuration(ACTION_TIME);
		narrowAnim.setFillAfter(true);
		//取色
		colorNo = context.getResources().getColor(R.color.text_hint);
		colorFocus = context.getResources().getColor(R.color.blue);
		// Single line keeps the scaled text from wrapping when it is drawn larger.
		setSingleLine();
	}

	/** 放大展示效果*/
	public void zoom() {
		setTextColor(colorFocus);
		startAnimation(zoomAnim);
	}
	
	/** 缩小原样式效果*/
	public void narrow() {
		setTextColor(colorNo);
		startAnimation(narrowAnim);
	}
}
