/*
 * Orders Mulu entries by timestamp or by sizeHolp, ascending or descending, as set in the
 * constructor. A null or empty sort type makes every pair equal. Any other unknown type compares 0
 * with 0, so a stable sort such as Collections.sort keeps the existing order.
 */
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
    public SortComparator(SortEnum mSortEnum,String sortType){
        this.mSortEnum=mSortEnum;
        this.mSortType=sortType;
    }
    @Override
    public int compare(Mulu o1, Mulu o2) {
        if(!TextUtils.isEmpty(mSortType)){
            long value1=0;
            long value2=0;
            if(mSortType.equals(SORT_TYPE_TIME)){
                value1 = o1.getTimestamp();
                value2 = o2.getTimestamp();
            }else if(mSortType.equals(SORT_TYPE_SIZE)){
                value1 = o1.getSizeHolp();
                value2 = o2.getSizeHolp();
            }
            return compare(mSortEnum,value1, value2);
        }else{
            return 0;
        }
    }

    private int compare(SortEnum sortEnum,long value1, long value2){
        switch (sortEnum) {
            case DESC:
                // Uses comparisons instead of subtraction, so large long values cannot overflow.
                // With DESC, 10 against 3 gives -1, so the larger value comes first.
                return value1 > value2 ? -1 : value1 < value2 ? 1 : 0;
            case ASC:
                return value1 > value2 ? 1 : value1 < value2 ? -1 : 0;
            default:
                return 0;
        }
    }
}
