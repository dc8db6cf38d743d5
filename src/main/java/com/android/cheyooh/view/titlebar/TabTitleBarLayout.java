/*
 * A title bar built on TitleBarLayout that adds a centered pair of tab buttons and up to two 44 dp
 * icon areas on the right edge. Each constructor runs the parent constructor, then initTabType
 * reads the XML flags, icons and tab texts. Only then does init add the child views those flags
 * ask for, so the reading must come first. Clicks on the back area, tabs and icons all go through
 * one shared listener that forwards them by view identity to a TabTitleBarListener. Later setters
 * change the tab styling, the tab text, and the visibility and placement of the right-side icons.
 */
package com.android.cheyooh.view.titlebar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

public class TabTitleBarLayout extends TitleBarLayout {

	private static final int TAB_LEFT_ID = 4100;

	/**
	 * The right icon area gets TAB_RIGHT_ID so the second icon can be placed LEFT_OF it.
	 */
	private static final int TAB_RIGHT_ID = 4101;

	/**
	 * These defaults apply when the XML gives no icon or tab text. They are static and non-final,
	 * so changing them affects bars created afterwards.
	 */
	protected static int DEFAULT_RIGHT_ICON = R.drawable.ic_menu_map;
	protected static int DEFAULT_RIGHTOF_ICON = R.drawable.ic_menu_search;
	protected static String DEFAULT_LEFT_TAB_TEXT = "商家";
	protected static String DEFAULT_RIGHT_TAB_TEXT = "促销";
	
	private LinearLayout mTabLayout;
	private Button tabBtnLeft;
	private Button tabBtnRight;
	private RelativeLayout rightLayout;
	private RelativeLayout rightofLayout;

    /**
     * Flags read by init; these defaults hold unless the XML sets the matching attribute.
     */
    protected boolean showTabView = true;
    protected boolean showRight = true;
    protected boolean showOfRight = true;
    
    protected String leftTabText = DEFAULT_LEFT_TAB_TEXT;
    protected String rightTabText = DEFAULT_RIGHT_TAB_TEXT;
    
    private int iconRight = DEFAULT_RIGHT_ICON;
    private int iconRightOf = DEFAULT_RIGHTOF_ICON;

	private TabViewClickListener tabViewClickListener = new TabViewClickListener();
	private TabTitleBarListener tabTitleBarListener;
	
	public TabTitleBarLayout(Context context) {
		super(context);
		initTabType(context, null, 0, 0);
		init();
	}
	
