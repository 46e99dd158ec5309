/*
 * Holds the app's shared state and settings: the device list, the single Info instance with login
 * and active-monitor data, default settings, and the service URL templates. setDomain swaps the
 * base address and rebuilds both URL templates, and getDomain falls back to the default address
 * until then.
 */
package com.evterix.childyun.GCE.MC.Android.Model;

import Gce.wbin.ListEx;

import android.content.Context;

import com.evterix.childyun.entity.DvcBean;

import java.util.List;

public class CurInfo
{
	public static List<DvcBean> mLsit;//设备列表
	
	
	public static final String sp_cfg_key = "cfg_info";// 偏好键
	
	public static final String alert_title="提示";
	// 测试模式下屏蔽部分功能
	public static final boolean app_test = true;

	// 当前信息
	public static final CurInfo Info = new CurInfo();

	// 服务地址
	public static String domain_def = "http://203.0.113.10:9001";
	public static String port = "9001";
	// 云台速度、缓冲秒数（监控设置）
	public static final int speed_def = 6;
	public static final int buffer_def = 0;
	private static String domain = null;
	
	/**
	 * Template with a %s placeholder for the token; it starts from the default address until
	 * setDomain rebuilds it.
	 */
	public static String mp_url = domain_def + "/SiteService/CSGetHostInfoXml.aspx?token=%s";
	
	
	// 地址
	public static String login_url = domain_def + "/SiteService/CSClinetLogin.aspx?account=%s&pwd=%s";

	// login信息
	public String login_name;
	public String login_pwd;
	public String login_key;
	public boolean login_logined;

	// mp信息
	public monitor mp_active;
	public boolean mp_loaded;
	public String mp_txt;
	/**
	 * Final reference, so the list object itself never changes.
	 */
	public final ListEx<monitor> mp_list = new ListEx<monitor>();

	// 软件退出程序的标志
	public static boolean app_end = false;

	/** 监控设置（偏好 cfg_info）里的数值；没有保存或不是数字时为 def */
	public static int getCfgInt(Context context, String key, int def)
	{
		try {
			return Integer.parseInt(context.getSharedPreferences(sp_cfg_key, Context.MODE_PRIVATE).getString(key, ""));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static String getDomain()
	{
		// Returns the default address until setDomain has been called.
		return domain == null ? domain_def : domain;
	}

	public static void setDomain(String _doamin)
	{
		domain = _doamin;
		// Both templates must be rebuilt here, because they were built from the old address when
		// the class loaded.
		mp_url = domain + "/SiteService/CSGetHostInfoXml.aspx?token=%s";
		login_url = domain + "/SiteService/CSClinetLogin.aspx?account=%s&pwd=%s";
	}
}
