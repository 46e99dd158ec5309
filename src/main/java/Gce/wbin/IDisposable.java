/*
 * Declares one Dispose method for types that release resources they hold.
 */
package Gce.wbin;

/**
 * 提供可释放资源（中转资源）的释放方法
 * 
 */
public interface IDisposable {
  void Dispose();
}
