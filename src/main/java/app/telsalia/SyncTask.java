/*
 * Handles one received sync message on a background thread. It parses the JSON into SocketBean and
 * drops the message according to the local and sent sync modes. For feature messages that match
 * the scale-tray setting, it stores the feature row, hands the vector to WmAceKGEngine and records
 * the sender's sync time.
 */
package app.telsalia;

import app.common.GsonHolder;
import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.PVectorIpWithTimestampRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.socket.data.SocketBean;
import log.Logger;
import util.DateUtils;
import app.common.Constants;

/**
 * 同步任务
 */
public class SyncTask implements Runnable{
    public String payload;
    public String sourceIp;

    public SyncTask(String payload, String sourceIp) {
        this.payload = payload;
        this.sourceIp = sourceIp;
    }

    /**
     * Splits on commas into floats, e.g. "0.5,1,2.25" gives {0.5f, 1.0f, 2.25f}; a non-numeric
     * part throws NumberFormatException, which run catches.
     */
    public final float[] parseFeatures(String feature){
        String[] parts = feature.split(",");
        float[] result = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Float.valueOf(parts[i]);
        }
        return result;
    }

    public final void savePelroRexData(String feature, String productId){
        // A feature with no comma, such as an empty string or a single number, is skipped; a null
        // feature throws and is logged by run.
        if(!feature.contains(",")){
            return;
        }
        if(WmServiceApplication.syncMode == 0){// 该模式下最多保存50000条自学习数据
            if(ProductPelroRexRepository.getInstance().count() >= Constants.MAX_FEATURES){
                return;
            }
        }
        Logger.info(String.format("保存局域网接收到数据，商品id = %s", productId));
        PProductPelroRex pelroRex = new PProductPelroRex();
        pelroRex.setProductId(productId);
        pelroRex.setPelroRex(feature);
        pelroRex.setDeleteState(false);
        pelroRex.setShelvesStatus(true);
        // The row is inserted first so that its id can be passed to the engine together with the
        // vector.
        long rowId = ProductPelroRexRepository.getInstance().addProductPelroRexWithRowId(pelroRex);
        float[] features = parseFeatures(feature);
        int deleteRowId = WmAceKGEngine.getInstance().addFeature(features, productId, rowId);
        // When the engine returns a row id other than -1, that stored row is deleted from the
        // table.
        if(deleteRowId != -1){
            ProductPelroRexRepository.getInstance().getProductPelroRexDao().deleteById(deleteRowId);
            Logger.debug("删除了" + deleteRowId);
        }
    }

    @Override
    public void run() {
        // 同步
        if(payload != null){
            try{
                SocketBean bean = GsonHolder.getGson().fromJson(payload, SocketBean.class);
                int localSyncMode = WmServiceApplication.syncMode;
                // Trace: local mode 1 ignores every message; mode 2 keeps only messages whose own
                // syncMode is 1; mode 0 or any other value accepts all of them.
                if(localSyncMode == 1){
                    return;
                }
                if(localSyncMode == 2){
                    if(bean.getSyncMode() != 1){
                        return;
                    }
                }
                boolean removeScaleTray = MMKV.defaultMMKV().getBoolean("MMKV_KEY_REMOVE_SCALE_TRAY", false);
                // Type 3 is applied only while the MMKV tray flag is false, and type 6 only while
                // it is true; other types are ignored.
                if((bean.getType() == 3 && !removeScaleTray)
                        || (bean.getType() == 6 && removeScaleTray)){// 同步自学习数据
                    // The sender's timestamp below is updated even when savePelroRexData returns
                    // early.
                    savePelroRexData(bean.getFeature(), bean.getProductCode());
                    // 记录该IP的同步时间
                    PVectorIpWithTimestampRepository.getInstance().insertOrUpdate(sourceIp, DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                }
            }catch (Exception e){
                Logger.error(e.toString());
            }
        }
    }
}
