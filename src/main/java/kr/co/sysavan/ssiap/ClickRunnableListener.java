/*
 * Adapts a Runnable to a dialog click listener: every button runs the same action, since which is
 * ignored, and a null Runnable makes clicks do nothing.
 */
package kr.co.sysavan.ssiap;

import android.content.DialogInterface;

final class ClickRunnableListener implements DialogInterface.OnClickListener
{
	final PurchaseManager manager;
    private final Runnable onClickAction;
    ClickRunnableListener(PurchaseManager manager, Runnable runnable)
    {
        this.manager = manager;
        this.onClickAction = runnable;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (this.onClickAction != null)
            this.onClickAction.run();
    }
}
