/*
 * Singleton over the DAO that stores, for each peer scale's ip, the time of the last LAN sync.
 */
package com.minevo.wmpos.dao.repository.impl;

import com.minevo.wmpos.dao.db.AppDatabase;
import com.minevo.wmpos.dao.entity.PVectorIpWithTimestamp;

import app.dao.VectorIpTimestampDao;

/**
 * 局域网内其他秤的最后同步时间
 */
public class PVectorIpWithTimestampRepository {
    private static volatile PVectorIpWithTimestampRepository instance;

    public static PVectorIpWithTimestampRepository getInstance() {
        if (instance == null) {
            synchronized (PVectorIpWithTimestampRepository.class) {
                if (instance == null) {
                    instance = new PVectorIpWithTimestampRepository();
                }
            }
        }
        return instance;
    }

    private VectorIpTimestampDao dao() {
        // Fetched on every call from AppDatabase.getDatabase() instead of being cached in a field.
        return AppDatabase.getDatabase().pVectorIpWithTimestampDao();
    }

    public PVectorIpWithTimestamp selectTimestampWithIp(String ip) {
        return dao().selectTimestampWithIp(ip);
    }

    public void insert(PVectorIpWithTimestamp ipWithTimestamp) {
        dao().insert(ipWithTimestamp);
    }

    /**
     * 没有该 ip 时新增，否则更新其同步时间
     */
    public synchronized void insertOrUpdate(String ip, String timestamp) {
        // The method is synchronized, so two calls through it for the same new ip cannot both see
        // no row and both insert. The second call finds the first call's row and updates it
        // instead.
        if (dao().selectTimestampWithIp(ip) == null) {
            PVectorIpWithTimestamp ipWithTimestamp = new PVectorIpWithTimestamp();
            ipWithTimestamp.setIp(ip);
            ipWithTimestamp.setTimestamp(timestamp);
            dao().insert(ipWithTimestamp);
        } else {
            dao().updateWithIp(ip, timestamp);
        }
    }
}
