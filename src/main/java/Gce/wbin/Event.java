package Gce.wbin;

/**
 * 事件注册
 * @param <T> 参数类型
 */
public class Event<T> {

  private ListEx<Info> list;

  /**
   * 初始化事件
   */
  public Event() {
    list = new ListEx<Info>();
  }

  /**
   * 向事件中添加方法(默认忽略重复的方法)
   * 
   * @param from
   *            方法拥有者
   * @param methodName
   *            方法名
   */
  public void add(Object from, String methodName) {
    boolean exist = false;
    for (Info i : list) {
      // Duplicates are matched with == on the owner and equals() on the name.
      if (i.Form == from && i.MethodName.equals(methodName)) {
        exist = true;// 存在相同的监听事件
        break;
      }
    }

    if (!exist) {
      list.add(new Info(from, methodName));
    }
  }

  /**
   * 向事件中移除方法
   * 
   * @param from
   *            方法源
   * @param methodName
   *            方法名
   */
  public void remove(final Object from, final String methodName) {
    list.RemoveAll(new Predicate<Info>() {
      @Override
      public boolean Test(Info i) {
        return i.Form == from && i.MethodName.equals(methodName);
      }
    });
  }

  /**
   * 触发当前事件
   * 
   * @param from
   *            事件源
   * @param t
   *            事件参数
   */
  public void Trigger(Object from, T t) {
    // Each listener gets a fresh EventArg. The listeners are copied first, so one may be added or
    // removed (another thread, or a listener itself) while the event fires.
    for (Info i : new ListEx<Info>(list)) {
      i.Action.invoke(new EventArg<T>(from, t));
    }
  }

  // 事件信息
  class Info {
    public Object Form;
    public String MethodName;
    public Action<EventArg<T>> Action;

    public Info(Object form, String methodName) {
      Form = form;
      MethodName = methodName;
      // Lookup waits for the first Trigger, so the handler must be public and take exactly EventArg.
      Action = new Action<EventArg<T>>(form, methodName);
    }
  }
}
