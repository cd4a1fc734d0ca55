/*
 * Renders a list of Mulu entries as rows of the dir_item layout in a RecyclerView. Directories get
 * a folder icon, a hidden checkbox and a visible clickable file_item area. Image files (jpg, png,
 * gif, webp) get a thumbnail loaded from their path, and other files get an icon chosen by
 * FileUtils from their type; both file kinds show the checkbox instead of file_item. A click on
 * either the checkbox or file_item hands the entry and the row's checkbox to the one registered
 * onCheckBoxClick listener.
 */
package com.af.aq_chooseflie.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.af.aq_chooseflie.R;
import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.utils.FileUtils;
import com.bumptech.glide.Glide;

import java.util.List;

public class DirAdapter extends RecyclerView.Adapter<DirAdapter.ViewHolder> {

    // 普通布局
    public final static int VIEW_TYPE_NORMAL = 0;
    // 脚布局
    public final static int VIEW_TYPE_FOOTER = -1;
    public final static int VIEW_TYPE_NODATA = 1;

    private Context mContext;
    private List<Mulu> mList;
    private View mNoData;

    /**
     * Set through onCheckBoxClickListener. It must be registered before any row is clicked,
     * because both click handlers call it without a check.
     */
    private onCheckBoxClick onCheckBoxClick;
    public interface onCheckBoxClick {
        void onCheckBoxClickListener(Mulu mulu, CheckBox cb);
    }
    public void onCheckBoxClickListener(onCheckBoxClick onCheckBoxClick) {
        this.onCheckBoxClick = onCheckBoxClick;
    }

    public DirAdapter(Context mContext, List<Mulu> mList, View mNoData) {
        this.mContext = mContext;
        this.mList = mList;
        this.mNoData = mNoData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dir_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Holders are never recycled, so every bind works on freshly inflated views and no
        // visibility or checked state left by another row can carry over.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Any exception during binding is printed, and the row stays as far as it got bound.
        try {
            if(viewHolder.getItemViewType() == VIEW_TYPE_NORMAL) {
                final Mulu mulu = mList.get(position);
                viewHolder.tv_name.setText(mulu.getName());
                viewHolder.tv_time.setText(mulu.getTime());
                viewHolder.tv_size.setText(mulu.getSize());
                if (mulu.getDirectory()) {
                    Glide.with(mContext).load(R.mipmap.folder).into(viewHolder.iv_icon);
                    viewHolder.cb_box.setVisibility(View.GONE);
                    viewHolder.file_item.setVisibility(View.VISIBLE);
                } else {
                    // The type is matched against the four image extensions. For example, a "png"
                    // entry gets its own file as thumbnail, while a "pdf" entry gets the icon for
                    // its type.
                    if(FileUtils.checkSuffix(mulu.getType(), new String[] { "jpg","png","gif","webp" })) {
                        Glide.with(mContext).load(mulu.getPath()).into(viewHolder.iv_icon);
                        viewHolder.cb_box.setVisibility(View.VISIBLE);
                        viewHolder.file_item.setVisibility(View.GONE);
                    }else {
                        Glide.with(mContext).load(FileUtils.getFileTypeImageId(mContext, mulu.getType())).into(viewHolder.iv_icon);
                        viewHolder.cb_box.setVisibility(View.VISIBLE);
                        viewHolder.file_item.setVisibility(View.GONE);
                    }


                }
                // The checked state comes from the model on each bind, so the model, not the view,
                // holds the selection.
                viewHolder.cb_box.setChecked(mulu.getChecked());
                // Both click targets report the same entry and checkbox, and the listener decides
                // what the click means.
                viewHolder.cb_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCheckBoxClick.onCheckBoxClickListener(mulu,viewHolder.cb_box);
                    }
                });
                viewHolder.file_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCheckBoxClick.onCheckBoxClickListener(mulu,viewHolder.cb_box);
                    }
                });


            }



        }catch (Exception e){
            System.out.println(e);
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the normal type, so onBindViewHolder always takes its only branch
        // and the footer and no-data types are not produced here.
        return VIEW_TYPE_NORMAL ;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout file_item;
        CheckBox cb_box;
        TextView tv_name, tv_time, tv_size;
        ImageView iv_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            file_item = itemView.findViewById(R.id.file_item);
            cb_box = itemView.findViewById(R.id.cb_box);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_size = itemView.findViewById(R.id.tv_size);
        }
    }


}
