package com.android.vending.billing;

/**
 * Test-only switch of the billing stand-in (stubs/java): paid lets purchases go through; either
 * way the purchases it holds are forgotten.
 */
public final class PaidBilling {
    public static void set(boolean paid) {
        InAppBillingService.paid = paid;
        synchronized (InAppBillingService.owned) {
            InAppBillingService.owned.clear();
        }
    }
}
