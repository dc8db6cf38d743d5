/*
 * Binds tool entries into grid cells arranged three per row, each with a name, an optional red dot
 * and an icon. getView first recomputes the row count from the list size, then setBG uses it to
 * pick one of four background selectors by row and cell position.
 */
package com.android.cheyooh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.Models.ToolBoxModel;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述：工具箱adapter
 */
public class ToolBoxAdapter extends SimpleBaseAdapter<ToolBoxModel>{
	
	/**
	 * Row count, ceil(size / 3); rewritten on every getView call and read by setBG.
	 */
	int colNum = 0;

	public ToolBoxAdapter(Context context, List<ToolBoxModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rounds up: 7 items give 7 / 3 = 2 plus 1 for the partial row, so 3 rows; 6 items give
		// exactly 2.
		if (mList.size() % 3 == 0) {
			colNum = (mList.size() / 3);
		} else {
			colNum = (mList.size() / 3) + 1;
		}

		ToolBoxModel toolLogModel = mList.get(position);
		View view = getInflater().inflate(R.layout.tool_box_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.toolIv);
		TextView tv = (TextView) view.findViewById(R.id.toolTv);
		tv.setText(toolLogModel.getName());

		if (toolLogModel.isShowRedPoint()) {
			view.findViewById(R.id.iv_red_point).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.iv_red_point).setVisibility(View.GONE);
		}

		int id = toolLogModel.getImageID();
		// A positive resource id wins; otherwise the picture URL is loaded with the circle
		// drawable as placeholder.
		if (id > 0) {
			iv.setImageResource(id);
		} else {
			ImageLoader
					.getInstance()
					.displayImage(
							toolLogModel.getPic(),
							iv,
							DisplayImageOptionsFactory.newInstacne()
									.createDisplayImageOptions(
											R.drawable.default_image_circle));
		}
		// Must run after colNum is updated above, since setBG compares against it.
		setBG(view, position);
		return view;
	}

	private void setBG(View view, int pos) {
		// 1-based row of the item: pos 6 gives (6 + 1) / 3 = 2 with remainder 1, so row 3.
		int currentCol = 0;
		if ((pos + 1) % 3 == 0) {
			currentCol = ((pos + 1) / 3);
		} else {
			currentCol = ((pos + 1) / 3) + 1;
		}
		if (currentCol == colNum) {
			// Remainders 1 and 2 are a row's first two cells and get the middle variants;
			// remainder 0 is the third cell. With 7 items, pos 6 sits in row 3 of 3 with remainder
			// 1, so it gets tools_bottom_middle_item_selector.
			if ((pos + 1) % 3 == 1 || (pos + 1) % 3 == 2) {
				view.setBackgroundResource(R.drawable.tools_bottom_middle_item_selector);
			} else {
				view.setBackgroundResource(R.drawable.tools_bottom_item_selector);
			}
		} else {
			if ((pos + 1) % 3 == 1 || (pos + 1) % 3 == 2) {
				view.setBackgroundResource(R.drawable.tools_middle_item_selecter);
			} else {
				view.setBackgroundResource(R.drawable.tools_item_selecter);
			}
		}
	}
}
