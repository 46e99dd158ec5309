package MC.PTZ;

import Gce.wbin.IDisposable;

/// <summary>
/// 适应IPTZCmd的控件包装类型
/// </summary>
public interface IPTZCtlAdapter extends IDisposable {
	/// <summary>
	/// 当前响应的IPTZCmd对象
	/// </summary>
	IPTZCmd getCurrentPTZCmd();

	/**
	 * 更换IPTZCmd
	 * 
	 * @param cmd
	 */
	void ResetPTZCmd(IPTZCmd cmd);

	/**
	 * 释放PTZcMd
	 */
	void ClosePTZCmd();
}
