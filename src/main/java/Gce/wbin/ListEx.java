/*
 * A Vector with query helpers driven by Predicate or ISelect callbacks: Where and Select build new
 * lists, FirstOrDefault and Exists stop at the first match, and RemoveAll removes what Where
 * collects.
 */
package Gce.wbin;

import java.util.Collection;
import java.util.Vector;

public class ListEx<T> extends Vector<T> {
  public ListEx() {

  }

  public ListEx(Collection<T> collection) {
    super(collection);
  }

  public ListEx(T[] ts) {
    for (T t : ts) {
      this.add(t);
    }
  }

  /**
   * 查询所有满足条件的值
   * 
   * @param test
   *            验证函数
   * @return 筛选结果
   */
  public ListEx<T> Where(Predicate<T> test) {
    ListEx<T> result = new ListEx<T>();
    for (T t : this) {
      if (test.Test(t)) {
        result.add(t);
      }
    }
    return result;
  }

  /**
   * 第一个或默认值
   * 
   * @param test
   *            验证函数
   * @return 第一个验证成功的值
   */
  public T FirstOrDefault(Predicate<T> test) {
    // Stays null when nothing matches, so that case looks the same as a matching null element.
    T result = null;
    for (T t : this) {
      if (test.Test(t)) {
        result = t;
        break;
      }
    }
    return result;
  }

  /**
   * 是否存在
   * 
   * @param test
   *            验证函数
   * @return 是否存在
   */
  public boolean Exists(Predicate<T> test) {
    boolean result = false;
    for (T t : this) {
      if (test.Test(t)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * 移除所有满足条件的元素
   * 
   * @param test
   *            移除条件
   */
  public void RemoveAll(Predicate<T> test) {
    // removeAll drops every element equal to a matched one, so of two equal strings where the
    // predicate accepts only one by identity, both go.
    removeAll(Where(test));
  }

  /**
   * 选择一个列表，转为另一种类型，生成新的泛型
   * 
   * @param select
   *            转换函数
   * @return 元素类型
   */
  public <U> ListEx<U> Select(ISelect<T, U> select) {
    ListEx<U> result = new ListEx<U>();
    for (T t : this) {
      result.add(select.Select(t));
    }
    return result;
  }
}
