// Stand-in for the IM SDK's message model (io.rong.imlib.model.Message): who sent an incoming message.
package io.rong.imlib.model;

public class Message {
    private String senderUserId;

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }
}
