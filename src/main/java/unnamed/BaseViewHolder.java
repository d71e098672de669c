package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The app's RecyclerView holder: three independent type getters (each list overrides the one it reads) and j() = position. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public int getViewType() { return 0; }

    public int getItemType() { return 0; }

    public int getHolderType() { return 0; }

    /** The holder's position in its adapter. */
    public final int j() { return getBindingAdapterPosition(); }
}
