/*
 * Shows a ListView, inflated from a one-column layout into this RelativeLayout, backed by a
 * FilterContentAdapter that starts on an empty list and hides counts. Callers supply rows through
 * setModeles, which replaces the adapter's data, selects the first row and copies its name into
 * showText. A row click first lets the adapter move the highlight. Then, only if an
 * OnFilterItemClickListener is set, it updates showText and passes the clicked model on, and
 * getShowText exposes that label.
 */
package com.android.cheyooh.view.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.cheyooh.Models.FilterItemModel;
import com.android.cheyooh.vb.R;

import java.util.ArrayList;

/**
 * 一列的筛选视图
 */
public class FilterViewOneColumn extends RelativeLayout implements  FilterViewBaseAction {
    private Context mContext;
    private ListView mListView;
    private FilterContentAdapter adapter;
    private ArrayList<FilterItemModel> modeles;
    private OnFilterItemClickListener onFilterItemClickListener;
    private String mDistance = "全部服务";
    private String showText = "";


    public FilterViewOneColumn(Context context) {
        super(context);
        // The list must exist before init, because the adapter is built around this same instance.
        modeles= new ArrayList<>();
        init(context);
    }

    public FilterViewOneColumn(Context paramContext, AttributeSet attrs) {
        super(paramContext, attrs);
        modeles= new ArrayList<>();
        init(paramContext);
    }

    public FilterViewOneColumn(Context paramContext, AttributeSet attrs, int paramInt) {
        super(paramContext, attrs, paramInt);
        modeles= new ArrayList<>();
        init(paramContext);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
    }

    public String getShowText() {
        return showText;
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this view, which
        // findViewById then searches.
        layoutInflater.inflate(R.layout.filter_pop_onecolumn, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        adapter = new FilterContentAdapter(context, modeles, R.drawable.filter_item_allow_right, R.drawable.view_filter_item_selector,false);
        adapter.setTextSize(17);

        for (int i = 0; i < modeles.size(); i++) {
            if (modeles.get(i).getId().equals(mDistance)) {
                adapter.setSelectedPositionNoNotify(i);
                showText = modeles.get(i).getName();
                break;
            }
        }
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FilterContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (onFilterItemClickListener != null) {
                    // showText changes only when a listener is registered, so without one a click
                    // moves the highlight but leaves the label as it was.
                    showText = modeles.get(pos).getName();
                    onFilterItemClickListener.OnFilterItemClick(modeles.get(pos));
                }
            }
        });
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener onFilterItemClickListener) {
        this.onFilterItemClickListener = onFilterItemClickListener;
    }

    /**
     * Overrides the label without touching the selection, and hands the given string back.
     */
    public String setShowString(String showString) {
        this.showText = showString;
        return showString;
    }

    /**
     * After setModeles, this is the same list the adapter reads, not a copy.
     */
    public ArrayList<FilterItemModel> getModeles() {
        return modeles;
    }

    public void setModeles(ArrayList<FilterItemModel> modeles) {
        this.modeles = modeles;
        this.adapter.setmListData(this.modeles);
        // On an empty list, 0 is not below the size, so the adapter ignores it and showText keeps
        // its previous value.
        this.adapter.setSelectedPosition(0);
        if (!modeles.isEmpty()) {
            this.showText = modeles.get(0).getName();
        }

    }



}
