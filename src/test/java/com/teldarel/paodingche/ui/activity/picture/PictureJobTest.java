/*
 * Tests the picture picker and the picture viewer through the app's own screens. The first test
 * fills GalleryProvider with four dated photos and reaches the composer from a plate page, so the
 * picker opens with a limit of three. It then checks selection, refusal at the limit, the folder
 * list, the selectedImg result, the composer grid and the post the server keeps. The second test
 * publishes a topic with three pictures, taps the middle one in the discovery list, and checks the
 * extras sent to PicsActivity and the pager it builds from them.
 */
package com.teldarel.paodingche.ui.activity.picture;

import static com.teldarel.paodingche.TopicSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teldarel.paodingche.ui.activitys.account.NewCarCenterAct;
import cn.teldarel.paodingche.ui.activitys.main.MainAct;
import cn.teldarel.paodingche.ui.activitys.topic.TopicDetailActivity;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.TestSupport;
import com.teldarel.paodingche.model.TopicImage;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;
import com.teldarel.paodingche.ui.fragments.picture.PictureFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.Post;

/** Jobs 2 and 3: the gallery picker (MediaStore grid, size limit, "selectedImg") and the picture viewer ("bean", "index"). */
@RunWith(RobolectricTestRunner.class)
public class PictureJobTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void pickerShowsTheGalleryAndStopsAtTheCallersLimit() {
        TestSupport.loggedIn();
        // The provider is installed before any photo is added, so this test starts from an empty
        // store.
        GalleryProvider.install();
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Photos are added out of date order, yet the later asserts find the one made with 400 at
        // cell 0 and the one made with 100 at cell 3, so the grid follows the dates and not
        // insertion.
        String oldest = galleryPhoto("a.jpg", 100);
        String newest = galleryPhoto("d.jpg", 400);
        String second = galleryPhoto("c.jpg", 300);
        String third = galleryPhoto("b.jpg", 200);

        // A complaint (pos 4) from the page of a plate home lists as recently active: the picker takes three pictures.
        String plate = "京Q" + (10000 + new java.util.Random().nextInt(90000));
        topic(register(), "@" + plate + " 天天占道");
        MainAct main = openMain();
        ListView plates = (ListView) main.findViewById(R.id.listview);
        TestSupport.waitUntil("active plates", () -> plates.getAdapter() != null && plates.getAdapter().getCount() > 0);
        // Row 0 is taken to be the plate just posted about, so this relies on it heading the
        // active list.
        plates.performItemClick(null, 0, 0);
        NewCarCenterAct page = follow(main, NewCarCenterAct.class);
        TextView name = (TextView) page.findViewById(R.id.tv_carDetail_name);
        TestSupport.waitUntil("plate page", () -> plate.equals(name.getText().toString()));
        TestSupport.click(page.findViewById(R.id.ll_carNum_dig));
        ShadowActivity.IntentForResult complaint = request(page, PublishActivity.class);
        PublishActivity composer = open(complaint, PublishActivity.class);
        assertEquals("吐槽", composer.getSupportActionBar().getTitle().toString());
        assertEquals("@" + plate + " ", ((TextView) composer.findViewById(R.id.editContent)).getText().toString());
        GridView grid = (GridView) composer.findViewById(R.id.gv_edit_user_imgs);
        // With no picture yet, position 0 is the grid's add cell. The size extra of 3 on the
        // resulting request is the limit the picker enforces.
        grid.performItemClick(null, 0, 0);
        TestSupport.idle();
        ShadowActivity.IntentForResult req = request(composer, ChoosePicAct.class);
        assertEquals(3, req.intent.getIntExtra("size", 0));
        ChoosePicAct picker = open(req, ChoosePicAct.class);

