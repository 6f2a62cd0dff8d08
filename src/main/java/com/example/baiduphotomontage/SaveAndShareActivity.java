/*
 * Shows the image held in packstatic.shareBitmap after a save, with a line telling where it was
 * saved, and buttons to go back, go home or share it. The save location comes from the
 * "imgdefaultpath" value in the "photosavepath" preferences, which SettingActivity writes. An
 * interstitial ad is loaded in initView and loaded again after each dismissal. It is shown once by
 * a five-second timer through mainHandler, and again each time the user shares. The home button
 * also finishes MonstageActivity.instance when it is set, so the user lands past the effect page.
 */
package com.example.baiduphotomontage;

import Myview.packstatic;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

import torbezo.photobestme.R;

import viewmethod.GestureUtils;
import viewmethod.showdialog;
import viewmethod.viewMethod;

/**
 * 保存并分享页面
 */
public class SaveAndShareActivity extends Activity{
	/**
	 * Message codes for mainHandler; the what field of each message picks the branch in
	 * handleMessage.
	 */
	private static final int EFFECT_IMG = 0;
	private static final int EFFECT_OK = 1;
	private static final int SHOW_AD = 2;
	private int Screenwidth, Screenheight;
	private GestureUtils.Screen screen;
	private InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saveshare_main);
		initView();
	}

	TextView savepath_sign;
	ImageButton home, share, back;
	ImageView monstage_pro;
	TextView teach_tx;
	RelativeLayout adLayout;
	private void initView() {
		// The ad load starts before the timer so it has the five-second wait to finish; if it is
		// not ready by then, displayInterstitial only starts another load.
		loadBigad();
		// A background thread waits five seconds and then posts SHOW_AD, so the interstitial is
		// shown from mainHandler on the main thread rather than from this thread, unless the
		// screen was closed meanwhile.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1000 * 5);
					Message message = new Message();
					message.what = SHOW_AD;
					mainHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}.start();
		screen = GestureUtils.getScreenPix(SaveAndShareActivity.this);
		Screenwidth = screen.widthPixels;
		Screenheight = screen.heightPixels;
		savepath_sign = (TextView) findViewById(R.id.savepath);
		share = (ImageButton) findViewById(R.id.shareimg);
		back = (ImageButton) findViewById(R.id.back);
		home = (ImageButton) findViewById(R.id.home);
		share.setOnClickListener(buttonClickListener);
		back.setOnClickListener(buttonClickListener);
		home.setOnClickListener(buttonClickListener);
		monstage_pro = (ImageView)findViewById(R.id.monstage_pro);
		teach_tx = (TextView)findViewById(R.id.teach_tx);
		Animation animation = AnimationUtils.loadAnimation(
				SaveAndShareActivity.this, R.anim.cameragallery_enter);
		// One Animation instance drives back, share and the preview, so the three views enter
		// together.
		back.setAnimation(animation);
		share.setAnimation(animation);
		monstage_pro.setImageBitmap(packstatic.shareBitmap);
		monstage_pro.setAnimation(animation);
		teach_tx.setText(getString(R.string.saveresulttitle));
		Animation txanimation = AnimationUtils.loadAnimation(
				SaveAndShareActivity.this, R.anim.tx_enter);
		teach_tx.setAnimation(txanimation);
		// 1 means the system gallery and 2 means a folder on the SD card. The default 0 matches
		// neither branch, so the share button and the path text keep their state from the layout.
		SharedPreferences mySharedPreferences = getSharedPreferences("photosavepath", MODE_PRIVATE);
		int imgpath = mySharedPreferences.getInt("imgdefaultpath", 0);
		//默认路径为系统图库时，就隐藏分享图片按钮
		if (imgpath == 1) {
			share.setVisibility(View.GONE);
			savepath_sign.setText(getString(R.string.savepathmessage)+getString(R.string.mediapathtitle));
		}else if (imgpath==2) {
			share.setVisibility(View.VISIBLE);
			// For example, a saveDir of "X" and a save_name of "a.png" show "SD/X/a.png" after the
			// savepathmessage prefix.
			savepath_sign.setText(getString(R.string.savepathmessage) + "SD/"
 + packstatic.saveDir + "/" + packstatic.save_name);
		}
		// txanimation is shared with teach_tx, so the path line animates in step with the title.
		savepath_sign.setAnimation(txanimation);
	}
	private void loadBigad() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setListener(new InterstitialAdListener() {

			@Override
			public void onAdReady() {
				// 广告数据加载完成时执行此函数。
			}

			@Override
			public void onAdPresent() {
			}

			@Override
			public void onAdFailed(String arg0) {
			}

			@Override
			public void onAdDismissed() {
				// 插屏广告关闭后重新加载，以便再次展示
				interstitialAd.loadAd();
			}

			@Override
			public void onAdClick(InterstitialAd arg0) {
			}
		});
		interstitialAd.loadAd();
	}

	/**
	 * Called by the timer and after sharing. When no ad is ready, it starts a load so that a later
	 * call can show the ad.
	 */
	public void displayInterstitial() {
		if (interstitialAd.isAdReady()) {
			interstitialAd.showAd(this);
		} else {
			interstitialAd.loadAd();
		}
	}
	/**
	 * 分享图片
	 */
	private void sharepng() {
		// Sends the file that viewMethod.getdirfirstfile returns for packstatic.saveDir. The
		// chooser lets the user pick a target app each time.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(viewMethod
				.getdirfirstfile(packstatic.saveDir)));
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
		startActivity(Intent.createChooser(intent, getString(R.string.share)));
	}

	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The buttons are told apart by comparing the clicked view with the stored fields.
			if (v.equals(back)) {
				finish();
			} else if (v.equals(share)) {
				sharepng();
				displayInterstitial();
			} else if (v.equals(home)) {
				// instance is a static reference that may be null when no effect page is open,
				// hence the check.
				if (MonstageActivity.instance != null) {
					MonstageActivity.instance.finish();// 关闭效果页
				}
				finish();
			}
		}
	};
	/**
	 * Created during field initialisation on the main thread, so its messages run on the UI
	 * thread, where ad and view calls belong.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EFFECT_IMG:
				showdialog.showloaddialog(SaveAndShareActivity.this);
				break;
			case EFFECT_OK:
				showdialog.closeloaddialog();
				monstage_pro.setImageBitmap(packstatic.shareBitmap);
				break;
			case SHOW_AD:
				// If the user left within the five seconds, the ad is not shown over a closing
				// screen.
				if (isFinishing())
					break;
				displayInterstitial();
				Log.e("displat", "adStart");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen directly, and the key is still passed on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
