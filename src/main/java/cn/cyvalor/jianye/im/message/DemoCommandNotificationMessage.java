/*
 * Pairs a command name with a data string as IM message content. The fields are private and set
 * only by obtain, with no checks, so either may be null.
 */
package cn.cyvalor.jianye.im.message;

import io.rong.imlib.model.MessageContent;

/**
 * 自定义命令通知消息：命令名加数据，由应用自行解释。
 */
public class DemoCommandNotificationMessage extends MessageContent {

    private String name;
    private String data;

    public static DemoCommandNotificationMessage obtain(String name, String data) {
        DemoCommandNotificationMessage message = new DemoCommandNotificationMessage();
        message.name = name;
        message.data = data;
        return message;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
