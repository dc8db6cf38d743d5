package com.android.cheyooh.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.Models.home.InformationModel;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.home.CommontsListActivity;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.activity.user.UserRegisterActivity;
import com.android.cheyooh.activity.violate.AddCarActivity;
import com.android.cheyooh.fragment.home.InfoFragment;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** News from the information tab: reading an item, favourites, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	static final String OIL = "12月起多地油价上调，92号汽油重回7元时代";
	static final String LIMIT = "北京冬季尾号限行轮换，这些车主要注意了";

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	/** The rows of the information tab's list. */
	static ListView newsList(HomePageActivity home) {
		home.findViewById(R.id.home_menu_info).performClick();
		AppStart.settle(2000);
		InfoFragment info = (InfoFragment) home.getSupportFragmentManager().findFragmentByTag(InfoFragment.class.getName());
		return (ListView) info.getView().findViewById(R.id.infomation_layout_listview);
	}

	/** Taps the news row with the title and opens the detail screen it asks for. */
	static InformationDetailActivity openNews(HomePageActivity home, String title) {
		ListView list = newsList(home);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Object row = rows.getItem(i);
			if (row instanceof InformationModel && title.equals(((InformationModel) row).getTitle())) {
				list.performItemClick(null, i, i);
				ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
				assertEquals(InformationDetailActivity.class.getName(), req.intent.getComponent().getClassName());
				InformationDetailActivity detail = Robolectric.buildActivity(InformationDetailActivity.class, req.intent).setup().get();
				AppStart.settle(1500);
				return detail;
			}
		}
		throw new AssertionError("no news " + title + " in " + AppStart.texts(list));
	}

	/** Registers a new account from the user tab, so the user is logged in. */
	static void register(HomePageActivity home, String phone) {
		home.findViewById(R.id.home_menu_user).performClick();
		AppStart.settle(1000);
		UserFragment user = (UserFragment) home.getSupportFragmentManager().findFragmentByTag(UserFragment.class.getName());
		user.getView().findViewById(R.id.user_center_fragment_login_register).performClick();
		UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		((EditText) reg.findViewById(R.id.user_register_layout_phone_num_et)).setText(phone);
		((EditText) reg.findViewById(R.id.user_register_layout_password_et)).setText("news1234");
		((EditText) reg.findViewById(R.id.user_register_layout_confirm_pwd_et)).setText("news1234");
		reg.findViewById(R.id.user_register_layout_btn).performClick();
		AppStart.settle(1500);
		assertTrue(reg.isFinishing());
	}

	static int resId(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static boolean stored(String collection, String field, String value) {
		for (Map<String, String> r : AppStart.server.records(collection)) {
			if (value.equals(r.get(field))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theCarFormsHintsAndTheNewsListsPullHeaderRead() {
		HomePageActivity home = AppStart.start();
		home.findViewById(R.id.home_fragment_violate_addLayout).performClick();
		AddCarActivity form = AppStart.open(AddCarActivity.class, AppStart.next(home), 0);
		assertEquals("请选择车型", ((TextView) form.findViewById(R.id.car_type)).getHint().toString());
		assertEquals("请选择年检日期", ((TextView) form.findViewById(R.id.car_safe_deal_time)).getHint().toString());
		assertTrue(AppStart.texts(newsList(home)).contains("下拉刷新"));
	}

	@Test
	public void openANewsItemAndReadIt() {
		HomePageActivity home = AppStart.start();
		int asked = AppStart.server.requests().size();
		InformationDetailActivity detail = openNews(home, OIL);
		WebView page = (WebView) detail.findViewById(R.id.info_detail_webview);
		List<String> requests = AppStart.server.requests();
		assertTrue(requests.subList(asked, requests.size()).contains("information_detail"));
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/h5/info/30101.html0"));
		assertTrue(page.isShown());
		assertEquals("126" + detail.getString(R.string.threads),
				((TextView) detail.findViewById(R.id.title_comment_count)).getText().toString());
		// the page has loaded: the wait view goes
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertFalse(detail.findViewById(R.id.wait_view_layout).isShown());
		// back in the list the item shows as read
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
		ListView list = newsList(home);
		TextView title = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.information_item_title_tv);
			if (t != null && OIL.contentEquals(t.getText())) {
				title = t;
			}
		}
		assertNotNull(title);
		assertEquals(home.getResources().getColor(R.color.color_8b8b8b), title.getCurrentTextColor());
	}

	@Test
	public void addToFavouritesThenRemove() {
		HomePageActivity home = AppStart.start();
		register(home, "13800007101");
		InformationDetailActivity detail = openNews(home, LIMIT);
		ImageView favor = (ImageView) detail.findViewById(R.id.info_detail_favor);
		assertEquals(R.drawable.info_detail_favorite_btn_normal_star, resId(favor));
		favor.performClick();
		AppStart.settle(1500);
		assertEquals(detail.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.info_detail_favorite_btn_check_star, resId(favor));
		assertTrue(stored("collections", "uid", "13800007101") && stored("collections", "id", "30102"));
		// opened again, the server says it is a favourite
		detail.onBackPressed();
		detail = openNews(home, LIMIT);
		favor = (ImageView) detail.findViewById(R.id.info_detail_favor);
		assertEquals(R.drawable.info_detail_favorite_btn_check_star, resId(favor));
		favor.performClick();
		AppStart.settle(1500);
		assertEquals(detail.getString(R.string.cancel_collect_success), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.info_detail_favorite_btn_normal_star, resId(favor));
		assertFalse(stored("collections", "id", "30102"));
	}

	/** The comment rows shown in the list screen. */
	static LinearLayout comments(CommontsListActivity list) {
		return (LinearLayout) list.findViewById(R.id.layout_container);
	}

	/** The comment row with this text. */
	static View row(CommontsListActivity list, String text) {
		for (int i = 0; i < comments(list).getChildCount(); i++) {
			TextView content = (TextView) comments(list).getChildAt(i).findViewById(R.id.comments_content);
			if (content != null && text.contentEquals(content.getText())) {
				return comments(list).getChildAt(i);
			}
		}
		throw new AssertionError("no comment " + text);
	}

	static CommontsListActivity openComments(InformationDetailActivity detail) {
		detail.findViewById(R.id.ll_comment).performClick();
		Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(CommontsListActivity.class.getName(), next.getComponent().getClassName());
		CommontsListActivity list = Robolectric.buildActivity(CommontsListActivity.class, next).setup().get();
		AppStart.settle(1500);
		return list;
	}

	static void send(CommontsListActivity list, String text) {
		((EditText) list.findViewById(R.id.info_detail_comment)).setText(text);
		list.findViewById(R.id.info_comment_send).performClick();
		AppStart.settle(1500);
	}

	@Test
	public void pageThroughCommentsPostACommentAndAReplyAndLikeOne() {
		HomePageActivity home = AppStart.start();
		register(home, "13800007102");
		CommontsListActivity list = openComments(openNews(home, OIL));
		// the first page holds ten comments and the "load more" row
		assertEquals(11, comments(list).getChildCount());
		assertFalse(AppStart.texts(comments(list)).contains("求推荐省油的家用车。"));
		View more = comments(list).getChildAt(10);
		more.performClick();
		AppStart.settle(1500);
		assertTrue(AppStart.texts(comments(list)).contains("求推荐省油的家用车。"));

		// a like counts at once and is stored
		View first = row(list, "油价又涨了，看来得考虑换新能源了。");
		TextView likes = (TextView) first.findViewById(R.id.like_size);
		assertEquals("35", likes.getText().toString());
		first.findViewById(R.id.layout_like).performClick();
		AppStart.settle(1000);
		assertEquals("36", likes.getText().toString());
		assertTrue(stored("likes", "id", "9011"));

		// a new comment shows on top
		list.findViewById(R.id.info_detail_comment_tv).performClick();
		send(list, "限行和油价都要关注");
		assertEquals(list.getString(R.string.publish_comment_successful), ShadowToast.getTextOfLatestToast());
		View mine = comments(list).getChildAt(0);
		assertEquals("限行和油价都要关注", ((TextView) mine.findViewById(R.id.comments_content)).getText().toString());
		assertTrue(stored("comments", "content", "限行和油价都要关注"));

		// a reply to it shows in its floor, as typed
		mine.findViewById(R.id.layout_father_commont).performClick();
		send(list, "同意<abc>楼上");
		assertTrue(AppStart.texts(mine.findViewById(R.id.layout_floor_view)).contains("同意<abc>楼上"));
		assertTrue(stored("child_comments", "content", "同意<abc>楼上"));

		// both come back from the server when the comments are opened again
		list.onBackPressed();
		CommontsListActivity again = openComments(openNews(home, OIL));
		View top = row(again, "限行和油价都要关注");
		assertTrue(AppStart.texts(top.findViewById(R.id.layout_floor_view)).contains("同意<abc>楼上"));
	}

	@Test
	public void anEmptyCommentIsNotSentAndWithoutLoginTheLoginScreenOpens() {
		HomePageActivity home = AppStart.start();
		CommontsListActivity list = openComments(openNews(home, OIL));
		list.findViewById(R.id.info_detail_comment_tv).performClick();
		int asked = AppStart.server.requests().size();
		while (shadowOf(list).getNextStartedActivity() != null) {
			// the screens opened so far
		}
		send(list, "");
		assertNull("nothing opens", shadowOf(list).getNextStartedActivity());
		assertEquals(asked, AppStart.server.requests().size());
		assertTrue(list.findViewById(R.id.rl_edit).isShown());
		// the send button stays in its idle look while the box is empty
		assertEquals(R.drawable.comment_send_bg_normal,
				shadowOf(list.findViewById(R.id.info_comment_send).getBackground()).getCreatedFromResId());
		// a text without a login goes to the login screen first
		send(list, "没登录也想说两句");
		assertEquals(asked, AppStart.server.requests().size());
		Intent started = shadowOf(list).getNextStartedActivity();
		while (started != null && !started.getComponent().getClassName().endsWith("UserLoginActivity")) {
			started = shadowOf(list).getNextStartedActivity();
		}
		assertNotNull("the login screen opens", started);
	}
}
