/*
 * Holds one file category: a name, an untyped value list, the Mulu entries found for it and the
 * SortFragment that shows them. Adding a single entry re-sorts the whole list using the static
 * sort settings in openMode, not this object's mSortEnum and sortType fields. Replacing the list
 * through the List overload does not sort it.
 */
package com.af.aq_chooseflie.model;

import com.af.aq_chooseflie.fragment.SortFragment;
import com.af.aq_chooseflie.uni.openMode;
import com.af.aq_chooseflie.utils.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @desc ：文件类型
 */
public class FileType {
    private String name;

    private List value;

    private List<Mulu> dataList = new ArrayList<Mulu>();

    private SortFragment sortFragment;

    /**
     * Defaults to descending by size; setDataList(Mulu) does not read this field or sortType.
     */
    public  SortComparator.SortEnum mSortEnum = SortComparator.SortEnum.DESC;

    public  String sortType = SortComparator.SORT_TYPE_SIZE;



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getValue() {
        return value;
    }

    public void setValue(List value) {
        this.value = value;
    }

    public List<Mulu> getDataList() {
        return dataList;
    }


    /**
     * Synchronized so that adds from several threads do not interleave with the sort. Each add
     * runs a full sort, so adding n items one at a time means n sorts.
     */
    public synchronized void setDataList(Mulu data) {
        this.dataList.add(data);
        //对数据进行排序
        Collections.sort(this.dataList, new SortComparator(openMode.mSortEnum, openMode.sortType));
    }

    /**
     * Replaces the list reference without sorting and without taking the lock.
     */
    public void setDataList(List<Mulu> data) {
        this.dataList = data;
    }

    public SortFragment getSortFragment() {
        return sortFragment;
    }

    public void setSortFragment(SortFragment sortFragment) {
        this.sortFragment = sortFragment;
    }

    public void sortComparator(SortComparator.SortEnum sortEnum,String type){


    }

    @Override
    public String toString() {
        return "FileType{" +
                "name='" + name + '\'' +
                ", value=" + value +
                ", dataList=" + dataList +
                ", sortFragment=" + sortFragment +
                '}';
    }
}
