package camera.camera2;

import android.graphics.Bitmap;

import com.minevo.wmpos.bean.OnCameraOpenListener;

/**
 * captureStillImage returns null when the camera is not open or capture fails, so callers must
 * check the result.
 */
public interface CameraProxy {

    /**
     * 用相机进行拍摄照片
     * @return 在成功拍摄照片返回一个存有照片的bitmap，
     * 如果摄像头未打开，和在拍摄过程中出现异常返回null
     */
    Bitmap captureStillImage();

    /**
     * 检测摄像头打开状态
     * @return 摄像头开启状态标志
     */
    boolean checkCameraOpened();

    /**
     * 关闭摄像头
     */
    void close();

    /**
     * 终结该代理，释放所有资源
     */
    void destroy();

    /**
     * 打开摄像头
     */
    void open();

    /**
     * 设置摄像头打开结果的监听
     *
     * @param listener 监听器
     */
    void setOnCameraOpenListener(OnCameraOpenListener listener);
}
