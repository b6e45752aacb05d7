/*
 * Immutable notice of a wallet change, with the balance after and before it.
 */
package maple.event;

public class WalletChangedEvent {

    public final int newBalance;
    public final int oldBalance;

    public WalletChangedEvent(int newBalance, int oldBalance) {
        this.newBalance = newBalance;
        this.oldBalance = oldBalance;
    }
}
