/*
 * Click listener that cancels the given dialog when its view is tapped, which also fires that
 * dialog's cancel listener.
 */
package ad.promo.dialog;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener
{
	private final Dialog dialog;
	DismissListener(Dialog dialog)
	{
		super();
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		this.dialog.cancel();
	}
}
