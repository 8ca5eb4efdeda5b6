/*
 * Lets the user pick local images from the media store, either from all images or from one folder,
 * or take a new photo, and then passes the chosen paths on. getThumbnail, run from layoutInit,
 * reads image paths newest first into an all-images folder and into one folder per parent
 * directory. The grid adapter shows the current folder and keeps the checked paths, while the
 * slide-in folder list swaps which folder the grid shows. The submit button and the camera result
 * end the same way: with position 0 the paths go to PublishActivity, otherwise they return as the
 * activity result.
 */
package com.teldarel.paodingche.ui.fragments.picture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.DrawableCrossFadeFactory;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.teldarel.paodingche.R;
import com.teldarel.paodingche.support.Inject.ViewInject;
import com.teldarel.paodingche.adapter.MediaAdapter;
import com.teldarel.paodingche.model.ImageItem;
import com.teldarel.paodingche.support.localimgloader.KeepRatio;
import com.teldarel.paodingche.ui.activity.publish.PublishActivity;
import com.teldarel.paodingche.ui.fragments.base.BaseFragment;
import com.teldarel.paodingche.ui.widgt.FancyButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Picks up to size (9 unless given) local images, grouped by folder, or takes a new photo, then hands the paths on.
 */
public class MediaFragment extends BaseFragment {

    /**
     * Request code for the camera activity started in goCamare.
     */
    private static final int TAKE_PICTURE = 520;
    @ViewInject(click = "action_submit", id = R.id.btn_choose_complite)
    FancyButton btn_choose_complite;
    @ViewInject(click = "showSimpleList", id = R.id.tv_select_folder)
    TextView tv_select_folder;
    @ViewInject(id = R.id.pic_list)
    RecyclerView mRecyclerView;
    @ViewInject(id = R.id.listview_folder)
    ListView listview_folder;
    @ViewInject(id = R.id.empty)
    View empty;
    /**
     * Maps a folder path to its index in mDirPaths while getThumbnail runs, so each directory gets
     * only one ImageFloder.
     */
    private HashMap<String, Integer> tmpDir = new HashMap<>();
    /**
     * Index 0 is imageAll, added in layoutInit before the scan; the folder list shows the entries
     * in this order.
     */
    private ArrayList<ImageFloder> mDirPaths = new ArrayList<>();
    /**
     * 0 sends the paths to PublishActivity; any other value returns them to the calling activity.
     */
    private int fromPos = 0;
    private int size = 9;
    private ImageFloder imageAll;
    /**
     * Paths already checked when the picker opens; may be null if none were passed.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private MediaAdapter mAdapter;
    private ContentResolver mContentResolver;
    /**
     * The folder shown in the grid; FolderAdapter marks the row whose object is this same
     * instance.
     */
    private ImageFloder currentImageFolder;
    private FolderAdapter folderAdapter;
    private MenuItem mSendMenu;
    /**
     * Set by getOutputMediaFileUri before the camera opens and read back in onActivityResult; null
     * until a camera file has been named.
     */
    private String cameraPath = null;

    public static MediaFragment newInstance(int from, ArrayList<String> selectedImgs, int size) {
        MediaFragment multifrag = new MediaFragment();

        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putStringArrayList("selected", selectedImgs);
        args.putInt("size", size);
        multifrag.setArguments(args);
        return multifrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so after recreation all three values come
        // from onSaveInstanceState.
        fromPos = savedInstanceState == null ? getArguments().getInt("from") : savedInstanceState.getInt("from");
        selected = savedInstanceState == null ? getArguments().getStringArrayList("selected") : savedInstanceState.getStringArrayList("selected");
        // The default of 9 applies only when the key is absent; newInstance always writes it.
        size = savedInstanceState == null ? getArguments().getInt("size", 9) : savedInstanceState.getInt("size", 9);
        mContentResolver = getActivity().getContentResolver();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("from", fromPos);
        // A copy is saved because onDestroy clears the adapter's checked list; before layoutInit
        // has made the adapter, the original selection is saved instead.
        outState.putStringArrayList("selected", mAdapter != null ? new ArrayList<String>(mAdapter.getmCheckedPaths()) : selected);
        outState.putInt("size", size);
    }

