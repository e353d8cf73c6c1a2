/*
 * Finds a tool row's three child views once, when the holder is made, so a recycled row is rebound
 * without searching again. The name view comes from the tv_tool_label id, and any id the layout
 * lacks leaves its field null.
 */
package jalvovo.cie_image_effect.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import olala123.photo.editor.beauty.camera.R;

/**
 * The views of a tool row (item_horizontal_listview_tools).
 */
public class ToolViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivToolImage;
    public TextView tvToolName;
    public LinearLayout llToolHolder;

    public ToolViewHolder(View itemView) {
        super(itemView);
        ivToolImage = (ImageView) itemView.findViewById(R.id.iv_tool_image);
        tvToolName = (TextView) itemView.findViewById(R.id.tv_tool_label);
        llToolHolder = (LinearLayout) itemView.findViewById(R.id.ll_tool_holder);
    }
}
