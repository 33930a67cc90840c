/*
 * Activity that lets the user pick a wallpaper either from a swipeable pager of bundled drawables
 * or from an image chosen through an external picker activity. For a picked image,
 * onActivityResult gets a file path, MyTask copies that file to MainActivity.mFileTemp off the UI
 * thread, and startCropImage then opens CropImage at a 3:4 aspect ratio. The cropped file is
 * decoded and kept in Constant.galleryWallpaperForLockScreen. The instance flag
 * bfromGalleryWallpaperClicked decides whether the buttons act on the pager index or on that
 * bitmap. The home-screen button sets the system wallpaper, and the lock-screen button either
 * saves the index or marks the gallery bitmap as chosen.
 */
package com.ixtevex.swipe.lock.screen;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SetWallpapers extends Activity implements View.OnClickListener {

	
	WallpaperManager myWallpaperManager;
	Button bHomeScreenWallpaper, bLockScreenWallpaper, bFromWallpapers,
			bFromGallery;
	boolean bfromGalleryWallpaperClicked = false;
	/**
	 * Static, so it outlives this activity instance. onCreate reads it to reopen in gallery mode,
	 * and it stays true until the lock-screen button is pressed in pager mode.
	 */
	public static boolean bgalleryWallpaperForLockScreenSET = false;

	private AdView adview;
	private LinearLayout adLayout;
	
	/**
	 * These request codes tell picker results apart from crop results in onActivityResult.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x2;
	private Bitmap bitmapPic;
	ImageView ivgalleryWallpaper;

	// ----------------------------------------------
	public static int[] bgs_ad = { R.drawable.bg1, R.drawable.bg2,
			R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6,
			R.drawable.bg7, R.drawable.bg8, R.drawable.bg9, R.drawable.bg10,
			R.drawable.bg11, R.drawable.bg12, R.drawable.bg13,
			R.drawable.bg14, R.drawable.bg15, R.drawable.bg16, R.drawable.bg17 };
	ViewPager vPagerwallpapers;
	/**
	 * onPageSelected updates this. It starts at 0, the pager's first page, so pressing a button
	 * without swiping uses bg1.
	 */
	int viewpagerWallpapersindex = 0;

	// ------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// to disable actionbar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// to disable Battery notification bar(to show in full screen)
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.setwallpapers);
		
		// Advertise
		adview = new AdView(SetWallpapers.this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId(getString(R.string.adMobId));

		adLayout = findViewById(R.id.adLayout);
		adLayout.addView(adview);

		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		// The ad is requested either way; only the layout's visibility depends on network state at
		// creation.
		if (isOnline())
			adLayout.setVisibility(View.VISIBLE);
		else
			adLayout.setVisibility(View.GONE);
		
		// ViewPager created here and its pages are handled through MyViewPagerAdapterContents
		
		vPagerwallpapers = findViewById(R.id.viewpagerWallpapers);
		vPagerwallpapers.setOffscreenPageLimit(1);	// left and right page available for buffering
		MyViewPagerAdapterContents Myadapter = new MyViewPagerAdapterContents(this, bgs_ad);
		vPagerwallpapers.setAdapter(Myadapter);
		vPagerwallpapers.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// remember the currently selected wallpaper page
				@Override
				public void onPageSelected(int position) {

					viewpagerWallpapersindex = position;
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

		bHomeScreenWallpaper = findViewById(R.id.bHSW);
		bHomeScreenWallpaper.setOnClickListener(this);

		bLockScreenWallpaper = findViewById(R.id.bLSW);
		bLockScreenWallpaper.setOnClickListener(this);

		bFromWallpapers = findViewById(R.id.bfromWallpapers);
		bFromWallpapers.setOnClickListener(this);

		bFromGallery = findViewById(R.id.bfromGallery);
		bFromGallery.setOnClickListener(this);

		ivgalleryWallpaper = findViewById(R.id.ivgallerywallpaper);
		
		// initially first vPager is displayed
		if(bfromGalleryWallpaperClicked || bgalleryWallpaperForLockScreenSET){
			// On a fresh instance the instance flag is false, so only the static flag can reach
			// this branch. Setting the instance flag makes the buttons act on the stored gallery
			// bitmap.
			bfromGalleryWallpaperClicked = true;
			vPagerwallpapers.setVisibility(View.GONE);
			ivgalleryWallpaper.setVisibility(View.VISIBLE);
			ivgalleryWallpaper.setImageBitmap(Constant.galleryWallpaperForLockScreen);
		}
		else{
			vPagerwallpapers.setVisibility(View.VISIBLE);
			ivgalleryWallpaper.setVisibility(View.GONE);
		}
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bHSW:


			// Set Wallpaper as Background(Home Screen/Launcher)
			myWallpaperManager = WallpaperManager.getInstance(this);

			// Pager mode applies the selected drawable resource; for example, index 3 sets bg4.
			if (!bfromGalleryWallpaperClicked) {
				try {
					myWallpaperManager.setResource(bgs_ad[viewpagerWallpapersindex]);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
						myWallpaperManager.setBitmap(Constant.galleryWallpaperForLockScreen);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;

		case R.id.bLSW:

			// A bundled choice is saved as an index. A gallery choice is only the static flag plus
			// the in-memory bitmap in Constant, and nothing is written to preferences for it.
			if (!bfromGalleryWallpaperClicked) {
				
				PreferenceData.setLockScreenBGPos(this, viewpagerWallpapersindex);
				bgalleryWallpaperForLockScreenSET = false;
			} else {
				bgalleryWallpaperForLockScreenSET = true;
			}
			break;

		case R.id.bfromWallpapers:

			vPagerwallpapers.setVisibility(View.VISIBLE);
			ivgalleryWallpaper.setVisibility(View.GONE);
			// Only the instance flag is cleared here, so a lock-screen gallery choice stays marked
			// until the lock-screen button is pressed again.
			bfromGalleryWallpaperClicked = false;
			
			break;

		case R.id.bfromGallery:

			// The picker must return the chosen file's path in the "single_path" extra, which
			// onActivityResult reads.
			Intent intent = new Intent("luminous.ACTION_PICK");
			startActivityForResult(intent, REQUEST_CODE_GALLERY);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The ad view is released before the activity's own teardown.
		adview.destroy();
		super.onDestroy();
	}

	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so that case reports
		// offline.
		if (netInfo != null && netInfo.isConnectedOrConnecting())
			return true;

		return false;
	}

	/**
	 * Each page is the inflated view itself, so isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapterContents extends PagerAdapter {
		int[] wallpapers;
		Bitmap bmp;
		private Context context;

		public MyViewPagerAdapterContents(Context context, int[] wallpapers) {
			this.context = context;
			this.wallpapers = wallpapers;
		}

		@Override
		public int getCount() {
			return wallpapers.length;

		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.pager_content, container, false);

			ImageView ivWallpaperPreview = view.findViewById(R.id.ivwallpaperpreview);

			try {

				// The full-size drawable is decoded every time a page is instantiated. If decoding
				// throws, the page is still added with an empty preview.
				bmp = BitmapFactory.decodeResource(context.getResources(), wallpapers[position]);
				ivWallpaperPreview.setImageBitmap(bmp);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// ViewPager needs instantiateItem to add the view to the container itself before
			// returning it as the page key.
			container.addView(view);
			return view;
		}

		/**
		 * Removes the view returned by instantiateItem; the cast assumes the root of pager_content
		 * is a RelativeLayout.
		 */
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((RelativeLayout) view);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or crop leaves the current mode and bitmap unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_CODE_GALLERY:
			try {
				// The copy runs in MyTask so that file I/O stays off the UI thread; the crop
				// starts only after the copy finishes.
				String selected_path = data.getStringExtra("single_path");

				// copy to temp image
				MyTask mTask = new MyTask(selected_path);
				mTask.execute();

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_CODE_CROP_IMAGE:
			// A crop result without a path is ignored, and the previous bitmap stays in place.
			String path = data.getStringExtra(CropImage.IMAGE_PATH);
			if (path == null) {

				return;
			}

			// The previous crop is recycled before the new decode.
			// Constant.galleryWallpaperForLockScreen is reassigned to the new bitmap below, so it
			// is not left holding the recycled one.
			if (bitmapPic != null) {
				bitmapPic.recycle();
				bitmapPic = null;
			}
			// Reads MainActivity.mFileTemp, the same path that startCropImage passed as
			// CropImage.IMAGE_PATH, rather than the returned path string.
			bitmapPic = BitmapFactory.decodeFile(MainActivity.mFileTemp
					.getPath());

			vPagerwallpapers.setVisibility(View.GONE);
			ivgalleryWallpaper.setVisibility(View.VISIBLE);
			bfromGalleryWallpaperClicked=true;
			ivgalleryWallpaper.setImageBitmap(bitmapPic);

			Constant.galleryWallpaperForLockScreen=bitmapPic;
			
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Copies the picked file into the shared temp file on a worker thread, then starts the crop on
	 * the UI thread.
	 */
	public class MyTask extends AsyncTask<Void, Void, Void> {

		String work_path;
		File file;

		public MyTask(String selected_path) {
			work_path = selected_path;

		}

		@Override
		protected void onPreExecute() {
			// Built on the UI thread before doInBackground runs. A null path would throw here.
			file = new File(work_path);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Overwrites MainActivity.mFileTemp, which is the file that both the crop and the
				// decode in onActivityResult read.
				copy(file, MainActivity.mFileTemp);
			} catch (IOException e) {
				e.printStackTrace();
				// a failed copy skips onPostExecute, so no crop starts on the old temp file
				cancel(false);
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread and only when the task was not cancelled.
			startCropImage();
		}
	}

	/**
	 * Overwrites dst. A read returning 0 also ends the loop.
	 */
	public void copy(File src, File dst) throws IOException {
		// try-with-resources closes both streams even if a read or write fails. For example, a
		// 2500-byte file is read as 1024, 1024 and 452 bytes, and the loop stops when the next
		// read returns -1.
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst)) {

			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	private void startCropImage() {

		// Passes the temp file path, scaling enabled and a 3:4 aspect ratio. The result comes back
		// to onActivityResult under REQUEST_CODE_CROP_IMAGE.
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, MainActivity.mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);
		intent.putExtra(CropImage.ASPECT_X, 3);
		intent.putExtra(CropImage.ASPECT_Y, 4);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}
}
