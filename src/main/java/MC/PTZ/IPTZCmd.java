/*
 * Declares the camera PTZ command set: a speed and current-command pair, start and stop calls for
 * each direction, zoom, auto scan and the four diagonals, recall of a numbered point, and generic
 * start and stop taking one capability, an array or an Object. PTZCmdBase routes the named calls
 * to the generic ones.
 */
package MC.PTZ;

import Gce.wbin.IDisposable;

/// <summary>
/// Pan/Tilt/Zoom (PTZ) Camera control interface
/// </summary>
public interface IPTZCmd extends IDisposable {
	/// <summary>
	/// 指令速度
	/// </summary>
	int getSpeed();

	void setSpeed(int value);

	/// <summary>
	/// 当前指令
	/// </summary>
	public PTZCapability getCurrentCmd();

	void LeftStart();

	void RightStart();

	void UpStart();

	void DownStart();

	void ZoomInStart();

	void ZoomOutStart();

	void AutoStart();

	void LeftTopStart();

	void LeftBottomStart();

	void RightTopStart();

	void RightBottomStart();

	void LeftStop();

	void RightStop();

	void UpStop();

	void DownStop();

	void ZoomInStop();

	void ZoomOutStop();

	void AutoStop();

	void LeftTopStop();

	void LeftBottomStop();

	void RightTopStop();

	void RightBottomStop();

	void CommandStart(PTZCapability cmd);

	void CommandStop(PTZCapability cmd);

	void GotoPoint(int num);

	void CommandStart(PTZCapability[] cmds);

	void CommandStop(PTZCapability[] cmds);

	void CommandStart(Object cmd);

	void CommandStop(Object cmd);
}
