/*
 * Builds a square photo collage from saved temp images, lets the user lay emoji and typed-text
 * stickers over it, and saves a snapshot of the result. initView reads the screen size and the
 * "chooseborder" extra. initmonstage turns that index into a createMonstage call, which places
 * ScrollZoomImageViews in the top and bottom layer layouts and reads temp0, temp1, … top row
 * first. Stickers go into the static sticker_imglayout and the static sticklist, and
 * HSuperImageView's static stickflag controls their outline. Saving captures allphoto_layout on
 * the UI thread, writes it on a worker thread, and reports back through mainHandler messages in
 * the order SAVE_LOADING, CLOSESAVE_LOADING, SAVE_OK.
 */
package com.example.baiduphotomontage;

import Myview.HSuperImageView;
import Myview.PSAlertView;
import Myview.ScrollZoomImageView;
import Myview.packstatic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import torbezo.photobestme.R;

import viewmethod.BitmapUtil;
import viewmethod.GestureUtils;
import viewmethod.showdialog;
import viewmethod.viewMethod;

/**
 * 拼图
 * 
 */

public class MonstageActivity extends Activity {

	/**
	 * Message codes for mainHandler: the save thread sends 0, 1 and 3 in that order, and the text
	 * dialog sends 2.
	 */
	private static final int SAVE_LOADING = 0;
	private static final int CLOSESAVE_LOADING = 1;
	private static final int GET_TXSTICKER = 2;
	private static final int SAVE_OK = 3;
	private RelativeLayout onelayerLayout, twolayerLayout; // 上下两层布局
	public static RelativeLayout sticker_imglayout;
	private ImageButton writebutton, savebutton; // 写字键，保存键
	/**
	 * Never assigned here; it is only passed through to each viewMethod.setlayparams call.
	 */
	private ViewGroup.LayoutParams params;

	private ImageButton emojiButton, settingbutton;
	private Button stickerlist_cancel; // stickerlistcancel
	private LinearLayout stickerlist_layout;

	public static HSuperImageView imageView; // 创建贴图的ImageView
	/**
	 * Starts at -1 and is incremented before each new sticker, so the first emoji or text sticker
	 * gets index 0; both kinds share this counter.
	 */
	private int sticknum = -1; // 贴图的个数
	private GridView stickerGridView;
	private RelativeLayout stickerloadlayout;
	private int chooseborder; // 选择的边框
	private RelativeLayout allphoto_layout; // 拼图布局

	private int Screenwidth, Screenheight; // 屏幕宽高
	private GestureUtils.Screen screen; // 屏幕
	/**
	 * Every emoji and text sticker is appended here, so the touch and save handlers can reach all
	 * of them to redraw.
	 */
	public static ArrayList<HSuperImageView> sticklist = new ArrayList<HSuperImageView>();// 贴图集
	private boolean isStickerIng = false;// 是否在贴图中
	private TextView writetx;// 编辑文字
	private EditText eText;// 文字编辑框
	private AlertDialog addtxDialog;// 文字对话框
	public static Bitmap editbmp;// 编辑的图
	/**
	 * Compared with the child count of sticker_imglayout in setSticker.
	 */
	private int MAXStickerNum = 50;
	public static MonstageActivity instance = null;
	
