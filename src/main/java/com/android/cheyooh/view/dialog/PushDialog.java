/*
 * Static helpers that show a two-button reminder dialog with a custom layout and close it again.
 * Both showDialog overloads build a new AlertDialog, show it, then swap in the layout and wire the
 * buttons; a clicked button calls the shared static listener, if any, and then dismisses its own
 * dialog. The six-argument overload also sets the button labels, while the three-argument one
 * keeps the layout's labels. dismissErrorDialog closes the dialog referenced by callDialog.
 */
package com.android.cheyooh.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.cheyooh.vb.R;

public class PushDialog {

    /**
     * Static and overwritten by each call with a listener; the three-argument showDialog clears
     * it, so its buttons only close the dialog unless setOnClickListener gives one afterwards.
     */
    private static OnButtonClickListener mOnButtonClickListener;

	/**
	 * Only the latest dialog is referenced, so dismissErrorDialog acts on the newest one.
	 */
	public static AlertDialog callDialog = null;
	static String TAG = "DialogUtils";

    /**
     * 错误弹出框，用Dialog来实现
     *
     * @param context
     * @param content
     */
    public static void showDialog(Context context, String title, String content, String confirm, String cancel,
                                  OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
        callDialog = new AlertDialog.Builder(context, R.style.SetHeadPortraitDialog).create();
        // show() comes before getWindow().setContentView so the custom layout replaces the content
        // AlertDialog installs when it is first shown.
        callDialog.show();
        // Each button closes this local reference, so it still closes its own dialog after a later
        // call replaces callDialog.
        final AlertDialog dialog = callDialog;
        Window window = callDialog.getWindow();
        window.setContentView(R.layout.dialog_remind_layout);

        TextView remindContent = (TextView) window.findViewById(R.id.remind_content_msg);
        TextView confirmBtn = (TextView) window.findViewById(R.id.dialog_confirm_btn);
        TextView titleMsg = (TextView) window.findViewById(R.id.title_msg);
        TextView cancelBtn = (TextView) window.findViewById(R.id.dialog_cancel_btn);
        confirmBtn.setText(confirm);
        cancelBtn.setText(cancel);
        titleMsg.setText(title);

        remindContent.setText(content);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read from the static field at click time, so a newer showDialog
                // call changes what an older, still open dialog's buttons report.
                if (null != mOnButtonClickListener) {
                    mOnButtonClickListener.onConfirmClick();
                }
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnButtonClickListener) {
                    mOnButtonClickListener.onCancelClick();
                }
                dialog.dismiss();
            }
        });

    }
	
	/**
	 * 错误弹出框，用Dialog来实现
	 * 
	 * @param context
	 * @param content
	 */
	public static void showDialog(Context context, String title, String content) {
		mOnButtonClickListener = null;
		callDialog = new AlertDialog.Builder(context, R.style.SetHeadPortraitDialog).create();
		callDialog.show();
		final AlertDialog dialog = callDialog;
		Window window = callDialog.getWindow();
		window.setContentView(R.layout.dialog_remind_layout);

		TextView remindContent = (TextView) window.findViewById(R.id.remind_content_msg);
		TextView confirmBtn = (TextView) window.findViewById(R.id.dialog_confirm_btn);
		TextView titleMsg = (TextView) window.findViewById(R.id.title_msg);
		TextView cancelBtn = (TextView) window.findViewById(R.id.dialog_cancel_btn);
		titleMsg.setText(title);

		remindContent.setText(content);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (null != mOnButtonClickListener) {
                    mOnButtonClickListener.onConfirmClick();
                }
                dialog.dismiss();
            }
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                if (null != mOnButtonClickListener) {
                    mOnButtonClickListener.onCancelClick();
                }
				dialog.dismiss();
			}
		});

	}

    /**
     * Although an instance method, it writes the static field read by the buttons of every dialog
     * these helpers have shown.
     */
    public void setOnClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onConfirmClick();
        void onCancelClick();
    }

    /**
     * Does nothing if no dialog has been shown yet; callDialog is not cleared afterwards, so a
     * second call dismisses the same dialog again.
     */
    public static void dismissErrorDialog() {
        if (null != callDialog) {
            callDialog.dismiss();
        }
    }

}
