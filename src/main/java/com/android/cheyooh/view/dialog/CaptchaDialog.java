/*
 * Shows a captcha image with a text box, a title and two configurable buttons, and lets the caller
 * read what was typed. The image comes either as a ready Bitmap or as a URL; the URL path
 * downloads on a new thread and posts a CaptchaRunnable to a main-looper Handler, which feeds the
 * result back into the Bitmap overload on the UI thread. The button and image setters return this
 * so they can be chained after the constructor.
 */
package com.android.cheyooh.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cheyooh.util.NetTools;
import com.android.cheyooh.util.UITools;
import com.android.cheyooh.vb.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CaptchaDialog extends Dialog {

	private ImageView mCaptchaImageView = null;
	private EditText mEditTextView = null;
	private Button mLeftBtn = null;
	private Button mRightBtn = null;
	private TextView mTitleTv = null;
	private TextView mImageTip = null;
	private Handler mHandler = null;

	public CaptchaDialog(Context context) {
		super(context, R.style.custom_dialog_theme);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		this.setContentView(R.layout.captcha_code_dialog);

		initViews();

		// Bound to the main looper so downloaded bitmaps are applied on the UI thread; it must
		// exist before setCaptchaImage(String) runs, which the constructor ensures.
		mHandler = new Handler(context.getMainLooper());
	}

	/**
	 * 初始化各控件
	 */
	private void initViews() {
		mTitleTv = (TextView) findViewById(R.id.title_text);
		mCaptchaImageView = (ImageView) findViewById(R.id.captcha_image);
		mEditTextView = (EditText) findViewById(R.id.captcha_edit);
		mImageTip = (TextView) findViewById(R.id.captcha_dialog_tip);
		mLeftBtn = (Button) findViewById(R.id.captcha_dialog_left_btn);
		mRightBtn = (Button) findViewById(R.id.captcha_dialog_right_btn);
	}

	/**
	 * 给指定 ImageView 设置验证图片
	 * 
	 * @param b
	 */
	public CaptchaDialog setCaptchaImage(Bitmap b) {
		// A null bitmap, which is what a failed download yields, leaves the image and the tip
		// untouched.
		if (b != null) {
			// Wider images get a taller view: a bitmap 120 px wide sets the height to 140 dp
			// converted to pixels, while one 100 px wide keeps the layout's height. The cast
			// assumes the ImageView sits in a RelativeLayout.
			if (b.getWidth() > 100) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mCaptchaImageView.getLayoutParams();
				lp.height = UITools.dip2px(getContext(), 140);
				mCaptchaImageView.setLayoutParams(lp);
			}
			mCaptchaImageView.setImageBitmap(b);

			if (mImageTip != null) {
				mImageTip.setVisibility(View.GONE);
			}
		}
		return this;
	}

	/**
	 * 给指定 ImageView 设置验证图片的地址
	 * 
	 * @param url
	 */
	public CaptchaDialog setCaptchaImage(final String url) {
		// The network call cannot run on the UI thread, so a plain thread fetches the bitmap and
		// hands it, possibly null, to the handler.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = getBitmapFromNet(url);
				mHandler.post(new CaptchaRunnable(CaptchaDialog.this, bitmap));
			}
		}.start();
		return this;
	}

	/**
	 * 获取图片
	 * 
	 * @param url
	 *            图片地址
	 * @return 图片对象
	 */
	private Bitmap getBitmapFromNet(String url) {
		Bitmap bitmap = null;
		if (url != null) {
			try {
				URL imageURL = new URL(url);
				HttpURLConnection conn;
				// On a CMWAP network the connection comes from NetTools instead of opening the URL
				// directly.
				if (NetTools.isCmwap(getContext())) {
					conn = NetTools.getCmwapConnect(url);
				} else {
					conn = (HttpURLConnection) imageURL.openConnection();
				}
				// Connect and read each time out after 30 seconds; any exception is printed and
				// the method returns null.
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				NetTools.setCommonHttpHeader(conn);
				InputStream is = conn.getInputStream();
				bitmap = decodeCache(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * 解析输入流
	 * 
	 * @param is 输入流
	 * @return 加载的图片
	 */
	private Bitmap decodeCache(InputStream is) {
		Bitmap bitmap = null;
		BitmapFactory.Options ops = new BitmapFactory.Options();
		try {
			// Decoding exceptions and OutOfMemoryError are both swallowed, so callers only ever
			// see a null bitmap.
			bitmap = BitmapFactory.decodeStream(is, null, ops);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError ome) {
			ome.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 显示左侧按钮
	 * 
	 * @param string
	 * @param listener
	 */
	public CaptchaDialog showLeftButton(String string, View.OnClickListener listener) {
		// A null or empty label keeps the layout's text, and a null listener keeps whichever
		// listener was set before.
		if (string != null && !"".equals(string)) {
			mLeftBtn.setText(string);
		}
		if (listener != null) {
			mLeftBtn.setOnClickListener(listener);
		}
		return this;
	}

	/**
	 * 显示右侧按钮
	 * 
	 * @param string
	 * @param listener
	 */
	public CaptchaDialog showRightButton(String string, View.OnClickListener listener) {
		if (string != null && !"".equals(string)) {
			mRightBtn.setText(string);
		}
		if (listener != null) {
			mRightBtn.setOnClickListener(listener);
		}
		return this;
	}

	public String getInputWords() {
		return mEditTextView.getText().toString();
	}

	/**
	 * 拦截方向键和确认键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// D-pad centre and the four arrow keys are consumed by returning true, so they never reach
		// the views; every other key goes through the normal dispatch.
		if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER &&
				event.getKeyCode() != KeyEvent.KEYCODE_DPAD_DOWN &&
				event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP &&
				event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT &&
				event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT) {
			return super.dispatchKeyEvent(event);
		} else {
			return true;
		}
	}

	/**
	 * Static nested class, so it holds only the explicit dialog reference; run applies the bitmap
	 * through the public setter, keeping the null check in one place.
	 */
	private static class CaptchaRunnable implements Runnable {

		private CaptchaDialog mDlg = null;
		private Bitmap mBitmap = null;

		public CaptchaRunnable(CaptchaDialog dlg, Bitmap bitmap) {
			mDlg = dlg;
			mBitmap = bitmap;
		}

		@Override
		public void run() {
			mDlg.setCaptchaImage(mBitmap);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// The window title is removed in the constructor, so the title is written into the
		// layout's own TextView instead.
		mTitleTv.setText(title);
	}
}