        RecyclerView cells = (RecyclerView) picker.findViewById(R.id.pic_list);
        layout(picker);
        assertEquals(4, cells.getAdapter().getItemCount());
        TextView done = (TextView) picker.findViewById(R.id.btn_choose_complite);
        // Picking cells 0, 2 and 3 reaches the limit, so the counter reads 3/3. The fourth pick,
        // cell 1, is then refused with a toast and stays unchecked.
        TestSupport.click(row(picker, cells, 0));
        TestSupport.click(row(picker, cells, 2));
        TestSupport.click(row(picker, cells, 3));
        assertEquals("完成3/3", done.getText().toString());
        assertTrue(row(picker, cells, 3).isActivated());
        // A fourth is refused; unchecking one makes room again.
        TestSupport.click(row(picker, cells, 1));
        assertEquals("最多选择3张", ShadowToast.getTextOfLatestToast());
        assertTrue(!row(picker, cells, 1).isActivated());
        // Clicking cell 2 again unchecks it and leaves cells 0 and 3, which are the newest and
        // oldest photos, in that order in selectedImg.
        TestSupport.click(row(picker, cells, 2));
        assertEquals("完成2/3", done.getText().toString());

        // The folder list: all pictures, and the one folder they are in.
        TestSupport.click(picker.findViewById(R.id.tv_select_folder));
        assertEquals(2, ((android.widget.ListView) picker.findViewById(R.id.listview_folder)).getAdapter().getCount());

        TestSupport.click(done);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        ArrayList<String> picked = result.getStringArrayListExtra("selectedImg");
        assertEquals(2, picked.size());
        assertEquals(newest, picked.get(0));
        assertEquals(oldest, picked.get(1));
        // deliver returns the picker's result to the composer. The grid then holds the two
        // pictures plus its add cell, with the newest first.
        deliver(composer, req, picker);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(newest, grid.getAdapter().getItem(0));
        // second and third are never picked; this only checks that both were created.
        assertTrue(second != null && third != null);

        // Sent, the complaint names the plate and carries both pictures; the plate page reloads.
        shadowOf(composer).clickMenuItem(R.id.save);
        // The test waits for the composer to finish, which happens only after sending.
        TestSupport.waitUntil("sent", composer::isFinishing);
        assertEquals("吐槽成功", ShadowToast.getTextOfLatestToast());
        Post sent = newestTopic();
        assertEquals(plate, sent.plate);
        assertEquals(2, sent.images.size());
        // The composer's result goes back to the plate page that requested it.
        deliver(page, complaint, composer);
    }

    @Test
    public void viewerShowsOnePagePerPictureFromTheTappedOne() {
        TestSupport.loggedIn();
        // topicWithPictures returns the new topic's id, and post reads back the server's copy so
        // the image URLs can be compared with what the viewer receives.
        String tid = topicWithPictures(register(), "三张图", 3);
        Post t = post(tid);

        // The newest topic heads 发现's 最新 page; its second picture is tapped.
        MainAct main = openMain();
        EasyRecyclerView list = discoveryLatest(main);
        // The wait ends only when the new topic is row 0, so the picture grid read next belongs to
        // that topic.
        TestSupport.waitUntil("topic row", () -> tid.equals(((com.teldarel.paodingche.model.Topic)
                ((RecyclerArrayAdapter<?>) list.getAdapter()).getItem(0)).tid));
        ViewGroup grid = (ViewGroup) row(main, list, 0).findViewById(R.id.layout_nine_grid);
        assertEquals(3, grid.getChildCount());
        // Child 1 is the second picture, so the index extra is 1 because positions count from
        // zero. The viewer's title then shows it as 2/3.
        TestSupport.click(grid.getChildAt(1));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PicsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("index", -1));
        ArrayList<?> bean = (ArrayList<?>) open.getSerializableExtra("bean");
        assertEquals(3, bean.size());
        assertEquals(t.images.get(1), ((TopicImage) bean.get(1)).image);

        // copy(open) builds the viewer from the same extras the list sent.
        PicsActivity viewer = Robolectric.buildActivity(PicsActivity.class, copy(open)).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_diaplay_img);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", viewer.getSupportActionBar().getTitle().toString());
        // instantiateItem at position 1 gives the fragment for the tapped page, and its url
        // argument must match the second image.
        PictureFragment page = (PictureFragment) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals(t.images.get(1), page.getArguments().getString("url"));
        pager.setCurrentItem(2);
        TestSupport.idle();
        assertEquals("3/3", viewer.getSupportActionBar().getTitle().toString());
    }
}
