/*
 * Single-method callback that implementers run to refresh stock data.
 */
package cn.cyvalor.jianye.lib.listener;

/**
 * 更新库存界面
 */
public interface RefleshStockListener {
	public void RefleshStock();
}
