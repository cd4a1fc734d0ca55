/*
 * Shows one of two pages chosen by mPageIndex: page 0 lists the shared mList through DirAdapter
 * under a route label, and any other index builds tabs with one SortFragment per file category
 * from the "types" option of openMode.mOptions. The tabbed page fills its categories by scanning
 * the configured "paths" or FileUtils.genPath on background threads, handing each non-hidden file
 * to every category listing its extension. A Timer posts a refresh every 500 ms through the
 * handler until each scan thread has reported completion, then a last refresh is made. Clicks from
 * either page go to the onDirClick listener, which must be set beforehand.
 */
package com.af.aq_chooseflie.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.af.aq_chooseflie.R;
import com.af.aq_chooseflie.adaper.DirAdapter;
import com.af.aq_chooseflie.adaper.SwitchTabAdapter;
import com.af.aq_chooseflie.model.FileType;
import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.uni.openMode;
import com.af.aq_chooseflie.utils.FileUtils;
import com.af.aq_chooseflie.utils.SortComparator;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class DirFragment extends Fragment {

    /**
     * These are message codes for the handler. CHANGE_STOP marks one finished scan thread, and
     * CHANGE_RUN asks for a periodic refresh of every tab.
     */
    private static final int CHANGE_STOP = 0;
    private static final int CHANGE_RUN = 111;
    private Context mContext;
    private List<Mulu> mList;
    private int mPageIndex;
    private View inflate;

    private DirAdapter dirAdapter;
    private RecyclerView recyclerView;
    private onDirClick onDirClick;
    private View noData;
    private TextView svRoute;


    /**
     * Receives the clicked entry, its checkbox and the route label. On the tabbed page the label
     * is null, because only page 0 looks it up.
     */
    public interface onDirClick {
        void onDirClickListener(Mulu mulu,CheckBox cb,TextView tv_route);
    }



    /**
     * Keeps the list by reference, and page 0 displays that same list. mPageIndex picks which
     * layout is built.
     */
    public DirFragment(Context mContext, List<Mulu> mList, int mPageIndex) {
        this.mContext = mContext;
        this.mList = mList;
        this.mPageIndex = mPageIndex;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view is detached from its previous parent before being returned, because a view
        // can have only one parent.
        if (inflate != null) {
            ViewGroup parent = (ViewGroup) inflate.getParent();
            if (parent != null) {
                parent.removeView(inflate);
            }
            return inflate;
        } else {

            View view=null;
            if (mPageIndex == 0) {
                view = inflater.inflate(R.layout.dir_recycler_view, container, false);
                // Item change animations are turned off right after the list is found, so
                // notifyItemChanged redraws a row in place without a cross-fade.
                recyclerView = view.findViewById(R.id.rv_list);
                ((SimpleItemAnimator) recyclerView.getItemAnimator())
                        .setSupportsChangeAnimations(false);
                noData = view.findViewById(R.id.no_data);
                svRoute=view.findViewById(R.id.sv_route);
                svRoute.setVisibility(View.VISIBLE);
                svRoute.setText("Android/");

                // The placeholder is shown for an empty list and hidden otherwise. The same check
                // is repeated for the tabbed layout below.
                if (mList.size() == 0) {
                    if (noData != null && noData.getVisibility() == View.GONE) {
                        noData.setVisibility(View.VISIBLE);
                    }
                } else if (mList.size() != 0) {
                    if (noData != null) {
                        noData.setVisibility(View.GONE);
                    }
                }
            }else {
                view =  inflater.inflate(R.layout.sort_page, container, false);
                mTabLayout = view.findViewById(R.id.tl_sort_tab);
                mViewPager = view.findViewById(R.id.vp_sort_page);
                noData = view.findViewById(R.id.no_data);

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

            return view;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here, after onCreateView, because both init methods use views found there.
        // initSortViewPage also needs the hosting activity.
        if (mPageIndex == 0) {
            initDirViewPage();
        } else {
            initSortViewPage();
        }

    }
    /**
     * Redraws only row i, for example after its checked state changed.
     */
    public void refreshData(int i) {
        dirAdapter.notifyItemChanged(i);

    }

    /**
     * Updates the placeholder for the current mList size and redraws every row. When scrollList is
     * given, it scrolls to the position stored in its last element; for example, [0, 12, 5]
     * scrolls to row 5.
     */
    public void refreshData(List<Integer> scrollList) {
        if (mList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
        dirAdapter.notifyDataSetChanged();

        if (scrollList != null) {
            recyclerView.scrollToPosition(scrollList.get(scrollList.size() - 1));
        }
    }



    private void initDirViewPage() {
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        dirAdapter = new DirAdapter(mContext, mList, noData);
        recyclerView.setAdapter(dirAdapter);
        dirAdapter.onCheckBoxClickListener(new DirAdapter.onCheckBoxClick() {
            @Override
            public void onCheckBoxClickListener(Mulu mulu, CheckBox cb) {
                // The listener runs first, so whatever it changes in the entry or in mList is in
                // place before a directory click triggers the full refresh. File clicks get no
                // refresh here.
                onDirClick.onDirClickListener(mulu,cb,svRoute);

                if(mulu.getDirectory()){
                    refreshData((List<Integer>)null);
                }
            }
        });

    }

    public void onDirClickListener(onDirClick onDirClick) {
        this.onDirClick = onDirClick;
    }

    /**
     * Mirrors a checked change into the tabs. In each category, the first entry with the same path
     * gets the new state, and only that row of its SortFragment is redrawn. A file listed in
     * several categories is updated in each of them.
     */
    public void refreshSort(Mulu mulu,Boolean checked) {
        for (FileType fileType : mFileTypes) {
            List<Mulu> dataList = fileType.getDataList();
            if (dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i)!=null&&dataList.get(i).getPath()!=null&&dataList.get(i).getPath().equals(mulu.getPath())) {
                        dataList.get(i).setChecked(checked);
                        fileType.getSortFragment().refreshItemData(i);
                        break;
                    }
                }
            }
        }
    }




    //筛选界面开始

    protected SortComparator.SortEnum mSortEnum = SortComparator.SortEnum.DESC;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    public List<Fragment> mFragment = new ArrayList<>();
    /**
     * Holds one entry per configured category, in tab order. getFileInfo hands files to them from
     * scan threads, and the handler refreshes their fragments.
     */
    public ArrayList<FileType> mFileTypes = new ArrayList<>();
    /**
     * Cleared by the handler once every scan thread has finished. refreshView checks it to stop
     * the timer.
     */
    private Boolean isRefreshView=true;
    private Timer mTimer = new Timer();
    /**
     * Holds batches of at most 20 top-level directories, each scanned by its own thread. Its size
     * is the number of completion messages the handler waits for.
     */
    private ArrayList<ArrayList<File>> dirList = new ArrayList<ArrayList<File>>();

    private String TAG="线程：";
    public void initSortViewPage() {

        types = openMode.mOptions.getJSONArray("types");
        ArrayList<String> mTitles = new ArrayList<>();
        try {
            // Each element of "types" is an object whose "name" becomes a tab title and whose
            // "value" array lists the extensions for that category.
            JSONArray types = openMode.mOptions.getJSONArray("types");

            for (int i = 0; i < types.size(); i++) {
                JSONObject o = (JSONObject) types.get(i);
                String name = o.getString("name");
                mTitles.add(name);
                JSONArray value = o.getJSONArray("value");
                FileType fileType = new FileType();
                fileType.setName(name);
                fileType.setValue(value);
                // Each SortFragment gets its category's data list, and the category keeps the
                // fragment so the handler and refreshSort can reach it.
                SortFragment sortFragment = new SortFragment(mContext, fileType.getDataList());

                    sortFragment.onDirClickListener(new SortFragment.onDirClick() {
                        @Override
                        public void onDirClickListener(Mulu mulu, CheckBox cb) {
                            onDirClick.onDirClickListener(mulu,cb,svRoute);
                        }
                    });


                mFragment.add(sortFragment);
                fileType.setSortFragment(sortFragment);
                mFileTypes.add(fileType);
            }
        }catch (Exception e){
            e.fillInStackTrace();
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        SwitchTabAdapter adapter = new SwitchTabAdapter(fragmentManager, mFragment, mTitles);
        // Up to two pages on each side stay alive, so fragments of nearby tabs keep their views
        // while the scans refresh them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                mViewPager.requestLayout();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A non-empty "paths" option scans those folders in batches. Otherwise one thread scans
        // the whole genPath tree and sends a single CHANGE_STOP; with dirList empty, 0 <= 1 holds
        // and the refreshing ends.
        JSONArray paths = openMode.mOptions.getJSONArray("paths");
        if(paths!=null&&paths.size()>0){
            customInitData(paths);

        }else {
            new Thread() {
                public void run() {
                    super.run();
                    scanDirNoRecursion(FileUtils.genPath);
                    Message message = new Message();
                    message.what = CHANGE_STOP;
                    handler.sendMessage(message);
                }
            }.start();
        }

        // Starts the 500 ms refresh loop at once, so tabs fill in while the scans are still
        // running.
        refreshView();
    }

    /**
     * Sorts each non-empty category list by time in mSortEnum order, which is descending unless
     * changed.
     */
    private void onSort() {
        for (FileType fileType : mFileTypes) {
            List dataList = fileType.getDataList();
            if (dataList.size() > 0) {
                Collections.sort(dataList, new SortComparator(mSortEnum, SortComparator.SORT_TYPE_TIME));
            }
        }
    }

    private JSONArray types;

    int finishedCount = 0;
    /**
     * The no-argument Handler runs its messages on the looper of the thread that creates the
     * fragment, so refreshes happen there and not on the scan threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Counts finished scan threads. For example, 45 directories under "paths" give
                // batches of 20, 20 and 5; the third CHANGE_STOP makes 3 <= 3 true, stops the
                // timer and refreshes every tab one last time.
                case CHANGE_STOP:
                    finishedCount += 1;
                    System.out.println("停止");

                    // 所有扫描线程结束后停止定时刷新并做最后一次刷新
                    if (dirList.size() <= finishedCount) {
                        isRefreshView = false;
                        for (FileType fileType : mFileTypes) {
                            if (fileType.getSortFragment() != null) {
                                fileType.getSortFragment().refreshData();

                            }
                        }
                    }

                    break;
                case CHANGE_RUN:
                    // This is the periodic refresh from the timer: it redraws every tab that has a
                    // fragment.
                    for (FileType fileType : mFileTypes) {
                        if (fileType.getSortFragment() != null) {
                            fileType.getSortFragment().refreshData();

                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Lists each existing configured path, skipping hidden entries. When the "isDown" option is
     * true, subfolders are collected into batches for background scanning. All other entries,
     * including subfolders when "isDown" is false, go straight to getFileInfo on the calling
     * thread.
     */
    public void customInitData(JSONArray paths) {

        ArrayList<File> tempList = new ArrayList<File>();

        File[] listedFiles;

        for (int i = 0; i < paths.size(); i++) {
            if(com.blankj.utilcode.util.FileUtils.isFileExists(paths.getString(i))){
                listedFiles = new File(paths.getString(i)).listFiles();
                for (int j =0; j < listedFiles.length; j++) {
                    // 不显示隐藏文件
                    if (listedFiles[j].isHidden()) {
                        continue;
                    }
                    // 文件夹处理
                    if (listedFiles[j].isDirectory()&&openMode.mOptions.getBoolean("isDown")) {

                        // 每20个文件夹分为一组，每组由一个线程扫描
                        tempList.add(listedFiles[j]);
                        if (tempList.size() >= 20) {
                            // A clone is queued because tempList is cleared and reused for the
                            // next batch.
                            dirList.add((ArrayList<File>) tempList.clone());
                            tempList.clear();
                        }

                    } else {

                        //将信息填充给全局信息
                        getFileInfo(listedFiles[j]);
                    }

                }
            }

        }
        // The remainder is queued even when empty, so dirList always holds at least one batch and
        // at least one CHANGE_STOP arrives. For example, zero folders still start one thread.
        dirList.add((ArrayList<File>) tempList.clone());
        tempList.clear();

        for (int i = 0; i < dirList.size(); i++) {
            // Each thread captures its own batch, scans every folder in it fully with initDirData,
            // and then reports CHANGE_STOP.
            ArrayList<File> files = dirList.get(i);
            new Thread() {
                public void run() {
                    super.run();
                    Looper.prepare();
                    for (int j = 0; j < files.size(); j++) {
                        initDirData(files.get(j).toString());
                    }

                    Message message = new Message();
                    message.what = CHANGE_STOP;
                    handler.sendMessage(message);

                    // 扫描已结束：退出本线程的消息循环，线程随之结束
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }.start();


        }


    }

    /**
     * Works like customInitData but is rooted at FileUtils.genPath. It returns at once if that
     * folder cannot be listed, and it removes each batch from dirList as that batch's thread is
     * started. Hidden folders are skipped here, and hidden files are skipped in getFileInfo.
     */
    public void initData() {


        System.out.println("gen");

        ArrayList<File> tempList = new ArrayList<File>();

        File[] listedFiles = new File(FileUtils.genPath).listFiles();

        if (listedFiles == null) {
            return;
        }

        for (int i = 0; i < listedFiles.length; i++) {

            // 文件夹处理
            if (listedFiles[i].isDirectory()) {
                if(listedFiles[i].isHidden()){
                    continue;
                }
                tempList.add(listedFiles[i]);
                if (tempList.size() >= 20) {
                    dirList.add((ArrayList<File>) tempList.clone());
                    tempList.clear();
                }

            } else {

                //将信息填充给全局信息
                getFileInfo(listedFiles[i]);
            }

        }
        dirList.add((ArrayList<File>) tempList.clone());
        tempList.clear();

        while (!dirList.isEmpty()) {
            ArrayList<File> files = dirList.remove(0);

            System.out.println(files.size());
            new Thread() {
                public void run() {
                    super.run();
                    Looper.prepare();
                    System.out.println("***************while***************"+files.size());
                    while (!files.isEmpty()) {
                        File remove = files.remove(0);
                        initDirData(remove.toString());
                    }
                    Message message = new Message();
                    message.what = CHANGE_STOP;
                    handler.sendMessage(message);

                    // 扫描已结束：退出本线程的消息循环，线程随之结束
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }.start();


        }
    }


    /**
     * A debug aid that logs the number of live threads and, for each thread, its name, id, state
     * and stack trace.
     */
    private void getAllThread() {
        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        System.out.println("线程总数" + allStackTraces.size());
        Log.d(TAG, "线程总数：" + allStackTraces.size());
        Set<Map.Entry<Thread, StackTraceElement[]>> entries = allStackTraces.entrySet();
        for (Map.Entry<Thread, StackTraceElement[]> entry : entries) {
            Thread key = entry.getKey();
            Log.d(TAG, "线程：" + key.getName() + ",id=" + key.getId() + ",state=" + key.getState());
            StackTraceElement[] value = entry.getValue();
            String ss = "堆栈：";
            for (StackTraceElement item : value)
                ss += item.toString() + "\n";
            Log.d(TAG, ss);
            System.out.println(ss);
        }
    }



    /**
     * Posts a CHANGE_RUN and then schedules itself again on the Timer thread 500 ms later. Once
     * isRefreshView is false, the next call cancels the timer instead of posting.
     */
    private void refreshView() {

        if (!isRefreshView){
            mTimer.cancel();
            return;
        }


        Message msg = new Message();
        msg.what = CHANGE_RUN;
        handler.sendMessage(msg);

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshView();//执行的方法
            }
        }, 500);//500毫秒后再次刷新
    }


    /**
     * Scans the whole tree under path breadth-first, using a FIFO queue instead of recursion.
     * Direct files go to getFileInfo, and folders are queued and listed in turn. For example, with
     * a containing folders b and c, and b containing d, the folders are listed in the order b, c,
     * d. Unreadable folders, whose listFiles returns null, are skipped.
     */
    public void initDirData(String path) {

        LinkedList<File> dir = new LinkedList<File>();// 待扫描的目录

        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {

            // 文件夹处理
            if (files[i].isDirectory()) {
                dir.add(files[i]);
            } else {
                //将信息填充给全局信息
                getFileInfo(files[i]);
            }


        }

        while (!dir.isEmpty()) {

            File remove = dir.removeFirst();

            if (remove.isDirectory()) {

                File[] file = remove.listFiles();

                System.out.println(remove.length());

                if (file == null) {
                    continue;
                }
                for (int i = 0; i < file.length; i++) {

                    if (file[i].isDirectory()) {
                        dir.add(file[i]);
                    } else {
                        //将信息填充给全局信息
                        getFileInfo(file[i]);
                    }


                }

            }

        }

    }

    /**
     * Runs the same breadth-first scan as initDirData without its logging. It is used by the
     * default single-thread scan of genPath.
     */
    public void scanDirNoRecursion(String path) {

        LinkedList<File> dir = new LinkedList<File>();// 待扫描的目录

        File[] files = new File(path).listFiles();

        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                dir.add(files[i]);

            } else {
                //将信息填充给全局信息
                getFileInfo(files[i]);
            }

        }

        while (!dir.isEmpty()) {

            File remove = dir.removeFirst();

            if (remove.isDirectory()) {

                File[] file = remove.listFiles();

                if (file == null) {
                    continue;
                }
                for (int i = 0; i < file.length; i++) {
                    if (file[i].isDirectory()) {
                        dir.add(file[i]);
                    } else {
                        //将信息填充给全局信息
                        getFileInfo(file[i]);
                    }

                }

            }

        }

    }

    /**
     * Turns one non-hidden file into a Mulu holding its name, formatted modification time, a
     * timestamp parsed from that text, path, readable size, extension and raw byte length, marked
     * as not a directory.
     */
    private void getFileInfo(File file) {
        if(file.isHidden()){
            return;
        }
        Mulu mulu = new Mulu();
        mulu.setName(file.getName());
        mulu.setTime(FileUtils.getFileLastModifiedTime(file));
        mulu.setTimestamp(FileUtils.dateToStamp(FileUtils.getFileLastModifiedTime(file)));
        mulu.setPath(file.getPath());
        mulu.setSize(com.blankj.utilcode.util.FileUtils.getSize(file));
        mulu.setDirectory(false);
        mulu.setType(com.blankj.utilcode.util.FileUtils.getFileExtension(file));
        mulu.setSizeHolp(file.length());
        // The entry goes to setDataList of every category whose "value" array contains the
        // extension, matched by equals, so case counts. For example, "jpg" matches ["jpg", "png"]
        // but "JPG" does not, and an extension listed in two categories reaches both.
        for (FileType fileType : mFileTypes) {
            if(fileType.getValue().indexOf(com.blankj.utilcode.util.FileUtils.getFileExtension(file))!=-1){

                fileType.setDataList(mulu);
            }
        }
    }


    //筛选界面结束

}
