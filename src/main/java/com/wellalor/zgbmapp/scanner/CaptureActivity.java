/*
 * Shows a camera preview with a viewfinder, reads barcodes, and returns the text, format,
 * correction level and raw bytes to the caller through setResult. initCamera opens the camera once
 * a surface exists and creates the CaptureActivityHandler. handleDecode then either returns the
 * result or, in continuity mode, keeps scanning. Images picked from the gallery are decoded on a
 * background thread in up to three passes: plain ZXing, inverted ZXing, then Han Xin. The beep and
 * vibrate toggles are stored in the default SharedPreferences.
 */
package com.wellalor.zgbmapp.scanner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.scanner.camera.CameraManager;
import com.wellalor.zgbmapp.scanner.decode.BitmapLuminanceSource;
import com.wellalor.zgbmapp.scanner.decode.CaptureActivityHandler;
import com.wellalor.zgbmapp.scanner.view.ViewfinderView;
import com.wellalor.zgbmapp.ui.mineScanningHistory.ScanInputActivity;
import com.wellalor.zgbmapp.util.AnalyticsUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.HybridBinarizer;
import com.rcd.codescan.reader.HanxinCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

/**
 * This activity opens the camera and does the actual scanning. It draws a
 * viewfinder to help the user place the barcode correctly, and returns the
 * result to the caller when a scan is successful.
 */
