/*
 * Caches IM image objects in one map that a lazily created singleton shares. Full photos are
 * stored under their file ID and thumbnails under a key built from the ID and size, so each lookup
 * checks the stored type before casting. A photo is created from a Bitmap under a fresh numeric
 * ID, or loaded from local storage the first time it is asked for, and replacePhotoFileID can
 * later move it to a new ID.
 */
package am.imsdk.model.serverfile.image;

import am.imsdk.model.IMParamJudge;
import am.imsdk.t.DTLog;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public final class IMImagesMgr
{
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance to other
	 * threads.
	 */
	private static volatile IMImagesMgr sSingleton = null;
	/**
	 * Raw map holding both IMImagePhoto and IMImageThumbnail values; a null value is treated as a
	 * miss by the getters.
	 */
	private HashMap mMapImages = null;

	private IMImagesMgr()
	{
		mMapImages = new HashMap();
	}
	
	public final static IMImagesMgr getInstance()
	{
		if (sSingleton == null)
		{
			synchronized(IMImagesMgr.class)
			{
				if (sSingleton == null)
				{
					sSingleton = new IMImagesMgr();
				}
			}
		}
		
		return (sSingleton);
	}
	
	/**
	 * The photo keeps both the original bitmap and a JPEG copy of it at quality 50 as its byte
	 * buffer.
	 */
	public final IMImagePhoto getPhoto(Bitmap bitmap)
	{
		//将Bitmap转换成二进制
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		// jpg压缩50% 
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);  
		byte[] buffer = baos.toByteArray(); 
		
		IMImagePhoto photo = new IMImagePhoto();
		//防止重复fileid
		for(int i =0;i<100000;i++)
		{
			photo.mFileID = i+"";
			boolean exist =  photo.isLocalFileExist();
			if(exist)
				continue;
			else
				break;
		}
		
		photo.setBitmap(bitmap);
		photo.setBuffer(buffer);
		mMapImages.put(photo.mFileID, photo);
		return photo;
	}
	
	public final IMImagePhoto getPhoto(String fileID)
	{
		// 校验数据
		if (false == IMParamJudge.isFileIDLegal(fileID))
		{
			DTLog.w("!IMParamJudge.isFileIDLegal(fileID),fileID=" + fileID);
			
			return (null);
		}

		IMImagePhoto photo = null;
		// On a miss, including a null left by replacePhotoFileID, the photo is built, read from
		// file and cached whatever the read found.
		Object photo_obj = mMapImages.get(fileID);
		
		if (photo_obj != null)
		{
			if (photo_obj instanceof IMImagePhoto)
			{
				photo = (IMImagePhoto)photo_obj;
			}
			else
			{
				DTLog.e("!(photo instanceof IMImagePhoto)");
				
				return (null);
			}
		}
		else
		{
			// 新建
			photo = new IMImagePhoto();
			photo.mFileID = fileID;
			photo.readFromFile();
			
			mMapImages.put(fileID, photo);
		}
		
		return (photo);
	}
	
	public final IMImageThumbnail getThumbnail(String fileID, int width, int height)
	{
		if (fileID.length() == 0)
		{
			DTLog.e("fileID.length() == 0");
			
			return (null);
		}
		
		if (width == 0)
		{
			DTLog.e("width == 0");
			
			return (null);
		}
		
		if (height == 0)
		{
			DTLog.e("height == 0");
			
			return (null);
		}
		
		// For example, file "abc" at 120x80 gives the key "abc_120_80", so each size of the same
		// file is cached separately.
		String thumbnail_key = fileID + "_" + width + "_" + height;
		
		IMImageThumbnail thumbnail = null;
		Object thumbnail_obj = mMapImages.get(thumbnail_key);
		
		if (thumbnail_obj != null)
		{
			if (thumbnail_obj instanceof IMImageThumbnail)
			{
				thumbnail = (IMImageThumbnail)thumbnail_obj;
			}
			else
			{
				DTLog.e("!(thumbnail instanceof IMImageThumbnail)");
				
				return (null);
			}
		}
		else
		{
			// 新建
			thumbnail = new IMImageThumbnail();
			thumbnail.mFileID = fileID;
			thumbnail.mWidth = width;
			thumbnail.mHeight = height;
			
			thumbnail.readFromFile();
			
			mMapImages.put(thumbnail_key, thumbnail);
		}
		
		return (thumbnail);
	}
	
	public final void replacePhotoFileID(String oldFileID, String newFileID)
	{
		if (oldFileID == null || oldFileID.length() == 0)
		{
			DTLog.e("oldFileID == null || oldFileID.length() == 0");
			
			return;
		}
		
		if (false == IMParamJudge.isFileIDLegal(newFileID))
		{
			DTLog.e("!IMParamJudge.isFileIDLegal(newFileID),newFileID=" + newFileID);
			
			return;
		}
		
		// Goes through getPhoto, so oldFileID must also pass isFileIDLegal, and the photo is
		// loaded from file if it is not cached.
		IMImagePhoto photo = getPhoto(oldFileID);
		if (photo == null)
		{
			DTLog.e("photo == null");
			
			return;
		}
		
		// Storing null keeps the old key in the map; getPhoto treats it as absent and would build
		// a new photo for it.
		mMapImages.put(oldFileID, null);
		
		photo.mFileID = newFileID;
		
		mMapImages.put(newFileID, photo);
	}
}
