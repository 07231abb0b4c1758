/*
 * Deprecated callback that delivers the same single int-index notification as IndexListener.
 */
package widget.listener;

@Deprecated
public interface DeprecatedIndexListener {

    void onIndexChanged(int index);
}
