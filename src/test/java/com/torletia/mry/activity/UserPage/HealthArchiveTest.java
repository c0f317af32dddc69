/*
 * Tests the family health archive, its category editor, and visit records with their sections,
 * against the server's healths, histories and hthdetails lists. Each test starts with those lists
 * cleared and user 1 logged in, then seeds rows through value, record and detail. Screens are
 * driven by visible text: texts flattens a view tree into "a|b|" form, find locates a TextView by
 * exact text, and row climbs to the clickable view around it. Activities started by a screen are
 * captured from its shadow and launched by hand with open, so each handoff is checked one screen
 * at a time.
 */
package com.torletia.mry.activity.UserPage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torletia.mry.R;
import com.torletia.mry.ServerTest;
import com.torletia.mry.activity.ChoosePicActivity;
import com.torletia.mry.activity.GalleryActivity;
import com.torletia.mry.util.ImageUtil;
import com.torletia.mry.widget.InputView;
import com.torletia.mry.widget.MedicalView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthArchiveTest extends ServerTest {

    /**
     * Clearing these lists before each test lets mine expect exactly one saved row.
     */
    @Before
    public void emptyArchives() {
        server.data.remove("healths");
        server.data.remove("histories");
        server.data.remove("hthdetails");
        loggedIn("13800000001");
    }

    @Test
    public void archiveShowsMyCategoriesAndVisits() throws Exception {
        // Stored values join tags with _ and put free text in braces; 青霉素_{芒果} is shown as 青霉素、芒果.
        value(1, 204, "青霉素_{芒果}");
        record(1, "协和医院", 0);
        // The record seeded for user 2 must not appear in user 1's archive.
        record(2, "同仁医院", 1);
        Activity archive = archive("药物过敏|青霉素、芒果|");
        waitFor("the visits", contains(archive, "协和医院"));
        String texts = texts(archive.getWindow().getDecorView());
        // A category with no value still shows its title.
        assertTrue(texts.contains("婚育史|"));
        // Diagnose 0 is shown as 初诊, and the doctor name gets the 医生 suffix.
        assertTrue(texts.contains("协和医院|初诊|张医生 医生|"));
        assertFalse(texts.contains("同仁医院"));
        // Tapping the history tab label selects that tab.
        tap(find(archive, "就诊记录"));
        assertTrue(archive.findViewById(R.id.health_tab_history).isSelected());
    }

    @Test
    public void editedCategoryReloadsArchive() throws Exception {
        Activity archive = archive("个人习惯");
        tap(find(archive, "药物过敏"));
        Activity edit = open(archive, HealthContentActivity.class);
        tap(find(edit, "青霉素"));
        tap(find(edit, "阿司匹林"));
        ((EditText) edit.findViewById(R.id.editView)).setText("芒果");
        // The two tapped tags and the typed text save as 青霉素_阿司匹林_{芒果}.
        edit.findViewById(R.id.actionBarMenuText).performClick();
        waitForToast("保存成功");
        assertEquals("青霉素_阿司匹林_{芒果}", mine("healths", "healthValue"));
        waitFor("the reloaded archive", contains(archive, "药物过敏|青霉素、阿司匹林、芒果|"));

        // Reopening the category must restore both the typed text and the tag selection from the
        // saved value.
        tap(find(archive, "药物过敏"));
        edit = open(archive, HealthContentActivity.class);
        assertEquals("芒果", ((EditText) edit.findViewById(R.id.editView)).getText().toString());
        assertTrue(find(edit, "阿司匹林").isSelected());
        assertFalse(find(edit, "普鲁卡因").isSelected());
    }

    @Test
    public void marriageHistoryTakesOneChoiceEach() throws Exception {
        // Launched directly with the category's ids, so no archive screen is needed.
        Intent intent = new Intent().putExtra("id", "201").putExtra("parentId", "118")
                .putExtra("title", "婚育史").putExtra("tags", "");
        Activity edit = launch(HealthContentActivity.class, intent);
        // Within one group a later choice replaces the earlier one: 未婚 replaces 已婚, while 怀孕期 from
        // another group is kept, giving 未婚_怀孕期.
        tap(find(edit, "已婚"));
        tap(find(edit, "未婚"));
        tap(find(edit, "怀孕期"));
        edit.findViewById(R.id.actionBarMenuText).performClick();
        waitForToast("保存成功");
        assertEquals("未婚_怀孕期", mine("healths", "healthValue"));
    }

    @Test
    public void addedVisitReloadsList() throws Exception {
        Activity archive = archive("个人习惯");
        tap(find(archive, "添加病历"));
        Activity add = open(archive, AddHealthRecordActivity.class);
        ((InputView) add.findViewById(R.id.hospital)).setContent("协和医院");
        ((InputView) add.findViewById(R.id.health_department)).setContent("心内科");
        ((InputView) add.findViewById(R.id.health_doctor)).setContent("李");
        ((RadioButton) add.findViewById(R.id.health_return_visit)).setChecked(true);
        add.findViewById(R.id.actionBarMenuText).performClick();
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        assertEquals("心内科", mine("histories", "department"));
        // The checked return-visit button is stored as diagnose 1.
        assertEquals(1, server.list("histories").get(0).getAsJsonObject().get("diagnose").getAsInt());
        // The new row lists department, hospital, visit type and doctor with the suffix.
        waitFor("the new visit", contains(archive, "心内科|协和医院|复诊|李 医生|"));
    }

    @Test
    public void deletedVisitLeavesList() throws Exception {
        record(1, "协和医院", 0);
        record(1, "同仁医院", 1);
        // Waiting for the second record's text makes sure both rows have loaded.
        final Activity archive = archive("同仁医院");
        // A long press on a row opens a confirm dialog and starts no activity.
        longPress(row(find(archive, "协和医院")));
        assertNull(shadowOf(archive).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        // One of the two seeded records remains.
        assertEquals(1, server.list("histories").size());
        waitFor("the row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(archive, "协和医院") == null;
            }
        });
    }

    @Test
    public void visitShowsSectionsAndEditsOne() throws Exception {
        record(1, "协和医院", 1);
        // Detail ids 301 and 306 are the sections shown as 主诉 and 病历照片 below.
        detail(1, 301, "{头痛三天}");
        // A braced photo section lists its image keys separated by |.
        detail(1, 306, "{a_1.0.jpg|b_1.0.jpg}");
        Activity archive = archive("协和医院");
        tap(find(archive, "协和医院"));
        final Activity info = open(archive, InfoMedicalHistoryActivity.class);
        waitFor("the sections", contains(info, "主诉|头痛三天|"));
        String texts = texts(info.getWindow().getDecorView());
        assertTrue(texts.contains("就诊类型|复诊|"));
        assertTrue(texts.contains("现病史|检查结果|诊断|处方医嘱|病历照片|"));
        assertFalse(texts.contains("|病历|"));
        MedicalView photos = (MedicalView) row(find(info, "病历照片"));
        // The thumbnails are a RecyclerView, the first child of the MedicalView's second child.
        RecyclerView thumbs = (RecyclerView) ((ViewGroup) photos.getChildAt(1)).getChildAt(0);
        // Tapping the second thumbnail opens the gallery at position 1 with both keys.
        thumbs.getChildAt(1).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList("a_1.0.jpg", "b_1.0.jpg"), gallery.getStringArrayListExtra("imageList"));
        assertEquals(1, gallery.getIntExtra("position", -1));

        tap(find(info, "主诉"));
        Intent started = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(EditMedicalActivity.class.getName(), started.getComponent().getClassName());
        Activity edit = launch(EditMedicalActivity.class, started);
        EditText content = (EditText) edit.findViewById(R.id.editView);
        assertEquals("头痛三天", content.getText().toString());
        content.setText("头痛五天");
        edit.findViewById(R.id.actionBarMenuText).performClick();
        waitForToast("保存成功");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Forwarding the editor's result makes the visit page reload its sections.
        shadowOf(info).receiveResult(started, Activity.RESULT_OK, null);
        waitFor("the edited section", contains(info, "主诉|头痛五天|"));
        // The edited text is stored back in braces.
        assertEquals("{头痛五天}", detailValue(301));
    }

    @Test
    public void visitSectionJoinsItsTagsAndBracedText() throws Exception {
        record(1, "协和医院", 0);
        // Shown as its tags joined by 、 followed by the braced text before |, with the photo key
        // dropped: 头痛、发热、三天.
        detail(1, 302, "头痛_发热_{三天|a_1.0.jpg}");
        Activity archive = archive("协和医院");
        tap(find(archive, "协和医院"));
        waitFor("the section", contains(open(archive, InfoMedicalHistoryActivity.class), "现病史|头痛、发热、三天|"));
    }

    @Test
    public void pickedPhotoIsUploadedWithSection() throws Exception {
        record(1, "协和医院", 0);
        // Started directly as the photo section's editor for visit 1.
        Intent intent = new Intent().putExtra("title", "病历照片").putExtra("parentId", "1").putExtra("healthId", 306);
        Activity edit = launch(EditMedicalActivity.class, intent);
        edit.findViewById(R.id.health_add_photo).performClick();
        Intent choose = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ChoosePicActivity.class.getName(), choose.getComponent().getClassName());
        File photo = new File(edit.getCacheDir(), "visit.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // ImageUtil.setImage puts the file path into the intent returned as the picker's result.
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, ImageUtil.setImage(photo.getPath(), new Intent()));
        ((EditText) edit.findViewById(R.id.editView)).setText("化验单");
        edit.findViewById(R.id.actionBarMenuText).performClick();
        waitForToast("保存成功");
        // Splitting "{化验单|key.jpg}" on braces and bars gives "", "化验单" and "key.jpg", so the text
        // is at index 1 and the key at index 2.
        String[] parts = detailValue(306).split("[{|}]");
        assertEquals("化验单", parts[1]);
        assertTrue(parts[2].endsWith(".jpg"));
        assertTrue(AppServer.find(server.list("images"), "key", parts[2]) != null);
    }

    /**
     * Launches the archive and waits until the given text appears, so tests go on only after the
     * data has loaded.
     */
    private static Activity archive(String shown) throws Exception {
        Activity archive = launch(FamilyHealthRecordActivity.class);
        waitFor("the archive", contains(archive, shown));
        return archive;
    }

    /**
     * Takes the next activity the given one started, asserts its class and launches it with that
     * same intent.
     */
    private static Activity open(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    private static void value(int user, int healthId, String value) {
        add("healths", "{usrId:%d,healthId:%d,healthValue:'%s'}", user, healthId, value);
    }

    private static void record(int user, String hospital, int diagnose) {
        // Offsetting treatTime by the list size gives each seeded record a distinct, later time:
        // 1500000000, then 1500000001.
        add("histories", "{usrId:%d,treatTime:%d,hospital:'%s',department:'眼科',departmentId:0,doctor:'张医生',diagnose:%d}",
                user, 1500000000 + server.list("histories").size(), hospital, diagnose);
    }

    private static void detail(int historyId, int detailId, String value) {
        add("hthdetails", "{historyId:%d,detailId:%d,detailValue:'%s'}", historyId, detailId, value);
    }

    /** Adds an item of this kind to the server, with the next id. */
    private static void add(String kind, String json, Object... values) {
        // Gson's JsonParser.parseString is lenient, so it accepts the bare names and single-quoted
        // strings the callers format.
        JsonObject item = JsonParser.parseString(String.format(json, values)).getAsJsonObject();
        // The id is taken from nextId before the item joins the list.
        item.addProperty("id", server.nextId(kind));
        server.list(kind).add(item);
    }

    /**
     * First hthdetails value with this detail id, or null if there is none.
     */
    private static String detailValue(int detailId) {
        for (JsonElement item : server.list("hthdetails")) {
            if (item.getAsJsonObject().get("detailId").getAsInt() == detailId) {
                return item.getAsJsonObject().get("detailValue").getAsString();
            }
        }
        return null;
    }

    /**
     * Asserts the list holds exactly one item, then returns that item's field as a string.
     */
    private static String mine(String kind, String field) {
        assertEquals(1, server.list(kind).size());
        return server.list(kind).get(0).getAsJsonObject().get(field).getAsString();
    }

    /**
     * A polling condition for waitFor that rereads the tree on each call, because screens fill in
     * after loading.
     */
    private static Callable<Boolean> contains(final Activity activity, final String part) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains(part);
            }
        };
    }

    /** Every text of the tree in order, each followed by "|". */
    private static String texts(View view) {
        // Depth-first, each parent's text before its children's; empty texts are skipped, so no
        // "||" appears.
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first and returns the first exact match in tree order, or null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view around this one that takes clicks (a row, a tag cell, a button). */
    private static View row(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Holds a finger on the view past the long-press time, then lifts it. */
    private static void longPress(View view) {
        // Both events use down time t so they form one gesture; the up carries the current time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // One second on the main looper goes past the long-press delay, so the long click fires
        // before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs whatever the up event posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the clickable view around the label, so tests can name a row by its text.
     */
    private static void tap(View view) {
        click(row(view));
    }
}
