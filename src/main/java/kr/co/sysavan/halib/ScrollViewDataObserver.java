/*
 * Rebuilds the owning SSGridViewOnScrollView's grid whenever the observed data changes or is
 * invalidated, after running the base DataSetObserver handlers.
 */
package kr.co.sysavan.halib;

import android.database.DataSetObserver;

final class ScrollViewDataObserver extends DataSetObserver {
    final SSGridViewOnScrollView owner;

    ScrollViewDataObserver(SSGridViewOnScrollView scrollView)
    {
        this.owner = scrollView;
    }

    @Override
    public final void onChanged()
    {
        super.onChanged();
        owner.refreshGrid();
    }

    @Override
    public final void onInvalidated()
    {
        super.onInvalidated();
        owner.refreshGrid();
    }
}
