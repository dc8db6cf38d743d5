package com.android.cheyooh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.cheyooh.AppStart;
import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.home.CommontsListActivity;
import com.android.cheyooh.activity.home.InformationDetailActivity;
import com.android.cheyooh.activity.user.MyThreadsActivity;
import com.android.cheyooh.activity.user.OriginThreadsActivity;
import com.android.cheyooh.fragment.home.UserFragment;
import com.android.cheyooh.fragment.user.ReplyFragment;
import com.android.cheyooh.fragment.user.ThreadsFragment;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My threads (comments I wrote) and the replies to them, from the user tab, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {
	static final String OIL = "12月起多地油价上调，92号汽油重回7元时代";

	@BeforeClass
	public static void server() throws Exception {
		AppStart.startServer();
	}

	static ListView list(MyThreadsActivity threads, Class<?> page) {
		for (Fragment f : threads.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				return (ListView) f.getView().findViewById(R.id.infomation_layout_listview);
			}
		}
		throw new AssertionError("no page " + page);
	}

	@Test
	public void myThreadsAndRepliesListAndOpenOne() {
		HomePageActivity home = AppStart.start();
		AccountTest.register(home, "13900000031", "abcd3131");
		CommontsListActivity comments = UserSteps.comment(UserSteps.openNews(home, OIL), "冬天加油要趁早");
		View mine = ((LinearLayout) comments.findViewById(R.id.layout_container)).getChildAt(0);
		mine.findViewById(R.id.layout_father_commont).performClick();
		UserSteps.send(comments, "说得对，周末排队");

		UserFragment user = AccountTest.userTab(home);
		user.getView().findViewById(R.id.user_center_follow_layout).performClick();
		MyThreadsActivity threads = Robolectric.buildActivity(MyThreadsActivity.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		AppStart.settle(1500);

		// my comment, under the news it was written on; it opens that news
		ListView mineList = list(threads, ThreadsFragment.class);
		String shown = AppStart.texts(mineList);
		assertTrue(shown, shown.contains("冬天加油要趁早") && shown.contains(OIL));
		mineList.performItemClick(null, 1, 1);
		Intent news = shadowOf(threads).getNextStartedActivity();
		assertEquals(InformationDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("30101", news.getStringExtra("information_id"));

		// the reply to it; it opens the thread with my comment and the reply
		threads.findViewById(R.id.rl_reply).performClick();
		AppStart.settle(1500);
		ListView replies = list(threads, ReplyFragment.class);
		shown = AppStart.texts(replies);
		assertTrue(shown, shown.contains("说得对，周末排队") && shown.contains("冬天加油要趁早"));
		replies.performItemClick(null, 1, 1);
		OriginThreadsActivity origin = Robolectric.buildActivity(OriginThreadsActivity.class,
				shadowOf(threads).getNextStartedActivity()).setup().get();
		AppStart.settle(1500);
		shown = AppStart.texts(origin.findViewById(R.id.layout_container));
		assertTrue(shown, shown.contains("冬天加油要趁早") && shown.contains("说得对，周末排队"));
	}

	@Test
	public void withoutThreadsThePagesSayThereAreNone() {
		HomePageActivity home = AppStart.start();
		UserFragment user = AccountTest.register(home, "13900000032", "abcd3232");
		user.getView().findViewById(R.id.user_center_follow_layout).performClick();
		MyThreadsActivity threads = Robolectric.buildActivity(MyThreadsActivity.class,
				shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		AppStart.settle(1500);
		assertTrue(AppStart.texts(threads.getWindow().getDecorView()).contains(home.getString(R.string.no_thread)));
		threads.findViewById(R.id.rl_reply).performClick();
		AppStart.settle(1500);
		assertTrue(AppStart.texts(threads.getWindow().getDecorView()).contains(home.getString(R.string.no_reply)));
	}
}
