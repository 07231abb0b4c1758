// Stand-in for ijkplayer's IjkTimedText: only what this app calls.
package tv.danmaku.ijk.media.player;

/** A subtitle line reported through IMediaPlayer.OnTimedTextListener. */
public final class IjkTimedText {
    private final String text;

    /**
     * Takes the text only; ijkplayer's constructor also takes a Rect of bounds.
     */
    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
