/*
 * Lets the user pick an image from the device gallery, shows it, and keeps a JPEG copy in the
 * app's external cache directory so it reappears the next time this screen opens. A "hasPic" flag
 * in the "MyPic" preferences records that a picture was chosen, and afterContentViewSet reads it
 * to reload the cached file. The confirm button needs both that flag and a decodable cached file
 * before it moves on to the membership card screen. The gallery result arrives in onActivityResult
 * with request code 1, while a permission screen may first be launched with REQUEST_CODE, and a
 * denial there closes this screen.
 */
package com.quarovan.chrpandroid.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.util.LoginBiz;
import com.quarovan.chrpandroid.util.PermissionChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the permission screen, while gallery picks use 1, so onActivityResult can
     * tell the two results apart.
     */
    private static final int REQUEST_CODE = 0;

    /**
     * Only write access to external storage is checked before the gallery is opened.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionChecker permissionChecker;
    private Toolbar toolbar;
    private SharedPreferences sharedPreferences;
    private ImageView picIv;


    @Override
    public int getContentViewID() {
        return R.layout.fragment_setting_layout;
    }

    @Override
    protected void afterContentViewSet() {
        toolbar = findViewById(R.id.toolbar);
        picIv = findViewById(R.id.pic_iv);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initWidget();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharedPreferences = getSharedPreferences("MyPic", Context.MODE_PRIVATE);

        // The flag alone decides whether to load; when the cached file is missing, decodeFile
        // gives null and the image view is simply cleared.
        if (sharedPreferences.getBoolean("hasPic", false)) {
            Bitmap bitmap = getPicFromSDCard();
            picIv.setImageBitmap(bitmap);
        }
    }

    /**
     * Reads the same "myPic.jpg" that savePic2SDCard writes and returns null when it is missing or
     * cannot be decoded, which enter_btn treats as no picture.
     */
    private Bitmap getPicFromSDCard() {
        File directory = getExternalCacheDir();

        File file = new File(directory, "myPic.jpg");
        String imagePath = file.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        return bitmap;
    }

    private void initWidget() {
        findViewById(R.id.select_pic_btn).setOnClickListener(this);
        findViewById(R.id.enter_btn).setOnClickListener(this);
        findViewById(R.id.toolbar_signout_tv).setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_pic_btn) {
            // The flag is set as soon as picking starts, before any result arrives, so enter_btn
            // also checks that the cached file really exists.
            sharedPreferences.edit().putBoolean("hasPic", true).commit();
            permissionChecker = new PermissionChecker(this);
            // The gallery pick below starts in either case; the permission screen, if opened,
            // reports back separately under REQUEST_CODE.
            if (permissionChecker.lacksPermissions(PERMISSIONS)) {
                startPermissionsActivity();
            }
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        } else if (id == R.id.enter_btn) {
            // Both conditions are needed: for example, a flag left true while the cached file is
            // gone or unreadable still shows the prompt.
            if (getPicFromSDCard() == null || !sharedPreferences.getBoolean("hasPic", false)) {
                Toast.makeText(this, getResources().getString(R.string.please_select_id_card), Toast.LENGTH_SHORT).show();
            } else {
                sharedPreferences.edit().putBoolean("hasPic", true).commit();
                Toast.makeText(this, getResources().getString(R.string.id_card_is_setted), Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(this, MemberShipCardActivity.class);
                startActivity(intent1);
                finish();
            }
        } else if (id == R.id.toolbar_signout_tv) {
            LoginBiz.Companion.loginOut(getContext());
        }

    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE,
                PERMISSIONS);
    }

    // 处理权限申请及选取图片的返回结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 权限页返回结果码 1 时关闭页面
        if (requestCode == REQUEST_CODE
                && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
        // Request 1 is the gallery pick: the returned content URI is resolved to a file path
        // through the MediaStore DATA column, and that path is decoded directly.
        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
            if (cursor.moveToFirst()) {
                Bitmap bitmap = BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                picIv.setImageBitmap(bitmap);
                // A path that cannot be decoded gives null: nothing is saved, and enter_btn asks
                // for a picture again.
                if (bitmap != null) {
                    savePic2SDCard(bitmap);
                }
            }
            // Closed whether or not a row was found.
            cursor.close();
        }

    }

    /**
     * Overwrites "myPic.jpg" at JPEG quality 100; try-with-resources closes the stream, and on an
     * error only the stack trace is printed, so getPicFromSDCard then finds no usable file.
     */
    private void savePic2SDCard(Bitmap bitmap) {
        File directory = getExternalCacheDir();
        try (FileOutputStream outputStream = new FileOutputStream(new File(directory, "myPic.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
