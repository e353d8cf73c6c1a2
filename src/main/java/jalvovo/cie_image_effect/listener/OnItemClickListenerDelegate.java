package jalvovo.cie_image_effect.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Told which row of a list's adapter was tapped.
 */
public interface OnItemClickListenerDelegate {
    void onClicked(RecyclerView.Adapter adapterView, int position);
}
