package com.android.cheyooh.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.ad.AdvertisementModel;
import com.android.cheyooh.Models.home.InformationModel;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.home.CommontsListActivity;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.activity.mall.MallActionActivity;
import com.android.cheyooh.activity.mall.MallCategoryListActivity;
import com.android.cheyooh.activity.mall.MallCategorysActivity;
import com.android.cheyooh.fragment.home.InfoFragment;
import com.android.cheyooh.vb.R;

import org.robolectric.Robolectric;

import java.util.Map;

/** Ways into the screens the user's lists come from: a news item and its comments, a shop's page. */
class UserSteps {

	/** Taps the news row with the title on the information tab and opens its detail screen. */
	static InformationDetailActivity openNews(HomePageActivity home, String title) {
		home.findViewById(R.id.home_menu_info).performClick();
		AppStart.settle(2000);
		InfoFragment info = (InfoFragment) home.getSupportFragmentManager().findFragmentByTag(InfoFragment.class.getName());
		ListView list = (ListView) info.getView().findViewById(R.id.infomation_layout_listview);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItem(i);
			if (row instanceof InformationModel && title.equals(((InformationModel) row).getTitle())) {
				list.performItemClick(null, i, i);
				InformationDetailActivity detail = Robolectric.buildActivity(InformationDetailActivity.class,
						shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
				AppStart.settle(1500);
				return detail;
			}
		}
		throw new AssertionError("no news " + title);
	}

	/** Opens the comments of a news item and writes a comment there. */
	static CommontsListActivity comment(InformationDetailActivity detail, String text) {
		detail.findViewById(R.id.ll_comment).performClick();
		CommontsListActivity list = Robolectric.buildActivity(CommontsListActivity.class,
				shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
		AppStart.settle(1500);
		list.findViewById(R.id.info_detail_comment_tv).performClick();
		send(list, text);
		return list;
	}

	static void send(Activity a, String text) {
		((EditText) a.findViewById(R.id.info_detail_comment)).setText(text);
		a.findViewById(R.id.info_comment_send).performClick();
		AppStart.settle(1500);
	}

	/** From the home screen's "洗车" icon to the first car-wash shop's page. */
	static MallActionActivity openShop(HomePageActivity home) {
		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.home_service_category);
		int i = 0;
		while (!"洗车".equals(((AdvertisementModel) grid.getAdapter().getItem(i)).getTitle())) {
			i++;
		}
		grid.performItemClick(grid.getChildAt(i), i, i);
		MallCategorysActivity cats = AppStart.open(MallCategorysActivity.class, AppStart.next(home), 1500);
		GridView subs = (GridView) ((ViewPager) cats.findViewById(R.id.mall_categroy_viewpage)).getChildAt(0);
		subs.performItemClick(subs.getChildAt(0), 0, 0);
		MallCategoryListActivity shops = AppStart.open(MallCategoryListActivity.class, AppStart.next(cats), 1500);
		ListView list = (ListView) shops.findViewById(R.id.pull_to_refresh_listview);
		// row 0 is the pull-to-refresh header
		list.performItemClick(list.getChildAt(1), 1, 1);
		return AppStart.open(MallActionActivity.class, AppStart.next(shops), 1500);
	}

	/** The records of a collection whose field has this value. */
	static int count(String collection, String field, String value) {
		int n = 0;
		for (Map<String, String> r : AppStart.server.records(collection)) {
			if (value.equals(r.get(field))) {
				n++;
			}
		}
		return n;
	}
}
