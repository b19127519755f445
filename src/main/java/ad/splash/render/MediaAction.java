/*
 * A mutable value that holds either plain text (TYPE_TEXT) or text with a millisecond timestamp
 * (TYPE_TIMED). Each factory sets the type, and timestampMs stays 0 for text actions.
 */
package ad.splash.render;

public class MediaAction {
    public static final int TYPE_TEXT = 0, TYPE_TIMED = 1;
    public int type;
    public String text;
    public long timestampMs;

    public static MediaAction ofText(String text) {
        MediaAction mediaAction = new MediaAction();
        mediaAction.type = TYPE_TEXT;
        mediaAction.text = text;
        return mediaAction;
    }

    public static MediaAction ofTimed(String timed, long timestampMs) {
        MediaAction mediaAction = new MediaAction();
        mediaAction.type = TYPE_TIMED;
        mediaAction.text = timed;
        mediaAction.timestampMs = timestampMs;
        return mediaAction;
    }
}
