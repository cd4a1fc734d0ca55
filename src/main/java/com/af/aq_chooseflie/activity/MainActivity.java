/*
 * Lets a person pick files from storage on two pages and hands the picks to the page that opened
 * the screen. It first asks for storage access and builds nothing until the grant arrives. After
 * the grant, a folder page (DirFragment mode 0) shows mList and a by-type page (mode 1) starts
 * empty, and both report taps back to onDirClickListener. A folder tap refills mList in place and
 * pushes the row's index on mScrollList, while back pops one level or closes the screen at the
 * root. A file tap records or drops the file in mSelected by path and mirrors the tick on both
 * pages, and confirm passes mSelected's values to openMode.mOpenMode's callback.
 */
package com.af.aq_chooseflie.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.af.aq_chooseflie.R;
import com.af.aq_chooseflie.adaper.SwitchTabAdapter;
import com.af.aq_chooseflie.fragment.DirFragment;
import com.af.aq_chooseflie.model.Mulu;
import com.af.aq_chooseflie.uni.openMode;
import com.af.aq_chooseflie.utils.FileUtils;
import com.af.aq_chooseflie.utils.PermissionHelper;
import com.af.aq_chooseflie.utils.PermissionInterface;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc ：选择文件界面：目录页与分类页
 */
public class MainActivity extends AppCompatActivity implements PermissionInterface, DirFragment.onDirClick {

    private static final int PERMISSION_CODE = 100;
    private PermissionHelper mPermissionHelper;
    // 目录页显示的列表，进入或返回文件夹时换成它的内容
    private List<Mulu> mList = new ArrayList<>();
    // 已选的文件，按路径
    private Map<String, Mulu> mSelected = new LinkedHashMap<>();
    /**
     * Null until the grant; onBackPressed with an empty mScrollList finishes before reaching them.
     */
    private DirFragment mDirFragment;
    private DirFragment mSortFragment;
    /**
     * The folder shown now; listDir sets it and back lists its parent, so each back step goes up
     * one directory.
     */
    private String mPath = FileUtils.genPath;
    // 每进入一层文件夹，记下它在上一层列表中的位置，返回时滚动回去
    private List<Integer> mScrollList = new ArrayList<>();
    /**
     * Set by the first folder tap; onBackPressed reads it only when mScrollList is non-empty, and
     * only a folder tap adds to that list, so it is set by then.
     */
    private TextView mRoute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 两页的 Fragment 由构造参数带着列表，系统无法重建它们：不恢复，权限通过后重新创建
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        if (openMode.mOpenMode == null) {
            // 进程被回收后重建：打开本界面的页面和回调都已不在
            finish();
            return;
        }
        mPermissionHelper = new PermissionHelper(this, this);
        // API 30 (R) and up asks for all-files access, older releases for write storage.
        mPermissionHelper.requestPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Manifest.permission.MANAGE_EXTERNAL_STORAGE
                : Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void requestPermissionsSuccess(int code) {
        // mList is filled before the folder page is built on that same list object, so the first
        // display shows the root without a refresh.
        listDir(mPath);
        mDirFragment = new DirFragment(this, mList, 0);
        mSortFragment = new DirFragment(this, new ArrayList<Mulu>(), 1);
        mDirFragment.onDirClickListener(this);
        mSortFragment.onDirClickListener(this);
        ViewPager viewPager = findViewById(R.id.vp_main);
        viewPager.setAdapter(new SwitchTabAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(mDirFragment, mSortFragment),
                Arrays.asList(getString(R.string.tab_dir), getString(R.string.tab_sort))));
        ((TabLayout) findViewById(R.id.tl_main)).setupWithViewPager(viewPager);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new list of the ticked files in LinkedHashMap order; with nothing ticked the
                // callback gets an empty list.
                openMode.mOpenMode.onCallBack(new ArrayList<>(mSelected.values()));
                finish();
            }
        });
    }

    @Override
    public void requestPermissionsFail(int code) {
        finish();
    }

    @Override
    public void onDirClickListener(Mulu mulu, CheckBox cb, TextView tv_route) {
        if (mulu.getDirectory()) {
            // 进入文件夹，DirFragment 随后刷新
            mRoute = tv_route;
            // Pushed before listDir replaces the list, so it is the tapped folder's row in the
            // level being left; back hands this stack to the folder page.
            mScrollList.add(mList.indexOf(mulu));
            tv_route.append(mulu.getName() + "/");
            listDir(mulu.getPath());
            return;
        }
        // The checkbox has already toggled, so its state is the new choice.
        boolean checked = cb.isChecked();
        mulu.setChecked(checked);
        if (checked) {
            // Keyed by path, so the same file ticked from either page is one entry; putting a key
            // that is already there keeps its place in the order.
            mSelected.put(mulu.getPath(), mulu);
        } else {
            mSelected.remove(mulu.getPath());
        }
        // 两页显示同样的勾选
        mSortFragment.refreshSort(mulu, checked);
        // Rows are matched by path, not by object, so a tick made on the by-type page also reaches
        // the folder row; each match is redrawn by its index.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getPath().equals(mulu.getPath())) {
                mList.get(i).setChecked(checked);
                mDirFragment.refreshData(i);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mScrollList.isEmpty()) {
            // 已在根目录
            finish();
            return;
        }
        String route = mRoute.getText().toString();
        // Drops the last 'name/': searching from length-2 skips the trailing slash, so
        // 'Android/Docs/' (length 13) finds '/' at 7 and keeps 'Android/'.
        mRoute.setText(route.substring(0, route.lastIndexOf("/", route.length() - 2) + 1));
        listDir(new File(mPath).getParent());
        // The stack is handed over before its top is popped, so the folder page still sees the
        // index of the row to return to.
        mDirFragment.refreshData(mScrollList);
        mScrollList.remove(mScrollList.size() - 1);
    }

    private void listDir(String path) {
        // mPath changes even when the folder cannot be listed, and mList is cleared and refilled
        // in place because the folder page holds this same list.
        mPath = path;
        mList.clear();
        File[] files = new File(path).listFiles();
        // listFiles gives null for a path that is not a readable directory; the page then shows an
        // empty list.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // 不显示隐藏文件
            if (file.isHidden()) {
                continue;
            }
            Mulu mulu = new Mulu();
            mulu.setName(file.getName());
            mulu.setPath(file.getPath());
            mulu.setTime(FileUtils.getFileLastModifiedTime(file));
            // The stamp is parsed back from the time text, so it keeps only that text's precision.
            mulu.setTimestamp(FileUtils.dateToStamp(mulu.getTime()));
            mulu.setSize(FileUtils.formatFileSize(file.length()));
            mulu.setSizeHolp(file.length());
            mulu.setType(com.blankj.utilcode.util.FileUtils.getFileExtension(file));
            mulu.setDirectory(file.isDirectory());
            // A file ticked earlier, even on the by-type page, shows ticked again when its folder
            // is listed.
            mulu.setChecked(mSelected.containsKey(file.getPath()));
            mList.add(mulu);
        }
    }
}
