/*
 * Renders an Image as a framed photo bitmap, then writes it to the cache folder or the shared
 * photo folder, or sends it through the share chooser. The manager observes its owner's lifecycle.
 * It takes its context from the owner when built, inflates a frame view on create, and on destroy
 * empties the cache photo folder on a serial background executor before dropping the context. Each
 * save path calls renderPhoto, and saveBitmap then writes a JPEG and recycles the bitmap. Once the
 * context is null, share and both save methods report failure.
 */
package com.ms.retro.mvvm.common;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.ms.basepack.AppContext;
import com.ms.basepack.check.Logger;
import com.ms.basepack.thread.SerialExecutor;
import com.ms.retro.R;
import com.ms.retro.data.entity.Image;
import com.ms.retro.mvvm.util.FontUtils;
import com.ms.retro.mvvm.util.PhotoUtils;

import java.io.File;

public class PhotoManager implements LifecycleObserver {
    private static final String TAG = PhotoManager.class.getSimpleName();
    private View frameView;
    private ImageView frameImage;
    private TextView signText;
    private ImageView photoImage;

    @Nullable
    private Context context;
    /**
     * Only a FragmentActivity or a support Fragment sets the context. Any other owner leaves it
     * null, so share and both save methods fail at once. A fragment that is not attached can also
     * give a null context.
     */
    public PhotoManager(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
        if (owner instanceof FragmentActivity){
            context = (Activity) owner;
        }else if (owner instanceof Fragment){
            context = ((Fragment) owner).getContext();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        inflateFrame();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        // The deletion and the clearing of context both run later on the serial executor, so
        // context stays set until that task runs, while frameView is dropped right away.
        SerialExecutor.primary.execute(()->{
            if (context==null)return;
            FileUtils.deleteAllInDir(PhotoUtils.getCachePhotoDir(context));
            context = null;
        });
        frameView = null;
    }

    /**
     * Recycles the bitmap whether or not the save worked, so the caller must not touch it
     * afterwards.
     */
    private boolean saveBitmap(File file, Bitmap bitmap) {
        boolean saved=ImageUtils.save(bitmap,file, Bitmap.CompressFormat.JPEG);
        bitmap.recycle();
        return saved;
    }

    private void inflateFrame() {
        frameView = LayoutInflater.from(context).inflate(R.layout.view_photo_frame, null, false);
        frameImage=frameView.findViewById(R.id.iv_photo_frame);
        signText=frameView.findViewById(R.id.tv_sign);
        photoImage=frameView.findViewById(R.id.iv_photo);
    }

    /**
     * Builds a fresh frame view, sizes it to its content and draws it onto a bitmap over a white
     * background. Any Throwable is logged rather than thrown, and the result is null if it happens
     * before the bitmap is created.
     */
    public static Bitmap renderPhoto(Context context,Image image){
        Bitmap bitmap=null;
        View frameView = LayoutInflater.from(context).inflate(R.layout.view_photo_frame, null, false);
        ImageView frameImage=frameView.findViewById(R.id.iv_photo_frame);
        ImageView photoImage=frameView.findViewById(R.id.iv_photo);
        TextView signText=frameView.findViewById(R.id.tv_sign);
        if (context == null) return null;
        try {
            frameImage.setImageDrawable(PhotoUtils.getFrameDrawable(context, image));
            signText.setText(image.getSignString());
            FontUtils.applyFont(signText, context.getAssets());
            photoImage.setImageURI(Uri.parse(image.getPath()));
            // A measure spec of 0 means UNSPECIFIED with size 0, so the view takes the size its
            // content asks for. The layout call after it gives draw its bounds.
            frameView.measure(0, 0);
            frameView.layout(0, 0, frameView.getMeasuredWidth(), frameView.getMeasuredHeight());
            frameView.setBackgroundColor(Color.WHITE);
            bitmap = Bitmap.createBitmap(frameView.getMeasuredWidth(), frameView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            frameView.draw(new Canvas(bitmap));
        }catch (Throwable e){
            Logger.logError(TAG,e.getMessage());
        }
        return bitmap;
    }

    @WorkerThread
    public boolean share(Image image) {
        if (context == null) return false;
        File file = saveToCache(image);
        if (file != null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            // The authority is the package name plus a fixed suffix. It must match a FileProvider
            // declared for the app, or getUriForFile throws.
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".mvvm.util.GenericFileProvider", file);
            share.putExtra(Intent.EXTRA_STREAM, fileUri);
            share.setType("image/*");
            ActivityUtils.startActivity(Intent.createChooser(share, AppContext.getResources().getString(R.string.preview_share_image_tip)));
            return true;
        }
        return false;
    }

    public File saveToCache(Image image) {
        if (context == null || image == null) return null;
        String prefix=PhotoUtils.extractFileName(image);
        File caches = PhotoUtils.getCachePhotoDir(context);
        // The cache copy uses the extracted name with no extension, while the gallery copy adds
        // .jpg.
        File file = new File(caches, prefix);
        Bitmap bitmap=renderPhoto(context,image);
        if (bitmap!=null&&saveBitmap(file,bitmap)){
            return file;
        }
        return null;
    }

    @WorkerThread
    public boolean saveToGallery(Image image) {
        if (context == null) return false;
        String prefix=PhotoUtils.extractFileName(image);
        String name=prefix+".jpg";
        File dirs = PhotoUtils.getExternalPhotoDir();
        File file = new File(dirs, name);
        Bitmap bitmap=renderPhoto(context,image);
        if (bitmap!=null&&saveBitmap(file,bitmap)){
            // Asks the media scanner to index the new file so gallery apps list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        }
        return false;
    }
}
