package com.android.cheyooh.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.cheyooh.Models.wallet.WalletCardModel;
import com.android.cheyooh.adapter.SimpleBaseAdapter;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.PinnedHeaderListView;

import java.util.List;

/**
 * 钱包卡券列表: TYPE_HEADER 行是分类标题(悬停在顶部), TYPE_LIST 行是一张卡
 * (名称、卡号、状态和有效期; 状态文字与兑换页相同: 2/3/4 为 R.array.state_name 的 1/2/3, 其余为 0,
 * 已使用(3)的显示使用时间)
 */
public class WalletCardAdapter extends SimpleBaseAdapter<WalletCardModel> implements PinnedHeaderListView.PinnedHeaderAdapter {

	/** 卡已使用 */
	private static final int STATE_USED = 3;

	/**
	 * @param from 打开列表的页面, 目前只有 0(钱包)
	 */
	public WalletCardAdapter(Context context, List<WalletCardModel> list, int from) {
		super(context, list);
	}

	@Override
	public int getItemViewType(int position) {
		return mList.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		return mList.get(position).getType() == WalletCardModel.TYPE_LIST;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WalletCardModel card = mList.get(position);
		if (card.getType() == WalletCardModel.TYPE_HEADER) {
			if (convertView == null) {
				convertView = getInflater().inflate(R.layout.card_list_section, null);
			}
			((TextView) convertView.findViewById(R.id.header_text)).setText(card.getCardName());
			return convertView;
		}
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_user_wallet_card, null);
		}
		((TextView) convertView.findViewById(R.id.wallet_card_type)).setText(card.getCardName());
		((TextView) convertView.findViewById(R.id.wallet_card_no)).setText(card.getCardNo());
		String[] states = mContext.getResources().getStringArray(R.array.state_name);
		int state = card.getCardState();
		((TextView) convertView.findViewById(R.id.wallet_card_state)).setText(
				states[state >= 2 && state <= 4 ? state - 1 : 0]);
		((TextView) convertView.findViewById(R.id.wallet_card_timelimit)).setText(
				card.getCardState() == STATE_USED ? card.getUseTime() : card.getCardTimeLimit());
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || mList == null || position >= mList.size()) {
			return PINNED_HEADER_GONE;
		}
		if (position + 1 < mList.size() && mList.get(position + 1).getType() == WalletCardModel.TYPE_HEADER) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// belongto 是所属分类标题在列表中的位置
		WalletCardModel title = mList.get(mList.get(position).getBelongto());
		((TextView) header.findViewById(R.id.header_text)).setText(title.getCardName());
	}
}
