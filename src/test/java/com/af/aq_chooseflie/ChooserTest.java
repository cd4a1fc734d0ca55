/*
 * Runs the file chooser the way a uni-app page would and checks each visible result. The
 * UniAppHost helpers carry the flow: openModule calls openMode with parsed options and returns the
 * Activity it started. showChooser then grants all-files access and builds MainActivity from that
 * intent, and list, row, names and ticked read the RecyclerView rows of a page. Before each test a
 * fixed tree is written under external storage and FileUtils.genPath points at it, so the root
 * folder page shows Docs, b.pdf and c.txt. openMode keeps its options in static fields, which open
 * sets and the chooser reads later.
 */
package com.af.aq_chooseflie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static io.dcloud.runtime.UniAppHost.awaitScan;
import static io.dcloud.runtime.UniAppHost.byType;
import static io.dcloud.runtime.UniAppHost.list;
import static io.dcloud.runtime.UniAppHost.names;
import static io.dcloud.runtime.UniAppHost.row;
import static io.dcloud.runtime.UniAppHost.ticked;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.af.aq_chooseflie.activity.MainActivity;
import com.af.aq_chooseflie.fragment.DirFragment;
import com.af.aq_chooseflie.uni.openMode;
import com.af.aq_chooseflie.utils.FileUtils;
import com.af.aq_chooseflie.utils.SortComparator;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.dcloud.runtime.UniAppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chooser from its opening to the callback, with the options and scan branches it rests on: a page opens it through the module, as uni-app does. */
@RunWith(RobolectricTestRunner.class)
public class ChooserTest {
    private File root;
    private final List<Object> callbacks = new ArrayList<>();

    @Before
    public void storage() throws IOException {
        root = new File(Environment.getExternalStorageDirectory(), "storage");
        // The folder page lists from genPath, so pointing it here keeps every test on this tree.
        FileUtils.genPath = root.getPath();
        file("Docs/a.txt", 5);
        file("b.pdf", 3);
        file("c.txt", 10);
        // .hidden.txt is there to show it never appears: listDir skips hidden files and the
        // by-type scan leaves it out too.
        file(".hidden.txt", 1);
    }

