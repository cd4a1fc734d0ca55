/*
 * Stand-in for DCloud's uni-app runtime, which no registry serves: it runs the plug-in as the app and a
 * page do, under Robolectric (the Android host here). Its main is the README's host example; the tests
 * open the chooser through the same methods.
 */
package io.dcloud.runtime;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.af.aq_chooseflie.R;
import com.af.aq_chooseflie.activity.MainActivity;
import com.af.aq_chooseflie.fragment.DirFragment;
import com.af.aq_chooseflie.uni.AppProxy;
import com.af.aq_chooseflie.uni.openMode;
import com.af.aq_chooseflie.utils.FileUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniSDKInstance;

/** Arguments: a storage folder, an options JSON file, and names of that folder's entries to tick. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class UniAppHost {

    public static void main(String[] args) {
        // Robolectric loads this class again in its sandbox: the arguments go through a property
        System.setProperty("uniapp.host.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(UniAppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty("uniapp.host.args").split("\n");
        new AppProxy().onCreate(RuntimeEnvironment.getApplication());
        FileUtils.genPath = new File(args[0]).getAbsolutePath();
        String options = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        List<Object> received = new ArrayList<>();

        MainActivity chooser = showChooser(openModule(JSON.parseObject(options), received::add).intent);
        awaitScan(chooser);

        RecyclerView folders = list(chooser, 0, 0);
        System.out.println("== " + chooser.getString(R.string.tab_dir) + " " + ((TextView) chooser.findViewById(R.id.sv_route)).getText());
        printRows(folders);
        TabLayout tabs = chooser.findViewById(R.id.tl_sort_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            System.out.println("== " + chooser.getString(R.string.tab_sort) + " / " + tabs.getTabAt(i).getText());
            printRows(list(chooser, 1, i));
        }
        for (String name : Arrays.asList(args).subList(2, args.length)) {
            row(folders, name).findViewById(R.id.cb_box).performClick();
        }
        chooser.findViewById(R.id.btn_confirm).performClick();

        if (received.isEmpty()) {
            throw new AssertionError("the callback never came");
        }
        System.out.println("== callback");
        System.out.println(JSON.toJSONString(received.get(0)));
    }

    /** A page on a host Activity calls the module; returns what the module started. */
    public static ShadowActivity.IntentForResult openModule(JSONObject options, UniJSCallback callback) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        openMode module = new openMode();
        module.mWXSDKInstance = new UniSDKInstance(page);
        module.openMode(options, callback);
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /** Shows the started screen, storage permission granted as a person grants it. */
    public static MainActivity showChooser(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MainActivity chooser = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return chooser;
    }

    /** Runs the main looper while the by-type page's scan threads run, until they have ended. */
    public static void awaitScan(MainActivity chooser) throws Exception {
        Field refreshing = DirFragment.class.getDeclaredField("isRefreshView");
        refreshing.setAccessible(true);
        DirFragment byType = byType(chooser);
        for (int i = 0; (Boolean) refreshing.get(byType); i++) {
            if (i == 200) {
                throw new AssertionError("the by-type scan did not end in 10 s");
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** The by-type page (the chooser's page 1). */
    public static DirFragment byType(MainActivity chooser) {
        return (DirFragment) chooser.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":1");
    }

    /** The rows of the folder page (page 0), or of the by-type page's tab (page 1). */
    public static RecyclerView list(MainActivity chooser, int page, int tab) {
        String tag = page == 0 ? "android:switcher:" + R.id.vp_main + ":0" : "android:switcher:" + R.id.vp_sort_page + ":" + tab;
        return chooser.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.rv_list);
    }

    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    public static View row(RecyclerView list, String name) {
        int i = names(list).indexOf(name);
        if (i < 0) {
            throw new AssertionError(name + " is not among " + names(list));
        }
        return list.getChildAt(i);
    }

    public static boolean ticked(View row) {
        CheckBox box = row.findViewById(R.id.cb_box);
        return box.getVisibility() == View.VISIBLE && box.isChecked();
    }

    private static void printRows(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println((ticked(row) ? "[x] " : "[ ] ") + ((TextView) row.findViewById(R.id.tv_name)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.tv_time)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.tv_size)).getText());
        }
    }
}
