package tek912.com.multithreadmanager;

/**
 * An error a background task reports, as the string resource of its message.
 */
public class TError {
    private final int messageId;

    public TError(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }
}
