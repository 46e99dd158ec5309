package Gce.wbin;

/**
 * 事件参数
 * @param <T> 参数
 */
public class EventArg<T> {
  /**
   * Event.Trigger builds one per listener, so edits are not shared between listeners.
   */
  public Object sender;// 源
  public T e;// 数据

  /**
   * 初始化事件参数
   * @param sender 事件源
   * @param e 参数
   */
  public EventArg(Object sender, T e) {
    this.sender = sender;
    this.e = e;
  }
}
