// Stand-in for a payment service, for local play and tests; it takes no money. It answers
// unpaid (the game's PayBack is not called) unless a test has switched it to paid.
package stubs.billing;

import com.evdevel.gdx.core.interfaces.BridgeListener.PayBack;

public final class Billing {
	private static volatile boolean paid;

	private Billing() {
	}

	/** Makes later payments succeed (true) or stay unpaid (false). */
	public static void setPaid(boolean paid) {
		Billing.paid = paid;
	}

	public static void pay(String payCode, PayBack payBack) {
		if (paid) {
			payBack.payBack();
		}
	}
}
