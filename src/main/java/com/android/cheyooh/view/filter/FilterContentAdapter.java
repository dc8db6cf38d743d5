/*
 * Adapts a list of FilterItemModel rows into inflated filter list items, giving the row whose name
 * matches the selected model one drawable and every other row a normal drawable, with an optional
 * count text. The constructors load the selected drawable once and call init, which builds one
 * click listener shared by all rows. getView tags each row's background layout with its position
 * so that listener can read it back, record the selection through setSelectedPosition, redraw, and
 * then forward the click to the OnItemClickListener. Selection state lives in selectedPos and
 * selectModel, which the setters update together.
 */
package com.android.cheyooh.view.filter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.FilterItemModel;
import com.android.cheyooh.vb.R;

import java.util.List;

/**
 * 筛选列表的adapter，选中项使用单独的背景，可选择是否显示数字
 */
public class FilterContentAdapter extends BaseAdapter {
    private Context mContext;
    private List<FilterItemModel> mListData;
    /**
     * 选中当前的
     */
    private int selectedPos = -1;
    private View.OnClickListener onClickListener;
    private OnItemClickListener mOnItemClickListener;
    private int normalDrawbleId;
    /**
     * Loaded once in the constructor, while the normal background is fetched again from
     * normalDrawbleId for each unselected row.
     */
    private Drawable selectedDrawble;
    /**
     * Highlighting compares this model's name with each row's name rather than the position, so
     * every row with that name is highlighted, and the highlight carries over to a replaced list
     * if the name appears there.
     */
    private FilterItemModel selectModel;
    private boolean showNumText = false;
    private float textSize;

    public FilterContentAdapter(Context mContext, List<FilterItemModel> mListData,int selectedDrawbleId ,int normalDrawbleId) {
        this.mContext = mContext;
        this.mListData = mListData;
        this.selectedDrawble=mContext.getResources().getDrawable(selectedDrawbleId);
        this.normalDrawbleId = normalDrawbleId;
        init();
    }
    public FilterContentAdapter(Context mContext, List<FilterItemModel> mListData,int selectedDrawbleId, int normalDrawbleId,boolean showNumText) {
        this.mContext = mContext;
        this.showNumText=showNumText;
        this.mListData = mListData;
        this.selectedDrawble=mContext.getResources().getDrawable(selectedDrawbleId);
        this.normalDrawbleId = normalDrawbleId;
        init();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int i) {
        return mListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the rows' order in whatever list is
        // current.
        return i;
    }

    /**
     * Must run in every constructor before any getView, because getView attaches this single
     * listener to every row.
     */
    private void init() {
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the Integer position set in getView; setSelectedPosition redraws with
                // it before the callback receives the same value.
                selectedPos = (Integer) view.getTag();
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, selectedPos);
                }
            }
        };
    }

    public void setmListData(List<FilterItemModel> mListData) {
        this.mListData = mListData;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Positions at or past the end are ignored with no redraw; for example, with 3 items,
        // position 3 leaves the previous selection in place.
        if (mListData != null && position < mListData.size()) {
            selectedPos = position;
            selectModel = mListData.get(selectedPos);
            notifyDataSetChanged();
        }
    }

    public void setShowNumText(boolean showNumText) {
        this.showNumText = showNumText;
        notifyDataSetChanged();
    }

    /**
     * selectedPos is stored even when out of range, in which case selectModel keeps its previous
     * value and nothing is redrawn.
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPos = position;
        if (mListData != null && position < mListData.size()) {
            selectModel = mListData.get(selectedPos);
        }
    }

    public int getSelectedPosition() {
        // For example, selectedPos 5 with a 3-item list reports -1.
        return mListData != null && selectedPos < mListData.size() ? selectedPos : -1;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup viewGroup) {

        FilterItemModel itemMode = mListData.get(postion);
        VHolder vHolder;
        if (convertView == null) {
            vHolder = new VHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_view_filter_list, null, false);
            vHolder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.filter_list_item_layout);
            vHolder.name = (TextView) convertView.findViewById(R.id.filter_view_item_name);
            vHolder.num = (TextView) convertView.findViewById(R.id.filter_view_item_num);
            // The holder is stored under the layout resource id as a keyed tag, so it is kept
            // apart from the position tags used for clicks.
            convertView.setTag(R.layout.item_view_filter_list, vHolder);
        } else {
            vHolder = (VHolder) convertView.getTag(R.layout.item_view_filter_list);
        }
        // Reset on every bind, because a recycled view still carries the position of the row it
        // showed before.
        vHolder.bgLayout.setTag(postion);
        String mString = itemMode.getName();
        // Any name containing 不限 is displayed as just that literal, while the full name is still
        // used for the selection match below.
        if (mString.contains("不限")) {
            vHolder.name.setText("不限");
        } else {
            vHolder.name.setText(mString);
        }
        if (showNumText) {
            vHolder.num.setVisibility(View.VISIBLE);
            // Concatenation with an empty string passes the count to setText as a String.
            vHolder.num.setText("" + itemMode.getNum());
        } else {
            vHolder.num.setVisibility(View.GONE);
        }


        // Every branch sets a background, so a recycled view never keeps the selected drawable of
        // its previous row.
        if (selectModel != null && selectModel.getName().equals(mString)) {
            vHolder.bgLayout.setBackgroundDrawable(selectedDrawble);
        } else {
            vHolder.bgLayout.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
        }
        vHolder.bgLayout.setOnClickListener(onClickListener);

        return convertView;

    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    class VHolder {
        RelativeLayout bgLayout;
        TextView name;
        TextView num;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked background layout and its position after the adapter has already
         * moved the selection.
         */
        void onItemClick(View view, int postion);
    }

}
