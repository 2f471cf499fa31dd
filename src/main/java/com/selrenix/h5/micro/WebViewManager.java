/*
 * Connects a WebView's file-chooser requests to the camera, video recorder, photo album and
 * general file picker, and returns the picked item to the waiting page callback. The host activity
 * must call init before any request and must forward its activity results to onActivityResult.
 * onShowFileChooser stores the pending callback and launches an activity. onActivityResult sends
 * that activity's answer, by request code, through handleFile, handleUri or the video branch. Each
 * of these paths answers the stored callback once and then clears it, and onReceiveValue answers
 * with null on cancel or failure. As a process-wide singleton, the activity and pending callbacks
 * are shared by every caller.
 */
package com.selrenix.h5.micro;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;

public class WebViewManager {

    /**
     * Single-Uri callback; it is read only on the pre-Lollipop branches and in the video branch
     * when no array callback is pending.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback the page is waiting on; non-null means a request is still open, and every answering
     * path sets it back to null.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;
    /**
     * Name, within PATH, of the file a camera capture writes to; onActivityResult rebuilds the
     * same file from it, and openAlbum clears it so album results go to handleUri.
     */
    private String mImageName;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQ_CAMERA = 1;
    private static final int REQ_CHOOSE = 2;
    private static final int VIDEO_REQUEST = 120;

    /**
     * Computed once at class load: external storage root plus "/DCIM", shared by both
     * photo-capture paths.
     */
    private static final String PATH = Environment.getExternalStorageDirectory() + "/DCIM";

    private Activity mActivity;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    public static class SingletonHolder{
        public static final WebViewManager instance = new WebViewManager();
    }

    public static WebViewManager getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * Replaces the activity for every user of the singleton; later calls win.
     */
    public void init(Activity activity){
        this.mActivity = activity;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){

        if(fileChooserParams != null && fileChooserParams.getAcceptTypes() != null  && fileChooserParams.getAcceptTypes().length >0 && fileChooserParams.getAcceptTypes()[0].equals("image/*")){
            if(mUploadMessageArray != null){
                mUploadMessageArray.onReceiveValue(null);
            }
            mUploadMessageArray = filePathCallback;
            selectImage();
        }
        else if(fileChooserParams != null && fileChooserParams.getAcceptTypes() != null  && fileChooserParams.getAcceptTypes().length >0 && fileChooserParams.getAcceptTypes()[0].equals("video/*")){
            if(mUploadMessageArray != null){
                mUploadMessageArray.onReceiveValue(null);
            }
            mUploadMessageArray = filePathCallback;
            recordVideo();
        }
        else if(fileChooserParams != null && fileChooserParams.getAcceptTypes() != null  && fileChooserParams.getAcceptTypes().length >0 && fileChooserParams.getAcceptTypes()[0].equals("*/*")){
            if(mUploadMessageArray != null){
                mUploadMessageArray.onReceiveValue(null);
            }
            mUploadMessageArray = filePathCallback;
            openFileInput();
        }
        else{
            // Other accept types open nothing: the earlier request and this one are both answered
            // with null.
            onReceiveValue();
            filePathCallback.onReceiveValue(null);
        }
        return true;
    }