    @Override
    protected int inflateContentView() {
        return R.layout.fragment_media;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceSate) {
        super.layoutInit(inflater, savedInstanceSate);
        // The all-images folder is built and added first so it takes index 0 and is shown until
        // another folder is picked.
        imageAll = new ImageFloder();
        // setDir derives the name from the last slash, so this entry's name becomes "/所有图片", while
        // the label below is set without the slash.
        imageAll.setDir("/所有图片");
        currentImageFolder = imageAll;
        mDirPaths.add(imageAll);
        tv_select_folder.setText("所有图片");
        mRecyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Three thumbnails per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new MediaAdapter(this.getActivity(), size, new MediaClickImpl(), btn_choose_complite);
        if (selected != null) {
            mAdapter.setmCheckedPaths(selected);
            // The label reads "完成" plus the count out of size, e.g. 3 of 9 picked shows "完成3/9".
            btn_choose_complite.setText("完成"+selected.size()+"/"+size);
        }
        mRecyclerView.setAdapter(mAdapter);
        // Returning true makes change animations rebind the same view holder, so a check toggle
        // redraws in place rather than cross-fading two holders.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        // The scan must run before setData, since it fills imageAll.images and creates
        // folderAdapter, which showSimpleList relies on.
        getThumbnail();
        mAdapter.setData(currentImageFolder.images);
        // Needed for onCreateOptionsMenu to be called, so that the camera item appears.
        setHasOptionsMenu(true);
        listview_folder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mDirPaths directly, so row 0 goes back to all images.
                currentImageFolder = (ImageFloder) folderAdapter.getItem(position);
                hideListAnimation();
                mAdapter.setData(currentImageFolder.images);
                // The label now shows the name with its leading slash, e.g. "/Camera".
                tv_select_folder.setText(currentImageFolder.getName());
            }
        });
    }

    public void showSimpleList(View v) {
        // Toggles the list: a visible list slides out, while a hidden one is made visible, slides
        // in from the left and is refreshed so its check mark follows currentImageFolder.
        if(listview_folder.getVisibility() ==View.VISIBLE){
            hideListAnimation();
        }else{
            listview_folder.setVisibility(View.VISIBLE);
            showListAnimation();
            folderAdapter.notifyDataSetChanged();
        }
    }

    public void hideListAnimation(){
        // Moves from its place to one full width to the left over 300 ms.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                -1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(300);
        listview_folder.startAnimation(ta);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only when the slide ends, so the list stays drawn while it moves out.
                listview_folder.setVisibility(View.GONE);
            }
        });
    }

    public void showListAnimation(){
        // Starts one full width to the left and slides into place; the caller makes the list
        // visible first.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(300);
        listview_folder.startAnimation(ta);
    }

    public void action_submit(View v) {
        // With nothing checked the button does nothing.
        if (mAdapter.getmCheckedPaths().size() > 0) {
            // From 0 the paths open PublishActivity; from anywhere else they go back as the
            // "selectedImg" result.
            if (fromPos == 0) {
                PublishActivity.sendToReadily(getActivity(), 0, mAdapter.getmCheckedPaths());
                getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("selectedImg", mAdapter.getmCheckedPaths());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * 初始化系统action bar(菜单加载必须)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.pub_take_pic, menu);
        // Kept so updateMenuState can change the item once the menu exists.
        mSendMenu = menu.findItem(R.id.public_menu_take);
        updateMenuState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Empties the checked list when the fragment goes away, which is why
            // onSaveInstanceState saves a copy.
            mAdapter.getmCheckedPaths().clear();
        }
    }

    /**
     * Always enables the camera item and gives it the normal icon; does nothing before the menu is
     * built.
     */
    public void updateMenuState() {
        if (mSendMenu != null) {
            mSendMenu.setEnabled(true);
            mSendMenu.setIcon(R.mipmap.button_photograph_normal);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.public_menu_take:
                goCamare();
                break;
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

    protected void goCamare() {
        // The photo adds one more path, so the camera only opens while fewer than size are checked.
        if (mAdapter.getmCheckedPaths().size() + 1 > size) {
            // With size 9 and 9 already checked, 9 + 1 > 9, so only the toast shows; with 8
            // checked the camera opens.
            Toast.makeText(getActivity(), "最多选择" + size + "张", Toast.LENGTH_SHORT).show();
        } else {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // May be null when the folder cannot be made; the capture intent then carries a null
            // output.
            Uri imageUri = getOutputMediaFileUri();
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        }
    }

    protected Uri getOutputMediaFileUri() {
        // The photo goes to a "Night" folder under the shared Pictures directory, which is created
        // on first use.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Night");
        Uri pic = null;
        // Only a folder that is missing and cannot be created gives null, and in that case
        // cameraPath keeps its earlier value.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            pic = null;
        } else {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = timeStampFormat.format(new Date());
            File mediaFile;
            // Named IMG_ plus the current time to the second, with a .jpg suffix.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            // Recorded before the camera starts, because onActivityResult takes the photo from
            // this path and not from the returned intent.
            cameraPath = mediaFile.getAbsolutePath();
            pic = Uri.fromFile(mediaFile);
        }
        return pic;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result with a recorded path adds the photo to the checked paths and leaves the
        // same way action_submit does; a cancelled capture changes nothing.
        if (resultCode == Activity.RESULT_OK && cameraPath != null) {
            mAdapter.getmCheckedPaths().add(cameraPath);
            if (fromPos == 0) {
                PublishActivity.sendToReadily(getActivity(), 0, mAdapter.getmCheckedPaths());
                getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("selectedImg", mAdapter.getmCheckedPaths());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    private void getThumbnail() {
        // Only the file path column is read, newest first by date added, so imageAll and each
        // folder list their images newest first.
        Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, "",
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // An empty result skips the loop, which leaves imageAll empty and only one row in the
        // folder list.
        if (mCursor.moveToFirst()) {
            int _Id = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                String path = mCursor.getString(_Id);
                // Each image goes into imageAll, even one without a parent directory.
                imageAll.images.add(imageItem(path));
                File parentFile = new File(path).getParentFile();
                // A continue inside do-while still runs moveToNext, so the scan goes on with the
                // next row.
                if (parentFile == null)
                    continue;
                String dirPath = parentFile.getAbsolutePath();

                ImageFloder imageFolder = null;
                // 利用HashMap避免同一个文件夹被重复创建
                if (tmpDir.containsKey(dirPath)) {
                    // 获取已经存在的Folder
                    imageFolder = mDirPaths.get(tmpDir.get(dirPath));
                } else {
                    // 初始化imageFolder
                    imageFolder = new ImageFloder();
                    imageFolder.setDir(dirPath);
                    // The first image met in a folder is its newest and becomes its thumbnail in
                    // the folder list.
                    imageFolder.setFirstImagePath(path);
                    mDirPaths.add(imageFolder);
                    // indexOf finds the folder just added, so the map stores the last index; e.g.
                    // the first new folder gets 1 because imageAll sits at 0.
                    tmpDir.put(dirPath, mDirPaths.indexOf(imageFolder));
                }
                // A separate ImageItem is made here, so imageAll and the folder never share an
                // item object.
                imageFolder.images.add(imageItem(path));
            } while (mCursor.moveToNext());
        }
        // Closed once all rows have been read.
        mCursor.close();

        folderAdapter = new FolderAdapter(mDirPaths);

        listview_folder.setAdapter(folderAdapter);
        // The map is only needed during the scan and is released here.
        tmpDir = null;
    }

    /**
     * Wraps a path in a new ImageItem with no other field set.
     */
    private static ImageItem imageItem(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }

    class MediaClickImpl implements MediaAdapter.Callback {

        @Override
        public void onItemClick(int position, View view, ImageItem item, boolean check) {
            // Only the item is passed on; the position, view and check flag are ignored, and the
            // toggle is left to the adapter.
            mAdapter.setItemChecked(item);
        }
    }


    /**
     * One group of images: its directory path, the name taken from that path, the path of its
     * first image and its images in cursor order.
     */
    class ImageFloder {
        private String dir;
        private String firstImagePath;
        private String name;
        public ArrayList<ImageItem> images;

        public ImageFloder() {
            images = new ArrayList<>();
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
            int lastIndexOf = this.dir.lastIndexOf("/");

            // The name keeps the slash, e.g. "/storage/DCIM/Camera" becomes "/Camera"; dir must
            // contain a slash, or substring(-1) throws.
            this.name = this.dir.substring(lastIndexOf);
        }

        public String getFirstImagePath() {
            return firstImagePath;
        }

        public void setFirstImagePath(String firstImagePath) {
            this.firstImagePath = firstImagePath;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Caches a folder row's child views, so getView looks them up only when a row is first
     * inflated.
     */
    class FolderViewHolder {
        ImageView id_dir_item_image;
        TextView id_dir_item_name;
        TextView id_dir_item_count;
        ImageView choose;
    }

    class FolderAdapter extends BaseAdapter {
        private ArrayList<ImageFloder> imageFloders;

        FolderAdapter(ArrayList<ImageFloder> floders) {
            // Holds the same list object as mDirPaths, not a copy.
            imageFloders = floders;
        }

        @Override
        public int getCount() {
            return imageFloders.size();
        }

        @Override
        public Object getItem(int position) {
            return imageFloders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            FolderViewHolder holder;
            // New rows are inflated and tagged with a holder; recycled rows reuse the tagged
            // holder.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.list_dir_item, null);
                holder = new FolderViewHolder();
                holder.id_dir_item_image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
                holder.id_dir_item_name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
                holder.id_dir_item_count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
                holder.choose = (ImageView) convertView.findViewById(R.id.id_dir_choose);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }

            ImageFloder item = imageFloders.get(position);
            // Loads the folder's first image as a bitmap and caches the transformed result on
            // disk.
            Glide.with(MediaFragment.this.getContext())
                    .load(item.getFirstImagePath())
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new KeepRatio(MediaFragment.this.getContext()))
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The cast holds because the request is loaded into an ImageView.
                            ImageViewTarget imTarget = (ImageViewTarget) target;
                            // Returns whether the cross-fade set the bitmap itself; when it
                            // reports false, Glide sets the bitmap directly.
                            return new DrawableCrossFadeFactory<Drawable>().build(isFromMemoryCache, isFirstResource).animate(new BitmapDrawable(imTarget.getView().getResources(), resource), imTarget);
                        }
                    }).into(holder.id_dir_item_image);

            // The count text is the number of images plus "张", e.g. 12 images show "12张".
            holder.id_dir_item_count.setText(item.images.size() + "张");
            holder.id_dir_item_name.setText(item.getName());
            // The check mark is compared by identity, so only the folder object the grid shows
            // gets it.
            holder.choose.setVisibility(currentImageFolder == item ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
