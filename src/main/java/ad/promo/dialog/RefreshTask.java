/*
 * Runnable scheduled by startLoading; each run calls refresh on the AdDialog given as its second
 * argument.
 */
package ad.promo.dialog;

class RefreshTask implements Runnable {
    final AdDialog owner;
    private final AdDialog loader;

    RefreshTask(AdDialog adDialog, AdDialog adDialog2) {
        owner = adDialog;
        loader = adDialog2;
    }

    public void run() {
        loader.refresh();
    }
}
