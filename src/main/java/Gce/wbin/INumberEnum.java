package Gce.wbin;

/**
 * 用典型值枚举类
 *
 */
public interface INumberEnum {
  /**
   * 获取枚举值
   *
   * @return 枚举值
   */
  public long ToValue();
}
