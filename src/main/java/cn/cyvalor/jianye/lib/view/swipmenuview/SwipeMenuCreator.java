/*
 * Callback that fills in the SwipeMenu passed to its create method.
 */
package cn.cyvalor.jianye.lib.view.swipmenuview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
