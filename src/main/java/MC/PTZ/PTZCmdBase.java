/*
 * Implements the named start and stop calls of IPTZCmd by mapping each one to a capability and
 * delegating. Single capabilities go through CreateCommand, with Type 1 for start or 0 for stop,
 * and then through SendCmd. Diagonals pass a two-element array to the array overloads, and
 * GotoPoint passes the point number as Type. Subclasses supply command building, sending,
 * disposal, and the Object and array overloads.
 */
package MC.PTZ;

import Gce.wbin.IDisposable;

/// <summary>
/// 摄像机云台控制基类
/// </summary>
public abstract class PTZCmdBase implements IPTZCmd, IDisposable {
	/**
	 * 指令速度
	 */
	private int _Speed = 5;

	@Override
	public int getSpeed() {
		return _Speed;
	}

	@Override
	public void setSpeed(int value) {
		_Speed = value;
	}

	/**
	 * 当前指令
	 */
	private PTZCapability _CurrentCmd = PTZCapability.None;

	@Override
	public PTZCapability getCurrentCmd() {
		return _CurrentCmd;
	}

	protected void setCurrentCmd(PTZCapability value) {
		_CurrentCmd = value;
	}

	@Override
	public void LeftStart() {
		CommandStart(PTZCapability.Left);
	}

	@Override
	public void RightStart() {
		CommandStart(PTZCapability.Right);
	}

	@Override
	public void UpStart() {
		CommandStart(PTZCapability.Up);
	}

	@Override
	public void DownStart() {
		CommandStart(PTZCapability.Down);
	}

	@Override
	public void ZoomInStart() {
		CommandStart(PTZCapability.ZoomIn);
	}

	@Override
	public void ZoomOutStart() {
		CommandStart(PTZCapability.ZoomOut);
	}

	@Override
	public void AutoStart() {
		CommandStart(PTZCapability.Auto);
	}

	@Override
	public void LeftTopStart() {
		// Passes two separate capabilities rather than one combined mask, and the subclass's array
		// overload handles each one.
		CommandStart(new PTZCapability[] { PTZCapability.Left, PTZCapability.Up });
	}

	@Override
	public void LeftBottomStart() {
		CommandStart(new PTZCapability[] { PTZCapability.Left, PTZCapability.Down });
	}

	@Override
	public void RightTopStart() {
		CommandStart(new PTZCapability[] { PTZCapability.Right, PTZCapability.Up });
	}

	@Override
	public void RightBottomStart() {
		CommandStart(new PTZCapability[] { PTZCapability.Right,
				PTZCapability.Down });
	}

	@Override
	public abstract void CommandStart(Object cmds);

	@Override
	public void CommandStart(PTZCapability cmd) {
		// Type 1 marks a start, and the subclass decides how to use it.
		SendCmd(CreateCommand(cmd, 1));
	}

	@Override
	public void LeftStop() {

		CommandStop(PTZCapability.Left);

	}

	@Override
	public void RightStop() {
		CommandStop(PTZCapability.Right);
	}

	@Override
	public void UpStop() {
		CommandStop(PTZCapability.Up);
	}

	@Override
	public void DownStop() {
		CommandStop(PTZCapability.Down);
	}

	@Override
	public void ZoomInStop() {
		CommandStop(PTZCapability.ZoomIn);
	}

	@Override
	public void ZoomOutStop() {
		CommandStop(PTZCapability.ZoomOut);
	}

	@Override
	public void AutoStop() {
		CommandStop(PTZCapability.Auto);
	}

	@Override
	public void LeftTopStop() {
		CommandStop(new PTZCapability[] { PTZCapability.Left, PTZCapability.Up });
	}

	@Override
	public void LeftBottomStop() {
		CommandStop(new PTZCapability[] { PTZCapability.Left, PTZCapability.Down });
	}

	@Override
	public void RightTopStop() {
		CommandStop(new PTZCapability[] { PTZCapability.Right, PTZCapability.Up });
	}

	@Override
	public void RightBottomStop() {
		CommandStop(new PTZCapability[] { PTZCapability.Right,
				PTZCapability.Down });
	}

	@Override
	public abstract void CommandStop(Object cmds);

	@Override
	public void CommandStop(PTZCapability cmd) {
		// Type 0 marks a stop, which GCESS_PTZCmdProxy sends with speed 0.
		SendCmd(CreateCommand(cmd, 0));
	}

	@Override
	public void GotoPoint(int num) {
		// The point number travels as the Type argument of CreateCommand.
		SendCmd(CreateCommand(PTZCapability.GotoPoint, num));
	}

	/**
	 * 创建指令数据包（包含指令的赋它参数）
	 * 
	 * @param cs
	 * @param Type
	 * @return
	 */
	public abstract Object CreateCommand(PTZCapability cs, int Type);

	/**
	 * 同步发送指令
	 * 
	 * @param cmd
	 * @return
	 */
	public abstract boolean SendCmd(Object cmd);

	/**
	 * 异步发送指令
	 * 
	 * @param cmd
	 */
	public abstract void SendCmdAsync(Object cmd);

	/**
	 * GCESS_PTZCmdProxy's Dispose forwards here.
	 */
	public abstract void dispose();
}
