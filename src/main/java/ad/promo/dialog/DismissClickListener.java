/*
 * Forwards a click on the dialog's dismiss view to the owning AdDialog's onDismissClick, passing
 * the dialog this listener was built for.
 */
package ad.promo.dialog;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final PromoDialogBuilder factory;
    private final Dialog dialog;
    private final AdDialog owner;

    DismissClickListener(PromoDialogBuilder promoDialogBuilder, AdDialog adDialog, Dialog dialog2) {
        factory = promoDialogBuilder;
        owner = adDialog;
        dialog = dialog2;
    }

    public void onClick(View v) {
        owner.onDismissClick(dialog, v);
    }
}
