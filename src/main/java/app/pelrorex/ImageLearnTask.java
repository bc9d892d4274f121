/*
 * Callable that learns features from a list of product images. Each usable image file is run
 * through the recognition engine, and the resulting feature string is saved with its product ID.
 * It returns a summary with three counts: successes, rows skipped for missing data or empty files,
 * and rows whose extraction or save threw.
 */
package app.pelrorex;

import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * 根据图片及其对应的商品id提取特征向量并存入自学习数据库
 */
public class ImageLearnTask implements Callable<String> {

    public List<ImageBean> images;

    public ImageLearnTask(List<ImageBean> images) {
        this.images = images;
    }

    @Override
    public String call() throws Exception {
        int successCount = 0;//成功个数
        int failedCount = 0;//错误个数
        int errorCount = 0;//抛出异常

        for (ImageBean image : images) {
            String path = image.getImagePath();
            String productId = image.getProductId();
            //过滤无效数据
            if (TimestampValidator.isEmpty(path) || TimestampValidator.isEmpty(productId)) {
                // Rows rejected by this check count as failed, not as errors.
                failedCount++;
                continue;
            }

            //过滤图片文件为空
            File file = new File(path);
            if (!file.exists() || !file.isFile() || file.length() <= 0) {
                failedCount++;
                continue;
            }

            try {
                //提取图片特征向量
                String feature = WmAceKGEngine.getInstance().detectByPath(path, 10).getPelroRex();
                //存入数据库
                PProductPelroRex pelroRex = new PProductPelroRex(productId, feature);
                ProductPelroRexRepository.getInstance().save(pelroRex);
                successCount++;
                // The pause follows only a successful save; skipped and throwing rows continue at
                // once.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions from one image are counted and the loop moves on, so one bad image
                // does not abort the batch.
                errorCount++;
            }
        }

        return String.format(Locale.getDefault(),
                "执行任务完成，共成功: %d条，失败:%d条，错误：%d条", successCount, failedCount, errorCount);
    }
}
