package com.android.cheyooh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.cheyooh.activity.HomePageActivity;
import com.android.cheyooh.activity.LoadingActivity;
import com.android.cheyooh.vb.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.AppServer;

/**
 * The start command (README): starts the server stand-in, launches the launcher activity and lets
 * the app go on by itself, then prints the home screen's texts and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	public static AppServer server;
	/** What the genuine-copy check's dialog showed in the last start. */
	static String checkText;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = new AppServer(new File("stubs/server"));
			server.start();
		}
	}

	/** Runs the main looper for the given time while the app's own threads work. */
	public static void settle(long millis) {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Goes from LoadingActivity through the guide pages (tapped as a user would) to the
	 * genuine-copy check, whose refusal shows the app's own dialog; then begins behind the check,
	 * where the code goes when it passes: enterApp() with the city setting saved.
	 */
	public static HomePageActivity start() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		// The device's network is up: like Android, it keeps the connectivity broadcast sticky.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		settle(2500);
		ViewPager guide = (ViewPager) loading.findViewById(R.id.loading_navi_viewPager);
		int last = guide.getAdapter().getCount() - 1;
		guide.setCurrentItem(last, false);
		settle(500);
		View lastPage = guide.getChildAt(0);
		for (int c = 0; c < guide.getChildCount(); c++) {
			if (guide.getChildAt(c).getLeft() > lastPage.getLeft()) {
				lastPage = guide.getChildAt(c);
			}
		}
		System.out.println("guide pages " + (last + 1) + " children " + guide.getChildCount() + " left " + lastPage.getLeft() + " w " + guide.getWidth());
		lastPage.performClick();
		settle(500);
		Dialog check = ShadowDialog.getLatestDialog();
		checkText = texts(check.getWindow().getDecorView());
		System.out.println("== genuine-copy check refused:\n" + checkText);
		check.dismiss();
		loading.getSharedPreferences(LoadingActivity.SHARED_HOME_SETTING, Context.MODE_PRIVATE).edit()
				.putString("currentCity", System.getProperty("cheyooh.city", "北京"))
				.putString("currentCityCode", "095").commit();
		loading.enterApp();
		Intent next = shadowOf(loading).getNextStartedActivity();
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
		settle(4000);
		return home;
	}

	/** The texts of the shown TextViews under a view, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The screen the given one started last (ad links start from the application context). */
	public static Intent next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull("nothing started from " + from.getClass().getSimpleName() + "; last toast: "
				+ ShadowToast.getTextOfLatestToast(), next);
		return next;
	}

	/** Builds the started screen, checks its class and lets its requests answer. */
	public static <T extends Activity> T open(Class<T> cls, Intent intent, long settle) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		settle(settle);
		return a;
	}

	/** Starts the screen the last click asked of from for a result; req gets the request. */
	public static <T extends Activity> T open(Activity from, Class<T> cls, ShadowActivity.IntentForResult[] req, long settle) {
		req[0] = shadowOf(from).getNextStartedActivityForResult();
		return open(cls, req[0].intent, settle);
	}

	/** Hands a finished screen's result back to the screen that started it. */
	public static void back(Activity from, ShadowActivity.IntentForResult req, Activity done, long settle) {
		assertTrue(done.isFinishing());
		shadowOf(from).receiveResult(req.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		settle(settle);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the shown text view (or button) with the label under a root. */
	public static boolean click(View v, String label) {
		if (v instanceof TextView && v.isShown() && label.contentEquals(((TextView) v).getText())) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (click(((ViewGroup) v).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first view under root whose text is exactly text, or null. */
	public static View findText(View root, String text) {
		return findText(root, View.NO_ID, text);
	}

	/** The first view under root with the id (any id if NO_ID) whose text is exactly text, or null. */
	public static View findText(View root, int id, String text) {
		if (root instanceof TextView && (id == View.NO_ID || root.getId() == id)
				&& text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void start_app() throws Exception {
		HomePageActivity home = start();
		View root = home.getWindow().getDecorView();
		System.out.println("== " + home.getClass().getSimpleName() + "\n" + texts(root));
		List<String> asked = server.requests();
		System.out.println("== server commands: " + asked);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/home.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screen written to target/home.png");
	}
}
