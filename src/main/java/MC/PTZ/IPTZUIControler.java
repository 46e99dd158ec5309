package MC.PTZ;

/**
 * UI side of PTZ control: enablement, reset, and lookup of controls by key.
 */
public interface IPTZUIControler {
	/**
	 * UI是否可用
	 */
	boolean getEnabled();

	void setEnabled(boolean value);

	/**
	 * 重置UI
	 */
	void ResetUI();

	/**
	 * 获取UI事件的key数组
	 * 
	 * @return 返回值
	 */
	public Object[] getCmdKeys();

	/**
	 * 获取UI控件
	 * 
	 * @param key
	 * @return
	 */
	public Control getItem(Object key);
}
