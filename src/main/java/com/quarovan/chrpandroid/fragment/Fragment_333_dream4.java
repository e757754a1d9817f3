/*
 * Lets the user pick a gallery photo, scales it, saves it as a PNG in a "chrp" folder on external
 * storage and shows it. A shared-preference flag "isSet" records whether a saved photo exists. The
 * host intent's "fromMine" extra picks one of two modes: a page of Activity_333's pager, or a
 * standalone settings screen with its own photo view and reset button. uploadPhoto opens the
 * picker and onActivityResult decodes and scales the result. saveToSd then writes the file, sets
 * the flag through setVisiblePhoto and displays the photo; checkCurrent and getFromSd read the
 * same file back on later visits.
 */
package com.quarovan.chrpandroid.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.Activity_333;
import com.quarovan.chrpandroid.activity.MainActivity;
import com.quarovan.chrpandroid.util.CommSharedUtil;
import com.quarovan.chrpandroid.util.FileUtils;
import com.quarovan.chrpandroid.util.GlideUtil;
import com.quarovan.chrpandroid.util.PermissionHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Holds two sets of views from one layout: the pager set (uploadText, uploadButton, dreamPhoto
 * inside rl_333) and the settings set (names ending in Setting, inside rl_setting); mFromMine
 * decides which container is hidden.
 */
