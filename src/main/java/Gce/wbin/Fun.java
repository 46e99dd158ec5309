/*
 * A reflective callback like Action, but invoke returns the target method's result cast to R. The
 * Method is found in the constructor when a parameter type is given, or else on the first invoke
 * from the argument's runtime class, and is then reused. Errors go to TH.Throw, which does not
 * rethrow, so invoke then returns null.
 */
package Gce.wbin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 范型回调方法
 * 
 * @param <R>
 *            返回值
 * @param <T>
 *            参数类型
 */
public class Fun<R, T> {

  private java.lang.Class<T> entityClass;
  private Object _form = null;
  private String _methodName = null;
  private Class<? extends Object> _formType = null;
  private Method _method = null;

  /**
   * 初始化方法
   * 
   * @param form
   *            方法拥有者
   * @param methodName
   *            方法名
   */
  public Fun(Object form, String methodName) {
    init(form, methodName, null);
  }

  /**
   * 初始化函数回调
   * 
   * @param form
   *            方法拥有者
   * @param methodName
   *            方法名
   * @param type
   *            参数类型
   */
  public Fun(Object form, String methodName, Class<T> type) {
    init(form, methodName, type);
  }

  private void init(Object form, String methodName, Class<T> type) {
    _form = form;
    _methodName = methodName;
    _formType = _form.getClass();
    if (type != null) {
      init_gt(type);
    }
  }

  @SuppressWarnings("unchecked")
  private void init_gt(Class<T> type) {
    Method method = null;
    try {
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
   * 
   * @param obj
   *            参数
   * @return 执行结果
   */
  @SuppressWarnings("unchecked")
  public R invoke(T obj) {
    R result = null;
    if (_method == null) {
      if (obj == null) {
        try {
          throw new Exception("未找到类型");
        } catch (Exception e) {
          TH.Throw(e);// 未找到类型
        }
      } else {
        init_gt((Class<T>) obj.getClass());
      }
      // The lookup failed and was already reported; returning here avoids calling a null Method,
      // so the caller gets null.
      if (_method == null) {
        return result;// 已报告给 TH
      }
    }

    try {
      // The cast is unchecked, so a wrong R fails only where the caller uses the result; a void
      // method yields null and a primitive result arrives boxed.
      result = (R) _method.invoke(_form, obj);
    } catch (IllegalArgumentException e) {
      TH.Throw(e);// 参数错误
    } catch (IllegalAccessException e) {
      TH.Throw(e);// 方法无法访问
    } catch (InvocationTargetException e) {
      TH.Throw(e);// 方法已失效
    }
    return result;
  }
}
