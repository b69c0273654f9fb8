package ad.promo.dialog;

import android.app.Dialog;

/**
 * DialogFactoryInterface.
 *
 */
interface DialogFactory {
    /**
     * create dialog with appropriate listener settings. The dialog is created
     * with content that is obtained by {@link AdDialog#getContent2()} method. 
     * @param parent {@link AdDialog} object
     * @param trigger {@link AdDialog.ShowTrigger}
     * @return dialog instance.
     */
	Dialog createDialog(AdDialog parent, AdDialog.ShowTrigger trigger);
}
