/*
 * Runs a collage camera: a GPUImage preview fills the left half of the screen, and a side list
 * switches between filter thumbnails and collage border choices. The chosen border sets how many
 * shots one collage takes (savemaxpic). Each capture is decoded, saved through GPUImage as
 * temp<n>.jpg, and counted in loadnowpic, and the overlay image is redrawn to mark the next cell.
 * When the count reaches the border's total, mainHandler opens MonstageActivity with the border
 * index. CameraLoader opens the camera in onResume and releases it in onPause, and an interstitial
 * ad is requested at start and shown about five seconds after onCreate.
 */
package com.example.baiduphotomontage;

import Myview.PSAlertView;
import Myview.VerticalTextView;
import Myview.packstatic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.sample.GPUImageFilterTools;
import jp.co.cyberagent.android.gpuimage.sample.utils.CameraHelper;

import torbezo.photobestme.R;

import viewmethod.BitmapUtil;
import viewmethod.GestureUtils;
import viewmethod.showdialog;

public class ActivityCamera extends Activity implements View.OnClickListener {
	/**
	 * Select the name prefix and extension in getOutputMediaFile; only MEDIA_TYPE_IMAGE is passed
	 * in the shown code.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	/**
	 * Values of Message.what handled by mainHandler. The final-shot thread sends SAVE_LOADING,
	 * SAVE_OK and CLOSESAVE_LOADING in that order.
	 */
	private static final int SAVE_LOADING = 0;
	private static final int CLOSESAVE_LOADING = 1;
	private static final int SHOW_AD = 2;
	private static final int SAVE_OK = 3;
	/**
	 * These hold the display size in pixels for the layout math in onCreate. takePicture then
	 * overwrites them with the chosen picture size, so after the first capture they no longer
	 * describe the screen.
	 */
	private int Screenwidth;
	private int Screenheight;
	/**
	 * Defaults used only if the camera reports no preview sizes; otherwise setUpCamera replaces
	 * them with the middle supported size.
	 */
	private int preWidth = 720;
	private int preHeight = 480;
	/**
	 * Set when a capture starts. It is cleared after a non-final shot is saved, and in onResume.
	 */
	private boolean istakepicing = false;
	/**
	 * Number of shots the current border needs, from 1 to 6, set by borderlistClick or reset to 4
	 * by onResume.
	 */
	private int savemaxpic = 1;
	/**
	 * Number of shots saved so far for the current collage. It also gives the temp file index and
	 * the overlay cell chosen by noteBorderinit.
	 */
	private int loadnowpic = 0;
	/**
	 * Border index from 0 to 12, matching BorderAdapter positions; it is sent to MonstageActivity
	 * as the "chooseborder" extra.
	 */
	private int chooseborder = 0;
	private ListView filter_list;
	private ImageView noteborderimg;
	private ImageView borderImageView;
	private LinearLayout functionlayout;
	private CameraHelper mCameraHelper;
	private ViewGroup.LayoutParams params;
	private CameraLoader mCamera;
	private GPUImage mGPUImage;
	private GPUImageFilter mFilter;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private InterstitialAd interstitialAd;
	private GestureUtils.Screen screen;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		// Must run before any list click, because filtereffect indexes filters by list position.
		initFilterList();
		loadBigad();
		// Same defaults as onResume: border 9, which takes four shots.
		istakepicing = false;
		savemaxpic = 4;
		loadnowpic = 0;
		chooseborder = 9;
		System.out.println("picpath:" + Environment.DIRECTORY_PICTURES);
		screen = GestureUtils.getScreenPix(this);
		Screenwidth = screen.widthPixels;
		Screenheight = screen.heightPixels;
		// getInt returns 0 when the key is missing, so the first launch stores 2 and later reads
		// see 2.
		SharedPreferences soptions = getSharedPreferences("photosavepath", 0);
		int imgpath = soptions.getInt("imgdefaultpath", 0);
		if (imgpath == 0) {
			SharedPreferences.Editor editor = soptions.edit();
			editor.putInt("imgdefaultpath", 2);
			editor.commit();
		}
		functionlayout = (LinearLayout) findViewById(R.id.functions_layout);
		RelativeLayout.LayoutParams lParams3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The function column starts at three quarters of the width and is a quarter wide; on a
		// 1080-pixel screen that is margin 810, width 270.
		lParams3.leftMargin = Screenwidth / 2 + Screenwidth / 4;
		functionlayout.setLayoutParams(lParams3);
		functionlayout.getLayoutParams().width = Screenwidth / 4;
		filter_list = (ListView) findViewById(R.id.filterlists);
		filter_list.setAdapter(new ImageFilterAdapter(this));
		filter_list.setOnItemClickListener(new filtereffect());
		mGPUImage = new GPUImage(this);
		GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(R.id.surfaceViewgl);
		mGPUImage.setGLSurfaceView(glSurfaceView);
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The right margin of half the width confines the GL preview to the left half, 540 pixels
		// on a 1080-wide screen.
		lParams.rightMargin = Screenwidth / 2;
		glSurfaceView.setLayoutParams(lParams);
		RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The list sits between half and three quarters of the width, just right of the preview.
		lParams2.leftMargin = Screenwidth / 2;
		filter_list.setLayoutParams(lParams2);
		filter_list.getLayoutParams().width = Screenwidth / 4;
		noteborderimg = (ImageView) findViewById(R.id.noteborderimg);
		RelativeLayout.LayoutParams lParams4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The square overlay of side width/8 is centred on the preview's middle. For 1080x1920,
		// side 135 and half-side 67 (integer division) give left 270-67=203 and top 960-67=893.
		lParams4.leftMargin = Screenwidth / 4 - Screenwidth / 8 / 2;
		lParams4.topMargin = Screenheight / 2 - Screenwidth / 8 / 2;
		noteborderimg.setLayoutParams(lParams4);
		noteborderimg.getLayoutParams().width = Screenwidth / 8;
		noteborderimg.getLayoutParams().height = Screenwidth / 8;
		mCameraHelper = new CameraHelper(this);
		mCamera = new CameraLoader();
		View cameraSwitchView = findViewById(R.id.img_switch_cameras);
		cameraSwitchView.setOnClickListener(this);
		borderImageView = (ImageView) findViewById(R.id.borderselects);
		borderImageView.setOnClickListener(this);
		findViewById(R.id.filterbutton).setOnClickListener(this);
		findViewById(R.id.camerabutton).setOnClickListener(this);
		// The switch button is shown only when both a front and a back camera exist.
		if (!mCameraHelper.hasFrontCamera() || !mCameraHelper.hasBackCamera()) {
			cameraSwitchView.setVisibility(View.GONE);
		}
		// The delay runs on a worker thread. The ad is shown through mainHandler so that
		// displayInterstitial runs on the UI thread.
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(5000);
					Message message = new Message();
					message.what = SHOW_AD;
					mainHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void loadBigad() {
		// step1：初始化广告
		interstitialAd = new InterstitialAd(this);
		// Only dismissal has handling: it requests a fresh ad so that a later displayInterstitial
		// can find one ready.
		interstitialAd.setListener(new InterstitialAdListener() {

			@Override
			public void onAdReady() {

			}

			@Override
			public void onAdPresent() {

			}

			@Override
			public void onAdFailed(String arg0) {

			}

			@Override
			public void onAdDismissed() {
				interstitialAd.loadAd();
			}

			@Override
			public void onAdClick(InterstitialAd arg0) {

			}
		});
		// step2：请求广告
		interstitialAd.loadAd();
	}

