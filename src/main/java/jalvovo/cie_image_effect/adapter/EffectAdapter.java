/*
 * Feeds a horizontal RecyclerView with effect rows. Each row gets an image loaded through the
 * shared ImageLoader, a name, a highlight when it is the chosen position, and a download icon
 * unless the effect is active. Clicks are not handled here; they go, with the adapter and
 * position, to the one delegate set through setOnItemClickListener. A change to currentChoosen
 * shows only after the rows are rebound.
 */
package jalvovo.cie_image_effect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import olala123.photo.editor.beauty.camera.R;

import jalvovo.cie_image_effect.application.ImageLoaderConfig;
import jalvovo.cie_image_effect.listener.OnItemClickListenerDelegate;
import jalvovo.cie_image_effect.model.EffectModel;
import jalvovo.cie_image_effect.widget.EffectViewHolder;

public class EffectAdapter extends RecyclerView.Adapter<EffectViewHolder> {

    /**
     * Index of the highlighted row, starting at the first item. It is read only while binding, so
     * a change needs a notify call before any row repaints.
     */
    public int currentChoosen = 0;
    public List<EffectModel> listEffects;
    private Context mContext;
    private OnItemClickListenerDelegate mOnItemClickListener;

    public EffectAdapter(Context context, List<EffectModel> listEffects) {
        super();

        this.listEffects = listEffects;
        mContext = context;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_listview_effects, parent, false);
        return new EffectViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return listEffects.size();
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, final int position) {
        final EffectModel item = listEffects.get(position);
        ImageLoader.getInstance().displayImage("drawable://"+item.getResImageEffect() , holder.ivEffectImage, ImageLoaderConfig.getDisplayConfig(), ImageLoaderConfig.getImageLoadingListener());
        holder.tvEffectName.setText(item.getNameEffect());
        holder.llEffectHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the position captured when this row was bound, not a freshly
                    // computed adapter position.
                    mOnItemClickListener.onClicked(EffectAdapter.this, position);
                }
            }
        });

        if (position == currentChoosen) {
            holder.llEffectHolder.setBackgroundResource(R.color.bg_blue);//item được chọn sẽ có backgound khác với item không được chọn
        } else {
            // chưa được chọn đổi hiệu ứng giao diện chút :D
            holder.llEffectHolder.setBackgroundResource(R.drawable.bg_cell_gray);//item được chọn sẽ có backgound khác với item không được chọn
        }

        // Both branches set visibility because holders are recycled and would otherwise keep the
        // previous row's icon state.
        if (item.isActived()){

            holder.ivDownloadIcon.setVisibility(View.GONE);

        }else {

            holder.ivDownloadIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setOnItemClickListener(OnItemClickListenerDelegate listener) {
        this.mOnItemClickListener = listener;
    }
}