    private void file(String name, int size) throws IOException {
        File f = new File(root, name);
        // Creates missing parents for nested names such as Docs/a.txt or F3/f7.txt.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes size zero bytes, so each file's length equals its size argument, which the
            // size-sort tests rely on.
            out.write(new byte[size]);
        }
    }

    private ShadowActivity.IntentForResult open(String options) {
        return UniAppHost.openModule(JSON.parseObject(options), callbacks::add);
    }

    private MainActivity chooser(String options) {
        return UniAppHost.showChooser(open(options).intent);
    }

    /**
     * Two types, txt and pdf on tab 0 and jpg on tab 1; the closing brace is left off so each test
     * can append more keys or just '}'.
     */
    private static final String TYPES = "{'types':[{'name':'文档','value':['txt','pdf']},{'name':'图片','value':['jpg']}]";

    @Test
    public void moduleStartsChooserForResultWithSortOptions() {
        ShadowActivity.IntentForResult started = open("{'sortType':'size','sortEnum':'ASC'}");

        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1666, started.requestCode);
        assertEquals("async", started.intent.getStringExtra("methods"));
        assertEquals(SortComparator.SORT_TYPE_SIZE, openMode.sortType);
        assertEquals(SortComparator.SortEnum.ASC, openMode.mSortEnum);
    }

    @Test
    public void sortOptionsOutsideTheRulesAreIgnoredOrAscending() {
        open("{'sortType':'size','sortEnum':'DESC'}");
        open("{'sortType':'name','sortEnum':'desc'}");

        // Only the end state is checked: 'name' in the second call leaves the size type from the
        // first, and the order ends ASC.
        assertEquals(SortComparator.SORT_TYPE_SIZE, openMode.sortType);
        assertEquals(SortComparator.SortEnum.ASC, openMode.mSortEnum);
    }

    @Test
    public void grantedPermissionShowsBothPages() {
        MainActivity activity = chooser(TYPES + "}");

        TabLayout tabs = activity.findViewById(R.id.tl_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("目录", tabs.getTabAt(0).getText().toString());
        assertEquals("分类", tabs.getTabAt(1).getText().toString());
        // Page 1 is looked up by the tag the pager gives it, the same tag byType uses.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1") instanceof DirFragment);
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tl_sort_tab)).getTabCount());
    }

    @Test
    public void refusedPermissionClosesScreen() {
        // a device always has an external dir, and all-files access starts off
        ShadowEnvironment.addExternalDir("storage");
        Context app = RuntimeEnvironment.getApplication();
        // MODE_ERRORED on the all-files op makes that permission read as refused.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open(TYPES + "}").intent).setup().get();
        // Reads the request code the activity actually used, so the denial below answers that
        // request.
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;

        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
    }

    @Test
    public void screenRecreatedShowsThePagesAgainOrClosesWhenItsPageIsGone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open(TYPES + "}").intent).setup();

        // onCreate(null) drops the old pages, and the grant path builds them again from a fresh
        // listing.
        controller.recreate(); // after a rotation
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Docs", "b.pdf", "c.txt"), sorted(names(list(controller.get(), 0, 0))));

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Clearing the module's static state imitates a new process: onCreate then sees no
        // mOpenMode and finishes.
        openMode.mOptions = null; // the process died with the page that opened the screen
        openMode.mOpenMode = null;
        // setup(saved) offers the bundle, which MainActivity does not restore because it passes
        // null to super.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, controller.getIntent()).setup(saved).get();
        assertTrue(restored.isFinishing());
    }

    @Test
    public void folderOpensAndBackReturnsToRoot() {
        MainActivity activity = chooser(TYPES + "}");
        RecyclerView folders = list(activity, 0, 0);
        TextView route = activity.findViewById(R.id.sv_route);
        assertEquals(Arrays.asList("Docs", "b.pdf", "c.txt"), sorted(names(folders)));
        // The route text starts at 'Android/' and grows by one 'name/' per folder.
        assertEquals("Android/", route.getText().toString());

        // The same RecyclerView is refilled in place, so folders now holds Docs' rows.
        row(folders, "Docs").findViewById(R.id.file_item).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a.txt"), names(folders));
        assertEquals("Android/Docs/", route.getText().toString());

        // One level up: the route loses 'Docs/' and the root rows return.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Docs", "b.pdf", "c.txt"), sorted(names(folders)));
        assertEquals("Android/", route.getText().toString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // At the root, back closes the screen without calling back, since confirm was never
        // pressed.
        assertTrue(activity.isFinishing());
        assertTrue(callbacks.isEmpty());
    }

    private static List<String> sorted(List<String> names) {
        // Sorts in place by natural order, since the folder page keeps listFiles' order, which is
        // not fixed.
        names.sort(null);
        return names;
    }

    @Test
    public void byTypeTabListsFilesOfItsExtensionsInSortOrder() throws Exception {
        // isDown reaches Docs/a.txt; by size descending, the txt/pdf tab reads c.txt 10 B, a.txt 5
        // B, b.pdf 3 B.
        MainActivity activity = chooser(TYPES + ",'paths':['" + root + "'],'isDown':true,'sortType':'size','sortEnum':'DESC'}");

        awaitScan(activity);
        assertEquals(Arrays.asList("c.txt", "a.txt", "b.pdf"), names(list(activity, 1, 0)));
        // No jpg exists, so tab 1 stays empty.
        assertEquals(0, names(list(activity, 1, 1)).size());
        for (Thread scan : Thread.getAllStackTraces().keySet()) {
            // Scan threads are picked out as instances of DirFragment's nested classes; each gets
            // 5 s to end.
            if (scan.getClass().getName().startsWith(DirFragment.class.getName() + "$")) {
                scan.join(5000);
                assertFalse("a scan thread outlives its scan", scan.isAlive());
            }
        }
    }

    @Test
    public void fileFoundAfterTheListIsShownTakesItsSortedRow() throws Exception {
        MainActivity activity = chooser(TYPES + ",'paths':['" + root + "'],'isDown':true,'sortType':'size','sortEnum':'DESC'}");
        awaitScan(activity);
        // 20 bytes, larger than any other file, so under size DESC it must land first.
        file("New/d.txt", 20);

        // Scans just the new folder into the data already shown, then redraws tab 0.
        byType(activity).initDirData(new File(root, "New").getPath());
        byType(activity).mFileTypes.get(0).getSortFragment().refreshData();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("d.txt", "c.txt", "a.txt", "b.pdf"), names(list(activity, 1, 0)));
    }

    @Test
    public void byTypeScanOfPathsWithoutIsDownLeavesOutSubFoldersAndHiddenFiles() throws Exception {
        MainActivity activity = chooser(TYPES + ",'paths':['" + root + "'],'isDown':false,'sortType':'size','sortEnum':'DESC'}");
        awaitScan(activity);

        // Without isDown, Docs/a.txt is skipped and .hidden.txt is never taken, leaving c.txt 10 B
        // then b.pdf 3 B.
        assertEquals(Arrays.asList("c.txt", "b.pdf"), names(list(activity, 1, 0)));
    }

    @Test
    public void byTypeScanOfManySubFoldersKeepsEveryFileAndEnds() throws Exception {
        // 41 folders: three scan threads add at once
        for (int i = 0; i < 41; i++) {
            for (int j = 0; j < 10; j++) {
                // Sizes i + j give many ties; every file is txt, so all belong to tab 0.
                file("F" + i + "/f" + j + ".txt", i + j);
            }
        }
        MainActivity activity = chooser(TYPES + ",'paths':['" + root + "'],'isDown':true}");
        awaitScan(activity);

        // 41 × 10 = 410 new files plus a.txt, b.pdf and c.txt makes 413; any file dropped while
        // threads add at once would show as fewer.
        assertEquals(413, byType(activity).mFileTypes.get(0).getDataList().size());
    }

    @Test
    public void byTypeScanWithoutPathsTakesTheWholeStorageAndEnds() throws Exception {
        MainActivity activity = chooser(TYPES + "}");
        awaitScan(activity);

        // No sortType was given, so the rows are sorted here before comparing.
        assertEquals(Arrays.asList("a.txt", "b.pdf", "c.txt"), sorted(names(list(activity, 1, 0))));
    }

    @Test
    public void tickOnOnePageShowsOnTheOther() throws Exception {
        MainActivity activity = chooser(TYPES + ",'paths':['" + root + "'],'isDown':true}");
        awaitScan(activity);
        RecyclerView folders = list(activity, 0, 0);
        RecyclerView byType = list(activity, 1, 0);

        // Ticked on the folder page and shown ticked on the by-type page, then the reverse for
        // b.pdf.
        row(folders, "c.txt").findViewById(R.id.cb_box).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ticked(row(byType, "c.txt")));
        row(byType, "b.pdf").findViewById(R.id.cb_box).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ticked(row(folders, "b.pdf")));

        // a.txt is ticked while its folder is not listed; opening Docs shows it ticked because
        // listDir reads mSelected.
        row(byType, "a.txt").findViewById(R.id.cb_box).performClick();
        row(folders, "Docs").findViewById(R.id.file_item).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ticked(row(folders, "a.txt")));

        // Unticking on the folder page clears it on the by-type page and leaves c.txt's tick.
        row(folders, "a.txt").findViewById(R.id.cb_box).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ticked(row(byType, "a.txt")));
        assertTrue(ticked(row(byType, "c.txt")));
    }

    @Test
    public void confirmHandsTheChosenFilesToTheCallback() {
        MainActivity activity = chooser(TYPES + "}");
        RecyclerView folders = list(activity, 0, 0);
        row(folders, "c.txt").findViewById(R.id.cb_box).performClick();

        activity.findViewById(R.id.btn_confirm).performClick();

        assertTrue(activity.isFinishing());
        // A JSON round trip gives field access whatever class the callback payload has.
        JSONObject answer = JSON.parseObject(JSON.toJSONString(callbacks.get(0)));
        assertEquals("success", answer.getString("code"));
        JSONArray res = answer.getJSONArray("res");
        assertEquals(1, res.size());
        JSONObject chosen = res.getJSONObject(0);
        String path = new File(root, "c.txt").getPath();
        assertEquals("c.txt", chosen.getString("name"));
        assertEquals(path, chosen.getString("path"));
        assertEquals("file:///" + path, chosen.getString("pathHolp"));
        assertEquals(10, chosen.getLongValue("sizeHolp"));
        assertEquals("txt", chosen.getString("type"));
        // The tick and directory flags stay out of the answer.
        assertFalse(chosen.containsKey("checked"));
        assertFalse(chosen.containsKey("directory"));
    }
}
