/*
 * Relays change and invalidation callbacks from a wrapped adapter to every observer currently in
 * the owning GridRowAdapter's observers set. GridRowAdapter keeps this relay registered on the
 * wrapped adapter only while that set is non-empty.
 */
package kr.co.sysavan.halib;

import android.database.DataSetObserver;

final class ForwardingDataObserver extends DataSetObserver
{
    final GridRowAdapter owner;

    ForwardingDataObserver(GridRowAdapter owner)
    {
        this.owner = owner;
    }

    public final void onChanged()
    {
        for (DataSetObserver observer : owner.observers)
        {
            observer.onChanged();
        }
    }

    public final void onInvalidated()
    {
        for (DataSetObserver observer : owner.observers)
        {
            observer.onInvalidated();
        }
    }
}
