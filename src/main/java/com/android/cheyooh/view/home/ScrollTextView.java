/*
 * Shows advertisement titles in a single-line switcher, either one fixed ad set through
 * setShowModel or, when setScrollModel sets type 1, a rotation through the list on a Timer. Each
 * timer tick posts to the supplied Handler so setText runs on that handler's thread. step is
 * advanced there and also read by the click handler to report the ad on screen. The timer is
 * cancelled on detach and restarted on attach if a handler was already given.
 */
package com.android.cheyooh.view.home;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.interfaces.OnAdActivityClickListener;
import com.android.cheyooh.listener.IADScrollAction;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播文字
 */
public class ScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory, IADScrollAction,
		View.OnClickListener {
	// 循环显示的类型 默认是0
	private int showType = 0;
	// 循环显示的时间间隔参数
	private long displayTime = 0;
	// 数据源
	private ArrayList<?> mData = null;
	//当前的进步
	int step = 0;
	private Context mContext;
	private Timer timer;
	private Handler mHandler;
	private OnAdActivityClickListener listener;
	// 单条显示的广告
	private AdvertisementModel showModel;
	private AttributeSet attrs;

	public ScrollTextView(Context context) {
		this(context, null);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.attrs = attrs;
		setFactory(this);
		setOnClickListener(this);
	}

	@Override
	public View makeView() {
		// Called by the switcher for each child view; passing attrs gives the children the XML
		// attributes of this view.
		TextView text = new TextView(mContext, attrs);
		text.setGravity(Gravity.LEFT);
		text.setSingleLine();
		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setTextColor(mContext.getResources().getColor(R.color.color_989898));
		return text;
	}

	public void setAnimationNomarl() {
		this.setInAnimation(null);
		this.setOutAnimation(null);
	}

	public void setAnimationUpScroll() {
		this.setInAnimation(mContext, R.anim.in_from_down);
		this.setOutAnimation(mContext, R.anim.out_to_up);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			if (showType == 1) {
				if (mData == null || mData.isEmpty()) {
					return;
				}
				listener.onAdItemClick((AdvertisementModel) mData.get(getNowStep()));
			} else {
				listener.onAdItemClick(showModel);
			}
		}
	}

	@Override
	public void setScrollModel(int type, long time, ArrayList<?> mdata) {
		this.showType = type;
		this.displayTime = time;
		this.mData = mdata;
	}

	public void setModel(ArrayList<?> mdata) {
		this.mData = mdata;
	}

	//显示
	public void setShowModel(AdvertisementModel model) {
		this.showModel = model;
		setText(model.getTitle());
	}

	@Override
	public void scroll(Handler handler) {
		this.mHandler = handler;
		// Only type 1 rotates; other types keep the single ad. A period under 1000 ms is raised to
		// 1000, and the first tick runs at once.
		if (showType == 1) {
			// The null check keeps repeated scroll calls from starting a second timer.
			if (timer == null) {// 初始化定时器
				if (displayTime < 1000) {
					displayTime = 1000;
				}
				timer = new Timer();
				timer.schedule(new MyTimerTask(handler), 0, displayTime);
			}
		}
	}

	public int getNowStep() {
		// step is incremented right after a title is shown, so the title on screen is step - 1;
		// after showing item 0, step is 1 and this returns 0.
		return step == 0 ? 0 : step - 1;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mHandler != null) {
			// Restarts rotation after detach cancelled it, reusing the handler from the last
			// scroll call.
			scroll(mHandler);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void setListener(OnAdActivityClickListener listener) {
		this.listener = listener;
	}

	class MyTimerTask extends TimerTask {
		Handler handler;

		public MyTimerTask(Handler handler) {
			this.handler = handler;
		}
		
		String getShowValue() {
			String value = null;
			if (mData != null && !mData.isEmpty()) {
				// Wraps to the start, e.g. with 3 ads step goes 0, 1, 2 and back to 0 on the
				// fourth tick.
				if (step >= mData.size()) {
					step = 0;
				}
				value = ((AdvertisementModel) mData.get(step)).getTitle();
				step++;
			}
			// With no data this returns null and the switcher is given null text.
			return value;
		}

		@Override
		public void run() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					String text = getShowValue();
					setText(text);
				}
			});
		}
	}

}
