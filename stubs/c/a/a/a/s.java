package c.a.a.a;

/** Stand-in for the Play Billing library's fixed results. */
public final class s {
    public static final BillingResult b = new BillingResult(-2, "Acknowledging purchases is not supported.");
    public static final BillingResult c_4 = new BillingResult(3, "Billing service unavailable on device.");
    public static final BillingResult d = new BillingResult(5, "The client is already connecting.");
    public static final BillingResult f = new BillingResult(5, "The SKU type is empty.");
    public static final BillingResult g = new BillingResult(-2, "Extra buy params are not supported.");
    public static final BillingResult h = new BillingResult(5, "The purchase token is empty.");
    public static final BillingResult i = new BillingResult(6, "The call failed.");
    public static final BillingResult j = new BillingResult(5, "The SKU is null.");
    public static final BillingResult k = new BillingResult(5, "The SKU type is null.");
    public static final BillingResult l = new BillingResult(0, "");
    public static final BillingResult m = new BillingResult(-1, "The billing service is not connected.");
    public static final BillingResult n = new BillingResult(-3, "The billing service timed out.");
    public static final BillingResult o = new BillingResult(-2, "Subscriptions are not supported.");
    public static final BillingResult p = new BillingResult(-2, "Subscription updates are not supported.");
}