    public TabTitleBarLayout(Context context, AttributeSet attrs) {  
        super(context, attrs);
        initTabType(context, attrs, 0, 0);
        init();
    }   
    public TabTitleBarLayout(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle);
        initTabType(context, attrs, defStyle, 0);
        init();
    }
    
    @SuppressLint("NewApi")
	public TabTitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    	super(context, attrs, defStyleAttr, defStyleRes);
        initTabType(context, attrs, defStyleAttr, defStyleRes);
        init();
	}
  
    /**
     * showHome and mBackLayout come from the parent. Views are added as tabs, then right icon,
     * then second icon, so rightLayout already exists when addRightOfView checks it.
     */
    private void init() {
        if (showHome) {
        	mBackLayout.setOnClickListener(this.tabViewClickListener);
        }
        
        if (showTabView) {
        	this.addView(addTabLayout());
        }
        
        if (showRight) {
        	this.addView(addRightIcon());
        }
        
        if (showOfRight) {
        	this.addView(addRightOfView());
        }
    }

    
    protected void initTabType(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    	// Only attributes present in the XML or style appear in the index loop, so absent ones
    	// keep the field defaults.
    	TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TabTitleBarLayout, defStyleAttr, defStyleRes);
    	int count = typedArray.getIndexCount();
    	for (int i = 0; i < count; i ++) {
    		int attr = typedArray.getIndex(i);
    		
    		// getIndex returns a position within R.styleable.TabTitleBarLayout, so the case
    		// numbers are positions in that array, not attribute ids.
    		switch (attr) {
    		case 0:
    			showTabView = typedArray.getBoolean(attr, true);
    			break;
    		case 1:
    			showRight = typedArray.getBoolean(attr, false);
    			break;
    		case 2:
    			showOfRight = typedArray.getBoolean(attr, true);
    			break;
    		case 3: 
    			iconRight = typedArray.getResourceId(attr, DEFAULT_RIGHT_ICON);
    			break;
    		case 4:
    			iconRightOf = typedArray.getResourceId(attr, DEFAULT_RIGHTOF_ICON);
    			break;
    		case 5:
    			leftTabText = typedArray.getString(attr);
    			break;
    		case 6:
    			rightTabText = typedArray.getString(attr);
    			break;
    		}
    	}
    	typedArray.recycle();
    }
    
    @Override
    protected void initView() {
    	// Sets the parent's flags before its initView runs, so only the home area stays on and the
    	// title, close and navigation parts are turned off.
    	showHome = true;
    	showTitle = false;
    	showClose = false;
    	showNavi = false;
    	super.initView();
    }
    

	protected View addTabLayout() {
        mTabLayout = new LinearLayout(getContext());
        
		// A 120 x 30 dp box centered in the bar, holding two 60 dp buttons side by side.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UITools.dip2px(getContext(), 120),
				UITools.dip2px(getContext(), 30));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTabLayout.setLayoutParams(lp);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		
        /*-------- 构建左右两个按钮 --------*/    
        RelativeLayout.LayoutParams btnparams = new RelativeLayout.LayoutParams(UITools.dip2px(getContext(), 60),
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The left tab starts in the same look that setTabLeftSelected applies.
        tabBtnLeft = new Button(getContext());
        tabBtnLeft.setPadding(0, 0, 0, 0);
        tabBtnLeft.setLayoutParams(btnparams);
        tabBtnLeft.setOnClickListener(this.tabViewClickListener);
        tabBtnLeft.setTextColor(getResources().getColor(R.color.app_navigationbar_bg_color));
        tabBtnLeft.setBackgroundResource(R.drawable.titlebar_tab_left_p);
        tabBtnLeft.setText(leftTabText);

        
        tabBtnRight = new Button(getContext());
        tabBtnRight.setPadding(0, 0, 0, 0);
        tabBtnRight.setLayoutParams(btnparams);
        tabBtnRight.setTextColor(Color.WHITE);
        tabBtnRight.setOnClickListener(this.tabViewClickListener);
        tabBtnRight.setBackgroundResource(R.drawable.titlebar_tab_right);
        tabBtnRight.setText(rightTabText);


        mTabLayout.addView(tabBtnLeft);
        mTabLayout.addView(tabBtnRight);
        
        return mTabLayout;
        
    }
    
    public void setLeftTabText(String string) {
    	this.leftTabText = string;
    	
    	// Before the tabs are built, or when showTabView is false, the text is only stored.
    	if (mTabLayout != null && tabBtnLeft != null) {
    		tabBtnLeft.setText(leftTabText);
    	}
    	
    }
    
    public void setRightTabText(String string) {
    	this.rightTabText = string;
    	
    	if (mTabLayout != null && tabBtnRight != null) {
    		tabBtnRight.setText(rightTabText);
    	}
    	
    }

    
    protected View addRightIcon() {
    	rightLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UITools.dip2px(getContext(), 44),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLayout.setBackgroundResource(R.drawable.action_item_bg);
		// The id lets addRightOfView and showRightView anchor the second icon to the left of this
		// one.
		rightLayout.setId(TAB_RIGHT_ID);
		rightLayout.setLayoutParams(lp);
    	rightLayout.setOnClickListener(this.tabViewClickListener);
    	
    	ImageView right = new ImageView(getContext());
    	RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
    			RelativeLayout.LayoutParams.WRAP_CONTENT);
    	param.addRule(RelativeLayout.CENTER_IN_PARENT);
    	right.setLayoutParams(param);
    	right.setImageResource(iconRight);
    	rightLayout.addView(right);
    	return rightLayout;
    }
    
    
	private View addRightOfView() {
		rightofLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UITools.dip2px(getContext(), 44),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// Without a right icon, the second icon takes the right edge itself.
		if (rightLayout == null) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			lp.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
		}
		rightofLayout.setBackgroundResource(R.drawable.action_item_bg);
		rightofLayout.setLayoutParams(lp);
		
		if (showOfRight) {
			rightofLayout.setVisibility(VISIBLE);
		} else {
			rightofLayout.setVisibility(GONE);
		}
		rightofLayout.setOnClickListener(this.tabViewClickListener);
		ImageView rightof = new ImageView(getContext());
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		rightof.setLayoutParams(param);
		// Uses the iconRightOf attribute, which falls back to the default icon.
		rightof.setImageResource(iconRightOf);
		rightofLayout.addView(rightof);
		return rightofLayout;
	}
	
    /**
     * tab左右两个点击事件
     * @param tabTitleBarListener
     */
    public void setTabTitleBarListener(TabTitleBarListener tabTitleBarListener) {
    	this.tabTitleBarListener = tabTitleBarListener;
    }
    
    
    public void setTabLeftSelected() {
    	// The check is needed because the tab buttons exist only when showTabView was true during
    	// init; otherwise this does nothing.
    	if (showTabView) {
            tabBtnLeft.setBackgroundResource(R.drawable.titlebar_tab_left_p);
            tabBtnRight.setBackgroundResource(R.drawable.titlebar_tab_right);
            tabBtnLeft.setTextColor(getResources().getColor(R.color.app_navigationbar_bg_color));
            tabBtnRight.setTextColor(Color.WHITE);
    	}
    }
    
    public void setTabRightSelected() {
    	if (showTabView) {
            // Mirror of setTabLeftSelected: the selected tab gets its _p background and the
            // navigation-bar color as text, and the other tab gets a plain background and white
            // text.
            tabBtnLeft.setBackgroundResource(R.drawable.titlebar_tab_left);
            tabBtnRight.setBackgroundResource(R.drawable.titlebar_tab_right_p);
            tabBtnLeft.setTextColor(Color.WHITE);
            tabBtnRight.setTextColor(getResources().getColor(R.color.app_navigationbar_bg_color));
    	}
    	
    }

	
	/**
	 * Has no effect when the second icon area was never built.
	 */
	public void hideRightOfView(){
        if (rightofLayout != null) {
        	rightofLayout.setVisibility(View.GONE);
        }
    }
	
    public void showRightOfView(){
        if (rightofLayout != null) {
        	rightofLayout.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideRightView() {
        if (rightLayout != null) {
        	rightLayout.setVisibility(View.GONE);
        	
        	if (rightofLayout != null) {
        		// Fresh params pin the second icon to the right edge, so it moves into the space
        		// the hidden icon leaves.
        		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UITools.dip2px(getContext(), 44),
        				RelativeLayout.LayoutParams.MATCH_PARENT);
        		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        		
        		rightofLayout.setLayoutParams(lp);
        	}
        }
    }
    
    public void showRightView() {
        if (rightLayout != null) {
        	rightLayout.setVisibility(View.VISIBLE);
        	
        	if (rightofLayout != null) {
        		// Restores the LEFT_OF anchor so the two icons sit side by side again.
        		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UITools.dip2px(getContext(), 44),
        				RelativeLayout.LayoutParams.MATCH_PARENT);
        		lp.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
        		
        		rightofLayout.setLayoutParams(lp);
        	}
        }
    }
    
	private class TabViewClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Without a listener, clicks are dropped. Views are matched by identity, and each
			// click triggers at most one callback.
			if (tabTitleBarListener != null) {
				
				if (v == mBackLayout) {
					tabTitleBarListener.onBackClick();
				} else if (v == tabBtnLeft) {
					tabTitleBarListener.onTabViewLeft();
				} else if (v == tabBtnRight) {
					tabTitleBarListener.onTabViewRight();
				} else if (v == rightLayout) {
					tabTitleBarListener.onRightBtnClick();
				} else if (v == rightofLayout) {
					tabTitleBarListener.onRightOfBtnClick();
				}
			}

			
		}
		
	}
	

	/**
	 * Callbacks for the back area, the two tabs, the right icon and the second icon, in the order
	 * TabViewClickListener checks them.
	 */
	public interface TabTitleBarListener {

		void onBackClick();

		void onTabViewLeft();

		void onTabViewRight();
		
		void onRightBtnClick();

		void onRightOfBtnClick();

		
	}

}
