/*
 * Builds a page with a grid of tool entries and a vertical column of category ad blocks. initData
 * fills the grid with three built-in entries, then starts two background requests: the toolbox ad
 * list and the categorized toolbox ads. The toolbox result is placed in front of the built-in
 * entries. Each category key starts a CategoryAdView task that builds a block and appends it to
 * customLayout. Image loads for the blocks go through showPicHandler. Grid clicks are dispatched
 * on the model's click type.
 */
package com.android.cheyooh.fragment.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.activity.illegal.IllegalHighPointActivity;
import com.android.cheyooh.activity.record.BillRecordActivity;
import com.android.cheyooh.activity.rescue.RescuePhoneActivity;
import com.android.cheyooh.adapter.ads.AdGridAdapter;
import com.android.cheyooh.fragment.BaseFragment;
import com.android.cheyooh.network.engine.AdToolboxCategoryEngine;
import com.android.cheyooh.network.engine.BaseNetEngine;
import com.android.cheyooh.network.engine.home.AdvertisementNetEngine;
import com.android.cheyooh.network.resultdata.AdToolboxCategoryResultData;
import com.android.cheyooh.network.resultdata.home.AdvertisementResultData;
import com.android.cheyooh.network.task.NetTask;
import com.android.cheyooh.util.ActivityUtil;
import com.android.cheyooh.util.StringUtil;
import com.android.cheyooh.vb.R;
import com.android.cheyooh.view.DeployFrameGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Set;

/**
 * 寻找界面（显示更多的内容）
 * @title FindFragment.java
 */
public class FindFragment extends BaseFragment implements View.OnClickListener, NetTask.NetTaskListener, AdapterView.OnItemClickListener{
	
	/**
	 * Tags passed to NetTask and compared in onTaskRunSuccessful to tell the two results apart.
	 */
	private static final int NET_TAG_TOOLBOX = 0x0111;
	private static final int NET_TAG_TOOLBOX_CUSTOM = 0x0110;
	/**
	 * Message what value checked by showPicHandler.
	 */
	private static final int TO_PREVIEW_IMAGE = 0x0110;
	private TextView toolBoxTitle;
	private DeployFrameGridView findMoreListView;
	/**
	 * Built-in entries; they are kept at the end of whatever list the grid shows.
	 */
	private ArrayList<AdvertisementModel> moreModels = new ArrayList<AdvertisementModel>();
	private AdGridAdapter findListAdapter;
	/**
	 * Cached results; initData skips a request when its result is already present.
	 */
	private AdvertisementResultData findResultData;
	private LinearLayout customLayout; // 自定义布局，垂直排列
	private AdToolboxCategoryResultData toolboxCategoryResultData;
	
