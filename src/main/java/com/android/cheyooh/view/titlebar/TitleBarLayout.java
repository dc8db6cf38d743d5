package com.android.cheyooh.view.titlebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;

/**
 * 通用标题栏: 左侧返回(home)和关闭按钮, 中间标题, 右侧文字按钮(action)或导航菜单(navi, 点击弹出列表)。
 * 各部分是否显示由 xml 属性(R.styleable.TitleBarLayout)或代码决定, 点击回调 TitleBarListener。
 */
public class TitleBarLayout extends RelativeLayout {

	private static final int HOME_ID = 4000;
	private static final int CLOSE_ID = 4001;

	protected boolean showHome = true;
	protected boolean showClose = false;
	protected boolean showNavi = true;
	protected boolean showAction = false;
	protected boolean showTitle = true;
	protected boolean titleScroll = false;
	/** 没有设置监听时, 返回键是否直接结束所在的 Activity */
	protected boolean homeBackClick = true;

	private int iconHome = R.drawable.ic_home_selector;
	private int iconClose = R.drawable.close_icon_selector;
	private int iconNavi = R.drawable.navi_more;
	private int background = R.drawable.title_background;
	private String titleText;
	private String actionText;

	protected RelativeLayout mBackLayout;
	private RelativeLayout mCloseLayout;
	private RelativeLayout mNaviLayout;
	private TextView mTitleView;
	private TextView mActionView;

	private PopupWindow mPopupWindow;
	private int mPopupWidth = 150;
	private ArrayList<NaviItem> mNaviItems = new ArrayList<NaviItem>();
	private NaviAdapter mNaviAdapter;

