/*
 * Wraps a public one-argument method, named by a string, as a callback. Its Method is found by
 * reflection in the constructor when a parameter type is given, otherwise on the first invoke from
 * the argument's runtime class, and is then kept in _method. Failures go to TH.Throw, which only
 * notifies listeners, so invoke returns normally.
 */
package Gce.wbin;

import java.lang.reflect.Method;

/**
 * 可带参数回调函数（无返回值）
 * @param <T> 范型
 */
public class Action<T> {

  private java.lang.Class<T> entityClass;
  private Object _form = null;
  private String _methodName = null;
  @SuppressWarnings("unchecked")
  private Class<? extends Object> _formType = null;
  private Method _method = null;

  /**
   * 初始化回调函数（注意，如果类型为重载型方法，须使用有参构造函数）
   * @param form 回调函数拥有者
   * @param methodName 回调函数方法名
   */
  public Action(Object form, String methodName) {
    init(form, methodName, null);
  }

  /**
   * 初始化回调函数
   * @param form 回调函数拥有者
   * @param methodName 回调函数方法名
   * @param type 参数类型
   */
  public Action(Object form, String methodName, Class<? extends T> type) {
    init(form, methodName, type);
  }

  @SuppressWarnings("unchecked")
  private void init(Object form, String methodName, Class<? extends T> type) {
    _form = form;
    _methodName = methodName;
    _formType = _form.getClass();
    if (type != null) {
      init_gt(type);
    }
  }
  
  @SuppressWarnings("unchecked")
  private void init_gt(Class<? extends T> type) {
    Method method = null;
    try {
      // getMethod needs a public method whose parameter type is exactly this class, so an
      // ArrayList argument finds no method declared with a List parameter.
      method = _formType.getMethod(_methodName, type);
    } catch (Exception ex) {
      try {
        throw new Exception(String.format("未找到%s方法", _methodName), ex);
      } catch (Exception e) {
        TH.Throw(e);// 未找到方法
      }
    }
    _method = method;
  }

  /**
   * 调用方法
   * @param obj 参数
   */
  public void invoke(T obj) {
    if (_method == null) {
      if (obj == null) {
        try {
          throw new Exception("未找到类型");
        } catch (Exception e) {
          TH.Throw(e);// 未找到类型
        }
      } else {
        // The Method is cached afterwards, so later arguments of another class reuse it.
        init_gt((Class<? extends T>) obj.getClass());
      }
    }
    
    try {
      _method.invoke(_form, obj);
    } catch (Exception e) {
      TH.Throw(e);// 调用方法出错
    }
  }
}
