/*
 * Declares the hooks an activity implements: finding views, attaching header, body and bottom
 * listeners, loading the layout, filling views with values, running logic, and handling resume and
 * destroy.
 */
package com.evterix.childyun.base;

/**
 * Activity 基础接口，主要用于标准定义各个组件必要的方法。
 */
public interface IBaseActivity {

    /**
     * 初始化各个控件
     */
    public abstract void findViewById();

    /**
     * 为各个控件设置监听事件
     */
    public abstract void setHeaderListener();

    public abstract void setBodyListener();

    public abstract void setBottomListener();

    /**
     * 加载布局文件
     */
    public abstract void loadViewLayout();

    /**
     * 为各个控件设置值，处理具体逻辑
     */
    public abstract void intview();

    /**
     * 处理具体逻辑
     */
    public abstract void processLogic();

    /**
     * 每次重新唤醒Activity时
     */
    public abstract void resume();

    /**
     * 销毁Activity时使用
     */
    public abstract void destroy();

}
