/*
 * Shows a list of Mulu entries in a RecyclerView, shows an empty-state view when the list is
 * empty, and passes checkbox clicks from DirAdapter on to the listener set through
 * onDirClickListener. The list is held by reference, so callers change it elsewhere and then call
 * refreshData or refreshItemData to redraw. onCreateView builds the view once and returns the same
 * view on later calls. The adapter is only created in onActivityCreated, so a refresh before that
 * can only toggle the empty view.
 */
package com.af.aq_chooseflie.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.af.aq_chooseflie.R;
import com.af.aq_chooseflie.adaper.DirAdapter;
import com.af.aq_chooseflie.model.Mulu;

import java.util.List;

public class SortFragment extends Fragment {


    /**
     * Must be set before the first checkbox click, because the adapter callback in initView calls
     * it directly.
     */
    private onDirClick onDirClick;
    private View inflate;
    private Context mContext;
    private RecyclerView recyclerView;
    private View noData;
    private List<Mulu> mList;
    private DirAdapter dirAdapter;

    /**
     * The same list object is later handed to the adapter, so changes made to it by the caller
     * appear after a refresh.
     */
    public SortFragment(Context context, List<Mulu> list) {
        mContext = context;
        mList = list;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, and it must be detached from its old
        // parent before it is returned, since a view can have only one parent.
        if (inflate != null) {
            ViewGroup parent = (ViewGroup) inflate.getParent();
            if (parent != null) {
                parent.removeView(inflate);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            inflate = inflater.inflate(R.layout.dir_recycler_view, container, false);
            recyclerView = inflate.findViewById(R.id.rv_list);
            // 此处需要设置一下RecyclerView的动画来闪烁的问题
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            noData = inflate.findViewById(R.id.no_data);
            // Empty-state visibility is set here only when the view is first built; later changes
            // to the list go through refreshData.
            if (mList.size() == 0) {
                if (noData != null && noData.getVisibility() == View.GONE) {
                    noData.setVisibility(View.VISIBLE);
                }
            } else if (mList.size() != 0) {
                if (noData != null) {
                    noData.setVisibility(View.GONE);
                }
            }
        }
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so recyclerView is already found when initView sets the layout
        // manager and adapter.
        initView();
    }

    /**
     * 新增数据更新
     **/
    public void refreshData() {
        // Same empty-state toggle as in onCreateView, applied to the list's current size before
        // the adapter redraws every row.
        if (mList.size() == 0) {
            if (noData != null && noData.getVisibility() == View.GONE) {
                noData.setVisibility(View.VISIBLE);
            }
        } else if (mList.size() != 0) {
            if (noData != null) {
                noData.setVisibility(View.GONE);
            }
        }
        if(dirAdapter != null){
            dirAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 单个数据更新
     **/
    public void refreshItemData(int position) {
       // The position is the adapter index in mList; only that row is rebound, and nothing happens
       // before initView has run.
       if(dirAdapter != null){
           dirAdapter.notifyItemChanged(position);
       }
    }


    private void initView() {
        //RecyclerView添加管理器
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // noData is also handed to the adapter, so the adapter can reach the empty view too.
        dirAdapter = new DirAdapter(mContext, mList,noData);
        recyclerView.setAdapter(dirAdapter);

        dirAdapter.onCheckBoxClickListener(new DirAdapter.onCheckBoxClick() {
            @Override
            public void onCheckBoxClickListener(Mulu mulu, CheckBox checkBox) {
                onDirClick.onDirClickListener(mulu, checkBox);
            }
        });
    }


    /**
     * 绑定监听
     **/
    public void onDirClickListener(onDirClick onDirClick) {
        this.onDirClick = onDirClick;
    }


    public interface onDirClick {
        void onDirClickListener(Mulu mulu, CheckBox checkBox);
    }
}
