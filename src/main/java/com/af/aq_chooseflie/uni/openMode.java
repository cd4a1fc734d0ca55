/*
 * Exposes openMode to uni-app JavaScript: it reads the sort options, stores them in static fields
 * and starts MainActivity for a result. The chosen files come back through onCallBack, which
 * answers the JS callback saved by the most recent openMode call. The static mOpenMode lets other
 * code reach that module instance. The sort settings are static, so all callers share them and
 * they persist between calls.
 */
package com.af.aq_chooseflie.uni;

import android.app.Activity;
import android.content.Intent;

import com.af.aq_chooseflie.activity.MainActivity;
import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.utils.SortComparator;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc ：打开文件
 */
public class openMode extends UniModule {

    /**
     * Read by FileType when it sorts. Only "time" or "size" from the options replace this value;
     * any other value keeps the previous one.
     */
    public   static String sortType = SortComparator.SORT_TYPE_TIME;
    public   static SortComparator.SortEnum mSortEnum= SortComparator.SortEnum.DESC;
    private UniJSCallback mCallback;
    public static JSONObject mOptions;
    public static openMode mOpenMode;
    /**
     * Passed to startActivityForResult so that the activity's result can be matched to this
     * request.
     */
    public static int REQUEST_CODE = 1666;
    @UniJSMethod(uiThread = true)
    public void openMode(JSONObject options, UniJSCallback callback) {
        System.out.println(options);
        // A missing or empty sortType leaves the current static value in place.
        if(options.getString("sortType")!=null && !options.getString("sortType").isEmpty()) {
            if (SortComparator.SORT_TYPE_TIME.equals(options.getString("sortType")) || SortComparator.SORT_TYPE_SIZE.equals(options.getString("sortType"))){
                sortType = options.getString("sortType");
                System.out.println();
            }
        }
        if(options.getString("sortEnum")!=null && !options.getString("sortEnum").isEmpty()){
            // The match is exact and case-sensitive, so any other non-empty value gives ASC. For
            // example, "desc" gives ASC.
            if("DESC".equals(options.getString("sortEnum"))){
                mSortEnum = SortComparator.SortEnum.DESC;
            }else{
                mSortEnum = SortComparator.SortEnum.ASC;
            }
        }
        openMode.mOptions = options;
        this.mCallback = callback;
        openMode.mOpenMode = this;
        Intent intent = new Intent(mWXSDKInstance.getContext(), MainActivity.class);
        intent.putExtra("methods","async");
        // The instance context is cast to Activity, so this call needs a page backed by an
        // Activity.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        activity.startActivityForResult(intent, REQUEST_CODE);
    }


    public void onCallBack(List<Mulu> result){
        for(Mulu item:result){
            item.setChecked(null);
            item.setDirectory(null);
            item.setPathHolp("file:///"+item.getPath());
        }
        ArrayList arr = new ArrayList();
        arr.addAll(result);
        JSONObject jobj = new JSONObject();
        jobj.put("code","success");
        jobj.put("res",arr);
        // The JS side receives an object with code "success" and res holding the file list.
        mCallback.invoke(jobj);
    }
}
