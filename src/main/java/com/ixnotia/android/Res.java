/*
 * Holds fixed resource id constants grouped like a generated R class, plus the activity class that
 * SplashActivity opens when it leaves the splash screen.
 */
package com.ixnotia.android;

import com.ixnotia.android.colorio.UnityPlayerNativeActivity;

public final class Res {
	/**
	 * SplashActivity starts this class from jumpToMainActivity, so changing it changes which
	 * activity the app opens into.
	 */
	public static final Class<?> launchActivityCls = UnityPlayerNativeActivity.class;
	
	public static final class xml {
	    /**
	     * These ids are literals rather than reads from the generated R class, so each must equal
	     * the id the resource build assigns to the same name.
	     */
	    public static final int remote_config_defaults = 0x7f0e0009;
	}

	public static final class drawable {
		public static final int app_icon=0x7f0a0000;
		public static final int ic_notification_small=0x7f06008a;
	}

	public static final class id {
		public static final int notification_contentView=0x7f070154;
	}

	public static final class string {
	    public static final int app_name=0x7f0b0060;
	    public static final int default_notification_channel_id=0x7f0b006d;
	    public static final int default_notification_channel_name=0x7f0b006e;
	    public static final int dlg_iab_not_support=0x7f0b0072;
	    public static final int dlg_iab_notice=0x7f0b0073;
	    public static final int dlg_iab_ok=0x7f0b0074;
		public static final int ic_color_notification_small=0x7f0b0081;
	    public static final int tip_waiting=0x7f0b00e1;
	}

	public static final class layout {
		public static final int notification=0x7f090072;
	}
}
