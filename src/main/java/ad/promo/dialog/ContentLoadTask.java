/*
 * Fetches one entry's image through its ContentLoader on the scheduler thread, drops itself from
 * pending tasks, then offers the result to setContent.
 */
package ad.promo.dialog;

class ContentLoadTask implements Runnable {
    final AdDialog owner;
    private final AdDialog.ContentLoader stub;

    ContentLoadTask(AdDialog adDialog, AdDialog.ContentLoader contentLoader) {
        owner = adDialog;
        stub = contentLoader;
    }

    public void run() {
        AdContent result = stub.getContent();
        owner.removePendingTask(this);
        owner.setContent(stub.index, result);
    }
}
