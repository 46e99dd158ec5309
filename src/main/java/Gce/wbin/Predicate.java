package Gce.wbin;

/**
 * Called per element. FirstOrDefault and Exists stop at the first true.
 */
public interface Predicate<T> {
  /**
   * 验证数据是否满足条件
   * 
   * @param t
   *            待验证值
   * @return 是否满足条件
   */
  boolean Test(T t);
}
