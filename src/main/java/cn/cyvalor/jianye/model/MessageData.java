/*
 * Wraps a single list of MessageBean items so the whole list can be passed as one Serializable
 * object.
 */
package cn.cyvalor.jianye.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageData implements Serializable{
    /**
     * Java serialization of this object succeeds only if the class of each element is Serializable
     * too.
     */
    private ArrayList<MessageBean> messageList;

    public ArrayList<MessageBean> getMessageList() {
        return messageList;
    }

    public void setMessageList(ArrayList<MessageBean> messageList) {
        this.messageList = messageList;
    }
}
