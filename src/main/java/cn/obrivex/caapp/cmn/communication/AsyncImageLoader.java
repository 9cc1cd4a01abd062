/*
 * Downloads bitmaps from URLs on AsyncTasks, caches them in a static map keyed by URL, and reports
 * each result to an ImageCallback. Callers first give parallel lists of ids and URLs through
 * setParams or addParams, then call startLoader. startLoader starts one task for each non-null URL
 * that is not cached. A refresh clears the cache and cancels tasks that have not finished. Each
 * finished task removes itself from the task queue.
 */
package cn.obrivex.caapp.cmn.communication;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AsyncImageLoader {
	private static AsyncImageLoader instance = null;
	private ArrayList<String> sDownloadingSet = new ArrayList<String>();
	private ArrayList<String> mAllIds = new ArrayList<String>();
	private ImageCallback mCallback;
	private static Map<String, Bitmap> sImageCachePools = new HashMap<String, Bitmap>();
	private LinkedList<GetUrlImgTask> mTaskQueue = new LinkedList<GetUrlImgTask>();
	private static final int CACHE_MAX = 15;

	public AsyncImageLoader() {
	}


	public static AsyncImageLoader getInstance() {
		try {
			// Loads the AsyncTask class before the loader is used; a failure is only logged.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			MyLog.e("AsyncImageLoader", e.getMessage());
		}

		if (instance == null) {
			instance = new AsyncImageLoader();
		}

		return instance;
	}

	public Boolean isCached(String str)
	{
		Boolean b = false;
		// A key mapped to null counts as not cached, so that URL is fetched again.
		if(sImageCachePools.containsKey(str) && sImageCachePools.get(str)!=null)
		{
			b = true;
		}
		return b;
	}

	public Bitmap getCachedImg(String img)
	{
		return sImageCachePools.get(img);
	}

	public void setParams(ArrayList<String> allIds, ArrayList<String> downloadingId,ImageCallback callback)
	{
		// Keeps the caller's lists by reference, so addParams later appends into those same lists.
		sDownloadingSet = downloadingId;
		mCallback = callback;
		mAllIds = allIds;

	}
	
	public void addParams(ArrayList<String> allIds, ArrayList<String> downloadingId)
	{
		sDownloadingSet.addAll(downloadingId);
		mAllIds.addAll(allIds);

	}
	
	public void setParams(ArrayList<String> allIds, ArrayList<String> downloadingId)
	{
		sDownloadingSet = downloadingId;
		mAllIds = allIds;

	}
	
	public void setCallBack(ImageCallback callback)
	{
		mCallback = callback;
	}
	
	public void startLoader(boolean isReflesh)
	{
		// With no URLs the call returns at once, and even a refresh leaves the cache untouched.
		if(sDownloadingSet.size() == 0) return;
			
		if(isReflesh)
		{
			sImageCachePools.clear();
			
			while(!mTaskQueue.isEmpty())
			{
				GetUrlImgTask task = mTaskQueue.pop();
				if(task.getStatus() != AsyncTask.Status.FINISHED)
				{
					task.cancel(true);
				}
			}
		}
		
		// j walks mAllIds in step with the URL list, so the two lists must be parallel. mAllIds
		// must be at least as long, or get throws.
		int j = 0;
		for(String value: sDownloadingSet)
		{	
			if(value == null)
			{
				j++;
				continue;
			}
			
			loadImageFromWeb(mAllIds.get(j), value);
			j++;
		}
	}
	
	private void loadImageFromWeb(final String id,final String downUrl)
	{
		Boolean b = isCached(downUrl);

		if (b) {
			return;
		}

		// The callback is captured when the task is made, so a later setCallBack does not redirect
		// tasks already running.
		GetUrlImgTask task = new GetUrlImgTask(mCallback);
		task.execute(downUrl, id);
		mTaskQueue.push(task);
	}

	public interface ImageCallback 
	{
		public void onImageLoaded(Bitmap drawable, String imageUrl, String id);
	}

	private void saveIntoCache(String key, Bitmap bitmap) {
		sImageCachePools.put(key, bitmap);
	}
	
	private class GetUrlImgTask extends AsyncTask<String, Void, ImageAndDrawable> {

		private ImageCallback mUICallback = null;
		
		GetUrlImgTask(ImageCallback callback)
		{
			mUICallback = callback;
		}

		@Override
		protected ImageAndDrawable doInBackground(String... args) 
		{
			if (isCancelled()) return null;
			String downUrl = args[0];
			String id = args[1];
			
			Bitmap drawable = null;
			// A blank URL skips the download, but the callback is still told, with a null bitmap.
			if (!(downUrl.trim()).equals("")){
				drawable = Util.loadImageFromWeb(downUrl);
			}

			if (isCancelled()) return null;
			return new ImageAndDrawable(downUrl, drawable, id);
		}

		@Override
		protected void onPostExecute(ImageAndDrawable result) 
		{
			// Runs on the UI thread only for tasks that were not cancelled. Null bitmaps are not
			// cached, so a later load retries them.
			mTaskQueue.remove(this);
			if (result.mDrawable != null){
				saveIntoCache(result.mDownUrl, result.mDrawable);
			}
			mUICallback.onImageLoaded(result.mDrawable, result.mDownUrl, result.mId);
		}
	}

	static class ImageAndDrawable 
	{
		private String mId;
		private String mDownUrl;
		private Bitmap mDrawable;

		ImageAndDrawable(String downUrl, Bitmap drawable, String id) 
		{
			mId = id;
			mDownUrl = downUrl;
			mDrawable = drawable;
		}
	}

}
