/*
 * Click handler for an event overlay. It tells the event it was closed, removes the overlay layout
 * through the patcher, and then reports the close with onChanged(false) if a listener is set.
 */
package kr.co.sysavan.sspatcher;

import android.view.View;
import android.widget.RelativeLayout;

final class ItemViewClickListener implements View.OnClickListener {
    final SSPatcher patcher;
    private final PatchEvent item;
    private final RelativeLayout layout;

    ItemViewClickListener(SSPatcher patcher, PatchEvent item, RelativeLayout layout) {
        this.patcher = patcher;
        this.item = item;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        this.item.onClose();
        this.patcher.removeOverlay(this.layout);
        if (this.patcher.eventClosedListener != null)
            this.patcher.eventClosedListener.onChanged(false);
    }
}
