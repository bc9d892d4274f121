/*
 * Manages the shared Camera2Proxy camera over a dialog's lifetime: each start closes and releases
 * it, then reopens it, either at once or once the subclass's preview surface becomes available.
 * With no preview view the camera opens without a texture. With a CamView, the view's aspect ratio
 * is set from the preview size after opening. Dismissing closes and releases the camera and frees
 * the NV21ToBitmap created in onCreate.
 */
package com.minevo.wmpos.cam.support;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Size;
import android.view.TextureView;

import androidx.appcompat.app.AppCompatDialog;

import com.minevo.wmpos.bean.ScaleBitmap;
import com.minevo.wmpos.cam.CamView;

import camera.camera2.Camera2Proxy;
import camera.NV21ToBitmap;

/**
 * Base dialog that drives the shared Camera2Proxy singleton. Subclasses supply the preview view
 * through getTextureView.
 */
public abstract class CamSupportDialog  extends AppCompatDialog implements TextureView.SurfaceTextureListener, CamClient {

    private Context context;
    private NV21ToBitmap nv21ToBitmap;
    public CamSupportDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CamSupportDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nv21ToBitmap = new NV21ToBitmap(context);
    }

    /**
     * The default of null makes startCamera open the camera with no preview texture set.
     */
    public TextureView getTextureView(){
        return null;
    }


    @Override
    public void onStart(){
        super.onStart();
        // Closing first means a camera still open from an earlier start is released before it is
        // opened again.
        closeCamera();
        startCamera();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Camera2Proxy.getInstance().setPreviewTexture(surface);
        Camera2Proxy.getInstance().open();
        TextureView textureView = getTextureView();
        // The preview size is read only after open(); other TextureView types keep their own
        // proportions.
        if(textureView instanceof CamView){
            Size size = Camera2Proxy.getInstance().getPreviewSize();
            ((CamView) textureView).setAspectRatio(size.getWidth(),size.getHeight());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }


    @Override
    public final boolean isCameraOpened() {
        return Camera2Proxy.getInstance().checkCameraOpened();
    }

    private synchronized void startCamera(){
        TextureView textureView = getTextureView();
        if(textureView == null){
            Camera2Proxy.getInstance().open();
            return;
        }
        if(textureView.isAvailable()){
            Camera2Proxy.getInstance().setPreviewTexture(textureView.getSurfaceTexture());
            Camera2Proxy.getInstance().open();
        }else{
            // The surface is not ready yet, so opening is left to onSurfaceTextureAvailable.
            textureView.setSurfaceTextureListener(this);
        }
    }

    public void closeCamera() {
        Camera2Proxy.getInstance().close();
        Camera2Proxy.getInstance().releaseCamera();
    }

    @Override
    public void dismiss(){
        super.dismiss();
        closeCamera();
        nv21ToBitmap.release();
    }

    @Override
    public final ScaleBitmap getScaleBitmap(boolean cropByScale) {
        return null;
    }


}
