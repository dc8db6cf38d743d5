/*
 * Publishes a used-car listing as a multipart upload. writeHttpPostBoundaryData first zips the
 * listing's photos from the folder CAR_IMG_DIR/<id>. It then writes the text form fields taken
 * from mSellCarsModel, followed by the zip as the "carPhotos" file part. While the zip bytes are
 * copied, progress percentages are posted to the static Handler, and PercentRunnable passes them
 * to the listener set with setProgressListener. An empty required field or a failed zip throws a
 * RuntimeException, which stops the write.
 */
package com.android.cheyooh.network.engine;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.cheyooh.Models.SellCarsModel;
import com.android.cheyooh.network.resultdata.PublishUsedCarResultData;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.ZipUtils;
import com.android.cheyooh.vb.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class PublishUsedCarNetEngine extends BaseNetEngine {
	/**
	 * The model is read while the body is built, and it is also changed: date fields equal to the
	 * out_of_date string are overwritten in it. After an upload the caller's object holds the
	 * replaced values.
	 */
	private SellCarsModel mSellCarsModel = null;

	/**
	 * Static, so every instance shares it. The Handler is bound to the looper of the thread that
	 * first loads this class, and progress callbacks run on that thread.
	 */
	private static Handler mHandler = new Handler();

	private UploadProgressListener mListener = null;

	public PublishUsedCarNetEngine(SellCarsModel car) {
		mSellCarsModel = car;
		// multipart boundary upload
		mHttpMethod = 2;
		mResultData = new PublishUsedCarResultData();
	}

	public void setProgressListener(UploadProgressListener listener) {
		mListener = listener;
	}

	@Override
	protected String getCommand() {
		return "uc_publish_car";
	}

	@Override
	protected void writeHttpPostBoundaryData(Context context,
			DataOutputStream dos) throws Exception {
		// 压缩文件
		if (!zipPicFiles()) {
			throw new RuntimeException("zip pic file failed..");
		}
		StringBuilder sb = new StringBuilder();
		String brandId = mSellCarsModel.getBrandId();
		// appendParam throws on null or empty, so brandId is known to be non-empty when equals is
		// called on the next line.
		appendParam(sb, "brandId", brandId);
		if (brandId.equals("-2")) {
			// 只有在brandIds等于-2时,才需要提交品牌名称
			appendParam(sb, "brandName", mSellCarsModel.getBrandName());
			// The "" + prefix turns each value into a string that is never empty, so these fields
			// always pass appendParam's check.
			appendParam(sb, "gearbox", "" + mSellCarsModel.getGearbox());
			appendParam(sb, "outputVolume", "" + mSellCarsModel.getOutputVolume());
		}
		if (!mSellCarsModel.isPublishNewCar()) {
			//发布二手车才传这个id,如果是发布新车,就不要传这个id了。
            appendParam(sb, "car_id", "" + mSellCarsModel.getId());
        }
		// Each field below without an isEmpty guard is required, because appendParam throws on an
		// empty value.
		appendParam(sb, "includeTransfer",
				"" + mSellCarsModel.getIncludeTransfer());
		appendParam(sb, "prePrice", mSellCarsModel.getPrePrice());
		appendParam(sb, "mileage", mSellCarsModel.getMileage());
		appendParam(sb, "cityCode", mSellCarsModel.getCityCode());
		appendParam(sb, "carColor", "" + mSellCarsModel.getCarColor());
		appendParam(sb, "owner", mSellCarsModel.getOwner());
		appendParam(sb, "phone", mSellCarsModel.getPhone());
		appendParam(sb, "regDate", mSellCarsModel.getRegDate());
		// When a date equals the localized out_of_date text, it is replaced in the model by a
		// fixed 1970 value before being sent. The same is done for the two dates that follow.
		if (context.getString(R.string.out_of_date).equals(
				mSellCarsModel.getUseRange())) {
			mSellCarsModel.setUseRange("1970");
		}
		appendParam(sb, "useRange", mSellCarsModel.getUseRange());
		if (context.getString(R.string.out_of_date).equals(
				mSellCarsModel.getAnnualExamination())) {
			mSellCarsModel.setAnnualExamination("1970-01");
		}
		appendParam(sb, "annualExamination",
				mSellCarsModel.getAnnualExamination());
		if (context.getString(R.string.out_of_date).equals(
				mSellCarsModel.getVehicleInsurance())) {
			mSellCarsModel.setVehicleInsurance("1970-01");
		}
		appendParam(sb, "vehicleInsurance",
				mSellCarsModel.getVehicleInsurance());
		appendParam(sb, "vehicleLicense",
				"" + mSellCarsModel.getVehicleLicense());
		appendParam(sb, "registrationCertificate",
				"" + mSellCarsModel.getRegistrationCertificate());
		appendParam(sb, "invoice", "" + mSellCarsModel.getInvoice());
		appendParam(sb, "contactTime", "" + mSellCarsModel.getContactTime());
		// QQ and ownerDes are the only optional text fields. They are left out when empty instead
		// of throwing.
		if (!TextUtils.isEmpty(mSellCarsModel.getQQ()))
			appendParam(sb, "QQ", mSellCarsModel.getQQ());
		if (!TextUtils.isEmpty(mSellCarsModel.getOwnerDes()))
			appendParam(sb, "ownerDes", mSellCarsModel.getOwnerDes());
		// 文件内容
		sb.append("------WebKitFormBoundaryMUvOZK7PK9dJE0vy\r\n")
				.append("Content-Disposition: form-data; name=\"carPhotos\"; filename=\"")
				.append(getResultZipFileName()).append("\"\r\n");

		sb.append("Content-Type: application/octet-stream\r\n");
		sb.append("\r\n");
		File zipFile = new File(getResultZipFilePath());
		byte[] sbByte = sb.toString().getBytes();
		// Header plus zip size, padded by 2%, keeps the reported percent below 100 while
		// streaming. Example: 2,000 header bytes plus a 98,000-byte zip gives 100,000 × 1.02 =
		// 102,000, so the last chunk reports 100,000 / 102,000 ≈ 98%.
		long totalLenToUpload = (long) ((sbByte.length + zipFile.length()) * 1.02);
		long uploaded = 0;
		// 先写入姓名等数据
		dos.write(sbByte);
		uploaded += sbByte.length;
		// Posts the first progress value once the text fields are written.
		int percent = (int) (uploaded / (float) totalLenToUpload * 100);
		mHandler.post(new PercentRunnable(percent));

		// 再写文件内容
		InputStream fis = new FileInputStream(zipFile);
		// The zip is copied in 100 KB chunks, with one progress post per chunk.
		byte[] buffer = new byte[100 * 1024];
		int len = -1;
		while ((len = fis.read(buffer)) != -1) {
			dos.write(buffer, 0, len);
			uploaded += len;
			percent = (int) (uploaded / (float) totalLenToUpload * 100);
            // Pauses the writing thread for 100 ms per chunk. A 1 MB zip is about 10 chunks, which
            // adds roughly one second to the upload.
            Thread.sleep(100);
			mHandler.post(new PercentRunnable(percent));
		}
		fis.close();
		// CRLF ends the body of the file part.
		dos.write("\r\n".getBytes());
	}

	/**
	 * Builds one form-data part: the boundary line, a Content-Disposition header with the field
	 * name, a blank line, the value, and CRLF. A null or empty value throws a RuntimeException
	 * naming the field, which stops the whole upload.
	 */
	private void appendParam(StringBuilder sb, String param, String value) {
		if (!TextUtils.isEmpty(value)) {
			sb.append("------WebKitFormBoundaryMUvOZK7PK9dJE0vy\r\n")
					.append("Content-Disposition: form-data; name=\"")
					.append(param).append("\"\r\n").append("\r\n")
					.append(value).append("\r\n");
		} else {
			throw new RuntimeException(param + " can not be empty");
		}
	}

	/**
	 * The zip goes to CAR_IMG_DIR/<id>.zip, next to the CAR_IMG_DIR/<id> photo folder. The same
	 * file name is sent as the part's filename.
	 */
	private String getResultZipFilePath() {
		String path = Config.CAR_IMG_DIR + File.separator
				+ getResultZipFileName();
		return path;
	}

	private String getResultZipFileName() {
		return mSellCarsModel.getId() + ".zip";
	}

	/**
	 * Returns false if the folder is missing, empty or unlistable, or if it has no p0.jpg. Only
	 * p0.jpg to p5.jpg are collected and other files are ignored. Otherwise the result is whatever
	 * ZipUtils.zipFiles returns.
	 */
	private boolean zipPicFiles() {
		boolean zipped = false;
		String pathSrc = Config.CAR_IMG_DIR + File.separator + mSellCarsModel.getId();
		File srcFolder = new File(pathSrc);
		if (srcFolder.exists()) {
            File[] files = srcFolder.listFiles();
            if (files == null || (files != null && files.length == 0)) {
                return false;
            }
            ArrayList<File> fileList = new ArrayList<File>();
            boolean hasRequiredOne = false;
            for (File f : files) {
                String name = f.getName();
                if (name.equals("p0.jpg")) {
                	//p0.jpg 车头车身，是必须项。
                    fileList.add(f);
                    hasRequiredOne = true;
                } else if (name.equals("p1.jpg") 
                		|| name.equals("p2.jpg")
                        || name.equals("p3.jpg") 
                        || name.equals("p4.jpg")
                        || name.equals("p5.jpg")) {
                    fileList.add(f);
                }
            }

            // p0.jpg is required; p1.jpg to p5.jpg are optional.
            if (!hasRequiredOne || fileList.size() == 0) {
                return false;
            }

            File zipFile = new File(getResultZipFilePath());
            zipped = ZipUtils.zipFiles(fileList, zipFile);
		}
		return zipped;
	}

	/**
	 * Each post carries its own percent value, so queued updates report the progress at their own
	 * chunk. mListener is read when run executes, so a listener that is null at that time is
	 * skipped.
	 */
	private class PercentRunnable implements Runnable {
		private int mPercent = 0;

		public PercentRunnable(int percent) {
			mPercent = percent;
		}

		@Override
		public void run() {
			if (mListener != null) {
				mListener.onProgressUpload(mPercent);
			}
		}
	}

	/**
	 * 监听上传进度
	 */
	public interface UploadProgressListener {
		/**
		 * Receives values from 0 up to about 98, because of the 1.02 padding on the total.
		 */
		void onProgressUpload(int percent);
	}
}
