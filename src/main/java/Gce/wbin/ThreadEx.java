package Gce.wbin;

/**
 * 扩展线程
 *
 */
public class ThreadEx {

  /**
   * 使指定毫秒不执行
   *
   * @param millis
   *            毫秒数
   */
  public static void sleep(int millis) {
    // An interrupt or a negative millis is reported to TH, and the interrupt flag is left cleared.
    try {
      Thread.sleep(millis);
    } catch (Exception e) {
      TH.Throw(e);
    }
  }

  /**
   * 通过线程启动指定函数
   *
   * @param d
   *            回调函数
   */
  public static void ThreadCall(final CallBack d) {
    // Returns at once. Errors inside the new thread go to TH on that thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        d.invoke();
      }
    }).start();
  }

  /**
   * 通过线程启动带参回调
   *
   * @param d
   *            回调函数
   * @param t
   *            参数
   */
  public static <T> void ThreadCall(final Action<T> d, final T t) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        d.invoke(t);
      }
    }).start();
  }
}
