/*
 * Contract a grid container offers GridRowAdapter: a fallback column width, its adapter, and the
 * view whose width decides how many columns fit.
 */
package kr.co.sysavan.halib;

import android.view.View;
import android.widget.ListAdapter;

public interface GridHost
{
    public static final int DEFAULT_MODE = 0;

    public abstract int getColumnWidth();
    
    public abstract ListAdapter getAdapter();
    public abstract void setAdapter(ListAdapter adapter);

    public abstract View getGridView();
}
