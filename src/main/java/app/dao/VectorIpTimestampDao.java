/*
 * Declares Room access to PVectorIpWithTimestamp rows keyed by ip: list all, insert, look one up
 * by ip and rewrite its timestamp.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.minevo.wmpos.dao.entity.PVectorIpWithTimestamp;

import java.util.List;

@Dao
public interface VectorIpTimestampDao {
    @Query("select * from PVectorIpWithTimestamp")
    List<PVectorIpWithTimestamp> findAll();

    @Insert
    void insert(PVectorIpWithTimestamp vectorIpWithTimestamp);

    @Query("select * from PVectorIpWithTimestamp where ip = :ip")
    PVectorIpWithTimestamp selectTimestampWithIp(String ip);

    /**
     * Changes every row with this ip; when none exists, nothing is written.
     */
    @Query("UPDATE PVectorIpWithTimestamp set timestamp = :timestamp where ip = :ip")
    void updateWithIp(String ip, String timestamp);
}
