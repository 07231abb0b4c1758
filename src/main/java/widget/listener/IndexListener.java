/*
 * Callback that receives the new int index when a watched index changes.
 */
package widget.listener;

public interface IndexListener {

    void onIndexChanged(int index);

}
