/*
 * Looks up an effect row's four child views once, when the holder is made, so binding a recycled
 * row only sets their content. The fields are public so the adapter can fill them, and
 * findViewById gives null for any id the inflated layout lacks.
 */
package jalvovo.cie_image_effect.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import olala123.photo.editor.beauty.camera.R;

/**
 * The views of an effect row (item_horizontal_listview_effects).
 */
public class EffectViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivEffectImage;
    public TextView tvEffectName;
    public LinearLayout llEffectHolder;
    public ImageView ivDownloadIcon;

    public EffectViewHolder(View itemView) {
        super(itemView);
        ivEffectImage = (ImageView) itemView.findViewById(R.id.iv_effect_image);
        tvEffectName = (TextView) itemView.findViewById(R.id.tv_effect_name);
        llEffectHolder = (LinearLayout) itemView.findViewById(R.id.ll_effect_holder);
        ivDownloadIcon = (ImageView) itemView.findViewById(R.id.iv_download_icon);
    }
}
