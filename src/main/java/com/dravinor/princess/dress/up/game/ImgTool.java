/*
 * Saves a picture that the game has written to disk. saveTextureToLocal checks storage
 * permissions, rewrites the file as PNG in place, adds it to the system gallery and asks the media
 * scanner to index it. init must be called first with an Activity context: both methods use it,
 * and verifyStoragePermissions casts it to Activity when it has to request permissions.
 */
package com.dravinor.princess.dress.up.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImgTool {
    private static ImgTool mInstance = null;
    private Context mContext = null;


    public static ImgTool getInstance() {
        if (mInstance == null)
            mInstance = new ImgTool();
        return mInstance;
    }

    public void init(Context ctx){
        mContext = ctx;
    }

    /**
     * Collects the storage permissions that are not yet granted and requests only those, with
     * request code 1001. The request is asynchronous, so the save that follows runs with whatever
     * is granted at that moment.
     */
    public void verifyStoragePermissions() {
        //要获取的权限
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(permission);
            }
        }

        if (needRequestPermissionList.size() == 0) { //已经获得了所有权限
            Log.i("pickImg", "已经获取到所有权限");
        } else {//没有获得的权限进行申请
            String[] array = new String[needRequestPermissionList.size()];
            needRequestPermissionList.toArray(array);
            ActivityCompat.requestPermissions((Activity) mContext, array, 1001);
        }
    }

    /**
     * Decodes the file at picPath and writes it back as PNG at the same path. Returns "TRUE" if
     * the write succeeds and "" if it fails. Once the picture decodes, the gallery insert and the
     * scan are attempted either way.
     */
    public String saveTextureToLocal(String picPath){
        Log.d("图片地址", picPath);
        verifyStoragePermissions();
        //创建文件流指向该路径
        // decodeFile returns null for a missing or unreadable image: answer "" and leave the file.
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        File file = new File(picPath);
        String ret = "";
        if (bitmap == null)
            return ret;
        // try-with-resources closes the stream again after the explicit close, and a second close
        // on a FileOutputStream has no effect.
        try (FileOutputStream fos = new FileOutputStream(file)) {

            //将流的内容写入到文件
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            //关闭文件流
            fos.flush();
            fos.close();
            Log.d("保存成功", picPath);
            // ret becomes "TRUE" only if opening, compressing and flushing threw nothing.
            ret = "TRUE";
        } catch (FileNotFoundException e) {
            Log.d("保存错误1", e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("保存错误2", e.toString());
            e.printStackTrace();
        }
        //插入系统图库，标题为 textureName

        try {
            // Copies the file into the gallery with the title textureName; a FileNotFoundException
            // here is only printed and does not change ret.
            MediaStore.Images.Media.insertImage(mContext.getApplicationContext().getContentResolver(), file.getAbsolutePath(),"textureName", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        //最后通知图库更新
        mContext.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return ret;

    }

}
