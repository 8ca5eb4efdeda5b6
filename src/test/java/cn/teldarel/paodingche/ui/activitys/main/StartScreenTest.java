package cn.teldarel.paodingche.ui.activitys.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.ui.activity.account.AccountActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's runner: starts the stand-in server, opens MainAct, which with no login opens the login
 * screen, prints its texts, logs in as a user registered on the server, waits until MainAct's home tab is
 * filled, prints the texts the start screen shows and writes target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

    @Test
    public void opensTheStartScreen() throws Exception {
        System.out.println("stand-in server: " + TestSupport.server());
        // A user registered on the stand-in server, with a car, so that the login leads to the tabs.
        String phone = TestSupport.newPhone();
        String token = TestSupport.register(phone, "secret1").get("access_token").getAsString();
        TestSupport.call("post_car_detail", "access_token", token, "chepinpai", "1", "chexinhao", "101",
                "chepaihao", StartSteps.plate('S'), "chesiji", "1");

        MainAct start = Robolectric.buildActivity(MainAct.class).setup().get();
        AccountActivity login = Robolectric.buildActivity(AccountActivity.class,
                StartSteps.started(start, AccountActivity.class.getName())).setup().get();
        List<String> loginTexts = new ArrayList<>();
        collect(login.getWindow().getDecorView(), loginTexts);
        System.out.println("with no login the start shows the login screen:");
        for (String t : loginTexts) {
            System.out.println("  " + t);
        }
        ((TextView) login.findViewById(R.id.edt_login_account)).setText(phone);
        ((TextView) login.findViewById(R.id.edt_login_pwd)).setText("secret1");
        TestSupport.click(login.findViewById(R.id.btn_login));
        TestSupport.waitUntil("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainAct main = Robolectric.buildActivity(MainAct.class,
                StartSteps.started(login, MainAct.class.getName())).setup().get();
        ViewPager banner = (ViewPager) main.findViewById(R.id.home_banner_viewpager);
        ListView plates = (ListView) main.findViewById(R.id.listview);
        RecyclerView police = (RecyclerView) main.findViewById(R.id.ry_home_traffic_police);
        TestSupport.waitUntil("the home tab", () -> banner.getAdapter() != null && plates.getAdapter() != null
                && police.getAdapter() != null);

        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        TestSupport.idle();

        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("start screen shows:");
        for (String t : texts) {
            System.out.println("  " + t);
        }
        for (String tab : new String[]{"首页", "发现", "消息", "我的"}) {
            assertTrue("tab " + tab, texts.contains(tab));
        }

        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        assertTrue("screenshot written", png.length() > 0);
    }

    /** The texts of the TextViews that are shown, in view-tree order. */
    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
