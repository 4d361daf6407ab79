// Stand-in for AndroidX RecyclerView: a scrolling list that creates and binds one view holder for
// every item of its adapter and lays them out in the layout manager's orientation.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position this holder shows, or -1 while it shows none. */
        public int getBindingAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    private final LinearLayout items;
    private final List<ViewHolder> holders = new ArrayList<>();
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** A size hint for the real list's layout passes; this list lays out every item anyway. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Replaces the shown items with one bound view holder for each of the adapter's items. */
    public void setAdapter(Adapter<?> adapter) {
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        holders.clear();
        items.removeAllViews();
        // With no layout manager the items still show, vertically; AndroidX lays out nothing.
        if (layoutManager instanceof LinearLayoutManager) {
            items.setOrientation(((LinearLayoutManager) layoutManager).orientation);
        }
        if (adapter != null) {
            bindAll(adapter);
        }
    }

    private <VH extends ViewHolder> void bindAll(Adapter<VH> adapter) {
        int count = adapter.getItemCount();
        // Binds every item at once and never recycles; AndroidX binds items only as they come on
        // screen.
        for (int position = 0; position < count; position++) {
            // The view type is always 0 here; AndroidX passes getItemViewType, which this Adapter
            // lacks.
            VH holder = adapter.onCreateViewHolder(items, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            items.addView(holder.itemView);
        }
    }
}
