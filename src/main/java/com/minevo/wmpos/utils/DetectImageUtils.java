/*
 * Learns product images page by page into stored self-learn records. It either queues one
 * ImageLearnTask per page on a single-thread executor (imageLearn) or detects each image inline on
 * the caller's thread (imageLearnSync). Both expect paging to begin at page 1, which resets state
 * to NEW and, when delete is set, first wipes the stored records and the engine index. A page with
 * fewer items than pageSize counts as the last: the learning data is reloaded and state becomes
 * COMPLETING. cancel() only sets the shared state, which the learning methods check at their next
 * step.
 */
package com.minevo.wmpos.utils;

import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.bean.ImageBean;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import app.pelrorex.ImageLearnTask;
import app.pelrorex.TimestampValidator;

public class DetectImageUtils {

    /**
     * The states are ordered so that cancel succeeds only from NEW or RUN; after CANCELLED or
     * COMPLETING it returns false until a page-1 call resets state to NEW.
     */
    private static final int NEW = 0;
    private static final int RUN = 1;
    private static final int CANCELLED = 2;
    private static final int COMPLETING = 3;
    private static DetectImageUtils detectImageUtils;
    private ExecutorService executorService = null;
    private List<FutureTask<String>> taskList = null;
    /**
     * Volatile so that a cancel set on one thread is seen by the thread running the learning
     * calls.
     */
    private volatile int state;

    public static DetectImageUtils getInstance() {
        if(detectImageUtils == null){
            detectImageUtils = new DetectImageUtils();
        }
        return detectImageUtils;
    }

    public int getState() {
        return state;
    }

    public boolean cancel() {
        if(state < CANCELLED){
            state = CANCELLED;
            return true;
        }
        return false;
    }


    public void imageLearn(int page, int pageSize, List<ImageBean> imageBeans,boolean delete){
        if(page == 1){
            // Old self-learn data is cleared before the first page is learned, as in
            // imageLearnSync, so the pages learned here are kept.
            if(delete){
                ProductPelroRexRepository.getInstance().deleteAll();
                WmAceKGEngine.getInstance().clearIndex();
            }
            // One worker thread runs the page tasks one at a time, in submission order.
            executorService = Executors.newSingleThreadExecutor();
            taskList = new ArrayList<>();
            LogUtils.d("任务开始");
            state = NEW;
        }
        // A call made before any page 1, or after a run has finished or been cancelled, finds no
        // executor and only logs.
        if(executorService != null){
            // A cancel is seen at the next page call, which drops the executor and the tasks still
            // queued on it, and interrupts the running one.
            if(state == CANCELLED){
                LogUtils.d("任务取消");
                executorService.shutdownNow();
                executorService = null;
                taskList.clear();
                taskList =null;
                return;
            }
            state = RUN;
            FutureTask<String> future = new FutureTask<>(new ImageLearnTask(imageBeans));
            taskList.add(future);
            executorService.submit(future);
            System.out.println(imageBeans.size()+"条数据已提交");
            // Example with pageSize 50: pages of 50, 50 and 20 make the third page the last. With
            // exactly 100 images both pages hold 50, so an extra empty page is needed to trigger
            // the wait and the reload.
            if(imageBeans.size() < pageSize){
                //最后一页：等待已提交的任务完成
                for (FutureTask<String> futureTask : taskList) {
                    // State is checked before each wait, so a cancel raised while an earlier task
                    // is still running is acted on at the next future.
                    if(state != CANCELLED){
                        try {
                            LogUtils.d(futureTask.get());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            LogUtils.e(e.getMessage());
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            LogUtils.d(e.getMessage());
                        }
                    }else{
                        // This future is interrupted, and shutdownNow() below drops the tasks
                        // still queued.
                        futureTask.cancel(true);
                        break;
                    }
                }
                LogUtils.d("任务结束");
                // After a cancel during the wait the learning data is not reloaded and the state
                // stays CANCELLED, as with a cancel seen at a page call.
                boolean cancelled = state == CANCELLED;
                if(!cancelled){
                    WmAceKG.updateLearningData();
                }
                executorService.shutdownNow();
                executorService = null;
                taskList.clear();
                taskList =null;
                if(!cancelled){
                    state = COMPLETING;
                }
            }
        }else{
            LogUtils.d("executorService = null");
        }
    }



    public void imageLearnSync(int page, int pageSize, List<ImageBean> imageBeans,boolean delete){
        if(page == 1){
            if(delete){
                ProductPelroRexRepository.getInstance().deleteAll();
                WmAceKGEngine.getInstance().clearIndex();
            }
            state = NEW;
        }
        int successNum = 0;
        int failNum = 0;
        int errorNum = 0;
        for (ImageBean imageBean : imageBeans) {
            // On cancel the page returns at once, with no count log and no reload.
            if(state == CANCELLED){
                LogUtils.d("任务取消");
                return;
            }
            state = RUN;

            String imagePath = imageBean.getImagePath();
            String productId = imageBean.getProductId();
            // failNum counts items skipped for a missing path, product id or file; errorNum counts
            // exceptions thrown by detection or saving.
            if(TimestampValidator.isEmpty(imagePath) || TimestampValidator.isEmpty(productId)){
                failNum++;
                continue;
            }

            File file = new File(imagePath);
            if(!file.exists() || !file.isFile() || file.length() <= 0){
                failNum++;
                continue;
            }

            try {
                String pelroRex = WmAceKGEngine.getInstance().detectByPath(imagePath, 10).getPelroRex();
                PProductPelroRex productPelroRex = new PProductPelroRex(productId, pelroRex);
                ProductPelroRexRepository.getInstance().save(productPelroRex);
                successNum++;
                // The pause follows each saved record, so a page of 50 successes takes at least 25
                // seconds. An interrupt here is caught and counted in errorNum even though the
                // record is already saved.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
                errorNum++;
            }
        }

        LogUtils.d(String.format(Locale.getDefault(),"第%d页，执行任务完成，共成功: %d条，失败:%d条，错误：%d条",page,successNum,failNum, errorNum));

        // Uses the same last-page rule as imageLearn, so a total that is an exact multiple of
        // pageSize needs a trailing short or empty page.
        if(imageBeans.size() < pageSize){
            WmAceKG.updateLearningData();
            LogUtils.d("执行完成");
            state = COMPLETING;
        }
    }
}
