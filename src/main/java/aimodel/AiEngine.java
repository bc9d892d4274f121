package aimodel;

import android.graphics.Bitmap;

import com.minevo.wmpos.bean.DetectModelResult;
import com.minevo.wmpos.bean.HandBox;
import com.minevo.wmpos.bean.PelroRexIndexBean;
import com.minevo.wmpos.bean.YuvImage;
import com.minevo.wmpos.dao.entity.PProductPelroRex;

import java.util.List;

/**
 * AI引擎接口
 */
public interface AiEngine {

    /**
     * 加载模型参数文件
     *
     * @param paramFilePath 文件路径
     */
    void loadModelFile(String paramFilePath);

    /**
     * @return 结果码，0 表示成功
     */
    int getEngineVersion();

    /**
     * 释放资源
     */
    void releaseEngine();

    /**
     * 加入新品到自学习的数据集
     *
     * @param vector      新品的向量
     * @param label       新品名称
     * @param singleSpuId 新品的标识
     * @return 操作结果
     */
    int addFeature(float[] vector, String label, long singleSpuId);

    /**
     * 图片检测
     *
     * @param bitmap       要检测的位图
     * @param usePelroRex 是否使用自学习商品库
     * @param topK         返回前K个结果
     * @return 检测结果
     */
    DetectModelResult detect(Bitmap bitmap, boolean usePelroRex, int topK);

    /**
     * 通过向量搜索自学习索引
     *
     * @param vector      商品特征向量
     * @param defaultTopK 返回的数量
     */
    List<PelroRexIndexBean> searchPelroRex(float[] vector, int defaultTopK);

    /**
     * 加入新品到自学习的数据集
     *
     * @param vector      新品的向量
     * @param label       新品名称
     * @param singleSpuId 新品的标识
     * @return 操作结果
     */
    int addFeatureWithCheck(float[] vector, String label, long singleSpuId, boolean isAdd);

    /**
     * 保存自学习商品
     *
     * @param productPelroRexList 自学习商品列表
     * @param randomSampleSize     采样数量
     */
    void loadPelroRex(List<PProductPelroRex> productPelroRexList, int randomSampleSize);

    /**
     * 图片文件检测
     *
     * @param detectFilePath 文件路径
     * @param maxSize        返回topK数组
     */
    DetectModelResult detectByPath(String detectFilePath, int maxSize);

    /**
     * 获取Label名字
     *
     * @param embedding 向量
     * @param index     索引
     * @return 标签名称
     */
    String featureToString(float[] embedding, int index);

    /**
     * 获取全部Label
     *
     * @return 标签列表
     */
    List<String> getLabels();

    /**
     * 注册标签
     *
     * @param labelNameList 标签列表
     */
    int setWhiteList(List<String> labelNameList);

    /**
     * 向量打分
     *
     * @param vector1 向量1
     * @param vector2 向量2
     * @return 相似度分数
     */
    float compareFeatures(float[] vector1, float[] vector2);

    /**
     * 检测位图中手的检测框
     *
     * @param bitmap 输入位图
     * @return 手的检测框列表
     */
    List<HandBox> detectHands(Bitmap bitmap);

    /**
     * 检测YUV图像中手的分数
     *
     * @param yuvModelBm yuv图像
     * @return 检测分数
     */
    float scoreYuv(YuvImage yuvModelBm);

    /**
     * 检测位图中手的分数
     *
     * @param rgbBitmap 输入位图
     * @return 检测分数
     */
    float scoreBitmap(Bitmap rgbBitmap);

    /**
     * 获取引擎的模型版本号
     *
     * @return 模型版本号
     */
    Integer getModelVersion();

    /**
     * 初始化引擎并加载模型
     *
     * @return 结果码，0 表示成功
     */
    int initEngine(boolean useGpu);

    /**
     * @return 是否运行在GPU平台
     */
    boolean isGpuPlatform();

    /**
     * 清空自学习索引
     */
    void clearIndex();

}