	/**
	 * If no ad is ready, this only starts a load and shows nothing now; no retry is scheduled
	 * here.
	 */
	public void displayInterstitial() {
		if (interstitialAd.isAdReady()) {
			interstitialAd.showAd(this);
		} else {
			interstitialAd.loadAd();
		}
	}

	/**
	 * Order matters: a list position indexes this list directly. Its 21 entries match
	 * ImageFilterAdapter's count and name array.
	 */
	GPUImageFilterTools.FilterList filters = new GPUImageFilterTools.FilterList();

	private void initFilterList() {
		filters.addFilter("1977", GPUImageFilterTools.FilterType.I_1977);
		filters.addFilter("Amaro", GPUImageFilterTools.FilterType.I_AMARO);
		filters.addFilter("Brannan", GPUImageFilterTools.FilterType.I_BRANNAN);
		filters.addFilter("Contrast", GPUImageFilterTools.FilterType.CONTRAST);
		filters.addFilter("Earlybird",
				GPUImageFilterTools.FilterType.I_EARLYBIRD);
		filters.addFilter("Hefe", GPUImageFilterTools.FilterType.I_HEFE);
		filters.addFilter("Hudson", GPUImageFilterTools.FilterType.I_HUDSON);
		filters.addFilter("Inkwell", GPUImageFilterTools.FilterType.I_INKWELL);
		filters.addFilter("Lomo", GPUImageFilterTools.FilterType.I_LOMO);
		filters.addFilter("Lookup (Amatorka)",
				GPUImageFilterTools.FilterType.LOOKUP_AMATORKA);
		filters.addFilter("LordKelvin",
				GPUImageFilterTools.FilterType.I_LORDKELVIN);
		filters.addFilter("Nashville",
				GPUImageFilterTools.FilterType.I_NASHVILLE);
		filters.addFilter("Sepia", GPUImageFilterTools.FilterType.SEPIA);
		filters.addFilter("Sierra", GPUImageFilterTools.FilterType.I_SIERRA);
		filters.addFilter("sutro", GPUImageFilterTools.FilterType.I_SUTRO);
		filters.addFilter("Toaster", GPUImageFilterTools.FilterType.I_TOASTER);
		filters.addFilter("ToneCurve",
				GPUImageFilterTools.FilterType.TONE_CURVE);
		filters.addFilter("Valencia", GPUImageFilterTools.FilterType.I_VALENCIA);
		filters.addFilter("Vignette", GPUImageFilterTools.FilterType.VIGNETTE);
		filters.addFilter("Walden", GPUImageFilterTools.FilterType.I_WALDEN);
		filters.addFilter("Xproll", GPUImageFilterTools.FilterType.I_XPROII);

	}

