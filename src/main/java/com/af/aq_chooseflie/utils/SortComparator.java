package com.af.aq_chooseflie.utils;

import android.text.TextUtils;

import com.af.aq_chooseflie.model.Mulu;

import java.util.Comparator;

public class SortComparator implements Comparator<Mulu> {
    public enum SortEnum{
        ASC,
        DESC
    }
    public static final String SORT_TYPE_TIME = "time";
    public static final String SORT_TYPE_SIZE = "size";

    private SortEnum mSortEnum;
    private String mSortType;
    public SortComparator(SortEnum mSortEnum,String Type){
        this.mSortEnum=mSortEnum;
        this.mSortType=Type;
    }
    @Override
    public int compare(Mulu o1, Mulu o2) {
        if(!TextUtils.isEmpty(mSortType)){
            long time1=0;
            long time2=0;
            if(mSortType.equals(SORT_TYPE_TIME)){
                time1 = o1.getTimestamp();
                time2 = o2.getTimestamp();
            }else if(mSortType.equals(SORT_TYPE_SIZE)){
                time1 = o1.getSizeHolp();
                time2 = o2.getSizeHolp();
            }
            return compare(mSortEnum,time1, time2);
        }else{
            return 0;
        }
    }

    private int compare(SortEnum sortEnum,long time1, long time2){
        switch (sortEnum) {
            case DESC:
                return time1 > time2 ? -1 : time1 < time2 ? 1 : 0;
            case ASC:
                return time1 > time2 ? 1 : time1 < time2 ? -1 : 0;
            default:
                return 0;
        }
    }
}
