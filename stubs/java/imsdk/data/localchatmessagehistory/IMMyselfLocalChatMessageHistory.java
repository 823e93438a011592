/*
 * Stand-in for the older IM kit's local chat history
 * (imsdk.data.localchatmessagehistory.IMMyselfLocalChatMessageHistory), used by the old screen
 * ui/pub/ChatSetting. That kit keeps no history on this machine, so there is nothing to remove.
 */
package imsdk.data.localchatmessagehistory;

public class IMMyselfLocalChatMessageHistory {

    public static void removeAllChatMessage(String customUserID) {
    }
}
