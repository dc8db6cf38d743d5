/*
 * Holds one photo to upload for a license plate number; its type selects the form field name.
 * writeBoundaryData writes the plate number and the image as two parts of a multipart/form-data
 * body to a stream the caller supplies. Before writing, it tries to re-encode the photo into a
 * temporary file through BitmapUtil, and uses the original file when that fails. Saving and lookup
 * go through the PhotoDatabase singleton.
 */
package com.android.cheyooh.Models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.cheyooh.database.PhotoDatabase;
import com.android.cheyooh.util.BitmapUtil;
import com.android.cheyooh.util.Config;
import com.android.cheyooh.util.LogUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoModel {
	
	private static final String PREFIX = "--";
	private static final String LINEND = "\r\n";
	private static final String BOUNDARY = "----WebKitFormBoundaryMUvOZK7PK9dJE0vy";
	
	
	/**
	 * These are the form field names sent for each TYPE_ constant; getKeyWords maps type to one of
	 * them.
	 */
	private static final String KEY_VRC_FRONT = "vlf";
	private static final String KEY_VRC_BACK = "vlr";
	private static final String KEY_PC_FRONT = "epf";
	private static final String KEY_PC_BACK = "epr";
	
	public static final int TYPE_VRC_FRONT = 0;
	public static final int TYPE_VRC_BACK = 1;
	public static final int TYPE_PC_FRONT = 2;
	public static final int TYPE_PC_BACK = 3;
	
	private static final String TAG = "PhotoModel";
	private int type = TYPE_VRC_FRONT;
	private String lpn = null;
	
	private String photoPath = null;
	private int shouldUpload = 0;
	
	/**
	 * 图片类型 
	 * @return
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	/**
	 * 车牌号
	 * @return
	 */
	public String getLpn() {
		return lpn;
	}

	public void setLpn(String lpn) {
		this.lpn = lpn;
	}

	

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public int getShouldUpload() {
		return shouldUpload;
	}

	public void setShouldUpload(int shouldUpload) {
		this.shouldUpload = shouldUpload;
	}

	public String getKeyWords() {
		// A type outside the four constants yields "", which leaves the part's name attribute
		// empty.
		String keyWords = "";
		switch (type) {
		case TYPE_VRC_BACK:
			keyWords = KEY_VRC_BACK;
			break;
		case TYPE_VRC_FRONT:
			keyWords = KEY_VRC_FRONT;
			break;
		case TYPE_PC_BACK:
			keyWords = KEY_PC_BACK;
			break;
		case TYPE_PC_FRONT:
			keyWords = KEY_PC_FRONT;
			break;
		}
		
		return keyWords;
	}
	/**
	 * 保存图片到本地
	 * @param fileName 保存图片路径
	 * @return 是否保存成功
	 */
	private boolean compressedUploadFile(String fileName) {
	    FileInputStream fis = null;
	    try {
	        // Returns false at once if photoPath cannot be opened.
	        fis = new FileInputStream(photoPath);
	    } catch (FileNotFoundException e1) {
	        e1.printStackTrace();
	    	LogUtil.e(TAG, "Image File not exsits...");
	        return false;
	    }
	    
	    try {
	        Bitmap bitmap = null;
	        BitmapFactory.Options opts = null;
	        try {
	        	// 先尝试不压缩进行压缩
		    	bitmap = BitmapFactory.decodeStream(fis);	    	
		    	BitmapUtil.createCompressedBitmap(bitmap, fileName);
		    } catch (OutOfMemoryError e) {
		    	// 失败后进行压缩
		    	e.printStackTrace();	    	
				opts = new BitmapFactory.Options();
				// inSampleSize 2 halves both width and height: a 4000x3000 photo decodes to
				// 2000x1500, a quarter of the pixels.
				opts.inSampleSize = 2;	
				try {
					// 原输入流已被读取，重新打开
					try {
						fis.close();
					} catch (Exception e2) {}
					// A consumed stream cannot be rewound, so the file is reopened. The old stream
					// is closed first, and the new one is closed in the finally block.
					fis = new FileInputStream(photoPath);
					bitmap = BitmapFactory.decodeStream(fis, null, opts);	
					BitmapUtil.createCompressedBitmap(bitmap, fileName);
				} catch (OutOfMemoryError e1) {
					e1.printStackTrace();
					return false;
				} catch (Exception e1) {
					e1.printStackTrace();
					return false;
				}					
		    } catch (Exception e) {
		    	e.printStackTrace();
		    	return false;
		    }
	    	
	    	// true means only that no exception escaped decoding or
	    	// BitmapUtil.createCompressedBitmap.
	    	return true;
	    } finally {
	    	if (fis != null) {
	    		try {
	    			fis.close();
	    		} catch (Exception e) {};
	    	}
	    }
	}
	
	void writeBoundaryData(DataOutputStream paramDataOutputStream)
			throws IOException {
		// Nothing is written when the path or stream is null or the file is missing. The closing
		// boundary delimiter is never written here and is left to the caller.
		if (photoPath != null && paramDataOutputStream != null) {
			File photo = new File(photoPath);
			if (photo.exists()) {
				StringBuilder stringBuilder = new StringBuilder();
				// Each part is "--" + BOUNDARY + CRLF, then its headers, a blank line, the value
				// and a final CRLF.
				stringBuilder.append(PREFIX + BOUNDARY + LINEND);
				stringBuilder.append("Content-Disposition: form-data; name=\"lpn\"" + LINEND);
				stringBuilder.append(LINEND);
				stringBuilder.append(getLpn()+ LINEND);
				stringBuilder.append(PREFIX + BOUNDARY + LINEND);
				stringBuilder.append("Content-Disposition: form-data; name=\"" + getKeyWords() + "\"; filename=\"" + photo.getName() + "\"" + LINEND);
				stringBuilder.append("Content-Type: image/jpeg" + LINEND);
				stringBuilder.append(LINEND);
				// getBytes uses the platform default charset, which is UTF-8 on Android; this
				// matters for plate numbers with non-ASCII characters.
				paramDataOutputStream.write(stringBuilder.toString().getBytes());
				
				// One fixed temporary path under Config.ROOT_DIR is shared by every upload. It is
				// deleted first so the compression step writes a fresh file.
				String tmpFile = Config.ROOT_DIR + File.separator + "tmp.jpg";
				File ftmp = new File(tmpFile);
				if (ftmp.exists()) {
					ftmp.delete();
				}
				
				InputStream inputStream = null;	
				if (compressedUploadFile(tmpFile)) {
					 inputStream = new FileInputStream(ftmp);
				} else {
					 inputStream = new FileInputStream(photo);
				}
				
				// The image is copied in 10,240-byte chunks, and the trailing CRLF ends the file
				// part.
				byte[] bytes = new byte[1024 * 10];
				int i = 0;
				while ((i = inputStream.read(bytes)) != -1) {
					paramDataOutputStream.write(bytes, 0, i);
				}
				inputStream.close();
				paramDataOutputStream.write(LINEND.getBytes());
			}
		} 
		
	}
	
	public boolean saveToDataBase(Context context) {
		boolean isSave = false;
		// Returns whatever PhotoDatabase.save reports for this model.
		PhotoDatabase pdb = PhotoDatabase.instance(context);
		isSave = pdb.save(this);
		return isSave;
	}
	
	public static ArrayList<PhotoModel> findAllPhotoModel(Context context) {
		return PhotoDatabase.instance(context).findAll();
	}
	
	public static PhotoModel findShouldUploadPhoto(Context context) {
		return PhotoDatabase.instance(context).findShouldUploadPhoto();
	}

	
}
