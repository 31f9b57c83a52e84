/*
 * Caches bitmaps and drawables loaded from the app's assets, keyed by asset name, so repeated
 * requests return the same instance. getBitmap decodes through decodeFileToBitmap and getDrawable
 * goes through getDrawableImageFromFileName. Both static loaders read assets through the Context
 * kept by the constructor in a static field. When the manager is inactive, or loading runs out of
 * memory, the getters return null, and an OutOfMemoryError also empties the matching cache.
 */
package pel.rde.heephong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ImageManager
{
	private HashMap<String,Bitmap> mBitmaps  = new HashMap<String,Bitmap>();
	private HashMap<String,Drawable> mDrawables = new HashMap<String,Drawable>();
	private boolean mActive = true;
	/**
	 * Static so the static loaders can reach it, which means each new ImageManager replaces the
	 * context used by every instance.
	 */
	private static Context mContext;

	public ImageManager(Context c)
	{
		mContext = c;
	}

	public Bitmap getBitmap(String resourceName)
	{
		try
		{
			if(mActive)
			{
				// A failed decode is stored as null, and containsKey then stops it being retried
				// until recycleBitmaps clears the map.
				if(!mBitmaps.containsKey(resourceName))
				{
					mBitmaps.put(resourceName, decodeFileToBitmap(resourceName));
				}

				return mBitmaps.get(resourceName);
			}
		}
		catch(OutOfMemoryError e)
		{
			// The whole bitmap cache is dropped and this call still returns null, so the caller
			// must ask again to get the image.
			recycleBitmaps();
		}

		return null;
	}

	public Drawable getDrawable(String resource)
	{
		try
		{
			if(mActive)
			{
				if(!mDrawables.containsKey(resource))
				{
					mDrawables.put(resource,getDrawableImageFromFileName(resource));
				}
				
				return mDrawables.get(resource);
			}
		}
		catch(OutOfMemoryError e)
		{
			recycleDrawable();
		}

		return null;
	}

	/**
	 * Recycles every cached bitmap, so any Bitmap handed out earlier must not be drawn after this
	 * call.
	 */
	public void recycleBitmaps()
	{
		Iterator<Map.Entry<String, Bitmap>> itr = mBitmaps.entrySet().iterator(); 

		while(itr.hasNext())
		{
			Map.Entry<String, Bitmap> e = itr.next();
			// A failed decode is cached as null and has nothing to recycle.
			if(e.getValue() != null)
				e.getValue().recycle();
		}

		mBitmaps.clear();

		System.gc();
	}

	/**
	 * Drawables are only released from the map, not recycled.
	 */
	public void recycleDrawable()
	{
		mDrawables.clear();

		System.gc();

	}

	/**
	 * Returns this so the call can be chained.
	 */
	public ImageManager setActive(boolean b)
	{
		mActive = b;
		return this;
	}

	public boolean isActive()
	{
		return mActive;
	}

	public static Drawable getDrawableImageFromFileName(String name)
	{
		Drawable drawable=null;
		// Without a context, no asset can be opened and null is returned.
		if(mContext!=null) {
			InputStream bitmap = null;
			try {
				bitmap = mContext.getAssets().open(name);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return drawable;
			}
			drawable = Drawable.createFromStream(bitmap, null);
			if (bitmap != null) {
				try {
					bitmap.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return drawable;
	}
	public static Bitmap decodeFileToBitmap(String filePath) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		// A sample size of 2 halves each dimension, so a 400x300 asset decodes to 200x150 and
		// takes about a quarter of the memory.
		opts.inSampleSize = 2;

		try {

			// inNativeAlloc is a hidden field, so it is set by reflection
			Field field = BitmapFactory.Options.class.getField("inNativeAlloc");
			field.setBoolean(opts, true);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// A null path skips decoding and returns null.
		if(filePath!=null) {
			try {
				InputStream inputstream = mContext.getAssets().open(filePath);

				bitmap = BitmapFactory.decodeStream(inputstream, null, opts);
				inputstream.close();

			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

}
