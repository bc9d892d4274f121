package event;

/**
 * Posted on the EventBus when a download of learning data goes on in the background or finds
 * nothing; the data page then closes its download popup.
 */
public class SyncEvent {
}