public class Fragment_333_dream4 extends Fragment {
    private TextView uploadText;
    private Button uploadButton;
    private ImageView dreamPhoto;
    /**
     * Last picked image after scaling; it is assigned only in onActivityResult.
     */
    private Bitmap bitmap;
    private static final int REQUEST_CODE = 0;
    private ImageView dreamPhotoSetting;
    private TextView uploadTextSetting;
    private Button uploadButtonSetting;
    private Button resetButtonSetting;
    private Toolbar toolbar;
    private ImageView nextPageIv;
    private RelativeLayout relativeLayout_333;
    private RelativeLayout relativeLayout_setting;
    /**
     * 1 when the host activity was started with fromMine set to 1, otherwise 0, the default when
     * the extra is absent; read once in onCreateView and checked again by the back handler,
     * saveToSd and setVisiblePhoto.
     */
    private int mFromMine;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dream4_layout, container, false);
        uploadText = view.findViewById(R.id.upload_hint_text);
        uploadButton = view.findViewById(R.id.upload_photo_button);
        dreamPhoto = view.findViewById(R.id.dream_photo);
        toolbar = view.findViewById(R.id.toolbar);
        nextPageIv = view.findViewById(R.id.toolbar_iv_right);
        relativeLayout_333 = view.findViewById(R.id.rl_333);
        relativeLayout_setting = view.findViewById(R.id.rl_setting);

        dreamPhotoSetting = view.findViewById(R.id.dream_photo1);
        uploadTextSetting = view.findViewById(R.id.upload_hint_text1);
        uploadButtonSetting = view.findViewById(R.id.upload_photo_button1);
        resetButtonSetting = view.findViewById(R.id.reset_photo_button1);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // 给左上角图标的左边加上一个返回的图标
        actionbar.setDisplayHomeAsUpEnabled(true);
        mFromMine = getActivity().getIntent().getIntExtra("fromMine", 0);
        //左上角返回上一页事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In settings mode there is no pager to step back in, so back opens MainActivity
                // and finishes the host activity.
                if(mFromMine==1){
                    getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }else {
                    Activity_333.viewpager.setCurrentItem(Activity_333.viewpager.getCurrentItem() - 1);
                }
            }
        });
        //右上角到下一页事件
        nextPageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_333.viewpager.setCurrentItem(Activity_333.viewpager.getCurrentItem() + 1);
            }
        });
        // Settings mode hides the pager container and the next-page arrow; if a photo was saved
        // earlier it is reloaded into the settings view and the settings hint is hidden.
        if(mFromMine==1){
            nextPageIv.setVisibility(View.GONE);
            relativeLayout_333.setVisibility(View.GONE);
            if (CommSharedUtil.getInstance().getBoolean("isSet", false)) {
                Bitmap bitmap = getFromSd();
                dreamPhotoSetting.setImageBitmap(bitmap);
                uploadTextSetting.setVisibility(View.GONE);
            }
        }else {
            // Pager mode hides the settings container and restores the pager views from the saved
            // flag.
            relativeLayout_setting.setVisibility(View.GONE);
            //查询当前SD卡是否有梦想照
            checkCurrent();
        }
        //按钮点击事件
        uploadButtonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadPhoto();
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadPhoto();
            }
        });
        //清空当前梦想照
        resetButtonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setVisiblePhoto(false) never touches dreamPhotoSetting, so the settings photo is
                // hidden here directly; the PNG on storage is left in place and only the flag is
                // cleared.
                CommSharedUtil.getInstance().putBoolean("isSet", false);
                uploadTextSetting.setVisibility(View.VISIBLE);
                dreamPhotoSetting.setVisibility(View.GONE);
                setVisiblePhoto(false);
            }
        });
        return view;
    }
    //判断SD卡是否已有图片,有则回显当前图片
    private void checkCurrent() {
        // With the flag set, the stored PNG is decoded into dreamPhoto and the flag is written
        // back as true; otherwise the upload hint and button are shown.
        if (CommSharedUtil.getInstance().getBoolean("isSet", false) ) {
            Bitmap bitmap = getFromSd();
            dreamPhoto.setImageBitmap(bitmap);
            setVisiblePhoto(true);
        } else {
            setVisiblePhoto(false);
        }
    }
    //打开相册
    private void uploadPhoto() {
        // The picker opens only from onGranted, and denial does nothing; request code 1 is the
        // value onActivityResult checks. The settings hint is hidden before the picker opens, so
        // it stays hidden even if the user backs out.
        PermissionHelper.checkStoragePermission(getContext(),new PermissionHelper.PermissionCallback(){
            @Override
            public void onGranted() {
                uploadTextSetting.setVisibility(View.GONE);
                Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent,1);
            }

            @Override
            public void onDenied() {
            }
        });
    }
    private String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, // 获取写SDCard权限
            Manifest.permission.READ_EXTERNAL_STORAGE ,// 获取读SDCard权限
    };

    //获取SD卡图片
    private Bitmap getFromSd() {
        //挂载点文件名，后续会append一次原图名
        String MOUNT_POINT = Environment.getExternalStorageDirectory() + File.separator + "chrp";
        //适配Android 11以上路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above the app-specific external files directory is used instead of the
            // shared storage root.
            MOUNT_POINT = MyApplication.getContext().getExternalFilesDir(null) + File.separator + "chrp";
        }
        // This folder path must match the one saveToSd builds, and the file name must equal its
        // fileName plus ".png", or the saved photo is not found; only the folder's existence is
        // checked before decoding.
        File appDir = new File(MOUNT_POINT);
        File file = new File(appDir, "我的退休梦.png");
        if (appDir.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // 缩放图片
            bitmap = GlideUtil.createScaledBitmap(bitmap, 1080, 0, false);
            return bitmap;
        }
        return null;
    }
    //保存到SD卡
    private void saveToSd(Bitmap bitmap){
        try {
            String fileName =  "我的退休梦";    // 保存的文件名
            String filePath = Environment.getExternalStorageDirectory() + File.separator + "chrp";
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                filePath = MyApplication.getContext().getExternalFilesDir(null) + File.separator + "chrp";
            }
            File appDir = new File(filePath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File file = new File(appDir, fileName+".png");
            // try-with-resources closes the stream even if compress throws; PNG is lossless, so
            // the quality value 95 does not change the output.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                //通过io流的方式来压缩保存图片
                bitmap.compress(Bitmap.CompressFormat.PNG, 95, fos);
                fos.flush();
            }

            // Reached only after the write succeeds, so an exception skips both setting the flag
            // and updating the display.
            setVisiblePhoto(true);
            //存到本地之后再来设置IMG（写回放在imageview空间）
            if(mFromMine==1){
                dreamPhotoSetting.setImageBitmap(bitmap);
            }else {
                dreamPhoto.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns a new bitmap rotated by degrees with filtering; the result is sized to the rotated
     * bounds, so rotating a 1080x720 image by 90 gives 720x1080.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, true);
        return bitmap;
    }
    //根据boolean值是否显示相片或提示text
    private void setVisiblePhoto(boolean visible){
        // The flag is written first, so the stored state follows the requested visibility;
        // INVISIBLE keeps the hint and button's layout space, and dreamPhotoSetting is only shown
        // here, never hidden.
        CommSharedUtil.getInstance().putBoolean("isSet", visible);
        if (visible){
            uploadText.setVisibility(View.INVISIBLE);
            uploadButton.setVisibility(View.INVISIBLE);
            if(mFromMine==1){
                dreamPhotoSetting.setVisibility(View.VISIBLE);
            }
            dreamPhoto.setVisibility(View.VISIBLE);
        } else {
            uploadText.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.VISIBLE);
            dreamPhoto.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with RESULT_OK and data; a cancelled pick changes nothing.
        // FileUtils turns the content URI into a file path, which is decoded, scaled and handed to
        // saveToSd.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // 获取所选图片的 URI
            Uri imageUri = data.getData();
            // 加载并缩放图片
            String filePathFromContentUri = FileUtils.getFilePathFromContentUri(imageUri, getContext().getContentResolver());
            bitmap = BitmapFactory.decodeFile(filePathFromContentUri);
            bitmap = GlideUtil.createScaledBitmap(bitmap, 1080, 0, false);
            // 保存图像到本地
            saveToSd(bitmap);
        }
    }
}