	RelativeLayout adLayout ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monstage_main);
		// initView runs before instance is set, so instance still holds its previous value while
		// the views are built.
		initView();
	
		instance = this;
	}

	private void initView() {
		// Resets the shared packstatic.WHICHONE to 0 each time this screen is created.
		packstatic.WHICHONE = 0;
		screen = GestureUtils.getScreenPix(this); // 屏幕宽高
		Screenwidth = screen.widthPixels;
		Screenheight = screen.heightPixels;

		// A missing extra gives 0, which initmonstage maps to one photo filling the whole square.
		chooseborder = getIntent().getIntExtra("chooseborder", 0); // 选择的布局
		System.out.println("chooseborder--" + chooseborder);

		onelayerLayout = (RelativeLayout) findViewById(R.id.onelayer);
		twolayerLayout = (RelativeLayout) findViewById(R.id.twolayer);

		sticker_imglayout = (RelativeLayout) findViewById(R.id.stickerlayout);

		writebutton = (ImageButton) findViewById(R.id.writebutton);
		savebutton = (ImageButton) findViewById(R.id.savebutton);
		stickerlist_cancel = (Button) findViewById(R.id.stickergridcancel);

		stickerGridView = (GridView) findViewById(R.id.stickergridview);
		// The grid has 288 cells, whose images are looked up as drawables emoji0 through emoji287.
		stickerGridView.setAdapter(new stickerslistadapter(this, 288, "emoji"));
		stickerGridView.setOnItemClickListener(new stickerClick());

		stickerloadlayout = (RelativeLayout) findViewById(R.id.stickerloadlayout);
		allphoto_layout = (RelativeLayout) findViewById(R.id.allphoto_layout);

		emojiButton = (ImageButton) findViewById(R.id.emojibutton);
		settingbutton = (ImageButton) findViewById(R.id.settingbutton);

		settingbutton.setOnClickListener(buttonClickListener);
		emojiButton.setOnClickListener(buttonClickListener);
		stickerlist_cancel.setOnClickListener(buttonClickListener);
		savebutton.setOnClickListener(buttonClickListener);
		writebutton.setOnClickListener(buttonClickListener);

		// 铺满屏幕
		viewMethod.setlayparams(sticker_imglayout, params, Screenwidth, Screenwidth);
		// Every collage size below is derived from Screenwidth, never Screenheight, so the collage
		// is a square with the screen's width as its side.
		initmonstage(chooseborder);

		writetx = (TextView) findViewById(R.id.writetx);

		// Any touch on the sticker layer turns off stickflag and redraws each sticker to drop its
		// dashed outline; returning false leaves the event unconsumed.
		sticker_imglayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 去掉所有贴图虚线
				HSuperImageView.stickflag = false;
				for (int i = 0; i < sticklist.size(); i++) {
					System.out.println(sticklist.get(i));
					sticklist.get(i).invalidate();
				}
				return false;
			}
		});

	}

	// 初始化拼图
	private void initmonstage(int choose) {

		// Each case passes the top and bottom photo counts plus the layout flags, e.g. case 4 is
		// two top photos (photo 0 half height) and one bottom photo; an index outside 0–12 adds no
		// photos.
		switch (choose) {
		case 0:
			createMonstage(1, 0, false, 99, false, false, false, false, false);
			break;
		case 1:
			createMonstage(2, 0, false, 99, false, false, false, false, false);
			break;
		case 2:
			createMonstage(1, 1, true, 99, false, true, false, true, false);
			break;
		case 3:
			createMonstage(2, 1, false, 1, false, true, false, false, true);
			break;
		case 4:
			createMonstage(2, 1, false, 0, false, true, false, false, false);
			break;
		case 5:
			createMonstage(2, 1, true, 99, false, true, false, true, false);
			break;
		case 6:
			createMonstage(1, 2, true, 99, false, true, false, true, false);
			break;
		case 7:
			createMonstage(2, 2, false, 99, false, false, true, true, false);
			break;
		case 8:
			createMonstage(2, 2, false, 99, true, false, false, true, false);
			break;
		case 9:
			createMonstage(2, 2, true, 99, false, true, false, true, false);
			break;
		case 10:
			createMonstage(3, 2, true, 99, false, true, false, true, false);
			break;
		case 11:
			createMonstage(2, 3, true, 99, false, true, false, true, false);
			break;
		case 12:
			createMonstage(3, 3, true, 99, false, true, false, true, false);
			break;

		}
	}

	/**
	 * With S = Screenwidth, the top row holds onelayerNum photos each S/onelayerNum wide. The
	 * bottom row holds twolayernum photos, placed by the half, third and margin flags.
	 * whichoneIsHalf names the top photo whose height is forced to S/2.
	 */
	private void createMonstage(int onelayerNum, int twolayernum,
			boolean onelayerHeightishalf, int whichoneIsHalf,
			boolean onelayerHeight3t1, boolean twolayerHeightishalf,
			boolean twolayerHeight3t1,
			boolean twolayerNormalMarginLeftAndNormalMarginTop,
			boolean twolayerfirsthasMarginLeft) {

		// 调整上层图片数量
		for (int i = 0; i < onelayerNum; i++) {
			// Each photo gets its own ScrollZoomImageView.
			ScrollZoomImageView scaleImageView = new ScrollZoomImageView(this);

			// Top photos read temp0 … temp(onelayerNum-1) from the temp folder under external
			// Pictures.
			String s = Environment.getExternalStorageDirectory() + "/"
					+ Environment.DIRECTORY_PICTURES + "/" + packstatic.localTempImgDir
					+ "/temp" + i + ".jpg";
			File f = new File(s);
			f.setReadable(true);
			f.setWritable(true);
			// If the file is missing, the view is added without a bitmap.
			if (f.exists()) {
				scaleImageView.setImageBitmap(BitmapUtil.loadBitmap(f
						.getAbsolutePath(), true));
			}

			onelayerLayout.addView(scaleImageView);

			RelativeLayout.LayoutParams lParams4 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			// Places columns side by side, e.g. S = 1080 and three photos gives margins 0, 360 and
			// 720.
			lParams4.leftMargin = Screenwidth / onelayerNum * i; // 每个图片所占空间的左边缘
			scaleImageView.setLayoutParams(lParams4);

			// 设置上层图片的高度
			// 如果该上层只有1个图片或者是，两个图片占同样高度的情况 图片充满上层所有高度
			viewMethod.setlayparams(scaleImageView, params, Screenwidth / onelayerNum,
					Screenwidth);

			// Height starts at the full S set just above. Two photos with no height flag keep S;
			// half mode gives S/2; more than one bottom photo gives S/3 or 2S/3. Otherwise the
			// height stays S, e.g. case 4's top photo 1 stays 1080 high.
			if (!onelayerHeightishalf && !onelayerHeight3t1
					&& onelayerNum + twolayernum == 2) {
				// 共2个图片，每个图片占满全部高度
				viewMethod.setlayparams(scaleImageView, params, Screenwidth / onelayerNum,
						Screenwidth);
			} else if (onelayerHeightishalf) {
				// 上层占一半高度的情况
				viewMethod.setlayparams(scaleImageView, params, Screenwidth / onelayerNum,
						Screenwidth / 2);
			} else if (twolayernum > 1) {
				// 开启图片分布在3分之1处的情况

				if (onelayerHeight3t1) {
					// Top row in the upper third (S/3), paired with a bottom row that starts at
					// S/3.
					viewMethod.setlayparams(scaleImageView, params, Screenwidth
							/ onelayerNum, Screenwidth / 3);

				} else {
					// Top row in the upper two thirds, e.g. 1080 - 360 = 720, paired with a bottom
					// row starting at 720 when twolayerHeight3t1 is set.
					viewMethod.setlayparams(scaleImageView, params, Screenwidth
							/ onelayerNum, Screenwidth - Screenwidth / 3);
				}

			}

			// Applied last, so it overrides the height above; 99 matches no index, because
			// initmonstage passes at most three top photos.
			if (i == whichoneIsHalf) {
				viewMethod.setlayparams(scaleImageView, params, Screenwidth / onelayerNum,
						Screenwidth / 2);
			}

		}

		// 调整下层图片数量
		for (int j = 0; j < twolayernum; j++) {
			// Bottom photos are built the same way as the top ones.
			ScrollZoomImageView scaleImageView = new ScrollZoomImageView(this);

			// Numbering continues after the top row, e.g. two top photos and three bottom photos
			// read temp2, temp3 and temp4.
			String s = Environment.getExternalStorageDirectory() + "/"
					+ Environment.DIRECTORY_PICTURES + "/" + packstatic.localTempImgDir
					+ "/temp" + (onelayerNum + j) + ".jpg";
			File f = new File(s);
			f.setReadable(true);
			f.setWritable(true);
			if (f.exists()) {
				scaleImageView.setImageBitmap(BitmapUtil.loadBitmap(f
						.getAbsolutePath(), true));
			}

			twolayerLayout.addView(scaleImageView);

			RelativeLayout.LayoutParams lParams4 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			// In half mode, every bottom photo starts at S/2 down.
			if (twolayerHeightishalf) {
				if (twolayerNormalMarginLeftAndNormalMarginTop) {

					// Evenly spaced columns across the lower half.
					lParams4.leftMargin = Screenwidth / twolayernum * j;
					lParams4.topMargin = Screenwidth / 2;
					scaleImageView.setLayoutParams(lParams4);

				} else if (twolayerfirsthasMarginLeft) {
					// Bottom photo sits in the lower-right quadrant.
					lParams4.leftMargin = Screenwidth / 2;
					lParams4.topMargin = Screenwidth / 2;
					scaleImageView.setLayoutParams(lParams4);
				} else {
					// No left margin, so the photo sits at the left edge of the lower half.
					lParams4.topMargin = Screenwidth / 2;
					scaleImageView.setLayoutParams(lParams4);
				}

				// 设置下层图片高度
				// 占一半高度
				viewMethod.setlayparams(scaleImageView, params, Screenwidth / twolayernum,
						Screenwidth / 2);
				// With either margin flag, the width stays S/twolayernum; otherwise the photo
				// becomes an S/2 square, e.g. case 4's lower-left quadrant of 540×540.
				if (twolayerfirsthasMarginLeft || twolayerNormalMarginLeftAndNormalMarginTop) {

				} else {
					// 宽高各占一半
					viewMethod.setlayparams(scaleImageView, params, Screenwidth / 2,
							Screenwidth / 2);

				}

			} else {

				// 下层图片不占一半高度的情况
				lParams4.leftMargin = Screenwidth / twolayernum * j;
				// Bottom row fills the lower third: top margin 2S/3, height S/3.
				if (twolayerHeight3t1) {

					lParams4.topMargin = Screenwidth - Screenwidth / 3;
					scaleImageView.setLayoutParams(lParams4);
					viewMethod.setlayparams(scaleImageView, params, Screenwidth
							/ twolayernum, Screenwidth / 3);

				} else {
					// Bottom row fills the lower two thirds: top margin S/3, height 2S/3.
					lParams4.topMargin = Screenwidth / 3;
					scaleImageView.setLayoutParams(lParams4);
					viewMethod.setlayparams(scaleImageView, params, Screenwidth
							/ twolayernum, Screenwidth - Screenwidth / 3);
				}

			}

		}

	}

	// 设置贴图
	private void setSticker(String stickername, int position) {
		// The limit counts every child of the sticker layer, text stickers included.
		if (sticker_imglayout.getChildCount() >= MAXStickerNum) {
			Toast.makeText(this, getString(R.string.maxstickernote),
					Toast.LENGTH_SHORT).show();
		} else {
			// Turns the editing outline back on for stickers.
			HSuperImageView.stickflag = true;// 开启贴图编辑
			sticknum++;
			// This local variable shadows the static imageView field, which stays unchanged here.
			HSuperImageView imageView = new HSuperImageView(this, sticknum);// 加入贴图
			sticklist.add(imageView);

			// The drawable is found by name, e.g. "emoji" and position 5 give emoji5, the same
			// name the grid adapter showed for that cell.
			int ids = getResources().getIdentifier(stickername + position,
					"drawable", getPackageName());
			imageView.init(BitmapFactory.decodeResource(getResources(), ids));
			sticker_imglayout.addView(imageView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));// 插入图片参数
		}
	}

	/**
	 * One listener serves all five buttons and tells them apart by comparing the clicked view.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.equals(writebutton)) {
				// 写字
				openaddtxdialog();

			} else if (v.equals(stickerlist_cancel)) {
				// 关闭贴图列表
				stickerloadlayout.setVisibility(View.GONE);
			} else if (v.equals(savebutton)) {
				// 保存

				// 去掉所有贴图虚线
				HSuperImageView.stickflag = false;
				// Outlines are switched off before SaveMonstage captures the layout, so the
				// capture happens with stickflag false.
				for (int i = 0; i < sticklist.size(); i++) {
					System.out.println(sticklist.get(i));
					sticklist.get(i).invalidate();
				}
				SaveMonstage();

			} else if (v.equals(emojiButton)) {
				stickerloadlayout.setVisibility(View.VISIBLE);
				System.out.println("touchemojibutton");
			} else if (v.equals(settingbutton)) {

				// Opens SettingActivity.
				Intent intent = new Intent(MonstageActivity.this,
						SettingActivity.class);
				startActivity(intent);

			}

		}
	};

	/**
	 * Grid position maps straight to the emoji drawable index.
	 */
	private class stickerClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 设置贴图
			setSticker("emoji", position);
			stickerloadlayout.setVisibility(View.GONE);// 隐藏贴图列表
		}

	}

	// 写字
	public void openaddtxdialog() {
		// A new dialog is built on every call and kept in addtxDialog for the button handlers.
		addtxDialog = new AlertDialog.Builder(this).create();
		addtxDialog.show();
		// Clearing FLAG_ALT_FOCUSABLE_IM after show lets the soft keyboard come up for the
		// EditText inside the AlertDialog.
		addtxDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = addtxDialog.getWindow();
		// The custom layout replaces the dialog's content only after show, so the views below are
		// found in that layout.
		window.setContentView(R.layout.addtxdialog);
		window.setWindowAnimations(R.style.addtxstyle); // 添加动画

		eText = (EditText) window.findViewById(R.id.addtx);
		Button eok = (Button) window.findViewById(R.id.txok);
		Button enot = (Button) window.findViewById(R.id.txnot);

		eok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String addtx = eText.getText().toString();
				// Empty input shows a toast and leaves the dialog open.
				if (addtx != null && addtx.length() > 0) {
					// The typed text is put into the hidden writetx view so that the GET_TXSTICKER
					// handler can render it as a bitmap.
					writetx.setVisibility(View.VISIBLE);
					writetx.setText(addtx);

					Message message = new Message();
					// Queuing the capture makes it run after this click handler returns.
					message.what = GET_TXSTICKER;
					mainHandler.sendMessage(message);

					addtxDialog.dismiss();
				} else {
					Toast
							.makeText(MonstageActivity.this,
									getString(R.string.inputtxnote),
									Toast.LENGTH_LONG).show();
				}
			}
		});

		enot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addtxDialog.dismiss();

			}
		});

	}

	/**
	 * Created on the UI thread, so every message is handled there, including those sent from the
	 * save thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mainHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_TXSTICKER:

				// writetx is made visible again just before it is rendered.
				writetx.setVisibility(View.VISIBLE);
				sticknum++;
				HSuperImageView imageView = new HSuperImageView(MonstageActivity.this, sticknum);
				sticklist.add(imageView);

				writetx.setDrawingCacheEnabled(true);
				// The bitmap is created while the drawing cache is on; the cache is switched off
				// on the next lines.
				Bitmap bitmap = Bitmap.createBitmap(writetx.getDrawingCache());
				imageView.init(bitmap);
				writetx.setDrawingCacheEnabled(false);
				// Added without layout params, unlike emoji stickers, which are added with
				// MATCH_PARENT.
				sticker_imglayout.addView(imageView);
				// Hidden again once the bitmap has been taken.
				writetx.setVisibility(View.GONE);
				break;

			case SAVE_LOADING:
				// Loading dialog calls run here because the save thread may not touch views.
				showdialog.showloaddialog(MonstageActivity.this);
				break;
			case CLOSESAVE_LOADING:
				showdialog.closeloaddialog();
				break;
			case SAVE_OK:
				// Handled after CLOSESAVE_LOADING, because the thread sends both messages to the
				// same handler in that order.
				Intent intent = new Intent(MonstageActivity.this,
						SaveAndShareActivity.class);
				startActivity(intent);
				break;

			}
		}
	};

	// 保存拼图
	private void SaveMonstage() {

		// The collage is captured here, on the UI thread that owns its views; the thread saves it.
		allphoto_layout.setDrawingCacheEnabled(true);
		// The snapshot is stored in the shared packstatic.shareBitmap, where the worker thread
		// reads it.
		packstatic.shareBitmap = Bitmap.createBitmap(allphoto_layout
				.getDrawingCache());
		allphoto_layout.setDrawingCacheEnabled(false);
		// Writing the file runs off the UI thread; all UI updates go back through mainHandler.
		new Thread() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = SAVE_LOADING;
				mainHandler.sendMessage(message);

				SharedPreferences preference = getSharedPreferences(
						"photosavepath", Context.MODE_PRIVATE);
				// 1 saves through saveToMedia and 2 through saveImageToGallery. Any other value,
				// including the default 0, writes nothing, but the loading close and SAVE_OK
				// messages are still sent.
				int imgpath = preference.getInt("imgdefaultpath", 0);
				if (imgpath == 1) {
					BitmapUtil.saveToMedia(MonstageActivity.this, packstatic.shareBitmap);
					System.out.println("保存到图库");
				} else if (imgpath == 2) {
					BitmapUtil.saveImageToGallery(MonstageActivity.this, packstatic.shareBitmap);
					System.out.println("保存到默认文件夹");
				}
				Message message2 = new Message();
				message2.what = CLOSESAVE_LOADING;
				mainHandler.sendMessage(message2);

				Message message3 = new Message();
				message3.what = SAVE_OK;
				mainHandler.sendMessage(message3);

			}

		}.start();
	}

	// dip转为 pix
	public int dipTopx(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10 dp at
		// density 2.0 gives 20.5, which becomes 20.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The item count is fixed by the constructor. Items and ids carry no data, because the click
	 * handler uses only the position.
	 */
	public class stickerslistadapter extends BaseAdapter {

		Context context;
		int size;
		String rname;

		public stickerslistadapter(Context c, int s, String n) {
			context = c;
			size = s;
			rname = n;
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates effect_item and shows drawable rname + position in it.
			View view = LayoutInflater.from(context).inflate(
					R.layout.effect_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.effect_img);
			int ids = getResources().getIdentifier(rname + position,
					"drawable", getPackageName());
			img.setImageResource(ids);
			return view;
		}
	}

	// alert exitprogram view
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirm alert whose yes button ends the process with System.exit(0); the no
		// button has a null listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			PSAlertView.showAlertView(this, getString(R.string.exit_title),
					getString(R.string.exit_message), getString(R.string.yes),
					new PSAlertView.OnAlertViewClickListener() {

						@Override
						public void OnAlertViewClick() {
							System.exit(0);

						}
					}, new String[] { getString(R.string.no) }, null).show();
		}
		return false;

	}
	
}
