/*
 * Adapts a flat BaseAdapter of cells into rows for a list, each row a horizontal LinearLayout
 * holding as many cells as fit the host view's width. The column count is the host view's width
 * minus horizontal padding, divided by the column width (this adapter's own or the host's),
 * optionally with a fixed gap between columns. getView strips the cells from a reused row into a
 * shared queue and hands them back to the wrapped adapter as convert views. Observer registration
 * is mirrored onto the wrapped adapter through a ForwardingDataObserver, so cell data changes
 * reach this adapter's observers.
 */
package kr.co.sysavan.halib;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.LinkedList;

public final class GridRowAdapter extends BaseAdapter
{
    public static final int NO_WIDTH = -1;
    public static final int NO_SPACING = -1;

    /**
     * Cell views detached from reused rows, shared by all rows; getView polls them as convert
     * views, and any a row does not use stay queued for later rows.
     */
    public LinkedList<View> recycledViews = null;

    public Context context = null;
    public GridHost gridHost = null;
    public BaseAdapter adapter = null;
    /**
     * NO_WIDTH makes every layout pass take the column width from gridHost instead.
     */
    public int columnWidth = NO_WIDTH;
    public int gravity = Gravity.CENTER;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingTop = 0;
    public int paddingBottom = 0;
    /**
     * NO_SPACING spreads the leftover width evenly as margins around each cell; any other value is
     * a fixed gap between neighbouring cells.
     */
    public int columnSpacing = NO_SPACING;

    /**
     * Whether this set is empty decides whether forwardingObserver is registered on the wrapped
     * adapter.
     */
    public HashSet<DataSetObserver> observers = new HashSet<DataSetObserver>();
    public DataSetObserver forwardingObserver = new ForwardingDataObserver(this);

    public GridRowAdapter(Context context, GridHost gridHost, BaseAdapter adapter)
    {
        this(context, gridHost, adapter, null);
    }

    private GridRowAdapter(Context context, GridHost gridHost, BaseAdapter adapter, LinkedList<View> recycledScrapViews)
    {
        this.context = context;
        this.gridHost = gridHost;
        this.adapter = adapter;
        this.recycledViews = new LinkedList<View>();
    }

    private View getGridView()
    {
        return this.gridHost.getGridView();
    }

    private void setColumnWidth(int columnWidth)
    {
        this.columnWidth = columnWidth;
    }

    private void setPadding(int left, int right, int top, int bottom)
    {
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
    }

    /**
     * This adapter's own width wins. Otherwise the host's width is used, and a host width of 0
     * throws IllegalStateException instead of causing a division by zero in getColumnCount.
     */
    private int resolveColumnWidth()
    {
        int colWidth = this.columnWidth;
        if (this.columnWidth == NO_WIDTH)
        {
            colWidth = this.gridHost.getColumnWidth();
            if (colWidth == 0)
                throw new IllegalStateException("Column width not defined");
        }
        return colWidth;
    }

    private void setGravity(int gravity)
    {
        this.gravity = gravity;
    }

    private int getPaddingLeft()
    {
        return this.paddingLeft;
    }

    private void setColumnSpacing(int columnSpacing)
    {
        this.columnSpacing = columnSpacing;
    }

    private int getPaddingRight()
    {
        return this.paddingRight;
    }

    private int getPaddingTop()
    {
        return this.paddingTop;
    }

    private int getPaddingBottom()
    {
        return this.paddingBottom;
    }

    /**
     * Reads the host view's current width, so before the view is laid out the result can be zero
     * or negative, and getColumnCount then falls back to one column.
     */
    private int getAvailableWidth()
    {
        return this.gridHost.getGridView().getWidth() - this.paddingLeft - this.paddingRight;
    }

