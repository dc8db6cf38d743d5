package com.android.cheyooh.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;

/**
 * A vertical popup with two fixed text rows that scales in and out with animations. show() and
 * dismiss() drive the private show(boolean): it makes the view visible before the scale-in and
 * sets GONE only after the scale-out ends. contains() lets the host test whether a touch falls on
 * the popup. The site string and listener are kept in public fields.
 */
public class PopupOptionView extends LinearLayout implements View.OnClickListener{
	private static final String TAG = PopupOptionView.class.getSimpleName();
	private TextView mSwitchArea;
	private TextView mGotoTmbSite;
	public String mtmbSite;
	public PopupSelectListener mListener;
	
	public interface PopupSelectListener{
		public void onSwitchArea();
		public void onGototmbSite();
	}
	
	public PopupOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createContentView();
	}
	
	/**
	 * Chains to the attribute constructor with null attrs, so the rows exist before the fields are
	 * set.
	 */
	public PopupOptionView(Context context, String tmbSite, PopupSelectListener listener) {
		this(context, null);
		mtmbSite = tmbSite;
		mListener = listener;
	}
	
	private void createContentView(){
		setOrientation(LinearLayout.VERTICAL);
		// Clearing first keeps exactly two rows if the content is built again.
		removeAllViews();
		mSwitchArea = new TextView(getContext());
		mSwitchArea.setText("切换地区");
		Drawable d1= getResources().getDrawable(R.drawable.icon_arrow_down);
		mSwitchArea.setCompoundDrawables(d1,null,null,null);
		mSwitchArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		mSwitchArea.setBackgroundResource(R.drawable.options_list_selector);
		mGotoTmbSite = new TextView(getContext());
		Drawable  d2= getResources().getDrawable(R.drawable.icon_arrow_down);
		mGotoTmbSite.setCompoundDrawables(d2,null,null,null);
		mGotoTmbSite.setText("查询交管局");
		mGotoTmbSite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
		mGotoTmbSite.setBackgroundResource(R.drawable.options_list_selector);
		addView(mSwitchArea);
		addView(mGotoTmbSite);
	}
	
	public void show(){
		// Only a GONE view animates in; a view that is visible, or still running its scale-out, is
		// left as it is.
		if(getVisibility() != View.GONE){
			return;
		}
		show(true);
	}
	
	public void dismiss(){
		show(false);
	}
	
	/**
	 * x and y must be window coordinates to match getLocationInWindow; the box spans the view's
	 * full width and height.
	 */
	public boolean contains(float x, float y){
		int coordinate[] = new int[2];
		getLocationInWindow(coordinate);
		float left = coordinate[0];
		float right = left + getWidth();
		float top = coordinate[1];
		float bottom = top + getHeight();
		RectF rect = new RectF(left, top, right, bottom);
		boolean ret = rect.contains(x, y);
		LogUtil.d(TAG, "contains ret:" + ret);
		return ret;
	}
	
	private void show(final boolean isShow){
		final Animation anim;
		if(isShow){
			// Made visible before the animation starts; otherwise the scale-in would not be drawn.
			setVisibility(View.VISIBLE);
			anim = AnimationUtils.loadAnimation(getContext(), R.anim.pop_layout_scale_in);
			anim.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator));
		}else{
			anim = AnimationUtils.loadAnimation(getContext(), R.anim.pop_layout_scale_out);
			anim.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.anticipate_overshoot_interpolator));
		}
		
		anim.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding waits for the scale-out to end, so until then the view still covers its
				// area and contains() still matches it.
				if(!isShow){
					setVisibility(View.GONE);
				}
			}
		});
		
		startAnimation(anim);
	}

	@Override
	public void onClick(View v) {
	}
}
