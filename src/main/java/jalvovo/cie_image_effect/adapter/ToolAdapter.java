/*
 * Binds a list of tool models to horizontal RecyclerView rows, each with an icon and a name. Row
 * clicks are forwarded, with the adapter and position, to one optional delegate.
 */
package jalvovo.cie_image_effect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import olala123.photo.editor.beauty.camera.R;

import jalvovo.cie_image_effect.listener.OnItemClickListenerDelegate;
import jalvovo.cie_image_effect.model.ToolModel;
import jalvovo.cie_image_effect.widget.ToolViewHolder;

/**
 * Adapter của các tool
 */
public class ToolAdapter extends RecyclerView.Adapter<ToolViewHolder> {

    /**
     * Held by reference, not copied, so changes to the caller's list show up in getItemCount and
     * in binding.
     */
    private List<ToolModel> listTools;
    private Context mContext;
    private OnItemClickListenerDelegate mOnItemClickListener;

    public ToolAdapter(Context context, List<ToolModel> listTools) {
        super();

        this.listTools = listTools;
        mContext = context;
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_listview_tools, parent, false);
        return new ToolViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, final int position) {
        // The icon is set synchronously with setImageResource, unlike EffectAdapter, which goes
        // through the image loader.
        final ToolModel item = listTools.get(position);
        //load tool image
        holder.ivToolImage.setImageResource(item.getResImageTool());
        holder.tvToolName.setText(item.getNameTool());
        holder.llToolHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Passes this adapter and the position bound at bind time; if no delegate is
                    // set, the click is ignored.
                    mOnItemClickListener.onClicked(ToolAdapter.this, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listTools.size();
    }

    public void setOnItemClickListener(OnItemClickListenerDelegate listener) {
        this.mOnItemClickListener = listener;
    }
}
