/*
 * Wraps a public no-argument method of an object, looked up by name once in the constructor and
 * called through invoke; ThreadEx.ThreadCall runs it on a new thread.
 */
package Gce.wbin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 无参回调函数
 */
public class CallBack {

  private Object _form = null;
  private String _methodName = null;
  @SuppressWarnings("unchecked")
  private Class<? extends Object> _formType = null;
  private Method _method = null;

  /**
   * 初始化回调函数
   * @param form 回调函数拥有者
   * @param methodName 回调函数方法名
   * @throws Exception 获取回调函数出错
   */
  @SuppressWarnings("unchecked")
  public CallBack(Object form, String methodName) throws Exception {
    _form = form;
    _methodName = methodName;
    _formType = _form.getClass();
    // Unlike Action, a missing or non-public method throws NoSuchMethodException to the
    // constructor's caller instead of reaching TH.
    _method = _formType.getMethod(_methodName);
  }

  /**
   * 调用方法
   */
  public void invoke() {
    try {
      _method.invoke(_form);
    } catch (IllegalArgumentException e) {
      TH.Throw(e);// 参数错误
    } catch (IllegalAccessException e) {
      TH.Throw(e);// 方法无法访问
    } catch (InvocationTargetException e) {
      TH.Throw(e);// 方法已失效
    }
  }
}
