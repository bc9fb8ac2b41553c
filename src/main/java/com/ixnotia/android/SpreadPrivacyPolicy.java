/*
 * Shows a policy dialog that fills most of the screen, leaving a gap for the status bar above and
 * the banner ad below. Its text is fetched over HTTP from a URL stored in the app meta-data. If
 * the request fails, returns an error status, or throws while being handled, the dialog shows text
 * bundled in the app assets instead. OkHttp delivers the response on a background thread, so every
 * text update is posted back to the UI thread. Closing the dialog by button, back key or outside
 * touch hides the system UI again.
 */
package com.ixnotia.android;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.common.DGAdDips;
import com.ixnotia.admediation.common.DGAdUtils;
import com.huoyu.mergeblockpuzzle.mi.R;
import com.tinypiece.android.common.app.FAppUtil;
import com.tinypiece.android.common.support.UISupport;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SpreadPrivacyPolicy extends Dialog {



	protected Context context;
	/**
	 * Gap in pixels kept between the window and the status bar above, and between the window and
	 * the banner below.
	 */
	private int padding = 10;
	private TextView tv_content;
	protected static final String PrivacyPolicy_URL_META_DATA_KEY = "PrivacyPolicy_URL";

	public SpreadPrivacyPolicy(Context context) {
		super(context, R.style.spread_dialog);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.spread_privacy_policy);

		setCancelable(true);
		setCanceledOnTouchOutside(true);

		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		getWindow().setDimAmount(0.8f);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The width is read in dips and converted back to pixels, so the window is 90% of the
		// screen width in pixels.
		int dipWidth = DGAdDips.screenWidthAsIntDips(DGAdUtils.getActivity());
		int screenWidth = (int)DGAdDips.dipsToFloatPixels(dipWidth, DGAdUtils.getActivity());
		int bottomHeight = DGAdBannerView.getBannerHeightInPixels();
		int realScreenHeight = getRealScreenHeight(DGAdUtils.getContext());
		int statusBarHeight = getStatusBarHeight();
		layoutParams.width = (int) (screenWidth * 0.9);
		// Worked example: with a real height of 2400, a banner of 150, padding 10 and a status bar
		// of 75, the height is 2400 - 150 - 20 - 75 = 2155.
		layoutParams.height = realScreenHeight - bottomHeight - padding * 2 - statusBarHeight;
		layoutParams.gravity = Gravity.TOP;
		// With TOP gravity this offset starts the window just below the status bar plus padding,
		// so its bottom edge ends padding pixels above the banner.
		layoutParams.y = padding + statusBarHeight;
		getWindow().setAttributes(layoutParams);
		
		Button button = this.findViewById(R.id.pp_close_button);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		TextView title_textview = this.findViewById(R.id.pp_title_textview);
		title_textview.setText(R.string.privacy_policy);

		tv_content = this.findViewById(R.id.tv_content);
		tv_content.setSelected(true);
		String url = FAppUtil.getMetaData(context,
				PrivacyPolicy_URL_META_DATA_KEY);


		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder()
				.url(url)
				.build();
		// Both callbacks run on an OkHttp worker thread, which is why tv_content is only touched
		// inside runOnUIThread.
		Callback callback = new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// fall back to the bundled policy text
				try (InputStream in = context.getAssets().open("privacy.json")) {
					int length = in.available();
					// An empty asset leaves the text view unchanged.
					if (length > 0) {
						byte[] data = new byte[length];
						in.read(data);
						String json = new String(data);
						DGAdUtils.runOnUIThread(new Runnable() {
							public void run() {
								tv_content.setText(Html.fromHtml(json));
							}
						});
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					byte[] data = response.body().bytes();
					// An error status falls back to the bundled text, as a failed request does.
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					String myData = new String(data, StandardCharsets.UTF_8);


					// Wraps the downloaded text in bold black markup before it is parsed with
					// Html.fromHtml.
					myData = "<b><font color=\"#000000\">"+ myData + "</font></b>";

					String finalMyData = myData;
					DGAdUtils.runOnUIThread(new Runnable() {
						public void run() {
							tv_content.setText(Html.fromHtml(finalMyData));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including the status IOException thrown above, is passed to
					// onFailure so the bundled text is shown.
					onFailure(call, new IOException(e));
				}

			}
		};
		// The call is asynchronous, so the dialog is shown before any text arrives.
		client.newCall(request).enqueue(callback);
	}

	public int getNavigationBarHeight() {
		Resources resources = DGAdUtils.getActivity().getResources();
		int resourceId = resources.getIdentifier("navigation_bar_height",
				"dimen",
				"android");
		//获取NavigationBar的高度
		int height = resources.getDimensionPixelSize(resourceId);
		Log.e("SpreadPrivacyPolicy bar>>>", "height:" + height);
		return height;
	}

	private int getStatusBarHeight() {
		// Returned unchanged if the reflective lookup below throws.
		int h = 75;
		try {
			// Reads the integer id of the platform's internal status_bar_height dimension by
			// reflection, then resolves that id to pixels.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			h = DGAdUtils.getContext().getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			Log.d("SpreadPrivacyPolicy", "get status bar height fail");
			e.printStackTrace();
		}
		return h;
	}

	@Override
	public void onBackPressed() {
		// The system UI is hidden before the superclass closes the dialog, so the bars are hidden
		// again when it goes away.
		UISupport.getInstance().hideSystemUI();
		super.onBackPressed();
	}

	@Override
	public void dismiss() {
		UISupport.getInstance().hideSystemUI();
		super.dismiss();
	}

	public void showPP() {
		show();
	}

	/**
	 * Real metrics include the area used by system decorations, so this is the full physical
	 * height in pixels.
	 */
	public static int getRealScreenHeight(Context context) {
		WindowManager windowManager =
				(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();

		display.getRealMetrics(dm);

		return dm.heightPixels;
	}

	public static void showPrivacyPolicy(Context context) {
		SpreadPrivacyPolicy dialog = new SpreadPrivacyPolicy(context);
		dialog.showPP();
	}

}
