/*
 * Plain holder for one monitor's connection details and its active and total channel counts.
 */
package com.evterix.childyun.GCE.MC.Android.Model;

public class monitor
{
	public String deviceid;

	public String proxyserver;

	public String hostname;

	public String connstring;

	public String multiplemedia;

	public int channel_active;

	public int channelnum;

}
