/*
 * Lays out a RecyclerView's children as LinearLayoutManager does, but an IndexOutOfBoundsException
 * from that layout is caught and its stack trace printed instead of propagating.
 */
package com.af.aq_chooseflie.fragment;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @desc ：扫描线程在布局时增加数据会让 RecyclerView 报 IndexOutOfBoundsException（Inconsistency detected），此处忽略，下次刷新再布局
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The rest of this layout pass is dropped; nothing here retries it.
            e.printStackTrace();
        }
    }
}
