package cn.cyvalor.jianye.lib.http;

/**
 * 请求参数：普通字段按表单提交，放入文件(put(String, File))时整个请求以 multipart 提交。
 * 由 android-async-http 1.4.4 完成。
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
