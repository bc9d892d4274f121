/*
 * Declares a Room batch insert for a list of PProductVectorRecord rows and a delete that empties
 * the table.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.minevo.wmpos.dao.entity.PProductVectorRecord;

import java.util.List;

@Dao
public interface ProductVectorRecordDao {
    @Insert
    void insertAll(List<PProductVectorRecord> list);

    @Query("DELETE FROM PProductVectorRecord")
    void deleteAll();
}
