package MC.PTZ;

import Gce.wbin.INumberEnum;

/// <summary>
/// 摄像机能力
///        <para>[Nengli] PTZCapability</para>
/// </summary>
public enum PTZCapability implements INumberEnum {
	/// <summary>
	/// 无
	/// </summary>
	None,

	/// <summary>
	/// 上移
	/// </summary>
	Up,

	/// <summary>
	/// 下移
	/// </summary>
	Down,

	/// <summary>
	/// 左移
	/// </summary>
	Left,

	/// <summary>
	/// 右移
	/// </summary>
	Right,

	/// <summary>
	/// 拉近
	/// </summary>
	ZoomIn,

	/// <summary>
	/// 拉远
	/// </summary>
	ZoomOut,

	/// <summary>
	/// 光圈（亮度）＋
	/// </summary>
	RasterIn,

	/// <summary>
	/// 光圈（亮度）－
	/// </summary>
	RasterOut,

	/// <summary>
	/// 聚焦＋
	/// </summary>
	FocusIn,

	/// <summary>
	/// 聚焦－
	/// </summary>
	FocusOut,

	/// <summary>
	/// 自动扫描
	/// </summary>
	Auto,

	/// <summary>
	/// 到达点
	/// </summary>
	GotoPoint;

	/**
	 * Every value except None is its own bit, so values can be ORed into a mask and tested with &.
	 * For example, Left|Up = 4|1 = 5. None is 0 and matches no bit. The highest value is 1 << 11 =
	 * 2048.
	 */
	@Override
	public long ToValue() {
		long result = 0;
		switch (this) {
		case None:
			result = 0;
			break;
		case Up:
			result = 1;
			break;
		case Down:
			result = 1 << 1;
			break;
		case Left:
			result = 1 << 2;
			break;
		case Right:
			result = 1 << 3;
			break;
		case ZoomIn:
			result = 1 << 4;
			break;
		case ZoomOut:
			result = 1 << 5;
			break;
		case RasterIn:
			result = 1 << 6;
			break;
		case RasterOut:
			result = 1 << 7;
			break;
		case FocusIn:
			result = 1 << 8;
			break;
		case FocusOut:
			result = 1 << 9;
			break;
		case Auto:
			result = 1 << 10;
			break;
		case GotoPoint:
			result = 1 << 11;
			break;
		}
		return result;
	}
}
