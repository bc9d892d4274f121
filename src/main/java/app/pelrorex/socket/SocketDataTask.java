/*
 * Runnable that handles one received socket message. The JSON payload is parsed into a SocketBean,
 * and type 1 messages carry a feature string that is validated, stored as a learned row and added
 * to the recognition engine. Errors raised inside run are logged, not thrown.
 */
package app.pelrorex.socket;

import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.socket.data.SocketBean;
import com.minevo.wmpos.socket.event.DataReceivedEvent;

import app.common.GsonHolder;

import log.Logger;
import app.common.Constants;

/**
 * 自学习向量处理任务
 */
public class SocketDataTask implements Runnable {

    public DataReceivedEvent event;

    public SocketDataTask(DataReceivedEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        String data = event.getData();

        try {
            if (data != null) {
                SocketBean socketBean = GsonHolder.getGson().fromJson(data, SocketBean.class);
                // Other message types are ignored; a null data string is skipped before parsing.
                if (socketBean.getType() == 1) {
                    saveFeature(socketBean.getFeature(),socketBean.getProductCode());
                }
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    /**
     * 解析向量字符串
     */
    public final float[] parseFeatures(String feature) {
        String[] split = feature.split(",");
        float[] features = new float[split.length];
        for (int i = 0; i < split.length; i++) {
            // A token that is not a float throws NumberFormatException; for example, "1.5,x" fails
            // on its second token.
            features[i] = Float.valueOf(split[i]);
        }
        return features;
    }

    /**
     * 保存自学习向量并为其分配id
     */
    public final void saveFeature(String feature, String productId) {

        if (!feature.contains(",")) {
            return;
        }
        //向量分隔符的个数
        int commaCount = feature.length() - feature.replaceAll(",", "").length();
        if (commaCount != 127) {
            return;
        }
        //数据库加载得自学习总数
        long countSize = ProductPelroRexRepository.getInstance().count();
        // New rows are refused once the stored count reaches Constants.MAX_FEATURES.
        if (countSize >= Constants.MAX_FEATURES) {
            return;
        }
        // Parsed before the row is stored, so a bad value stores nothing.
        float[] features = parseFeatures(feature);
        Logger.info(String.format("商品id = %s,向量 = %s", productId, feature));
        PProductPelroRex pPelroRex = new PProductPelroRex();

        pPelroRex.setProductId(productId);
        pPelroRex.setPelroRex(feature);
        pPelroRex.setDeleteState(false);
        //向数据库中添加自学习
        long rowId = ProductPelroRexRepository.getInstance().addProductPelroRexWithRowId(pPelroRex);
        //向内存中添加向量并得到需要删除的向量ID
        int delId = WmAceKGEngine.getInstance().addFeature(features, productId, rowId);
        if (delId != -1) {
            ProductPelroRexRepository.getInstance().getProductPelroRexDao().deleteById(delId);
            Logger.debug("删除了" + delId);
        }
    }
}
