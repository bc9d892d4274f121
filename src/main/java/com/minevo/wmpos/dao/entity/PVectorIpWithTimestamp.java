/*
 * Room entity with one row per peer ip. PVectorIpWithTimestampRepository.insertOrUpdate inserts or
 * updates it and looks it up through the indexed ip column.
 */
package com.minevo.wmpos.dao.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * 局域网内其他秤的 ip 和最后同步时间（yyyy-MM-dd HH:mm:ss）
 */
@Entity(indices = {@Index("ip")})
public class PVectorIpWithTimestamp {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String ip;
    // Kept as text, not as a number.
    public String timestamp;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