	/**
	 * Built during construction on the main thread, so its messages run on the UI thread, where
	 * dialogs and startActivity belong.
	 */
	@SuppressLint("HandlerLeak")
	Handler mainHandler = new Handler() {

		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAVE_LOADING:
				showdialog.showloaddialog(ActivityCamera.this);
				break;
			// Passes the border index so the next screen can build the collage from the saved temp
			// images.
			case SAVE_OK:
				Intent intent = new Intent(ActivityCamera.this,
						MonstageActivity.class);
				intent.putExtra("chooseborder", chooseborder);
				startActivity(intent);
				break;
			case CLOSESAVE_LOADING:
				showdialog.closeloaddialog();
				break;
			case SHOW_AD:
				displayInterstitial();
				Log.e("displat", "adStart");
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// Resetting here means returning from MonstageActivity, or from any pause, starts a fresh
		// four-shot collage with border 9, and any half-filled collage is dropped.
		istakepicing = false;
		savemaxpic = 4;
		loadnowpic = 0;
		chooseborder = 9;
		// The border icon and the 2x2 overlay show that default border and its 4 shots, on the
		// first start too.
		borderImageView.setImageResource(R.drawable.light_grid9);
		noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
				BitmapUtil.noteCollageBitmap(getResources(), 2, 2, 0, 0), -90));
		// The camera is reopened after the collage state is reset, with the same camera id used
		// before the pause.
		mCamera.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera device. The capture callback compares its camera with
		// mCameraInstance for this reason.
		mCamera.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filterbutton:
			// The list is shared with the border picker, so the filter adapter and click listener
			// are installed again. Selecting the last item scrolls to the end.
			filter_list.setAdapter(new ImageFilterAdapter(this));
			filter_list.setOnItemClickListener(new filtereffect());
			filter_list.setSelected(true);
			filter_list.setSelection(filter_list.getCount() - 1);
			break;
		case R.id.camerabutton:
			// Blocks a second capture while one is in flight, autofocus included; the flag is set
			// here and only the save callback or onResume clears it.
			if (istakepicing == false) {
				// Nothing happens until the camera is open and reports parameters, so a failed
				// open makes the button inert.
				if (mCamera != null && mCamera.mCameraInstance != null
						&& mCamera.mCameraInstance.getParameters() != null) {
					istakepicing = true;
					// With continuous-picture focus, which setUpCamera enables when supported, the
					// shot is taken at once. Otherwise a single autofocus runs first, and the
					// picture is taken whether or not focusing succeeded.
					if (mCamera.mCameraInstance.getParameters().getFocusMode()
							.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
						takePicture();
					} else {
						mCamera.mCameraInstance
								.autoFocus(new Camera.AutoFocusCallback() {
									@Override
									public void onAutoFocus(boolean success,
											Camera camera) {
										takePicture();
									}
								});
					}
				}
			}

			break;
		case R.id.borderselects:
			// Swaps the shared list over to border thumbnails. Picking one in borderlistClick
			// swaps it back to filters.
			filter_list.setAdapter(new BorderAdapter(this));
			filter_list.setOnItemClickListener(new borderlistClick());
			filter_list.setSelected(true);
			filter_list.setSelection(filter_list.getCount() - 1);
			break;
		case R.id.img_switch_cameras:
			// Requires an open camera and at least two cameras; switchCamera then cycles to the
			// next id.
			if (mCamera != null && mCamera.mCameraInstance != null) {
				if (isSupportFrontCamera()) {
					mCamera.switchCamera();
				} else {
					Toast.makeText(this, getString(R.string.nofrontcamera),
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void takePicture() {
		istakepicing = true;
		Camera.Parameters params = mCamera.mCameraInstance.getParameters();
		List<Camera.Size> picSizes = params.getSupportedPictureSizes();
		for (int i = 0; i < picSizes.size(); i++) {
			if (i == picSizes.size() / 2) {
				Screenwidth = picSizes.get(i).width;
				Screenheight = picSizes.get(i).height;
				System.out.println("picwidth--" + Screenwidth);
				System.out.println("picheight--" + Screenheight);
			}
		}
		params.setPictureSize(Screenwidth, Screenheight);
		// Asks for no rotation of the captured JPEG.
		params.setRotation(0);
		mCamera.mCameraInstance.setParameters(params);
		// Diagnostic only; it logs every supported size after the parameters are applied.
		for (Camera.Size size : mCamera.mCameraInstance.getParameters()
				.getSupportedPictureSizes()) {
			Log.i("ASDF", "Supported: " + size.width + "x" + size.height);
		}
		// No shutter or raw callbacks are given; only the JPEG callback does work.
		mCamera.mCameraInstance.takePicture(null, null,
				new Camera.PictureCallback() {
					@SuppressLint("NewApi")
					@Override
					public void onPictureTaken(byte[] data, final Camera camera) {
						// The raw JPEG bytes go to a timestamped file, deleted once the filtered
						// copy is saved; the bytes themselves are decoded into a bitmap and passed
						// through GPUImage, so a failed write loses no shot.
						final File pictureFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
						pictureFile.setExecutable(true);
						pictureFile.setWritable(true);
						pictureFile.setReadable(true);
						if (pictureFile == null) {
							Log.d("ASDF",
									"Error creating media file, check storage permissions");
							return;
						} else {
							System.out.println("pictureFile--"
									+ pictureFile.getAbsolutePath());
							try {
								// The stream is closed in finally even if write throws. Write
								// errors are only logged, and processing of the shot continues.
								FileOutputStream fos = new FileOutputStream(
										pictureFile);
								try {
									fos.write(data);
								} finally {
									fos.close();
								}
							} catch (FileNotFoundException e) {
								Log.d("ASDF", "File not found: "
										+ e.getMessage());
							} catch (IOException e) {
								Log.d("ASDF", "Error accessing file: "
										+ e.getMessage());
							}
							// The bitmap comes from the in-memory bytes, not from the file just
							// written.
							Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
									data.length);
							final GLSurfaceView view = (GLSurfaceView) findViewById(R.id.surfaceViewgl);
							// Continuous redraw is paused while saving. It is restored after a
							// non-final shot, and stays paused after the final one.
							view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
							System.out.println("readysave--");
							// The index is read before the callback increments it, so a four-shot
							// collage writes temp0.jpg to temp3.jpg in packstatic.localTempImgDir.
							mGPUImage.saveToPictures(bitmap, packstatic.localTempImgDir,
									"temp" + loadnowpic + ".jpg",
									new GPUImage.OnPictureSavedListener() {
										@SuppressLint("NewApi")
										@Override
										public void onPictureSaved(Uri uri) {
											System.out.println("pictureFile--"
													+ packstatic.localTempImgDir);
											// The count goes up before noteBorderinit runs,
											// because noteBorderinit reads the new value to pick
											// the next cell.
											loadnowpic += 1;
											noteBorderinit();
											pictureFile.setExecutable(true);
											pictureFile.delete();
											// On the final shot istakepicing stays true and the
											// preview is not restarted, so capture stays blocked
											// until onResume resets it. sendMessage queues the
											// three messages in order on the main looper.
											if (loadnowpic == savemaxpic) {
												new Thread() {
													public void run() {
														Message message = new Message();
														message.what = SAVE_LOADING;
														mainHandler
																.sendMessage(message);
														Message message3 = new Message();
														message3.what = SAVE_OK;
														mainHandler
																.sendMessage(message3);
														Message message2 = new Message();
														message2.what = CLOSESAVE_LOADING;
														mainHandler
																.sendMessage(message2);

													}
												}.start();
											} else {
												// Taking a picture stops the camera preview, so it
												// must be restarted before the next shot of the same
												// collage, unless onPause released the camera.
												if (camera == mCamera.mCameraInstance)
													camera.startPreview();
												// Restores the live preview and reopens capture for
												// the next cell.
												view.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
												istakepicing = false;
												System.out.println("istakepicing");
											}
										}
									});
						}
					}
				});
	}

	@SuppressLint("NewApi")
	private static File getOutputMediaFile(int type) {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"MyCameraApp");
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}
		// The pattern resolves to the second, for example IMG_20200101_120000.jpg.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		} else {
			// Any type other than image or video gives null.
			return null;
		}
		return mediaFile;
	}

	@SuppressLint("NewApi")
	public static boolean isSupportFrontCamera() {
		boolean support = false;
		if (hasGingerbread()) {
			int numberOfCameras = Camera.getNumberOfCameras();
			// True when two or more cameras are reported, and only from Gingerbread on.
			if (2 <= numberOfCameras) {
				support = true;
			}
		}
		return support;
	}

	@SuppressLint("NewApi")
	public static boolean hasGingerbread() {
		// Camera.getNumberOfCameras is available only from this API level, so isSupportFrontCamera
		// checks it first.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * A filter is replaced only when none is set yet, or when the new one has a different class.
	 * Tapping the same filter again is a no-op, and a null filter never replaces an existing one.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
						filter.getClass()))) {
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}

	/**
	 * Owns the single open Camera. mCurrentCameraId survives pause and resume, so the same camera
	 * reopens.
	 */
	private class CameraLoader {
		private int mCurrentCameraId = 0;
		private Camera mCameraInstance;

		public void onResume() {
			setUpCamera(mCurrentCameraId);
		}

		public void onPause() {
			releaseCamera();
		}

		/**
		 * The old camera is released before the next one is opened. The modulo cycles ids, so with
		 * two cameras the sequence is 0, 1, 0.
		 */
		public void switchCamera() {
			releaseCamera();
			// Only one camera can be held at a time, which is why release comes first.
			mCurrentCameraId = (mCurrentCameraId + 1)
					% mCameraHelper.getNumberOfCameras();
			System.out.println(mCurrentCameraId);
			setUpCamera(mCurrentCameraId);
		}

		@SuppressLint("NewApi")
		private void setUpCamera(final int id) {
			getCameraInstance(id);
			if (mCameraInstance == null) {
				System.out.println("mCameraInstanceIsNull");
			} else {
				Camera.Parameters parameters = mCameraInstance.getParameters();
				if (parameters != null) {
					List<Camera.Size> previewSizes = parameters
							.getSupportedPreviewSizes();
					// Same middle-entry rule as takePicture: with 8 preview sizes, index 4 is
					// used.
					for (int i = 0; i < previewSizes.size(); i++) {
						if (i == previewSizes.size() / 2) {
							preWidth = previewSizes.get(i).width;
							preHeight = previewSizes.get(i).height;
							System.out.println("prewidth--" + preWidth);
							System.out.println("preheight--" + preHeight);
						}
					}
					parameters.setPreviewSize(preWidth, preHeight);
					// Continuous-picture focus is used only if supported. onClick checks this mode
					// to decide whether to autofocus before capture.
					if (parameters.getSupportedFocusModes().contains(
							Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
						parameters
								.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					mCameraInstance.setParameters(parameters);
					// The preview rotation combines the display rotation with the sensor
					// orientation. Front cameras are also flipped horizontally so the preview
					// mirrors the user.
					int orientation = getDisplayOritation(
							getDispalyRotation(), mCurrentCameraId);
					CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
					mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
					boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
					mGPUImage.setUpCamera(mCameraInstance, orientation, false,
							flipHorizontal);
				} else {
					System.out.println("parametersIsNull");
				}
			}
		}

		/**
		 * Exceptions are swallowed, so a failed open leaves mCameraInstance as it was, which is
		 * null after releaseCamera or on first use.
		 */
		private void getCameraInstance(final int id) {
			try {
				mCameraInstance = mCameraHelper.openCamera(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Safe to call repeatedly, because it returns early once the field is null.
		 */
		private void releaseCamera() {
			// the camera may have failed to open
			if (mCameraInstance == null) {
				return;
			}
			// Order: stop the preview, detach the callback, release, then null the field so later
			// checks see no camera.
			mCameraInstance.stopPreview();
			mCameraInstance.setPreviewCallback(null);
			mCameraInstance.release();
			mCameraInstance = null;
		}
	}

	/**
	 * Lists the 21 filters. Row positions line up with the filters entries, so the row tapped
	 * selects the same-index filter.
	 */
	public class ImageFilterAdapter extends BaseAdapter {

		private Context mContext;
		/**
		 * Built when the adapter is created, through the enclosing activity's getString.
		 */
		private String[] name = { getString(R.string.jiu),
				getString(R.string.aml), getString(R.string.bln),
				getString(R.string.db), getString(R.string.cg),
				getString(R.string.fj), getString(R.string.hdx),
				getString(R.string.hb), getString(R.string.lomo),
				getString(R.string.sc), getString(R.string.fh),
				getString(R.string.nswe), getString(R.string.hj),
				getString(R.string.sm), getString(R.string.yj),
				getString(R.string.kx), getString(R.string.mb),
				getString(R.string.mh), getString(R.string.hh),
				getString(R.string.ml), getString(R.string.wy) };

		public ImageFilterAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// Fixed at 21 to match the name array and the filters list; a larger value would index
			// past the array.
			return 21;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated each time, and convertView is not reused.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.effect_item, null);
			ImageView imageview = (ImageView) view
					.findViewById(R.id.effect_img);
			VerticalTextView nameTextView = (VerticalTextView) view
					.findViewById(R.id.effect_tx);
			nameTextView.setText(name[position]);
			// The thumbnail drawable is found by name, for example position 3 gives filter3.
			// getIdentifier returns 0 when no such drawable exists.
			int ids = getResources().getIdentifier("filter" + position,
					"drawable", getPackageName());
			imageview.setImageResource(ids);
			return view;
		}
	}

	/**
	 * Applies a border choice: it sets the shot count and the first-cell overlay, and returns the
	 * shared list to filters.
	 */
	private class borderlistClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The list goes back to filters right after a border is picked.
			filter_list.setAdapter(new ImageFilterAdapter(
					ActivityCamera.this));
			filter_list.setOnItemClickListener(new filtereffect());
			filter_list.setSelected(true);
			filter_list.setSelection(filter_list.getCount() - 1);
			// The border button icon becomes light_grid<position>, for example light_grid12 for
			// the six-shot border.
			int ids = getResources().getIdentifier("light_grid" + position,
					"drawable", getPackageName());
			borderImageView.setImageResource(ids);
			// Choosing a border restarts the collage, so shots already taken for the previous
			// border are no longer counted.
			loadnowpic = 0;
			chooseborder = position;
			// Shot counts by position: 12 needs 6, 10 and 11 need 5, 7 to 9 need 4, 3 to 6 need 3,
			// 1 and 2 need 2, and 0 needs 1. Each branch draws the overlay for the first cell,
			// rotated by -90.
			if (position == 12) {
				savemaxpic = 6;
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 3, 2, 0,
								0), -90));
			} else if (position < 12 && position > 9) {
				savemaxpic = 5;
				if (position == 11) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 2, 2,
									0, 0), -90));
				} else if (position == 10) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 3, 2,
									0, 0), -90));
				}
			} else if (position < 10 && position > 6) {
				savemaxpic = 4;
				if (position == 9) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 2, 2,
									0, 0), -90));
				} else if (position == 8) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 2, 3,
									0, 0), -90));
				} else if (position == 7) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 2, 1.5f,
									0, 0), -90));
				}
			} else if (position < 7 && position > 2) {
				savemaxpic = 3;
				if (position == 6) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 1, 2,
									0, 0), -90));
				} else if (position == 5) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 2, 2,
									0, 0), -90));
				} else if (position == 4) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 2, 2,
									0, 0), -90));
				} else if (position == 3) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 2, 1,
									0, 0), -90));
				}
			} else if (position < 3 && position > 0) {
				savemaxpic = 2;
				if (position == 2) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 1, 2,
									0, 0), -90));
				} else if (position == 1) {
					noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
							BitmapUtil.noteCollageBitmap(getResources(), 2, 1,
									0, 0), -90));
				}
			} else {
				// Only position 0 reaches this branch, because BorderAdapter offers positions 0 to
				// 12.
				savemaxpic = 1;
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 1, 1, 0, 0), -90));
			}
		}
	}

	/**
	 * Lists the collage borders. Positions 0 to 12 match the ranges in borderlistClick and the
	 * cases in noteBorderinit.
	 */
	public class BorderAdapter extends BaseAdapter {

		private Context mContext;

		public BorderAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// Thirteen borders, indices 0 to 12.
			return 13;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.effect_item, null);
			ImageView imageview = (ImageView) view
					.findViewById(R.id.effect_img);
			// The thumbnail is grid<position>, while the selected icon uses light_grid<position>.
			int ids = getResources().getIdentifier("grid" + position,
					"drawable", getPackageName());
			imageview.setImageResource(ids);
			return view;
		}
	}

	/**
	 * Maps a tapped row to the same-index entry of filters and applies it through switchFilterTo.
	 */
	private class filtereffect implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (mGPUImage != null) {
				// The position must be below filters.filters.size(), which holds while the adapter
				// count is 21.
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						ActivityCamera.this, filters.filters.get(position)));
			}
		}
	}

	/**
	 * Computes the preview rotation from the camera's sensor orientation and the display rotation
	 * in degrees.
	 */
	@SuppressLint("NewApi")
	private int getDisplayOritation(int degrees, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int result;
		// Front camera, sensor 270, display 90: (270+90)%360=0, then (360-0)%360=0. The second
		// step undoes the mirror of front cameras.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			// Back camera, sensor 90, display 0: (90-0+360)%360=90. Adding 360 keeps the result
			// non-negative.
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	/**
	 * Maps the Surface rotation constants to degrees for getDisplayOritation.
	 */
	@SuppressLint("NewApi")
	private int getDispalyRotation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		}
		// Any other value is treated as no rotation.
		return 0;
	}

	/**
	 * The back key opens a confirm dialog. Choosing yes ends the whole process with
	 * System.exit(0), and the no button has no listener.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			PSAlertView
					.showAlertView(
							ActivityCamera.this,
							getString(R.string.exit_title),
							getString(R.string.activitycamera_message),
							getString(R.string.yes),
							new PSAlertView.OnAlertViewClickListener() {

								@Override
								public void OnAlertViewClick() {
									System.exit(0);

								}
							}, new String[] { getString(R.string.no) }, null)
					.show();

		}
		// Returns false for every key and does not call the superclass.
		return false;
	}

	/**
	 * Runs after each saved shot, with loadnowpic already incremented, and redraws the overlay for
	 * the next cell. When the count equals the border's total, no branch matches and the overlay
	 * is left as it was.
	 */
	private void noteBorderinit() {

		// Border 0 has no case, so its single-shot overlay never changes here.
		switch (chooseborder) {
		case 1:
			if (loadnowpic == 1) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 2, 1,
								1, 0), -90));
			}
			break;
		case 2:
			if (loadnowpic == 1) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 1, 2,
								0, 1), -90));
			}
			break;
		case 3:
			if (loadnowpic == 1) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 2, 2,
								1, 0), -90));
			} else if (loadnowpic == 2) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										2, 1, 1), -90));
			}
			break;
		case 4:
			if (loadnowpic == 1) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 2, 1,
								1, 0), -90));
			} else if (loadnowpic == 2) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										2, 0, 1), -90));
			}
			break;
		case 5:
			if (loadnowpic == 1) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 2, 2,
								1, 0), -90));
			} else if (loadnowpic == 2) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 1,
										2, 0, 1), -90));
			}
			break;
		case 6:
			if (loadnowpic == 1) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										2, 0, 1), -90));
			} else if (loadnowpic == 2) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										2, 1, 1), -90));
			}
			break;
		case 7:
			if (loadnowpic < 2) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 2,
								1.5f, loadnowpic, 0), -90));
			} else if (loadnowpic == 2) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										3, 0, 1), -90));
			} else if (loadnowpic == 3) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										3, 1, 1), -90));
			}
			break;
		case 8:
			if (loadnowpic < 2) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 2, 3,
								loadnowpic, 0), -90));
			} else if (loadnowpic == 2) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										1.5f, 0, 1), -90));
			} else if (loadnowpic == 3) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										1.5f, 1, 1), -90));
			}
			break;
		// Four-shot border 9: after shots 1, 2 and 3 the overlay arguments are (2,2,1,0),
		// (2,2,0,1) and (2,2,1,1).
		case 9:
			if (loadnowpic < 2) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 2, 2,
								loadnowpic, 0), -90));
			} else if (loadnowpic == 2) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										2, 0, 1), -90));
			} else if (loadnowpic == 3) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										2, 1, 1), -90));
			}
			break;
		case 10:
			if (loadnowpic < 3) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 3, 2,
								loadnowpic, 0), -90));
			} else if (loadnowpic == 3) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										2, 0, 1), -90));
			} else if (loadnowpic == 4) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 2,
										2, 1, 1), -90));
			}
			break;
		case 11:
			if (loadnowpic < 2) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 2, 2,
								loadnowpic, 0), -90));
			} else if (loadnowpic == 2) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 3,
										2, 0, 1), -90));
			} else if (loadnowpic == 3) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 3,
										2, 1, 1), -90));
			} else if (loadnowpic == 4) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 3,
										2, 2, 1), -90));
			}
			break;
		case 12:
			if (loadnowpic < 3) {
				noteborderimg.setImageBitmap(BitmapUtil.rotateBitmap(
						BitmapUtil.noteCollageBitmap(getResources(), 3, 2,
								loadnowpic, 0), -90));
			} else if (loadnowpic == 3) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 3,
										2, 0, 1), -90));
			} else if (loadnowpic == 4) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 3,
										2, 1, 1), -90));
			} else if (loadnowpic == 5) {
				noteborderimg
						.setImageBitmap(BitmapUtil.rotateBitmap(
								BitmapUtil.noteCollageBitmap(getResources(), 3,
										2, 2, 1), -90));
			}
			break;
		// Unknown border indices leave the overlay unchanged.
		default:
			break;
		}

	}

	/**
	 * Converts dp to pixels, rounding to nearest: at density 2.0, 10.3dp gives 20.6+0.5=21.1, cast
	 * to 21.
	 */
	public int dipTopx(Context mcontext, float dpValue) {
		final float scale = mcontext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
