/*
 * Common base for framed messages: it holds the serial, the type code and the sequence number that
 * each subclass encodes in getMessage.
 */
package garveren.common.lib.d10;

public abstract class POSMessage {
    private final String serialNo;
    private int messageType;
    private int messageNumber;

    public POSMessage(String serialNo, int messageType, int messageNumber) {
        this.serialNo = serialNo;
        this.messageType = messageType;
        this.messageNumber = messageNumber;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    /**
     * Takes effect at encoding time: PaymentRequest reads the number inside getDataBlock, so
     * raising it before getMessage changes the sequence that is sent.
     */
    public void increaseMessageNumber() {
        messageNumber++;
    }

    abstract public byte[] getMessage();
}
