/*
 * Forwards a click on the dialog's close view to the owning AdDialog's onCloseClick, passing the
 * dialog this listener was built for.
 */
package ad.promo.dialog;

import android.app.Dialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PromoDialogBuilder factory;
    private final Dialog dialog;
    private final AdDialog owner;

    CloseClickListener(PromoDialogBuilder promoDialogBuilder, AdDialog adDialog, Dialog dialog2) {
        factory = promoDialogBuilder;
        owner = adDialog;
        dialog = dialog2;
    }

    public void onClick(View v) {
        owner.onCloseClick(dialog, v);
    }
}
