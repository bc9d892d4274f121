/*
 * Builds learned feature records for products from their images, as a Callable so it can run on an
 * executor. For each ImageBean with a non-empty path and product ID that points to a non-empty
 * file, it runs WmAceKGEngine detection and wraps the returned feature string in a
 * PProductPelroRex. That record is then saved through the repository. The images list must be
 * non-null when call runs.
 */
package app.common;

import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.pelrorex.TimestampValidator;

public class PelroRexTask implements Callable<String> {
    public List<ImageBean> images;

    public PelroRexTask(List<ImageBean> images) {
        this.images = images;
    }

    @Override
    public String call() throws Exception {
        int successCount = 0;
        int failedCount = 0;
        int errorCount = 0;
        for (ImageBean bean : images) {
            String imgPath = bean.getImagePath();
            String productId = bean.getProductId();

            // A missing path or product ID counts as failed, like a missing or empty file below;
            // exceptions from detection or saving count as errors.
            if (TimestampValidator.isEmpty(imgPath) || TimestampValidator.isEmpty(productId)) {
                failedCount++;
            } else {
                File img = new File(imgPath);
                if (img.exists() && img.isFile() && img.length() > 0) {
                    try {
                        String features = WmAceKGEngine.getInstance().detectByPath(imgPath, 10).getPelroRex();
                        PProductPelroRex learn = new PProductPelroRex(productId, features);
                        ProductPelroRexRepository.getInstance().save(learn);
                        successCount++;
                        // Pauses 500 ms after each saved image before starting the next one.
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorCount++;
                    }
                } else {
                    failedCount++;
                }
            }
        }
        // Summary message in Chinese giving the success, failure and error totals.
        return String.format(Locale.getDefault(), "执行任务完成，共成功: %d条，失败:%d条，错误：%d条", successCount, failedCount, errorCount);
    }

}