	private TitleBarListener mListener;

	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mBackLayout) {
				if (mListener != null) {
					mListener.onBackClick();
				} else if (homeBackClick && getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			} else if (mListener == null) {
				return;
			} else if (v == mCloseLayout) {
				mListener.onCloseClick();
			} else if (v == mActionView) {
				mListener.onActionClick();
			} else if (v == mNaviLayout) {
				showPopupWindow();
			}
		}
	};

	public TitleBarLayout(Context context) {
		super(context);
		initView();
	}

	public TitleBarLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs, defStyle, 0);
		initView();
	}

	@SuppressLint("NewApi")
	public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttrs(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBarLayout, defStyleAttr, defStyleRes);
		showHome = a.getBoolean(R.styleable.TitleBarLayout_showHome, showHome);
		showClose = a.getBoolean(R.styleable.TitleBarLayout_showClose, showClose);
		showNavi = a.getBoolean(R.styleable.TitleBarLayout_showNavi, showNavi);
		showAction = a.getBoolean(R.styleable.TitleBarLayout_showAction, showAction);
		titleScroll = a.getBoolean(R.styleable.TitleBarLayout_titleScroll, titleScroll);
		homeBackClick = a.getBoolean(R.styleable.TitleBarLayout_homeBackClick, homeBackClick);
		iconHome = a.getResourceId(R.styleable.TitleBarLayout_iconHome, iconHome);
		iconClose = a.getResourceId(R.styleable.TitleBarLayout_iconClose, iconClose);
		iconNavi = a.getResourceId(R.styleable.TitleBarLayout_iconNavi, iconNavi);
		background = a.getResourceId(R.styleable.TitleBarLayout_background, background);
		titleText = a.getString(R.styleable.TitleBarLayout_title);
		actionText = a.getString(R.styleable.TitleBarLayout_actionText);
		a.recycle();
	}

	/**
	 * 按 show* 标志构建各个子view, 子类可在调用 super 前修改标志
	 */
	protected void initView() {
		setBackgroundResource(background);

		mBackLayout = addIconLayout(iconHome, HOME_ID);
		((LayoutParams) mBackLayout.getLayoutParams()).addRule(ALIGN_PARENT_LEFT);
		mBackLayout.setVisibility(showHome ? VISIBLE : GONE);

		mCloseLayout = addIconLayout(iconClose, CLOSE_ID);
		((LayoutParams) mCloseLayout.getLayoutParams()).addRule(RIGHT_OF, HOME_ID);
		mCloseLayout.setVisibility(showClose ? VISIBLE : GONE);

		if (showTitle) {
			mTitleView = new TextView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(CENTER_IN_PARENT);
			lp.leftMargin = lp.rightMargin = UITools.dip2px(getContext(), 88);
			mTitleView.setLayoutParams(lp);
			mTitleView.setTextColor(getResources().getColor(R.color.title_text_color));
			mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			mTitleView.setSingleLine(true);
			if (titleScroll) {
				// 跑马灯效果需要一直处于选中状态
				mTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				mTitleView.setMarqueeRepeatLimit(-1);
				mTitleView.setSelected(true);
			} else {
				mTitleView.setEllipsize(TextUtils.TruncateAt.END);
			}
			mTitleView.setText(titleText);
			addView(mTitleView);
		}

		mNaviLayout = addIconLayout(iconNavi, View.NO_ID);
		((LayoutParams) mNaviLayout.getLayoutParams()).addRule(ALIGN_PARENT_RIGHT);
		mNaviLayout.setVisibility(showNavi ? VISIBLE : GONE);

		mActionView = new TextView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		mActionView.setLayoutParams(lp);
		int padding = UITools.dip2px(getContext(), 12);
		mActionView.setPadding(padding, 0, padding, 0);
		mActionView.setGravity(Gravity.CENTER);
		mActionView.setTextColor(getResources().getColor(R.color.title_text_color));
		mActionView.setBackgroundResource(R.drawable.action_item_bg);
		mActionView.setText(actionText);
		mActionView.setOnClickListener(mClickListener);
		mActionView.setVisibility(showAction ? VISIBLE : GONE);
		addView(mActionView);
	}

	private RelativeLayout addIconLayout(int icon, int id) {
		RelativeLayout layout = new RelativeLayout(getContext());
		LayoutParams lp = new LayoutParams(UITools.dip2px(getContext(), 44), LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(lp);
		layout.setId(id);
		layout.setBackgroundResource(R.drawable.action_item_bg);
		layout.setOnClickListener(mClickListener);
		ImageView image = new ImageView(getContext());
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(CENTER_IN_PARENT);
		image.setLayoutParams(param);
		image.setImageResource(icon);
		layout.addView(image);
		addView(layout);
		return layout;
	}

	public void setTitleBarListener(TitleBarListener listener) {
		mListener = listener;
	}

	public void setTitleText(String text) {
		if (mTitleView != null) {
			mTitleView.setText(text);
		}
	}

	public void setTitleText(int resId) {
		setTitleText(getResources().getString(resId));
	}

	public void setActionText(int resId) {
		mActionView.setText(resId);
	}

	public void showActionButton(boolean show) {
		mActionView.setVisibility(show ? VISIBLE : GONE);
	}

	public void showBackIndicator(boolean show) {
		mBackLayout.setVisibility(show ? VISIBLE : GONE);
	}

	public void showNavigation(boolean show) {
		mNaviLayout.setVisibility(show ? VISIBLE : GONE);
	}

	public void showTitleBarHomeIcon() {
		mBackLayout.setVisibility(VISIBLE);
	}

	/**
	 * @param keepSpace true 时只隐藏图标仍占位置, false 时不占位置
	 */
	public void hideTitleBarHomeIcon(boolean keepSpace) {
		mBackLayout.setVisibility(keepSpace ? INVISIBLE : GONE);
	}

	public void showTitleBarCloseIcon() {
		mCloseLayout.setVisibility(VISIBLE);
	}

	public void hideTitleBarCloseIcon() {
		mCloseLayout.setVisibility(GONE);
	}

	/** 导航菜单宽度, 单位 dp */
	public void setPopupWindowWidth(int widthDp) {
		mPopupWidth = widthDp;
		mPopupWindow = null;
	}

	public void setNavigationList(ArrayList<NaviItem> items) {
		mNaviItems = items;
		notifyAdapterChange();
	}

	public void addNavigationItem(int iconId, String text) {
		mNaviItems.add(new NaviItem(iconId, text));
	}

	public void removeNavigationItem(int iconId) {
		for (int i = mNaviItems.size() - 1; i >= 0; i--) {
			if (mNaviItems.get(i).iconId == iconId) {
				mNaviItems.remove(i);
			}
		}
	}

	public void notifyAdapterChange() {
		if (mNaviAdapter != null) {
			mNaviAdapter.notifyDataSetChanged();
		}
	}

	private void showPopupWindow() {
		if (mPopupWindow == null) {
			ListView listView = new ListView(getContext());
			mNaviAdapter = new NaviAdapter();
			listView.setAdapter(mNaviAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mPopupWindow.dismiss();
					if (mListener != null) {
						mListener.onNaviItemClick(position);
					}
				}
			});
			mPopupWindow = new PopupWindow(listView, UITools.dip2px(getContext(), mPopupWidth),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebar_pop_bg));
			mPopupWindow.setOutsideTouchable(true);
		}
		mPopupWindow.showAsDropDown(mNaviLayout);
	}

	private class NaviAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNaviItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mNaviItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(getContext());
				int padding = UITools.dip2px(getContext(), 10);
				tv.setPadding(padding, padding, padding, padding);
				tv.setCompoundDrawablePadding(padding);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextColor(getResources().getColor(R.color.white));
			}
			NaviItem item = mNaviItems.get(position);
			tv.setCompoundDrawablesWithIntrinsicBounds(item.iconId, 0, 0, 0);
			tv.setText(item.text);
			return tv;
		}
	}

	/** 导航菜单的一项: 图标和文字 */
	public static class NaviItem {
		public int iconId;
		public String text;

		public NaviItem(int iconId, String text) {
			this.iconId = iconId;
			this.text = text;
		}
	}

	public interface TitleBarListener {

		void onBackClick();

		void onCloseClick();

		void onActionClick();

		/** @param position 导航菜单中被点击项的位置 */
		void onNaviItemClick(int position);
	}
}