    /**
     * Example: 1000 available, column width 200, spacing 20 gives (1000+20)/(200+20) = 4 columns,
     * because adding one spacing to the width accounts for there being one fewer gap than columns.
     * Without spacing it gives 1000/200 = 5. Math.max keeps at least one column even when a single
     * column is wider than the view.
     */
    private int getColumnCount()
    {
        int colCount = 0;
        if (columnSpacing == NO_SPACING)
            colCount = Math.max(1, getAvailableWidth() / resolveColumnWidth());
        else
            colCount = Math.max(1, (getAvailableWidth() + columnSpacing) / (resolveColumnWidth() + columnSpacing));
        return colCount;
    }

    public final int getCount()
    {
        int colCount = getColumnCount();
        // Ceiling division: 10 cells in 4 columns gives (10+3)/4 = 3 rows, the last holding 2
        // cells; 0 cells gives 0 rows.
        return (adapter.getCount() + colCount - 1) / colCount;
    }

    public final Object getItem(int position)
    {
        // Rows carry no item object, and the row position serves as the id.
        return null;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout rowLayout = null;
        // A fresh row spans the list's width and takes the height of its tallest cell.
        if (convertView == null)
        {
            rowLayout = new LinearLayout(context);
            convertView = rowLayout;
            rowLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        else
        {
            rowLayout = (LinearLayout) convertView;
        }

        rowLayout.setGravity(gravity);
        rowLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // recycle any child views which are currently attached
        for (int childIndex = 0; childIndex < rowLayout.getChildCount(); ++childIndex)
            recycledViews.add(rowLayout.getChildAt(childIndex));
        // The cells must leave this row before the wrapped adapter can reuse them and they are
        // added again, because a view can have only one parent.
        rowLayout.removeAllViews();

        int colCount = getColumnCount();
        // The last row may be short: with 10 cells in 4 columns, row 2 gets min(4, 10-8) = 2
        // cells.
        int colNum = Math.min(colCount, adapter.getCount() - (position * colCount));
        for (int colIndex = 0; colIndex < colNum; ++colIndex)
        {
            // poll returns null once the queue is empty, so the wrapped adapter creates a new cell
            // view.
            View cellView = recycledViews.poll();
            cellView = adapter.getView((position * colCount) + colIndex, cellView, rowLayout);
            rowLayout.addView(cellView);
            // After addView the cell holds LinearLayout's own params type, because the layout
            // creates or converts them as needed, so this cast holds.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cellView.getLayoutParams();
            if (columnSpacing == NO_SPACING)
            {
                // With one column the single cell stretches across the row by weight instead of
                // taking margins.
                if (colCount > 1)
                {
                    // Example: 1000 wide, 3 columns of 300 leaves 100, so each cell gets 33, split
                    // as a 16 left and a 17 right margin; the remaining 1 pixel goes unused.
                    int remainingHorizontalSpace = getAvailableWidth() - (resolveColumnWidth() * colCount);
                    int horizontalSpacing = remainingHorizontalSpace / colCount;
                    lp.weight = 0;
                    lp.leftMargin = horizontalSpacing / 2;
                    lp.rightMargin = horizontalSpacing - lp.leftMargin;
                }
                else
                    lp.weight = 1;
            }
            else
            {
                lp.weight = 0;
                // The last cell gets no trailing gap, so n cells carry n-1 gaps, which matches the
                // spacing formula in getColumnCount.
                if (colIndex == colNum-1)
                    lp.rightMargin = 0;
                else
                    lp.rightMargin = columnSpacing;
            }
        }

        return rowLayout;
    }

    public final boolean isEnabled(int position)
    {
        // Reports every row as disabled, so the list does not treat rows as clickable or
        // selectable items.
        return false;
    }

    public final void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer)
    {
        // The wrapped adapter is hooked only when the first observer arrives, so while nobody
        // observes the rows, forwardingObserver stays unregistered.
        if (observers.size() == 0)
            adapter.registerDataSetObserver(forwardingObserver);
        observers.add(observer);
        super.registerDataSetObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer)
    {
        observers.remove(observer);
        // The forwarder is unhooked once the last observer has left.
        if (observers.size() == 0)
            adapter.unregisterDataSetObserver(forwardingObserver);
        super.unregisterDataSetObserver(observer);
    }
}
