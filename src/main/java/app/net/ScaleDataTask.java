/*
 * Handles one feature message received from another host on the LAN. run parses the JSON into a
 * SocketBean, filters it by the local and sender sync modes and by the stored scale-tray flag,
 * then passes the comma-separated feature text to saveFeatures. saveFeatures stores the text as a
 * database row and registers the parsed vector with WmAceKGEngine under that row id. The time
 * features last came from the sender ip is recorded afterwards. UdpMulticastManager creates one
 * task for each data message.
 */
package app.net;

import com.tencent.mmkv.MMKV;
import com.minevo.wmaidl.base.WmServiceApplication;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.PVectorIpWithTimestampRepository;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;
import com.minevo.wmpos.socket.data.SocketBean;

import app.common.GsonHolder;
import log.Logger;
import util.DateUtils;
import app.common.Constants;

/*              *
*               * 局域网线程 广播接收数据线程
*               */
public class ScaleDataTask implements Runnable {

    public String json;
    public String ip;

    public ScaleDataTask(String message, String ip) {
        this.json = message;
        this.ip = ip;
    }

    /**
     * Splits on commas and parses each piece, so "0.5,1.25" gives {0.5f, 1.25f}; a non-numeric
     * piece throws NumberFormatException, which run catches and logs.
     */
    public final float[] parseFeatures(String str) {
        String[] parts = str.split(",");
        float[] features = new float[parts.length];
        for(int j=0;j<parts.length;j++) {
            features[j] = Float.valueOf(parts[j]);
        }
        return features;
    }

    public final void saveFeatures(String str,String code){
        if(!str.contains(",")){
            return;
        }
        // 是否达到上限
        if(WmServiceApplication.syncMode==0){
            long count = ProductPelroRexRepository.getInstance().count();
            if(count>=Constants.MAX_FEATURES){
                return;
            }
        }
        Logger.info(String.format("保存局域网接收到数据，商品id = %s",code));
        PProductPelroRex learn = new PProductPelroRex();
        learn.setProductId(code);
        learn.setPelroRex(str);
        learn.setDeleteState(false);
        learn.setShelvesStatus(true);
        // The row is inserted first so its row id can link the engine entry to it; a return other
        // than -1 from addFeature is the id of a row to delete.
        long rowId = ProductPelroRexRepository.getInstance().addProductPelroRexWithRowId(learn);
        int deleteId = WmAceKGEngine.getInstance().addFeature(parseFeatures(str),
                code, rowId);
        if(deleteId!=-1){
            ProductPelroRexRepository.getInstance().getProductPelroRexDao().deleteById(deleteId);
            Logger.debug("删除了"+deleteId);
        }
    }

    @Override
    public void run() {
        if (null != json) {
            try {
                SocketBean bean = GsonHolder.getGson().fromJson(json, SocketBean.class);
                if (WmServiceApplication.syncMode == 1) { // 不允许学习
                    return;
                }
                // In mode 2, only messages sent with syncMode 1 are stored; any local mode other
                // than 1 or 2 accepts all.
                if(WmServiceApplication.syncMode == 2){
                    if(bean.getSyncMode()!=1){
                        return;
                    }
                }

                boolean rmScaleTrayState = MMKV.defaultMMKV().getBoolean("MMKV_KEY_REMOVE_SCALE_TRAY", false);
                // Type 3 is taken while the remove-tray flag is false and type 6 while it is true,
                // e.g. flag true with type 3 is ignored.
                if ((bean.getType() == 3 && !rmScaleTrayState) || (bean.getType() == 6 && rmScaleTrayState)){
                    saveFeatures(bean.getFeature(), bean.getProductCode());
                    // 存储/更新 从该ip收到特征的时间
                    long currentTime = System.currentTimeMillis();
                    String formatTimeStr = DateUtils.format(currentTime,"yyyy-MM-dd HH:mm:ss");
                    PVectorIpWithTimestampRepository.getInstance().insertOrUpdate(ip, formatTimeStr);
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
    }
}
