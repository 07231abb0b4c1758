/*
 * Class with no fields or methods; its instances carry no state.
 */
package holder;

public class EmptyHolder {
}
