package com.minevo.wmpos.ai.support;

import com.minevo.wmpos.bean.DetectResult;
import com.minevo.wmpos.bean.ScaleBitmap;

/**
 * Recognition as the AIDL service uses it: detect goods, and learn from the cashier's choice.
 */
public interface AiClient {

    DetectResult detectImage(ScaleBitmap scaleBitmap) throws Exception;

    DetectResult autoDetect() throws Exception;

    String getPelroRex(String sessionId);

    void setFeedBack(String sessionId, String productId, String productName, boolean deleteData);

    int setNoRecommend(String productId);

    int setNoRecommend(String productId, boolean deleteModel);

    int updateLearningData(String[] excludeProductIds);
}
