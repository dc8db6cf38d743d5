/*
 * Provides a pop-up list for switching cars: it lists every car the user has except the current
 * one. The caller passes the full list to setCarList, then calls setCurrCar, which rebuilds the
 * shown list from it. setCarList must come first, since setCurrCar copies that list. show and
 * dismiss play scale animations, and the view becomes GONE only when the hide animation ends. A
 * tap on a row passes that car to OnCarSelectedListener and then closes the list. contains lets
 * the caller test whether a point in window coordinates falls inside the panel.
 */
package com.android.cheyooh.view.car;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.adapter.car.QueryCarSelectionAdapter;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆切换控件
 *
 */
public class CarSelectionView extends RelativeLayout implements AdapterView.OnItemClickListener {

    /** log 标志 */
    private static final String TAG = CarSelectionView.class.getSimpleName();

    /** 车辆切换控件显示在该控件中的ListView控件 */
    private ListView mListView;

    /** 车辆切换控件显示在该控件中的ListView控件对应的Adapter，Adapter用于车辆切换 */
    private QueryCarSelectionAdapter mAdapter;

    /** 用户点击关于“车辆切换”中的某一车辆时对应的监听器 */
    private OnCarSelectedListener mListener;

    /** 原始的车辆size集合，显示在车辆切换控件中的时候要把当前的车辆项去掉 */
    private List<UserCarInfo> mOriginalCarList;

    /** 显示在车辆切换控件中的ListView所对应的车辆size集合，为原始车辆集合减去当前车辆项 */ 
    private List<UserCarInfo> mCarList;
    
    /** UserCarInfo由控件外传进来，在车辆切换控件中需要根据这个car来修改车辆集合 */
    private UserCarInfo mUserCar;

    public CarSelectionView(Context context) {
        this(context, null);
    }

    /**
     * 直接采用addView的方式加入车辆切换功能的控件
     */
    public CarSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCarList = new ArrayList<UserCarInfo>();
        // Starts hidden, which lets the first show() call pass its GONE check.
        setVisibility(GONE);
        createListView();
    }

    /**
     * 创建车辆切换控件显示在该控件中的ListView控件
     */
    private void createListView() {
        mListView = new ListView(getContext());

        mListView.setCacheColorHint(Color.parseColor("#00000000"));
        mListView.setDivider(getResources().getDrawable(R.color.list_divier));
        mListView.setSelector(R.drawable.transparent);

        // The list sizes to its content, and this layout wraps around it.
        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        mListView.setLayoutParams(lp);
        mListView.setOnItemClickListener(this);

        mAdapter = new QueryCarSelectionAdapter(getContext());

        mListView.setAdapter(mAdapter);

        addView(mListView);
    }
    
    /**
     * 需要定下传进来的车辆信息
     */
    public void setCarList(List<UserCarInfo> carList){
	// Only the reference is stored. The displayed list does not change until setCurrCar is called.
	mOriginalCarList = carList;
    }
    
    /**
     * 有了车辆信息之后，可以更改车辆切换界面了
     */
    public void setCurrCar(UserCarInfo car){
	mUserCar = car;
	// mCarList is created in the constructor, so in practice this branch clears the list and
	// refills it.
	if (mCarList == null)
	    mCarList = new ArrayList<UserCarInfo>();
	else 
	    mCarList.clear();
	
	mCarList.addAll(mOriginalCarList);
	// remove(Object) drops only the first element equal to the current car. For example, cars A, B
	// and C with current car B leave A and C. A car not in the list removes nothing.
	mCarList.remove(mUserCar);
	
	mAdapter.setList(mCarList);
	mAdapter.notifyDataSetChanged();
    }

    /**
     * 显示车辆切换列表
     */
    public void show() {
        // The check passes only when the view is GONE. Calls while the list is visible, or while
        // the hide animation is still running, do nothing.
        if (getVisibility() == View.GONE)
            show(true);
    }

    /**
     * 去掉车辆切换列表
     */
    public void dismiss() {
        show(false);
    }

    /**
     * 检测车辆切换组件是否包含这个点
     */
    public boolean contains(float x, float y) {
        int[] coordinate = new int[2];
        // getLocationInWindow fills in the top-left corner in window coordinates. For example,
        // corner (100, 200) and size 300x400 give the box from 100 to 400 across and 200 to 600
        // down. RectF.contains includes the left and top edges but excludes the right and bottom
        // edges.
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

    /**
     * 更改车辆切换列表的显示状态
     * 
     * @param isShow 是显示列表，还是隐藏列表
     */
    private void show(final boolean isShow) {
        Animation anim;
        if (isShow) {
            // The view is made VISIBLE before the scale-in starts, and for hiding it is set GONE
            // only in onAnimationEnd, so both animations can be seen.
            setVisibility(View.VISIBLE);
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.pop_layout_scale_in);
            anim.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator));
        } else {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.pop_layout_scale_out);
            anim.setInterpolator(AnimationUtils.loadInterpolator(getContext(), android.R.anim.anticipate_overshoot_interpolator));
        }

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow)
                    setVisibility(View.GONE);
            }
        });

        startAnimation(anim);
    }

    /**
     * 用户点击某一个车辆项
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	if (mCarList != null && mListener != null) {
	    // The row position indexes mCarList directly, because that is the list given to the
	    // adapter in setCurrCar.
	    UserCarInfo car = mCarList.get(position);
	    mListener.onSelected(this, car);
	}
	// The list closes even when no listener is set.
	dismiss();
    }

    public void setOnCarSelectedListener(OnCarSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 车辆切换的回调函数，用户点击车辆切换栏中的某一个相应项时，表明已经选中该辆车
     */
    public interface OnCarSelectedListener {
        void onSelected(CarSelectionView view, UserCarInfo car);
    }

}