    private void openFileInput() {
        // The name has no extension, unlike the ".png" names in openCamera.
        mImageName =  String.valueOf(System.currentTimeMillis());
        File path = new File(PATH, mImageName);
        if(!path.getParentFile().exists()){
            path.getParentFile().mkdirs();
        }
        final Uri imageUri = Uri.fromFile(path);
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        Intent allIntent = new Intent(Intent.ACTION_GET_CONTENT);
        allIntent.setType("*/*");
        // Lists apps for ACTION_GET_CONTENT of any type, with the camera capture added as an extra
        // first choice; both answer under REQ_CHOOSE.
        Intent chooserIntent = Intent.createChooser(allIntent, "选择操作");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { pictureIntent });
        mActivity.startActivityForResult(chooserIntent, REQ_CHOOSE);
    }

    private void recordVideo(){
        try{
            //录制视频
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Quality 1 asks for high quality, and the duration limit is in seconds.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
            mActivity.startActivityForResult(intent, VIDEO_REQUEST);
        }catch(ActivityNotFoundException ex){
            ex.printStackTrace();
            Toast.makeText(mActivity,"摄像头打开失败",Toast.LENGTH_SHORT).show();
            onReceiveValue();
        }
    }

    private void selectImage() {
        mActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        String[] selectPicture = new String[]{"拍摄", "从相册中选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Cancel answers null at once; either list item hands off to openCamera or openAlbum,
        // which answer later through onActivityResult.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onReceiveValue();
            }
        }).setItems(selectPicture, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case 0:
                        openCamera();
                        break;
                    case 1:
                        openAlbum();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent){

        // Any non-OK result, whatever the request code, answers the pending callback with null.
        if (resultCode != Activity.RESULT_OK) {
            onReceiveValue();
            return;
        }
        switch (requestCode) {
            case REQ_CAMERA:
                // The capture app wrote to PATH/mImageName; handleFile checks that the file now
                // exists.
                handleFile(new File(PATH,mImageName));
                break;
            case REQ_CHOOSE:
                // The album picker and the openFileInput chooser both report here, with the picked
                // item in the intent's data. A photo taken from the chooser comes back without
                // data, in the file openFileInput named.
                Uri uri = intent == null ? null : intent.getData();
                if (uri == null && mImageName != null) {
                    handleFile(new File(PATH, mImageName));
                } else {
                    handleUri(uri);
                }
                break;
            case VIDEO_REQUEST://录制视频回调
                // This branch picks the callback by which one is set rather than by SDK level.
                if (mUploadMessage== null&&mUploadMessageArray==null) {
                    return;
                }
                Uri result = intent == null ? null : intent.getData();
                if(mUploadMessageArray!=null){
                    // Missing data gives null rather than an array holding null.
                    mUploadMessageArray.onReceiveValue(result == null ? null : new Uri[]{result});
                    mUploadMessageArray=null;
                }else{
                    if(mUploadMessage!=null){
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    }
                }
                break;
        }
    }

    private void handleUri(Uri uri) {
        // Lollipop and later answer the array callback, older versions the single one; with none
        // pending, a late or repeated result is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mUploadMessageArray == null) {
                return;
            }
            mUploadMessageArray.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mUploadMessageArray = null;
        } else {
            if (mUploadMessage == null) {
                return;
            }
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    private void handleFile(File file){
        // No file means the capture produced nothing, so the page gets null.
        if(file.isFile()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mUploadMessageArray == null) {
                    return;
                }
                Uri[] results = new Uri[]{Uri.fromFile(file)};
                mUploadMessageArray.onReceiveValue(results);
                mUploadMessageArray = null;
            } else {
                if (mUploadMessage == null) {
                    return;
                }
                Uri results = Uri.fromFile(file);
                mUploadMessage.onReceiveValue(results);
                mUploadMessage = null;
            }
        }
        else{
            onReceiveValue();
        }
    }

    /**
     * Answers the callback for this SDK level with null and clears it; with none pending it does
     * nothing, so repeated calls are harmless.
     */
    private void onReceiveValue(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(mUploadMessageArray != null){
                mUploadMessageArray.onReceiveValue(null);
                mUploadMessageArray = null;
            }
        }
        else{
            if(mUploadMessage != null){
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    private void openCamera() {
        // hasSDCard has already shown a toast and answered null when storage is not mounted.
        if (!hasSDCard()){
            return;
        }
        try{
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // For example "<millis>.png", stored so the REQ_CAMERA branch can rebuild the same
            // path.
            mImageName = System.currentTimeMillis() + ".png";
            File path = new File(PATH);
            if(!path.exists()){
                path.mkdirs();
            }
            Uri uri = Uri.fromFile(new File(PATH,mImageName));
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            mActivity.startActivityForResult(intentFromCapture, REQ_CAMERA);
        }catch(ActivityNotFoundException ex){
            ex.printStackTrace();
            Toast.makeText(mActivity,"摄像头打开失败",Toast.LENGTH_SHORT).show();
            onReceiveValue();
        }
    }

    private File getSavePhotoPath() {
        // Unlike the other paths, this stores a full path in mImageName, under the app's own
        // external pictures directory.
        mImageName = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/camera"
                + System.currentTimeMillis() + ".png";
        File imageFile = new File(mImageName);
        if(!imageFile.getParentFile().exists()){
            imageFile.getParentFile().mkdirs();
        }
        return imageFile;
    }

    private boolean hasSDCard() {
        // Only MEDIA_MOUNTED counts; a read-only or absent volume is treated as missing.
        boolean hasSdCard =  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!hasSdCard){
            Toast.makeText(mActivity,"请插入手机存储卡再使用本功能",Toast.LENGTH_SHORT).show();
            onReceiveValue();
        }
        return hasSdCard;
    }

    private void openAlbum(){
        if(!hasSDCard()){
            return;
        }
        // The album's answer always carries its data, so no chooser photo name is kept for it.
        mImageName = null;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // Picks from the external images collection; the returned data is a content Uri handed to
        // handleUri.
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent,REQ_CHOOSE);
    }
}
