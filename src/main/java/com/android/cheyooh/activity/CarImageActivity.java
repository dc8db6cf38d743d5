/*
 * Lets the user photograph the front and back of one document, crop each shot, and save it to a
 * path the caller supplies, then reports back which sides changed. Tapping an empty side starts
 * the camera, which writes to a temp file under request 110 (front) or 120 (back). A successful
 * shot starts the crop activity, which reads that temp file and writes the caller's path under
 * request 130 or 140. A successful crop sets that side's modify flag. onResume redraws each side
 * from whether its file exists. Both back paths end in finishOnResult, whose extras the caller
 * unpacks with getImageResult.
 */
package com.android.cheyooh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.DisplayImageOptionsFactory;
import com.android.cheyooh.util.LogUtil;
import com.android.cheyooh.vb.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class CarImageActivity extends Activity {

    private static final String TAG = "CarImageActivity";

    /**
     * The caller's onActivityResult sees this code because startCarImageActivity uses it, and
     * getImageResult accepts only results carrying it.
     */
    public static final int REQUEST_CODE = 102;

    /**
     * Only TYPE_VRC is tested for. Any other type value, not just TYPE_POLICY_COLON, gets the
     * policy title and tips.
     */
    static final int TYPE_VRC = 0;
    static final int TYPE_POLICY_COLON = 1;

    /**
     * Read from the "type" extra, used to pick the title and tip strings, and sent back unchanged
     * as the first element of the result.
     */
    private int mPhotoType = 0;

    /**
     * Final crop destinations taken from the intent. Whether each file exists decides if its side
     * shows the picture or the capture prompt.
     */
    private String mFrontPath = "";
    private String mBackPath = "";

    /**
     * The camera writes the full-size shot here, and the crop step then reads it. Both temp files
     * are deleted in onDestroy.
     */
    private String mTempFrontPath = Config.CAR_IMG_DIR + File.separator + "tempFront.jpg";
    private String mTempBackPath = Config.CAR_IMG_DIR + File.separator + "tempBack.jpg";

    /**
     * Set to 1 once a crop for that side returns RESULT_OK, and never reset. They go into the
     * instance state so a recreated activity still reports them.
     */
    private int mFrontModify = 0;
    private int mBackModify = 0;

    private Button mLeftTitleBtn = null;
    private Button mRightTitleBtn = null;
    private TextView mTitle = null;

    private View mFrontImageLayout = null;
    private TextView mFrontTip = null;
    private ImageView mFrontImageView = null;
    private View mBackImageLayout = null;
    private TextView mBackTip = null;
    private ImageView mBackImageView = null;

    /**
     * The same numbers serve as aspect and output size, so the crop box is locked to 552:414 (4:3)
     * and the output is exactly 552x414 pixels.
     */
    private int mCropWidth = 552;
    private int mCropHeight = 414;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the flags need restoring, because the type and paths are read again from the
        // unchanged launch intent.
        if (savedInstanceState != null) {
            mFrontModify = savedInstanceState.getInt("frontModify");
            mBackModify = savedInstanceState.getInt("backModify");
        }
        // The title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_image_layout);
        // Must come before initTitle and initViews, because both read mPhotoType.
        getDataFromIntent();
        initTitle();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("frontModify", mFrontModify);
        outState.putInt("backModify", mBackModify);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // The system delivers activity results before onResume, so a file just written by the crop
        // step is already shown here.
        showFrontData();
        showBackData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the temp camera shots are removed. The cropped files at the caller's paths stay in
        // place for the caller.
        File tmpFontFile = new File(mTempFrontPath);
        File tmpBackFile = new File(mTempBackPath);

        if (tmpFontFile.exists()) {
            tmpFontFile.delete();
        }

        if (tmpBackFile.exists()) {
            tmpBackFile.delete();
        }
    }

    private void showFrontData() {
        File front = new File(mFrontPath);

        if (front.exists()) {
            // 显示图片, 隐藏 拍摄 区域
            mFrontImageLayout.setVisibility(View.GONE);
            mFrontImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + mFrontPath, mFrontImageView, 
                    DisplayImageOptionsFactory.newInstacne()
                    .createDisplayImageOptions(R.drawable.transparent));

        } else {
            // 显示 拍摄区域, 隐藏图片
            mFrontImageLayout.setVisibility(View.VISIBLE);
            mFrontImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Same toggle as showFrontData, applied to the back path and views.
     */
    private void showBackData() {
        File back = new File(mBackPath);
        if (back.exists()) {
            // 显示图片, 隐藏 拍摄 区域
            mBackImageLayout.setVisibility(View.GONE);
            mBackImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + mBackPath, mBackImageView, 
                    DisplayImageOptionsFactory.newInstacne()
                    .createDisplayImageOptions(R.drawable.transparent));

        } else {
            // 显示 拍摄区域, 隐藏图片
            mBackImageLayout.setVisibility(View.VISIBLE);
            mBackImageView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // 初始化 front
        mFrontImageLayout = findViewById(R.id.car_image_front_layout);
        mFrontImageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Giving EXTRA_OUTPUT makes the camera write the full-size image to the temp file
                // instead of returning a small bitmap in the result.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(new File(mTempFrontPath));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request 110 tells onActivityResult to crop the temp front shot next.
                startActivityForResult(intent, 110);
            }
        });
        mFrontTip = (TextView) findViewById(R.id.car_iamge_front_text);
        Resources res = getResources();
        String frontTipText = null;
        // The tip is built from three strings: take_photo, then car_vrc or car_policy, then
        // photo_front. A VRC launch therefore joins take_photo + car_vrc + photo_front.
        if (mPhotoType == TYPE_VRC) {
            frontTipText = res.getString(R.string.take_photo)
                    + res.getString(R.string.car_vrc)
                    + res.getString(R.string.photo_front);
        } else {
            frontTipText = res.getString(R.string.take_photo)
                    + res.getString(R.string.car_policy)
                    + res.getString(R.string.photo_front);
        }
        mFrontTip.setText(frontTipText);
        mFrontImageView = (ImageView) findViewById(R.id.car_image_front_res_image);
        mFrontImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping a shown image opens ImageViewActivity with the saved file's path under
                // the "path" key.
                Intent intent = new Intent(CarImageActivity.this, ImageViewActivity.class);
                Bundle b = new Bundle();
                b.putString("path", mFrontPath);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

        // 初始化 back
        mBackImageLayout = findViewById(R.id.car_image_back_layout);
        mBackImageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(new File(mTempBackPath));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Request 120 routes to the back crop in onActivityResult.
                startActivityForResult(intent, 120);
            }
        });
        mBackTip = (TextView) findViewById(R.id.car_iamge_back_text);
        String backTipText = null;
        if (mPhotoType == TYPE_VRC) {
            backTipText = res.getString(R.string.take_photo)
                    + res.getString(R.string.car_vrc)
                    + res.getString(R.string.phote_back);
        } else {
            backTipText = res.getString(R.string.take_photo)
                    + res.getString(R.string.car_policy)
                    + res.getString(R.string.phote_back);
        }
        mBackTip.setText(backTipText);
        mBackImageView = (ImageView) findViewById(R.id.car_image_back_res_image);
        mBackImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CarImageActivity.this, ImageViewActivity.class);
                Bundle b = new Bundle();
                b.putString("path", mBackPath);
                intent.putExtras(b);
                startActivity(intent);
            }
        });

    }

    /**
     * The right title button is hidden. The left one finishes through finishOnResult, just like
     * the hardware back key.
     */
    private void initTitle() {
        mTitle = (TextView) findViewById(R.id.title_text);
        if (mPhotoType == 0) {
            mTitle.setText(R.string.car_vrc);
        } else {
            mTitle.setText(R.string.car_policy);
        }

        mLeftTitleBtn = (Button) findViewById(R.id.title_left_layout);
        mLeftTitleBtn.setText(R.string.back);
        mLeftTitleBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                finishOnResult();
            }
        });
        mRightTitleBtn = (Button) findViewById(R.id.title_right_button);
        mRightTitleBtn.setVisibility(View.GONE);

    }

    /**
     * Reads the three keys that startCarImageActivity writes. Launches that don't go through that
     * helper must supply the same keys.
     */
    private void getDataFromIntent() {
        Intent i = getIntent();
        Bundle b = i.getExtras();
        mPhotoType = b.getInt("type");
        mFrontPath = b.getString("frontPath");
        mBackPath = b.getString("backPath");
    }

    /**
     * c is cast to Activity, so it must be one. The result then arrives in that activity's
     * onActivityResult with REQUEST_CODE.
     */
    public static void startCarImageActivity(Context c, int type, String frontPath,
            String backPath) {
        Intent i = new Intent(c, CarImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("frontPath", frontPath);
        bundle.putString("backPath", backPath);
        i.putExtras(bundle);
        ((Activity) c).startActivityForResult(i, REQUEST_CODE);
    }

    /**
     * Always sets RESULT_OK, even when nothing was photographed. The caller tells what changed
     * only from the two modify flags.
     */
    private void finishOnResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", mPhotoType);
        bundle.putInt("frontModify", mFrontModify);
        bundle.putInt("backModify", mBackModify);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the result is set before finishing. Other keys return false
        // and are left unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishOnResult();
            return true;
        }

        return false;
    }

    /**
     * Returns {type, frontModify, backModify}, or null when the result is not OK, has another
     * request code, or has no intent or no extras. For example, a VRC launch where only the back
     * was cropped yields {0, 0, 1}.
     */
    public static int[] getImageResult(int requestCode, int resultCode, Intent data) {
        int[] result = null;
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                LogUtil.w(TAG, "bundle is null");
            } else {
                int type = bundle.getInt("type");
                int frontModify = bundle.getInt("frontModify");
                int backModify = bundle.getInt("backModify");
                result = new int[] {
                        type, frontModify, backModify
                };
            }
        } else {
            LogUtil.w(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode + " data:"
                    + data);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Each step of the chain is keyed by its request code. A cancelled camera or crop falls
        // through every branch, so the flags stay as they were.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            startActivityCropImageUri(mTempFrontPath, mFrontPath, 130);
        } else if (requestCode == 120 && resultCode == RESULT_OK) {
            startActivityCropImageUri(mTempBackPath, mBackPath, 140);
        } else if (requestCode == 130 && resultCode == RESULT_OK) {
            mFrontModify = 1;
        } else if (requestCode == 140 && resultCode == RESULT_OK) {
            mBackModify = 1;
        }
    }

    /**
     * Despite the names, both arguments are file paths, turned into file URIs here. With
     * "return-data" set to false, the cropped image is written to EXTRA_OUTPUT rather than
     * returned as a bitmap in the result.
     */
    public void startActivityCropImageUri(String srcUri, String distUri, int requestCode) {

        Uri origin = Uri.fromFile(new File(srcUri));
        Uri desUri = Uri.fromFile(new File(distUri));

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(origin, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", mCropWidth);
        intent.putExtra("aspectY", mCropHeight);
        intent.putExtra("outputX", mCropWidth);
        intent.putExtra("outputY", mCropHeight);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, desUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// 人脸识别
        startActivityForResult(intent, requestCode);
    }

}
