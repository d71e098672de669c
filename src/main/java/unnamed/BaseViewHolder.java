package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The app's RecyclerView holder: three independent type getters (each list overrides the one it reads). */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public int getViewType() { return 0; }

    public int getItemType() { return 0; }

    public int getHolderType() { return 0; }
}