public final class CaptureActivity extends Activity implements
        SurfaceHolder.Callback, View.OnClickListener {
	/**
	 * Keys of the extras that onResultHandler puts on the result Intent. The correction-level and
	 * raw-bytes extras are always present, and hold an empty string when the decode gave no such
	 * data.
	 */
	public static final String INTENT_RESULT = "IntentResult";
	public static final String INTENT_FORMAT = "IntentFormat";
	public static final String INTENT_CORRECTION_LEVLE = "IntentCorrectionLevel";
	public static final String INTENT_RAW_BYTES = "IntentRawBytes";

	/**
	 * Tracks the torch state and is flipped in onClick with each setTorch call.
	 */
	private boolean lightIsOn = false;
	/**
	 * Loaded in onCreate from the preferences_play_beep and preferences_vibrate keys, and written
	 * back to them on each toggle.
	 */
	private boolean voiseIsOn = false;
	private boolean vibrationIsOn = false;
	private ImageButton lightBtn;
	private ImageButton beepBtn;
	private ImageButton vibrateBtn;

	private static final String TAG = CaptureActivity.class.getSimpleName();
	private static final int REQUEST_CODE = 100;
	/**
	 * Values of msg.what for messages that the gallery decode thread posts to mHandler.
	 */
	private static final int PARSE_BARCODE_SUC = 200;
	private static final int PARSE_BARCODE_FAIL = 300;
	private String photo_path;
	private Bitmap scanBitmap;
	private CameraManager cameraManager;
	private CaptureActivityHandler handler;
	/**
	 * Holds a result while no handler exists; decodeOrStoreSavedBitmap sends it as
	 * decode_succeeded once one does.
	 */
	private Result savedResultToShow;
	private ViewfinderView viewfinderView;
	private Result lastResult;
	private boolean hasSurface;
	private IntentSource source;
	private Collection<BarcodeFormat> decodeFormats;
	private Map<DecodeHintType, ?> decodeHints;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;
	private AmbientLightManager ambientLightManager;
	private LinearLayout handSearchll;
	// 二维码扫描个数
	private TextView ecodeNumTv;
	private LinearLayout stopScanEcodell;
	/**
	 * Number of distinct IDs in ecodeList during continuity scanning, shown in ecodeNumTv.
	 */
	private int ecodeNum;
	private ArrayList<String> ecodeList = new ArrayList<String>();
	/**
	 * Value of the mode extra. Any non-empty value switches the layout to the counter and stop
	 * views, and "continuity" also changes the path taken in handleDecode.
	 */
	private String scanMode;
	private MultiFormatReader multiFormatReader;
	private HanxinCode hanXinCode;
	/**
	 * Set by handleDecode from the format name: 2 for DATA_MATRIX, HANXIN or AZTEC, 90 for
	 * QR_CODE, and 1 for everything else.
	 */
	private int codeType;

	// 首先在你的Activity中得到SharedPreferences
	private SharedPreferences spf;
	/**
	 * Main-thread handler used only for the delayed BeepManager close that onPause posts and
	 * onResume cancels.
	 */
	private final Handler beepCloseHandler = new Handler();

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.activity_capture);
		multiFormatReader = new MultiFormatReader();
		// 适配单次和连续扫描
		scanMode = getIntent().getStringExtra("mode");
		// A non-empty mode hides the bottom bar and manual entry and shows the counter. ecodeNumTv
		// is looked up only here, so the counter update in handleDecode depends on this branch
		// having run.
		if (scanMode != null && !"".equals(scanMode)) {
			/**
			 * 隐藏底部操作栏 将手动输入改为停止扫描 连续扫描 添加扫描个数结果显示
			 * 
			 */
			findViewById(R.id.scan_oper).setVisibility(View.GONE);
			findViewById(R.id.handsearch).setVisibility(View.GONE);
			findViewById(R.id.id_ecode_scan_num).setVisibility(View.VISIBLE);
			LinearLayout stopScannerLl = (LinearLayout) findViewById(R.id.id_ecode_scan_stop);
			ecodeNumTv = (TextView) findViewById(R.id.id_ecode_scan_num_tv);
			stopScannerLl.setVisibility(View.VISIBLE);
			stopScannerLl.setOnClickListener(this);
		}

		// The beep and vibrate toggles read and write this same preference store.
		spf = PreferenceManager.getDefaultSharedPreferences(this);

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		ambientLightManager = new AmbientLightManager(this);

		findViewById(R.id.img_btn_back).setOnClickListener(this);
		findViewById(R.id.bt_photo).setOnClickListener(this);

		lightBtn = (ImageButton) findViewById(R.id.img_capture_light);
		beepBtn = (ImageButton) findViewById(R.id.img_capture_voice);
		vibrateBtn = (ImageButton) findViewById(R.id.img_capture_vibration);
		handSearchll = (LinearLayout) findViewById(R.id.handsearch);
		// Manual entry starts ScanInputActivity without finishing this activity or waiting for a
		// result.
		handSearchll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsUtil.INSTANCE.onCalculate(CaptureActivity.this, "scanInput");
				Intent intent = new Intent();
				Log.e("insert", "======startActivity===");
				intent.setClass(CaptureActivity.this, ScanInputActivity.class);
				CaptureActivity.this.startActivity(intent);
			}
		});
		/** 连续扫描 停止事件响应 */
		stopScanEcodell = (LinearLayout) findViewById(R.id.id_ecode_scan_stop);
		Intent intent = getIntent();
		// 停止扫描（未处理）
		stopScanEcodell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		// Both flags default to false, so each button keeps its layout image unless the stored
		// flag is true.
		voiseIsOn = spf.getBoolean("preferences_play_beep", false);
		if (voiseIsOn) {
			beepBtn.setBackgroundResource(R.drawable.ic_capture_voice2);
		}

		vibrationIsOn = spf.getBoolean("preferences_vibrate", false);
		if (vibrationIsOn) {
			vibrateBtn.setBackgroundResource(R.drawable.ic_capture_vibration2);
		}

		lightBtn.setOnClickListener(this);
		beepBtn.setOnClickListener(this);
		vibrateBtn.setOnClickListener(this);

		hanXinCode = new HanxinCode();
	}

	@Override
	protected void onResume() {
		super.onResume();
		lightBtn.setBackgroundResource(R.drawable.ic_capture_light_close);

		// A new CameraManager is built on each resume because onPause closes the driver. The
		// viewfinder and the ambient light manager are rebound to it.
		cameraManager = new CameraManager(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.capture_viewfinder_view);
		viewfinderView.setCameraManager(cameraManager);
		// The old handler was quit in onPause; clearing it here lets initCamera build a new one.
		handler = null;
		lastResult = null;

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceHolder.addCallback(this);
		}

		// Cancels any beep-player close that an onPause queued less than a second ago, then
		// reloads the beep settings.
		beepCloseHandler.removeCallbacksAndMessages(null);
		beepManager.updatePrefs();
		ambientLightManager.start(cameraManager);

		inactivityTimer.onResume();

		// Nothing in this class gives decodeFormats, decodeHints or characterSet another value, so
		// every handler it builds receives nulls for them.
		source = IntentSource.NONE;
		decodeFormats = null;
		characterSet = null;

	}

	@Override
	protected void onPause() {
		// The handler is quit and dropped before the camera driver closes. While it is null,
		// decode and restartPreviewAfterDelay post nothing.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		inactivityTimer.onPause();
		ambientLightManager.stop();
		// beepManager is closed one second after onPause returns, not inline, unless onResume
		// runs first.
		beepCloseHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				beepManager.close();
			}
		}, 1000);
		cameraManager.closeDriver();
		// If the surface never came up, the callback added in onResume is removed so that a late
		// surfaceCreated cannot open the camera after the pause.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick from the chooser that onClick started with REQUEST_CODE is
		// handled.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			// 获取选中图片的路径
			Cursor cursor = getContentResolver().query(data.getData(), null,
					null, null, null);

			// The DATA column gives a file path. If the cursor has no row, photo_path keeps its
			// previous value.
			if (cursor.moveToFirst()) {
				photo_path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			cursor.close();

			// Decoding runs off the UI thread. The outcome is posted to mHandler, which was
			// created with the activity on the main thread, so the toast and finish run there.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Result result = scanningImage(photo_path);
					if (result != null) {
						Message m = mHandler.obtainMessage();
						m.what = PARSE_BARCODE_SUC;
						m.obj = result;
						mHandler.sendMessage(m);
					} else {
						Message m = mHandler.obtainMessage();
						m.what = PARSE_BARCODE_FAIL;
						m.obj = "Scan failed!";
						mHandler.sendMessage(m);
					}
				}
			}).start();

		}
	}

	/**
	 * Receives gallery decode outcomes. A success goes through the same result path as a camera
	 * scan, carrying the picked bitmap; a failure shows its message string as a long toast.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PARSE_BARCODE_SUC:
				Result result = (Result) msg.obj;

				final Result finalResult = result;
				String resultString = finalResult.getText();
				String resultFormat = finalResult.getBarcodeFormat().toString();
				onResultHandler(finalResult, resultString, scanBitmap,
						resultFormat);
				break;
			case PARSE_BARCODE_FAIL:
				Toast.makeText(CaptureActivity.this, (String) msg.obj,
						Toast.LENGTH_LONG).show();
				break;

			}
		}
	};

	/**
	 * 将 PlanarYUVLuminanceSource 的缩略图转换成 Bitmap
	 */
	private static Bitmap getReconfigBitmap(PlanarYUVLuminanceSource source) {
		// Thumbnail pixels are packed ARGB ints with width entries per row, so width serves as
		// both the stride and the bitmap width.
		int[] pixels = source.renderThumbnail();
		int width = source.getThumbnailWidth();
		int height = source.getThumbnailHeight();
		Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, height,
				Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/**
	 * 扫描图片并识别
	 */
	public Result scanningImage(String path) {
		// Null (the fail toast) when no file path was found, the image could not be read, or no
		// code was read.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置将使用的解码方式

		scanBitmap = BitmapFactory.decodeFile(path);
		if (scanBitmap == null) {
			return null;
		}
		// A local reader is used, so this background decode does not share the multiFormatReader
		// field with decode.
		MultiFormatReader multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		LuminanceSource source = new BitmapLuminanceSource(scanBitmap);
		try {
			BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
			Result rawResult = multiFormatReader.decodeWithState(bitmap1);
			return rawResult;
		} catch (NotFoundException e) {
			try {
				Log.d(TAG, "---开始翻转----");
				// The second pass runs on the inverted luminance, which handles light codes
				// printed on a dark background.
				source = source.invert();
				HybridBinarizer poly = new HybridBinarizer(source);
				BinaryBitmap bitmap1 = new BinaryBitmap(poly);
				Result result = multiFormatReader.decodeWithState(bitmap1);
				Log.d(TAG, "翻转result---" + result.getText()
						+ result.getBarcodeFormat());
				return result;
			} catch (NotFoundException e1) {
				Log.d(TAG, "----result---翻转result为空");
				e1.printStackTrace();
				// Last fallback: a Han Xin code found in the image is returned as a HANXIN result;
				// none found gives null, which shows the fail toast.
				hanXinCode.RGBLuminanceSource(scanBitmap);
				hanXinCode.DecHanxinCode(hanXinCode.luminances,
						scanBitmap.getWidth(), scanBitmap.getHeight());
				// The Han Xin text is read from the static HanxinCode.result1 field, not from the
				// return value of DecHanxinCode.
				String hanxinResult = HanxinCode.result1;
				return TextUtils.isEmpty(hanxinResult) ? null : new Result(hanxinResult, null, null, BarcodeFormat.HANXIN);
			}
		}
	}

	/**
	 * Tries Han Xin on the bitmap first, then ZXing on an inverted luminance source, and posts any
	 * result to the capture handler as decode_succeeded with an empty Bundle. Any exception counts
	 * as no result.
	 */
	private void decode(Bitmap mBitmap, byte[] data, int w, int h) {
	     
		
		System.out.println("---width---"+w+"----height---"+h);
		long start = System.currentTimeMillis();
		// Rotates the w by h frame 90 degrees clockwise into datatemp, so pixel (x, y) lands at
		// row x, column h-1-y. For example, with w=4 and h=3, pixel (0,0) goes to index
		// 0*3+3-0-1=2.
		byte[] datatemp = new byte[data.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				datatemp[x * h + h - y - 1] = data[x + y * w];
			}
		}

		Result rawResult = null;
		try {
			hanXinCode.RGBLuminanceSource(mBitmap);
			Log.d(TAG, "---hanxinResult---解析前");
			long start1 = System.currentTimeMillis();
			String ecode  = hanXinCode.DecHanxinCode(hanXinCode.luminances,mBitmap.getWidth(),mBitmap.getHeight());
			long end = System.currentTimeMillis();
			System.out.println("用时:---"+(end - start1)+"ms.");
			Log.d(TAG, "---hanxinResult---"+ecode);
			System.out.println("计算完毕---DecHanxinCode");
			System.out.println("图片大小："+ hanXinCode.luminances.length+" :: "+ mBitmap.getWidth() * mBitmap.getHeight() + " w:"+mBitmap.getWidth() + " h:"
					+mBitmap.getHeight() + "  WH" + h + " " + w);

			// Empty or null Han Xin text means no Han Xin code was found.
			if("".equals(ecode)||null==ecode){
				
				if(null!= source){
					// 汉信码未识别时，反色后用 MultiFormatReader 解析
					LuminanceSource luminanceSource = new BitmapLuminanceSource(scanBitmap);
					HybridBinarizer poly = new HybridBinarizer(luminanceSource.invert());
					BinaryBitmap bitmap1 = new BinaryBitmap(poly);
					rawResult = multiFormatReader.decodeWithState(bitmap1);
				}
				
			}else{
				// The Han Xin result has no raw bytes and no metadata, so onResultHandler sends
				// empty raw-bytes and correction-level extras for it.
				rawResult = new Result(ecode, null, null, BarcodeFormat.HANXIN);
				
				Log.v("EPC------>",""+rawResult.getBarcodeFormat().toString());
			}
			
			
			
		} catch (Exception re) {
			rawResult = null;
		} finally {
			// reset runs whether or not decoding threw, clearing the reader state that
			// decodeWithState left behind.
			multiFormatReader.reset();
		}

		Handler handler = getHandler();
		if (rawResult != null) {
			Log.d(TAG, "----rawResult not null---");
			long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode in " + (end - start) + " ms");
			// No message is sent while the handler is null, as it is after onPause.
			if (handler != null) {
				Message message = Message.obtain(handler,
						R.id.decode_succeeded, rawResult);
				Bundle bundle = new Bundle();
				message.setData(bundle);
				message.sendToTarget();
			}
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A null holder is only logged here; initCamera then throws IllegalStateException for it.
		if (holder == null) {
			Log.e(TAG,
					"*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// hasSurface keeps the camera from being opened twice, since onResume calls initCamera
		// directly when the flag is already true.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume waits for surfaceCreated instead of using a destroyed
		// surface.
		hasSurface = false;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * A valid barcode has been found, so give an indication of success and show
	 * the results.
	 * 
	 * @param rawResult The contents of the barcode.
	 * @param scaleFactor amount by which thumbnail was scaled
	 * @param barcode A greyscale bitmap of the camera data which was decoded.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		// Records activity on the inactivity timer and plays the feedback before deciding whether
		// to keep scanning or return the result.
		inactivityTimer.onActivity();
		lastResult = rawResult;
		beepManager.playBeepSoundAndVibrate();
		String resultString = lastResult.getText();
		String resultFormat = lastResult.getBarcodeFormat().toString();

		Log.e("insert", "" + resultString + "====" + resultFormat);
		if (!TextUtils.isEmpty(lastResult.getBarcodeFormat().toString())) {
			if (resultFormat.equals("DATA_MATRIX") || resultFormat.equals("HANXIN")||resultFormat.equals("AZTEC")) {
				codeType = 2;
			} else if(resultFormat.equals("QR_CODE")){
				codeType = 90;
			}else{
				codeType = 1;
			}
		}
		/** 连续扫描只接受Ecode编码 */
		if (handler != null && "continuity".equals(scanMode)) {
			// Results without "E=" are refused, and the preview restarts after a short delay.
			if (!resultString.contains("E=")) {
				Toast.makeText(CaptureActivity.this, "非Ecode编码",
						Toast.LENGTH_SHORT).show();
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (handler != null) {
							handler.restartPreviewAndDecode();
						}
					}
				}, 300);
			} else {
				// At most 100 IDs are kept. The ID is everything after the first "E=", so
				// "abc?E=12345" gives "12345". A repeated ID is not counted again, and the preview
				// restarts either way. Once 100 IDs are held, nothing is stored and the preview is
				// not restarted.
				if (ecodeList.size() != 100) {
					String Id = resultString
							.substring(resultString.indexOf("E=") + 2,
									resultString.length());
					Log.v("ecodescan", Id);
					if (!ecodeList.contains(Id)) {
						ecodeList.add(Id);
						ecodeNum++;
						ecodeNumTv.setText("当前扫描个数:" + ecodeNum);
					}
					handler.restartPreviewAndDecode();
				} else {
					/** 最多扫描100个码 */

				}
			}
		} else {
			// Outside continuity mode, or once the handler is gone, the result is returned to the
			// caller and the activity finishes.
			onResultHandler(rawResult, resultString, barcode, resultFormat);
		}

	}

	/**
	 * 将本次扫描内容和格式放入Intent，作为结果返回给调用方
	 * 
	 * @param resultString 本次扫码内容
	 * @param format 本次扫码格式
	 * 
	 */
	private void onResultHandler(Result rawResult, String resultString,
			Bitmap barcode, String format) {
		// Format names are BarcodeFormat toString values. Leading markers are stripped and mapped
		// to GS1 names: for example, "]C101234" as CODE_128 becomes "01234" with format GS1_128,
		// "]d2" on DATA_MATRIX gives GS1_DM, and "]q2" on QR_CODE gives GS1_QR.
		Log.d(TAG, "---扫描的内容----" + resultString + "---扫描的格式----" + format);

		if (!TextUtils.isEmpty(resultString)) {
			if (format.equals("CODE_128") && resultString.startsWith("]C1")) {
				// 如果是GS1-128的条形码，则去掉开头
				resultString = resultString.replace("]C1", "");
				format = "GS1_128";
			} 
			else if(format.equals("CODE_128") && !resultString.startsWith("]C1")){
				format = "CODE_128";
			}
		}
		if (!TextUtils.isEmpty(resultString)) {
			if (format.equals("DATA_MATRIX") && resultString.startsWith("]d2")) {
				// 如果是GS1-DM的条形码，则去掉开头3个字母
				resultString = resultString.replace("]d2", "");
				format = "GS1_DM";
			}
		}
		if (!TextUtils.isEmpty(resultString)) {
			if (format.equals("QR_CODE") && resultString.startsWith("]q2")) {
				// 如果是GS1-打头的条形码，则去掉开头3个字母
				resultString = resultString.replace("]q2", "");
				format = "GS1_QR";
			}
		}
		if (!TextUtils.isEmpty(resultString)) {
			if (format.equals("EAN_13") && resultString.startsWith("0")) {
				// 如果是UPC-A的条形码则会被设别成EAN-13，所以当有多余的0时要去掉0并用UPC-A的格式传递给接口
				resultString = resultString.substring(1);
				format = "UPC_A";
			}
		}

		Intent intent = new Intent();

		intent.putExtra(INTENT_RESULT, resultString);
		intent.putExtra(INTENT_FORMAT, format);
		// The correction level is copied as its toString when the result metadata holds one, and
		// as an empty string otherwise.
		if (rawResult.getResultMetadata() != null
				&& rawResult.getResultMetadata().containsKey(
						ResultMetadataType.ERROR_CORRECTION_LEVEL)) {

			Log.d(TAG,
					"-----correctionLevel----"
							+ rawResult.getResultMetadata()
									.get(ResultMetadataType.ERROR_CORRECTION_LEVEL)
									.toString());
			intent.putExtra(INTENT_CORRECTION_LEVLE,
					rawResult.getResultMetadata()
							.get(ResultMetadataType.ERROR_CORRECTION_LEVEL)
							.toString());
		} else {
			intent.putExtra(INTENT_CORRECTION_LEVLE, "");
		}

		// Raw bytes become signed decimals joined by commas, with the trailing comma cut, so {1,
		// -2} gives "1,-2".
		if (rawResult.getRawBytes() != null
				&& rawResult.getRawBytes().length > 0) {
			String RawByte = getRawBytesPrintString(rawResult.getRawBytes());
			// 去掉末尾多余的逗号
			intent.putExtra(INTENT_RAW_BYTES,
					RawByte.substring(0, RawByte.length() - 1));
		} else {
			intent.putExtra(INTENT_RAW_BYTES, "");
		}

		// The result code and extras are set before finish, which then closes the activity without
		// a transition.
		this.setResult(RESULT_OK, intent);
		this.finish();

	}

	/**
	 * @param b byte数组
	 * @return 返回用逗号分开的byte字符串
	 */
	private String getRawBytesPrintString(byte[] b) {
		// Each byte is printed as a signed value, so 0xFF becomes -1, and is followed by a comma.
		StringBuilder s = new StringBuilder();

		for (byte c : b) {
			Log.d(TAG, "---" + c);
			s.append(c);
			s.append(",");
		}
		return s.toString();

	}

	/**
	 * @param byteArray byte数组
	 * @return 按UTF-8解码得到的字符数组
	 */
	public static char[] getChars(byte[] byteArray) {
		Charset cs = Charset.forName("UTF-8");
		ByteBuffer bb = ByteBuffer.allocate(byteArray.length);
		bb.put(byteArray);
		((Buffer) bb).flip();
		// The earlier flip set the limit to the bytes written and the position to zero, so decode
		// reads exactly the input. Malformed input is replaced by the charset's replacement
		// character rather than thrown.
		CharBuffer cb = cs.decode(bb);
		// Only the decoded characters are copied out, since the backing array can be longer.
		char[] chars = new char[cb.remaining()];
		cb.get(chars);
		return chars;
	}

	/**
	 * 字符串中是否一个字符串出现二次
	 */
	private boolean isContainTwo(String s, String dest) {
		// Counts non-overlapping matches by resuming the search after each hit, and returns true
		// only for exactly two. For example, "aXaXa" with "a" counts 3 and gives false.
		boolean isDouble = false;
		int index = 0;
		int count = 0;
		while (true) {
			index = s.indexOf(dest, index);
			if (index == -1) {
				break;
			}
			index += dest.length();
			count++;
		}
		if (count == 2) {
			isDouble = true;
		}
		return isDouble;
	}

	public String saveBitmap(Bitmap mBitmap) {
		// Writes the bitmap as PNG at quality 100 under a random UUID name in a fixed directory,
		// creating the directory first. Returns that path, or an empty string on any exception.
		String path = "/sdcard/ShareSDK/Hanxin/Encode/"
				+ UUID.randomUUID().toString() + ".bmp";
		try {

			File f = new File("/sdcard/ShareSDK/Hanxin/Encode/");
			if (!f.exists()) {
				f.mkdirs();
			}
			File pictureFile = new File(path);

			if (pictureFile.exists()) {
				pictureFile.delete();
			}

			FileOutputStream fos = new FileOutputStream(pictureFile);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			return path;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * The restart message reaches the capture handler after delayMS, but the viewfinder is reset
	 * at once, even when no handler exists.
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
		resetStatusView();
	}

	private void resetStatusView() {
		viewfinderView.setVisibility(View.VISIBLE);
		lastResult = null;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// This throw happens before the try block, so the null-holder case is not caught below.
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		// An open camera means initialization already ran, so a second open is skipped.
		if (cameraManager.isOpen()) {
			Log.w(TAG,
					"initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			// Only one handler is created per resume, since onResume sets it to null.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats,
						decodeHints, characterSet, cameraManager);
			}
			// Sends any result that was stored while no handler existed.
			decodeOrStoreSavedBitmap(null, null);
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
		}
	}

	/**
	 * With no handler, the given result replaces the saved one, even when it is null. With a
	 * handler, a non-null result replaces it, the saved result is sent as decode_succeeded, and
	 * the slot is cleared.
	 */
	private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
		// Bitmap isn't used
		if (handler == null) {
			savedResultToShow = result;
		} else {
			if (result != null) {
				savedResultToShow = result;
			}
			if (savedResultToShow != null) {
				Message message = Message.obtain(handler,
						R.id.decode_succeeded, savedResultToShow);
				handler.sendMessage(message);
			}
			savedResultToShow = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_btn_back) {

			finish();

		} else if (v.getId() == R.id.bt_photo) {

			// The chooser's result comes back through onActivityResult with REQUEST_CODE.
			Intent innerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			String title = "选择二维码图片";
			Intent wrapperIntent = Intent.createChooser(innerIntent, title);
			startActivityForResult(wrapperIntent, REQUEST_CODE);

		} else if (v.getId() == R.id.img_capture_light) {

			// The torch state is tracked only in lightIsOn, and the button image follows it.
			if (lightIsOn) {
				cameraManager.setTorch(false);
				lightBtn.setBackgroundResource(R.drawable.ic_capture_light_close);
				lightIsOn = false;

			} else {
				cameraManager.setTorch(true);
				lightBtn.setBackgroundResource(R.drawable.ic_capture_light2);
				lightIsOn = true;
			}

		} else if (v.getId() == R.id.img_capture_voice) {

			if (voiseIsOn) {
				beepBtn.setBackgroundResource(R.drawable.ic_capture_voice_close);
				// commit writes synchronously, so the new value is already in the store when
				// updatePrefs runs below.
				spf.edit().putBoolean("preferences_play_beep", false).commit();
				voiseIsOn = false;
			} else {
				beepBtn.setBackgroundResource(R.drawable.ic_capture_voice2);
				spf.edit().putBoolean("preferences_play_beep", true).commit();
				voiseIsOn = true;
			}

			beepManager.updatePrefs();

		} else if (v.getId() == R.id.img_capture_vibration) {

			if (vibrationIsOn) {
				vibrateBtn
						.setBackgroundResource(R.drawable.ic_capture_vibration_close);
				spf.edit().putBoolean("preferences_vibrate", false).commit();
				vibrationIsOn = false;
			} else {
				vibrateBtn
						.setBackgroundResource(R.drawable.ic_capture_vibration2);
				spf.edit().putBoolean("preferences_vibrate", true).commit();
				vibrationIsOn = true;
			}

			beepManager.updatePrefs();

		}
	}

	@Override
	public void finish() {
		super.finish();
		// 不要动画效果
		overridePendingTransition(0, 0);
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		// 播放声音，播放结束以后重新定位到开始位置以备下次播放
		public void onCompletion(MediaPlayer mp) {
			mp.seekTo(0);
		}
	};
}
