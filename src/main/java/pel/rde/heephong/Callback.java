/*
 * Single-method hook that views use to report an action and its item to their owner.
 */
package pel.rde.heephong;

public interface Callback {

	public void Execute(ExternalActions action, ItemInfo info);

}
