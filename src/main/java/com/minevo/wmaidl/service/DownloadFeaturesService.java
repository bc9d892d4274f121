/*
 * Runs as a foreground service that downloads one device's product feature vectors page by page,
 * stores each vector in the local repository and adds it to the in-memory recognition engine.
 * onStartCommand reads the serial number from the intent and drives a PublishSubject whose values
 * are page numbers. Each emitted page starts downloadFeatures, which either emits the next page or
 * ends the subject. Completion or error clears PosClient's downloading flag and stops the service,
 * and onDestroy then disposes every subscription held in compositeDisposable and drops the
 * foreground notification.
 */
package com.minevo.wmaidl.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import java.util.List;

import app.common.StringUtils;
import app.pos.PosClient;

import com.minevo.wmaidl.R;
import com.minevo.wmaidl.http.bean.resp.PageResultResponseEntity;
import com.minevo.wmaidl.http.bean.resp.ProductPosVectorDTO;
import com.minevo.wmpos.ai.WmAceKGEngine;
import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.repository.impl.ProductPelroRexRepository;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import event.SyncEvent;

import app.rx.DataInitializer;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

public class DownloadFeaturesService extends Service {

    /**
     * Holds both the page subject's subscription and each page request's subscription, so
     * disposing it in onDestroy cancels a request still in flight; it is created in onCreate, so
     * nothing may be added to it before then.
     */
    private CompositeDisposable compositeDisposable;


    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground before any download begins, so the notification stays up for the
        // whole run.
        createNotificationChannel();
        compositeDisposable = new CompositeDisposable();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("下载服务销毁");
        // Cancels the pending page request and the subject subscription, so no callback runs
        // against the service after it is destroyed.
        compositeDisposable.dispose();
        stopForeground(true);

    }

    /**
     * Adds one downloaded vector to the recognition engine, keyed by product id and the database
     * row just inserted; when the engine reports a replaced entry, that returned value is used as
     * the id of the repository row to delete, keeping the table in step with the index.
     */
    private void addIndex(String feature, String productId, long rowId) {

        // Without an engine instance the vector is kept only in the database and is not indexed.
        if(WmAceKGEngine.getInstance() == null){
            return;
        }
        float[] featureVector = StringUtils.parseFloats(feature);
        // returns the index of a replaced entry, or -1 if none was replaced
        int oldIndex = WmAceKGEngine.getInstance().addFeature(featureVector, productId, rowId );
        if(oldIndex != -1){
            ProductPelroRexRepository.getInstance().getProductPelroRexDao().deleteById(oldIndex);
            Logger.debug("删除了"+oldIndex);

        }
    }

    /**
     * Starts the service in the foreground with notification id 2; on API 26 and above a channel
     * must be registered before a notification can be built for it, while older releases use the
     * builder without a channel.
     */
    private void createNotificationChannel() {
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {

            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle("通知")
                    .setContentText("正在下载学习数据...")
                    .setSmallIcon(R.drawable.ic_launcher_foreground);
            Notification notification = builder.build();
            startForeground(2, notification);

        }else{

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = "my_channel_02"; // 通道id,必须唯一
            CharSequence channelName = "通知"; // 通道名称，显示给用户
            int importance = NotificationManager.IMPORTANCE_HIGH; // 重要性级别

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription("正在下载学习数据..."); // 通道描述
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}); // 设置震动模式
            notificationChannel.enableVibration(false); // 是否启用震动
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(this,channelId)
                    .setContentTitle("通知")
                    .setContentText("正在下载学习数据...")
                    .setSmallIcon(R.drawable.ic_launcher_foreground);
            Notification notification = builder.build();
            startForeground(2, notification);


        }




    }

    /**
     * Fetches one page of up to 100 vectors, and the page's size decides whether the loop goes on:
     * a full page emits page+1 back into the subject, which calls this method again, while a short
     * or empty page, or page 100, completes it, so at most 100 pages (10,000 records) are fetched.
     * For example, pages 1 and 2 returning 100 records each and page 3 returning 37 ends the run
     * after page 3.
     */
    private void downloadFeatures(PublishSubject<Integer> subject, int page, String sn){
        Logger.infoFormat("准备下载第%s页数据", page);
        DataInitializer.getInstance(getApplicationContext())
                .getProductVectors(page, 100, sn)
                // toasts need the main thread (the database allows main-thread queries)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PageResultResponseEntity<ProductPosVectorDTO>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure ends the whole download through the subject's
                        // onError, which shows the message and stops the service.
                        subject.onError(e);
                    }

                    @Override
                    public void onNext(PageResultResponseEntity<ProductPosVectorDTO> entity) {
                        if(entity != null && entity.getRecords() != null && entity.getRecords().size() != 0) {
                            List<ProductPosVectorDTO> list = entity.getRecords();
                            for (ProductPosVectorDTO vectorDTO : list) {
                                PProductPelroRex productPelroRex = new PProductPelroRex(vectorDTO.getProductId(), vectorDTO.getVector());
                                // The insert's row id is kept so the engine entry points back to
                                // this exact row.
                                long rowId = ProductPelroRexRepository.getInstance().addProductPelroRexWithRowId(productPelroRex);
                                addIndex(vectorDTO.getVector(), vectorDTO.getProductId(), rowId);
                            }

                            // The 100 here matches the page size requested above; changing one
                            // without the other would end the loop early or keep requesting pages
                            // past the last one.
                            if (entity.getRecords().size() < 100 || page >= 100) {
                                Logger.info("学习数据完全下载完成");
                                subject.onComplete();

                            }else{
                                // The background-download toast and the sync event fire once, and
                                // only when the first page is full and more pages will follow.
                                if(page == 1) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.downloading_features_on_background),Toast.LENGTH_LONG).show();
                                    EventBus.getDefault().post(new SyncEvent());
                                }
                                subject.onNext(page+1);
                            }
                        }else{
                            Logger.info("后台学习数据为空");
                            // An empty or missing page still posts a sync event, so listeners are
                            // notified even when there was nothing more to download.
                            EventBus.getDefault().post(new SyncEvent());
                            subject.onComplete();
                        }
                    }
                });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent, so no SN to download.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String serialNumber = intent.getStringExtra("SN_CODE");
        Logger.info("准备下载%s设备的学习数据", serialNumber);

        // The subscription must be made before onNext(1) below, because a PublishSubject does not
        // replay earlier values to later subscribers.
        PublishSubject<Integer> subject = PublishSubject.create();
        subject.subscribe(new Observer<Integer>() {
            @Override
            public void onComplete() {
                Toast.makeText(getApplicationContext(), getString(R.string.download_success),Toast.LENGTH_LONG).show();
                // Both terminal paths clear PosClient's downloading flag and stop the service,
                // which leads to onDestroy disposing the subscriptions.
                PosClient.getInstance().downloading = false;
                stopSelf();
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplicationContext(), e.getMessage(),Toast.LENGTH_LONG).show();
                PosClient.getInstance().downloading = false;
                stopSelf();
            }

            @Override
            public void onNext(Integer page) {
                downloadFeatures(subject,page, serialNumber);
            }
        });

        subject.onNext(1);
        // Returns the base Service restart mode; the null-intent branch above handles a restart
        // that carries no intent.
        return super.onStartCommand(intent, flags, startId);
    }
}