	/**
	 * A Handler made without a Looper uses the looper of the thread that constructs the fragment,
	 * so queued image loads run on that thread.
	 */
	private Handler showPicHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TO_PREVIEW_IMAGE) {
            	ImageView imageView = (ImageView) msg.obj;
                // The "image" key matches the bundle key written in sendToMainThread.
                String imageUrl = msg.getData().getString("image");
                ImageLoader.getInstance().displayImage(imageUrl, imageView);
            }
        }
    };

	@Override
	protected int getLayoutResId() {
		return R.layout.home_page_find_fragment;
	}

	@Override
	protected void getIntentData() {
	}

	@Override
	protected void initView(View view) {
		customLayout = (LinearLayout) view.findViewById(R.id.custom_layout);
		toolBoxTitle = (TextView) view.findViewById(R.id.find_ad_box_title);
		findMoreListView = (DeployFrameGridView) view.findViewById(R.id.find_frag_list);
		findListAdapter = new AdGridAdapter(mContext);
		findMoreListView.setAdapter(findListAdapter);
		findMoreListView.setOnItemClickListener(this);
	}

	@Override
	protected void initTitle(View view) {
	}

	/**
	 * 初始化数据，
	 */
	@Override
	protected void initData() {
		// 内置工具入口的数据
		AdvertisementModel model = new AdvertisementModel(
				getString(R.string.illegal_title),

				10,
				"", "drawable://2130837789");

		// Click types 10, 11 and 12 on these built-in entries match the cases in onItemClick.
		AdvertisementModel model2 = new AdvertisementModel(
				getString(R.string.readily_record),
				11, "",
				"drawable://2130837790");
		AdvertisementModel model3 = new AdvertisementModel(
				getString(R.string.emergency_rescue),
				12, "",
				"drawable://2130837791");
		moreModels.add(model);
		moreModels.add(model2);
		moreModels.add(model3);
		// The grid shows the built-in entries at once, before either request returns.
		findListAdapter.setList(moreModels);
		
		// 普通工具栏列表数据
			if (null == findResultData || null == findResultData.getModels()) {
				AdvertisementNetEngine engine = new AdvertisementNetEngine(
						"ad_toolbox_list_v4");
				NetTask mNetTask = new NetTask(mContext, engine, NET_TAG_TOOLBOX);
				mNetTask.setListener(this);
				new Thread(mNetTask).start();
			}
		
		// The category request is skipped only when a cached result has at least one category.
		if (null == toolboxCategoryResultData || 0 == toolboxCategoryResultData.getAdCategoryCount()) {
			// 发起分类工具数据查询网络请求
			AdToolboxCategoryEngine engine = new AdToolboxCategoryEngine(mContext);
			NetTask mNetTask = new NetTask(mContext, engine, NET_TAG_TOOLBOX_CUSTOM);
			mNetTask.setListener(this);
			new Thread(mNetTask).start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> listview, View view, int postion, long id) {
		// The item comes from the adapter, so it may be a network ad or a built-in entry.
		AdvertisementModel model = (AdvertisementModel) listview.getAdapter().getItem(postion);
		int type = model.getClickType();
		switch (type) {
		// Types 0 to 2 are network ads and share one handler; unknown types do nothing.
		case 0:
		case 1:
		case 2:
			ActivityUtil.onAdActivityClicked(mContext, model,
					"ad_cpc_statistics");
			break;
		case 10:
			// Each built-in entry logs its analytics event before its screen is opened.
			MobclickAgent.onEvent(mContext, "z3_6");
			gotoActivity(IllegalHighPointActivity.class);
			break;
		case 11:
			MobclickAgent.onEvent(mContext, "z3_1");
			gotoActivity(BillRecordActivity.class);
			break;
		case 12:
			MobclickAgent.onEvent(mContext, "z3_3");
			gotoActivity(RescuePhoneActivity.class);
			break;
			default:
				break;
		}
	}

	@Override
	public void onTaskRunSuccessful(int whichTask, BaseNetEngine netEngine) {
		if (NET_TAG_TOOLBOX == whichTask) {
			findResultData = (AdvertisementResultData) netEngine.getResultData();
			// An empty list title keeps whatever title the layout already shows.
			if (!TextUtils.isEmpty(findResultData.getListTitle())) {
				toolBoxTitle.setText(findResultData.getListTitle());
			}
			ArrayList<AdvertisementModel> models = findResultData.getModels();
			if (models != null && models.size() > 0) {
				// Built-in entries are appended after the network models. For example, 5 network
				// models give a grid of 8 with the built-ins at positions 5 to 7. An empty or null
				// network list leaves the built-in-only list in place.
				models.addAll(moreModels);
				findListAdapter.setList(models);
			}
		} else if (NET_TAG_TOOLBOX_CUSTOM == whichTask) {
			toolboxCategoryResultData = (AdToolboxCategoryResultData) netEngine.getResultData();
			Set<String> categorys = toolboxCategoryResultData.getAdModelMaps().keySet();
			// Each category key gets its own background task, and blocks are added as those tasks
			// finish.
			for (String category : categorys) {
				new CategoryAdView().execute(category);
			}
		}
	}

	@Override
	public void onTaskRunError(int whichTask) {
	}

	@Override
	public void onTaskRunCanceled(int whichTask) {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 按分类广告数量生成分类布局，不足3个时返回null。
	 * @param category 分类标题
	 * @param models 分类下的广告
	 * @return 分类布局
	 */
	private View getAdCategoryLinearLayout(String category, ArrayList<AdvertisementModel> models) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_find_custom_ad, null);
		TextView catetoryTitle = (TextView) view.findViewById(R.id.find_ad_custom_title);
		catetoryTitle.setText(category);
		// By count: under 3 returns null; 3 to 4 fills the review block; 5 to 6 adds row 2; 7 to 8
		// adds rows 2 and 3; 9 or more adds rows 2 to 4, and models past the ninth are not shown.
		// For example, 6 models fill the review with indexes 0 to 2 and row 2 with 3 and 4, and
		// index 5 is dropped.
		int count = models.size();
		if (count < 3) {
			// A null view tells onPostExecute to add nothing for this category.
			view = null;
		} else if (count>=3 && count<5) {
			// 显示Review
			showDataReview(view, category, models.get(0), models.get(1), models.get(2));
		} else if (count>=5 && count<7) {
			// 显示Review，并显示一行两个
			showDataReview(view, category, models.get(0), models.get(1), models.get(2));
			showDataCustom(view, R.id.find_ad_custom_layout_2, R.id.find_ad_custom_4, R.id.find_ad_custom_5, 
					models.get(3), models.get(4));
		} else if (count>=7 && count<9) {
			// 显示Review，并显示两行两个
			showDataReview(view, category, models.get(0), models.get(1), models.get(2));
			showDataCustom(view, R.id.find_ad_custom_layout_2, R.id.find_ad_custom_4, R.id.find_ad_custom_5, 
					models.get(3), models.get(4));
			showDataCustom(view, R.id.find_ad_custom_layout_3, R.id.find_ad_custom_6, R.id.find_ad_custom_7, 
					models.get(5), models.get(6));
		} else if (count>=9) {
			// review 3; 2; 2; 2 一共9个
			showDataReview(view, category,models.get(0), models.get(1), models.get(2));
			showDataCustom(view, R.id.find_ad_custom_layout_2, R.id.find_ad_custom_4, R.id.find_ad_custom_5, 
					models.get(3), models.get(4));
			showDataCustom(view, R.id.find_ad_custom_layout_3, R.id.find_ad_custom_6, R.id.find_ad_custom_7, 
					models.get(5), models.get(6));
			showDataCustom(view, R.id.find_ad_custom_layout_4, R.id.find_ad_custom_8, R.id.find_ad_custom_9,
					models.get(7), models.get(8));
		}
		return view;
	}
	
	/**
	 * 显示review布局
	 * @param v
	 */
	private void showDataReview(View v , String categoryTitle, AdvertisementModel... models) {
		// Needs the big item plus two small items.
		if (models.length < 3) {
			return;
		}
		TextView catetoryTitle = (TextView) v.findViewById(R.id.find_ad_custom_title);
		catetoryTitle.setText(categoryTitle);
		// The first model fills the large item, and the next two fill the small items with ids 2
		// and 3.
		setAdCategoryBigItemData(v, models[0]);
		setAdCategoryItemData(v, R.id.find_ad_custom_2, models[1]);
		setAdCategoryItemData(v, R.id.find_ad_custom_3, models[2]);
	}
	
	/**
	 * 显示自定义布局
	 * @param v 父布局
	 * @param ItemLayoutId 显示布局Id
	 * @param item1 item1Id
	 * @param item2 item2Id
	 * @param models 数据对象
	 */
	private void showDataCustom(View v, int ItemLayoutId, int item1, int item2, AdvertisementModel... models) {
		if (models.length < 2) {
			return;
		}
		View itemLayout = v.findViewById(ItemLayoutId);
		// The row is made visible before its two items are filled.
		itemLayout.setVisibility(View.VISIBLE);
		setAdCategoryItemData(v, item1, models[0]);
		setAdCategoryItemData(v, item2, models[1]);
	}
	
	/**
	 * 设置Review的数据
	 * @param v
	 * @param model
	 */
	private void setAdCategoryBigItemData(View v, final AdvertisementModel model) {
		// The big item's views are found across the whole block by their _1 ids, while its click
		// handler is set on the find_ad_custom_1 container.
		TextView title = (TextView) v.findViewById(R.id.item_title_1);
		TextView tip = (TextView) v.findViewById(R.id.item_tip_1);
		ImageView image = (ImageView) v.findViewById(R.id.item_image_1);

		title.setText(model.getTitle());
		tip.setText(model.getSubTitle());
		// Title and subtitle colors come from the model's color strings, converted by StringUtil.
		title.setTextColor(StringUtil.parseToColor(model.getColorTitle()));
		tip.setTextColor(StringUtil.parseToColor(model.getColorSubTitle()));
		// The image is not loaded directly; it is queued to showPicHandler.
		sendToMainThread(image, model.getPicUrl());
		
		v.findViewById(R.id.find_ad_custom_1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.onAdActivityClicked(mContext, model,
						"ad_cpc_statistics");
			}
		});
	}
	
	/**
	 * 
	 * @param v rootLayout
	 * @param itemId list item 1;
	 * @param model 要显示的数据
	 * @return 对应的子布局，未找到时为null
	 */
	private View setAdCategoryItemData(View v, int itemId, final AdvertisementModel model) {
		// Small items share the inner ids item_title, item_tip and item_image, so each is looked
		// up under its own item view.
		View item = v.findViewById(itemId);
		if (null != item) {
			TextView title = (TextView) item.findViewById(R.id.item_title);
			TextView tip = (TextView) item.findViewById(R.id.item_tip);
			ImageView image = (ImageView) item.findViewById(R.id.item_image);

			title.setText(model.getTitle());
			tip.setText(model.getSubTitle());
			title.setTextColor(StringUtil.parseToColor(model.getColorTitle()));
			tip.setTextColor(StringUtil.parseToColor(model.getColorSubTitle()));
			sendToMainThread(image, model.getPicUrl());
			item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityUtil.onAdActivityClicked(mContext, model,
							"ad_cpc_statistics");
					
				}
			});
		} else {
			// Returns null when the id is not in this block; the callers ignore the return value.
			item = null;
		}
		return item;
	}

	public void sendToMainThread(ImageView image, String url) {
		Message msg = new Message();
		msg.what = TO_PREVIEW_IMAGE;
		msg.obj = image;
		Bundle bun = new Bundle();
		bun.putString("image", url);
		msg.setData(bun);
		// Only queues the message; the image loads when the handler's looper processes it.
		showPicHandler.sendMessage(msg);
	}

	class CategoryAdView extends AsyncTask<String, Void, View> {

		
		@Override
		protected View doInBackground(String... params) {
			// Stays null when the category data is missing or empty, and nothing is added.
			View rootLayout = null;
			if (null != toolboxCategoryResultData
					&& 0 != toolboxCategoryResultData.getAdCategoryCount()) {
				ArrayList<AdvertisementModel> models = toolboxCategoryResultData
						.getAdCategoryByKey(params[0]);
				rootLayout = getAdCategoryLinearLayout(params[0], models);
			}
			return rootLayout;
		}

		@Override
		protected void onPostExecute(View result) {
			// Null means the category had fewer than three ads or there was no data.
			if (result != null) {
				// onPostExecute runs on the main thread; the lock on customLayout is held while
				// the block is appended.
				synchronized (customLayout) {
					customLayout.addView(result);
				}
			}
		}
	}
}
