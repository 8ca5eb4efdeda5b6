/*
 * Exercises the car-expense screens against the stub server. Server-side helpers add a car and
 * post expense records. The home is then built with Robolectric and its cards, pager and paged
 * list are read. The new-record screen is driven through its dialogs, date pickers, album and
 * clipping flow and save menu item. Saved records are read back from the server's /state dump and
 * filtered by uid. Dialog helpers take the latest dialog, so each must run right after the click
 * that opens it. Cards and paging depend on layout, which measures the window by hand because
 * nothing lays it out on its own here.
 */
package com.teldarel.paodingche.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.support.imgclip.ClipImageActivity;
import com.teldarel.paodingche.ui.activity.aboutCar.AuthCarAct;
import com.teldarel.paodingche.ui.fragments.aboutCar.AuthCarFragment;
import com.teldarel.paodingche.ui.widget.scrolllist.ObservableListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The middle generation's car-expense records (养车记账), started the way their own code starts them:
 * ChargeMainAct.launchCharge's intent (the expense home), the add button's CreateSumChargeAct intent (a new
 * record).
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeJobTest {

    /**
     * Seeded from the clock so separate runs start at different plate numbers, then incremented
     * once per addCar call.
     */
    private static final AtomicInteger PLATES = new AtomicInteger((int) (System.nanoTime() % 90000));
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    // ---- the expense home

    @Test
    public void withoutACarTheHomeOffersTheAddCarScreen() {
        // No car is added in this test, so the home has nothing to show and must fall back to the
        // no-car panel.
        TestSupport.loggedIn();
        ChargeMainAct home = openHome().get();
        View noCar = home.findViewById(R.id.rl_no_charge);
        TestSupport.waitUntil("no car panel", () -> noCar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_has_charge).getVisibility());

        TestSupport.click(home.findViewById(R.id.btn_add_car));
        Intent add = next(home, AuthCarAct.class);
        // The home passes from 0. The assertions that follow check that it reaches the fragment as
        // its tag argument.
        assertEquals(0, add.getIntExtra("from", -1));
        AuthCarAct auth = Robolectric.buildActivity(AuthCarAct.class, add).setup().get();
        Fragment form = auth.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(form instanceof AuthCarFragment);
        assertEquals(0, form.getArguments().getInt("tag", -1));
    }

    @Test
    public void theHomeShowsTheCardsOfTheRecordsAndPagesTheSharedOnes() {
        LoginResultInfo me = TestSupport.loggedIn();
        // The car is added before carId runs, so the first entry of the car list is this car.
        String plate = addCar(me.access_token);
        String carid = carId(me.access_token);
        String today = LocalDate.now().toString();
        // twelve fills, 500 km apart, shared with the car friends; the last one 45 l for 337.50
        for (int i = 0; i < 12; i++) {
            // Totals traced: fills cost 11 × 300 + 337.50 = 3637.50. Adding 3500 + 400 + 200 gives
            // the 7737.50 the first card shows.
            boolean last = i == 11;
            record(me.access_token, carid, "2", last ? "337.50" : "300", today, "oiltype", "3", "oilprice", "7.50",
                    "oilliter", last ? "45" : "40", "totalkm", String.valueOf(10000 + 500 * i), "isview", "1");
        }
        // These three records of other categories feed the insurance, maintenance and inspection
        // cards checked below.
        record(me.access_token, carid, "5", "3500", today, "bxxmid", "1,3", "companyid", "2",
                "startdate", "2016-1-1", "enddate", "2016-12-31");
        record(me.access_token, carid, "7", "400", today, "byxmid", "1,2", "totalkm", "15200");
        record(me.access_token, carid, "8", "200", today, "nextdate", "2099-6-1");

        ChargeMainAct home = openHome().get();
        TextView lastPay = (TextView) home.findViewById(R.id.tv_last_pay);
        // Waiting on this text shows the card data has arrived. The 200 record was posted last, so
        // it is the latest payment.
        TestSupport.waitUntil("cards", () -> ("最近一笔:年检/200.00/" + today).equals(lastPay.getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_has_charge).getVisibility());
        card(home, 0);
        assertEquals(plate, text(home, R.id.tv_car_umber));
        assertEquals("速腾", text(home, R.id.tv_car_type));
        assertEquals("7737.50", text(home, R.id.tv_expand_total));
        // All records are dated today, so the month total equals the overall total.
        assertEquals("7737.50", text(home, R.id.tv_expand_month));
        // The last fill is at 10000 + 500 × 11 = 15500 km, above the 15200 of the maintenance
        // record.
        assertEquals("15500", text(home, R.id.tv_current_muleage));
        card(home, 1);
        // 445 l over 5500 km after the first fill; the last 500 km took 45 l for 337.50
        assertEquals("8.09", text(home, R.id.tv_oil_percent));
        assertEquals("0.61", text(home, R.id.tv_percent_fee));
        assertEquals("9.00", text(home, R.id.tv_new_oil_wear));
        assertEquals("0.68", text(home, R.id.tv_last_fee));
        card(home, 2);
        assertEquals("中国平安", text(home, R.id.tv_insure_company_name));
        assertEquals("95511", text(home, R.id.tv_service_fee));
        assertEquals("交强险,第三者责任险", text(home, R.id.tv_insure_project));
        assertEquals("3500.00", text(home, R.id.tv_insure_fee));
        assertEquals("2016-12-31", text(home, R.id.tv_insure_date_future));
        card(home, 3);
        ListView keep = (ListView) home.findViewById(R.id.list_keep_project);
        // The maintenance record carries two item ids, so the list has two rows.
        assertEquals(2, keep.getAdapter().getCount());
        card(home, 4);
        // Posted as 2099-6-1; the card shows the date zero-padded.
        assertEquals("2099-06-01", text(home, R.id.tv_check_time));
        assertEquals("200.00", text(home, R.id.tv_check_fee));

        // the list below: the shared records, ten a page
        int total = TestSupport.call("get_weibo", "id", "9", "count", "10", "page", "1")
                .getAsJsonObject("result").get("total").getAsInt();
        assertTrue(total >= 12);
        ObservableListView list = (ObservableListView) home.findViewById(R.id.list_charge);
        TestSupport.waitUntil("first page", () -> rows(list) == 10);
        // Selecting the last row moves the list to its end. Each poll lays it out again so the
        // list can request the next page.
        list.setSelection(list.getCount() - 1);
        TestSupport.waitUntil("second page", () -> {
            layout(home);
            // The second page may be partial, so the expectation is capped at the total.
            return rows(list) == Math.min(total, 20);
        });
    }

    // ---- a new record

    @Test
    public void aNewFuelRecordIsSavedAndChangesTheCards() throws IOException {
        LoginResultInfo me = TestSupport.loggedIn();
        addCar(me.access_token);
        // Storage is reported as mounted before any screen of the photo flow is opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<ChargeMainAct> homeController = openHome();
        ChargeMainAct home = homeController.get();
        TextView lastPay = (TextView) home.findViewById(R.id.tv_last_pay);
        // With a car but no records, the summary shows empty fields and a zero amount.
        TestSupport.waitUntil("empty cards", () -> "最近一笔:/0.00/".equals(lastPay.getText().toString()));

        CreateSumChargeAct create = openNewRecord(home);
        EditText fee = (EditText) create.findViewById(R.id.tv_charge_fee);
        // The fee is entered before the oil type, so the litres can be derived: 300 / 7.50 =
        // 40.00.
        fee.setText("300");
        // oil type from the server's list: its price, and the litres from fee and price
        TestSupport.click(create.findViewById(R.id.tv_detail1_arrow));
        MaterialDialog oil = dialog();
        assertEquals(5, oil.getListView().getAdapter().getCount());
        // Index 2 of the five entries is picked; the stored record below has oiltype 3.
        oil.setSelectedIndex(2);
        oil.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("98#汽油", text(create, R.id.tv_detail1_arrow));
        assertEquals("7.50", text(create, R.id.tv_detail2_normal));
        assertEquals("40.00", text(create, R.id.tv_detail3_normal));
        ((EditText) create.findViewById(R.id.tv_detail5_normal)).setText("12000");

        TestSupport.click(create.findViewById(R.id.tv_charge_date));
        // Date picker months start at zero, so month 4 is shown as 2016-5-20 and stored as
        // 2016-05-20.
        pickDate(2016, 4, 20);
        assertEquals("2016-5-20", text(create, R.id.tv_charge_date));

        TestSupport.click(create.findViewById(R.id.tv_pay_terms));
        tapRow(dialog().getListView(), "支付宝");
        assertEquals("支付宝", text(create, R.id.tv_pay_terms));
        ((EditText) create.findViewById(R.id.et_charge_extra)).setText("中石化");

        // photo from the album, clipped
        TestSupport.click(create.findViewById(R.id.iv_extra_pic));
        tapRow(dialog().getListView(), "从相册选择");
        // Taking the started intent consumes it. The picked file's URI is then returned as the
        // album result.
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(create))));
        TestSupport.idle();
        // Receiving the picked image makes the screen start the clipper for a result.
        Intent clip = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        ClipImageActivity clipper = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
        TestSupport.click(clipper.findViewById(R.id.btn_clip_ok));
        assertTrue(clipper.isFinishing());
        // The clipper's own result code and intent are handed back to the new-record screen.
        shadowOf(create).receiveResult(clip, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
        TestSupport.idle();

        ((CheckBox) create.findViewById(R.id.cb_charge_checkbox)).setChecked(true);
        shadowOf(create).clickMenuItem(R.id.save_pic);
        // Saving posts asynchronously, so the test polls the server's state until exactly one
        // record of this user is there.
        TestSupport.waitUntil("record stored", () -> records(me.uid).size() == 1);
        JsonObject stored = records(me.uid).get(0).getAsJsonObject();
        assertEquals("2", stored.get("catid").getAsString());
        assertEquals("300.00", stored.get("comeupmoney").getAsString());
        assertEquals("2016-05-20", stored.get("comeupdate").getAsString());
        assertEquals("4", stored.get("accidone").getAsString());
        assertEquals("3", stored.get("oiltype").getAsString());
        assertEquals("7.50", stored.get("oilprice").getAsString());
        assertEquals("40.00", stored.get("oilliter").getAsString());
        assertEquals("12000", stored.get("totalkm").getAsString());
        assertEquals("中石化", stored.get("beizhu").getAsString());
        // A non-empty pic field shows the clipped photo was uploaded with the record.
        assertFalse("photo uploaded", stored.get("pic").getAsString().isEmpty());
        assertEquals("1", stored.get("isview").getAsString());

        // back on the home, the cards show the record
        create.finish();
        // The test relies on the home reloading its cards when it resumes after the new-record
        // screen finishes.
        homeController.pause().resume();
        TestSupport.waitUntil("cards changed", () -> "最近一笔:加油/300.00/2016-05-20".equals(lastPay.getText().toString()));
        card(home, 0);
        assertEquals("300.00", text(home, R.id.tv_expand_total));
        assertEquals("12000", text(home, R.id.tv_current_muleage));
    }

    @Test
    public void anInsuranceRecordNeedsItsTypesCompanyAndDates() {
        LoginResultInfo me = TestSupport.loggedIn();
        addCar(me.access_token);
        CreateSumChargeAct create = openNewRecord(openHome().get());
        GridView categories = (GridView) create.findViewById(R.id.gv_charge_project);
        // Ten categories are offered. Position 3 is clicked, and the stored record carries catid
        // 5.
        assertEquals(10, categories.getAdapter().getCount());
        categories.performItemClick(null, 3, 3);
        TestSupport.idle();
        assertEquals("险种", text(create, R.id.tv_detal1));

        shadowOf(create).clickMenuItem(R.id.save_pic);
        // Each save attempt reports only the first missing field, in this order: fee, types,
        // company, start date, end date.
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.tv_charge_fee)).setText("3500");
        shadowOf(create).clickMenuItem(R.id.save_pic);
        assertEquals("请选择保险险种", ShadowToast.getTextOfLatestToast());

        // 交强险 comes ticked; each tick is taken at once
        TestSupport.click(create.findViewById(R.id.tv_detail1_arrow));
        MaterialDialog types = dialog();
        // Tapping a second type adds it to the one already ticked; the stored ids become 1,3.
        tapRow(types.getListView(), "第三者责任险");
        types.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("交强险,第三者责任险", text(create, R.id.tv_detail1_arrow));
        shadowOf(create).clickMenuItem(R.id.save_pic);
        assertEquals("请选择保险公司", ShadowToast.getTextOfLatestToast());

        TestSupport.click(create.findViewById(R.id.tv_detail2_arrow));
        MaterialDialog company = dialog();
        // Index 1 is picked; the stored record has companyid 2.
        company.setSelectedIndex(1);
        company.getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("中国平安", text(create, R.id.tv_detail2_arrow));
        shadowOf(create).clickMenuItem(R.id.save_pic);
        assertEquals("请选择保险开始日期", ShadowToast.getTextOfLatestToast());

        TestSupport.click(create.findViewById(R.id.tv_detail3_arrow));
        pickDate(2016, 0, 1);
        shadowOf(create).clickMenuItem(R.id.save_pic);
        assertEquals("请选择保险结束日期", ShadowToast.getTextOfLatestToast());
        // No record has been stored while any required field was missing.
        assertEquals(0, records(me.uid).size());

        TestSupport.click(create.findViewById(R.id.tv_detail5_arrow));
        pickDate(2016, 11, 31);
        shadowOf(create).clickMenuItem(R.id.save_pic);
        TestSupport.waitUntil("record stored", () -> records(me.uid).size() == 1);
        JsonObject stored = records(me.uid).get(0).getAsJsonObject();
        assertEquals("5", stored.get("catid").getAsString());
        assertEquals("1,3", stored.get("bxxmid").getAsString());
        assertEquals("2", stored.get("companyid").getAsString());
        assertEquals("2016-01-01", stored.get("startdate").getAsString());
        assertEquals("2016-12-31", stored.get("enddate").getAsString());
        // The insurance card data from get_charge_info must reflect the new record.
        JsonObject card3 = TestSupport.call("get_charge_info", "access_token", me.access_token)
                .getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonObject("card3");
        assertEquals("中国平安", card3.get("bxname").getAsString());
        assertEquals("3500.00", card3.get("comeupmoney").getAsString());
    }

    // ---- helpers

    /** The expense home as ChargeMainAct.launchCharge starts it. */
    private static ActivityController<ChargeMainAct> openHome() {
        // setup runs the activity through create, start and resume with the same intent the
        // launcher builds.
        return Robolectric.buildActivity(ChargeMainAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeMainAct.class)).setup();
    }

    /** The home's add button, once the home knows the car: the new-record screen it starts. */
    private static CreateSumChargeAct openNewRecord(ChargeMainAct home) {
        View add = home.findViewById(R.id.btn_list_fab);
        assertEquals(View.VISIBLE, add.getVisibility());
        // A one-slot array lets the lambda keep the intent. Each poll clicks again and consumes
        // one started intent, so an intent without cardId, sent before the car is known, is
        // dropped and the click retried.
        Intent[] started = new Intent[1];
        TestSupport.waitUntil("new record with the car", () -> {
            TestSupport.click(add);
            started[0] = shadowOf(home).getNextStartedActivity();
            return started[0] != null && started[0].getStringExtra("cardId") != null;
        });
        assertEquals(CreateSumChargeAct.class.getName(), started[0].getComponent().getClassName());
        CreateSumChargeAct create = Robolectric.buildActivity(CreateSumChargeAct.class, started[0]).setup().get();
        // the wait dialog goes once the parameter lists are in
        TestSupport.waitUntil("parameter lists", () -> !ShadowDialog.getLatestDialog().isShowing());
        return create;
    }

    /** Lays the screen out now (a pager fills its pages, a list asks for more rows at its end). */
    private static void layout(Activity a) {
        // Exact specs make the decor view take a fixed 1080 × 1920 size before layout.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TestSupport.idle();
    }

    /** Taps the header's tab of a card, so its page shows. */
    private static void card(Activity home, int index) {
        // Laying out first gives the tab children their views. Laying out after lets the pager
        // show the chosen page.
        layout(home);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tab_container_charge);
        TestSupport.click(tabs.getChildAt(index));
        layout(home);
        assertEquals(index, ((ViewPager) home.findViewById(R.id.viewpager_charge)).getCurrentItem());
    }

    private static Intent next(Activity activity, Class<?> cls) {
        // peek does not consume the intent; get then consumes it, so a later call sees the next
        // started screen.
        TestSupport.waitUntil("a started screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static MaterialDialog dialog() {
        // The cast fails if the latest dialog is not a MaterialDialog, such as a date picker.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertTrue(d.isShowing());
        return (MaterialDialog) d;
    }

    private static void pickDate(int year, int month, int day) {
        // Idling first lets the click open the picker, so the latest dialog is that picker.
        TestSupport.idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by their item's string form, so the list items must render as plain
            // text.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                TestSupport.idle();
                return;
            }
        }
        // Fails the test with the missing label when no row matches.
        throw new AssertionError("no row " + text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Rows of the list below the header. */
    private static int rows(ListView list) {
        // Zero before an adapter is set. Header views are subtracted so only data rows count.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    private static String addCar(String token) {
        // Example: counter 12345 gives 10000 + 12345 % 90000 = 22345, formatted to five digits.
        String plate = String.format("川A%05d", 10000 + PLATES.incrementAndGet() % 90000);
        JsonObject r = TestSupport.call("post_car_detail", "access_token", token, "chepinpai", "5", "chexinhao", "502",
                "chepaihao", plate, "chesiji", "1", "cheyanse", "白色");
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
        return plate;
    }

    private static String carId(String token) {
        return TestSupport.call("get_carlist", "access_token", token).getAsJsonArray("result")
                .get(0).getAsJsonObject().get("carid").getAsString();
    }

    private static void record(String token, String carid, String catid, String money, String date, String... more) {
        // The base holds 16 strings, that is 8 key/value pairs. The extra pairs are appended after
        // them, so more must hold whole pairs.
        String[] kv = new String[16 + more.length];
        String[] base = {"access_token", token, "carid", carid, "zbtypeid", "13", "catid", catid,
                "comeupmoney", money, "comeupdate", date, "accidone", "2", "beizhu", ""};
        System.arraycopy(base, 0, kv, 0, 16);
        System.arraycopy(more, 0, kv, 16, more.length);
        JsonObject r = TestSupport.call("create_sum_charge_post", kv);
        assertEquals(r.toString(), 200, r.get("code").getAsInt());
    }

    /** The records the server stored for the user. */
    private static JsonArray records(String uid) {
        try (InputStream in = new URL(TestSupport.server() + "/state").openStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the scanner return the whole response body as one token.
            JsonArray all = new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject()
                    .getAsJsonArray("charges");
            JsonArray mine = new JsonArray();
            for (int i = 0; i < all.size(); i++) {
                if (uid.equals(all.get(i).getAsJsonObject().get("uid").getAsString())) {
                    mine.add(all.get(i));
                }
            }
            return mine;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static File picture(Activity activity) throws IOException {
        // The nanoTime suffix gives each call its own file in the cache dir.
        File f = new File(activity.getCacheDir(), "pick_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        return f;
    }
}
