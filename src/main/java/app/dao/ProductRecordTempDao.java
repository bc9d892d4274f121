/*
 * Declares Room operations on PProductRecordTemp rows: inserts and deletes of single entities,
 * varargs or lists, an update, and queries keyed by sessionId or bounded by startTime.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.minevo.wmpos.dao.entity.PProductRecordTemp;

import java.util.List;

@Dao
public interface ProductRecordTempDao {
    @Insert
    void insertRecord(PProductRecordTemp productRecordTemp);

    @Insert
    void insertRecords(PProductRecordTemp... productRecordTemp);

    @Delete
    void deleteRecord(PProductRecordTemp productRecordTemp);

    @Delete
    void deleteRecords(PProductRecordTemp... productRecordTemp);

    @Delete
    void deleteRecordList(List<PProductRecordTemp> productRecordTemp);

    /**
     * REPLACE resolves a constraint conflict during the update by replacing the clashing row.
     */
    @Update(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    void updateRecord(PProductRecordTemp productRecordTemp);

    @Query("DELETE FROM PProductRecordTemp WHERE sessionId = :sessionId")
    void deleteBySessionId(String sessionId);

    @Query("SELECT * FROM PProductRecordTemp WHERE sessionId = :sessionId")
    PProductRecordTemp queryRecordBySessionId(String sessionId);

    /**
     * Returns at most size rows with startTime at or before time, lowest id first; size 20 yields
     * the first 20 matches by id.
     */
    @Query("SELECT * FROM PProductRecordTemp WHERE startTime <=:time ORDER BY id ASC LIMIT 0,:size ")
    List<PProductRecordTemp> queryRecordsBefore(long time, int size);

    @Query("SELECT imagePath FROM PProductRecordTemp WHERE sessionId = :sessionId")
    String getImagePath(String sessionId);
}
