package Gce.wbin;

/**
 * ListEx.Select calls this once per element, in list order.
 */
public interface ISelect<T, U> {
  /**
   * 数据转换
   * 
   * @param t
   *            指定元素
   * @return 新元素
   */
  U Select(T t);
}
