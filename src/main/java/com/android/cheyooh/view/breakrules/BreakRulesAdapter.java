/*
 * Shows the user's cars as swipeable pages in a ViewPager, each page giving the plate and the
 * violation count, fine and points. setDatas stores the list and refreshes the pager. Every page
 * maps its pager position back to a car with modulo, so a short list can be paged without end.
 * Tapping a page's item area opens the violation query for that car.
 */
package com.android.cheyooh.view.breakrules;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.UserCarInfo;
import com.android.cheyooh.activity.violate.TrafficViolationQueryActivity;
import com.android.cheyooh.vb.R;

import java.util.List;

public class BreakRulesAdapter extends PagerAdapter {
    
    private List<UserCarInfo> mList;
    private Context mContext;
    /**
     * Holds the position passed to the most recent instantiateItem call. ViewPager also builds
     * neighbouring pages, so this is not necessarily the page on screen.
     */
    private int mPosition;
    
    public BreakRulesAdapter(Context context) {
        mContext = context;
    }
    
    public void setDatas(List<UserCarInfo> banners) {
        mList = banners;
        notifyDataSetChanged();
    }
    
    public int getSize(){
        return mList != null ? mList.size() : 0;
    }
    
    @Override
    public int getCount() {
        // A single car reports exactly one page so it cannot be swiped, and an empty list reports
        // none; otherwise
        // Integer.MAX_VALUE pages give endless looping, and every position is mapped back with
        // modulo. A null list also yields MAX_VALUE, so instantiateItem must not run before
        // setDatas.
        return mList != null && mList.size() <= 1 ? mList.size() : Integer.MAX_VALUE;
    }
    
    public int getPosition(){
        return mPosition;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and rebuild every page after notifyDataSetChanged, so
        // a new list from setDatas shows up on pages that already exist.
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        mPosition = position;
        // Picks the car by wrapping the virtual position, for example position 151 with 3 cars
        // gives 151 % 3 = 1, the second car.
        final UserCarInfo car = mList.get(position % mList.size());
        final View view = LayoutInflater.from(mContext).inflate(R.layout.break_rules_adapter_item, null);
        TextView boardText = (TextView) view.findViewById(R.id.board_text);
        TextView breakText = (TextView) view.findViewById(R.id.break_text);
        TextView fineText = (TextView) view.findViewById(R.id.fine_text);
        TextView buckleText = (TextView) view.findViewById(R.id.buckle_text);
        LinearLayout breakItemLayout = (LinearLayout) view.findViewById(R.id.break_item_layout);
        
        String lpn = car.getLpn();
        // Puts a bullet after the first two characters, so a plate such as "AB12345" reads
        // "AB•12345". Plates of two characters or fewer are left as they are.
        if(lpn.length() > 2)
            lpn = lpn.substring(0, 2) + "\u2022" + lpn.substring(2);
        
        boardText.setTextColor(mContext.getResources().getColor(R.color.color_break_board));
        boardText.setText(lpn);
        
        // Empty, null and "0" all show "0" in the plain text colour. Any other value is shown as
        // given in the highlight colour. The fine and points blocks below follow the same rule.
        if(!"".equals(car.getIllegalCount()) && car.getIllegalCount() != null && !"0".equals(car.getIllegalCount())){
            breakText.setText(car.getIllegalCount());
            breakText.setTextColor(mContext.getResources().getColor(R.color.color_break_number));
        }else{
            breakText.setText("0");
            breakText.setTextColor(mContext.getResources().getColor(R.color.color_break_text));
        }
        
        if(!"".equals(car.getFine()) && car.getFine() != null && !"0".equals(car.getFine())){
            fineText.setText(car.getFine());
            fineText.setTextColor(mContext.getResources().getColor(R.color.color_break_number));
        }else{
            fineText.setText("0");
            fineText.setTextColor(mContext.getResources().getColor(R.color.color_break_text));
        }
        
        if(!"".equals(car.getPoints()) && car.getPoints() != null && !"0".equals(car.getPoints())){
            buckleText.setText(car.getPoints());
            buckleText.setTextColor(mContext.getResources().getColor(R.color.color_break_number));
        }else{
            buckleText.setText("0");
            buckleText.setTextColor(mContext.getResources().getColor(R.color.color_break_text));
        }
        
        breakItemLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The anonymous listener keeps the car of this page, so each page queries its own
                // car.
                TrafficViolationQueryActivity.query(mContext, car, 0);
            }
        });
        
        // The view was inflated without a parent, so it is added here with its size set to fill
        // the container.
        if (view != null)
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }
}
