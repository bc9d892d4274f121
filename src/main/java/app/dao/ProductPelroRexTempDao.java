/*
 * Declares the Room queries on PProductPelroRexTemp, whose rows are looked up by sessionId and
 * aged out by startTime. queryBefore and deleteBefore share the same inclusive cutoff, so one time
 * value lists and then deletes the same rows if nothing changes in between.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.minevo.wmpos.dao.entity.PProductPelroRexTemp;

import java.util.List;

/**
 * The session lookup returns only the first matching row, or null when none match.
 */
@Dao
public interface ProductPelroRexTempDao {
    //查询
    @Query("SELECT * FROM PProductPelroRexTemp WHERE sessionId =:sessionId LIMIT 0, 1")
    PProductPelroRexTemp queryProductPelroRexTempBySessionId(String sessionId);
    //查询
    @Query("SELECT * FROM PProductPelroRexTemp WHERE startTime <=:time")
    List<PProductPelroRexTemp> queryBefore(long time);
    //删除
    @Delete
    void delete(PProductPelroRexTemp productPelroRexTemp);
    //插入
    @Insert
    void insert(PProductPelroRexTemp productPelroRexTemp);
    //删除
    @Query("DELETE FROM PProductPelroRexTemp WHERE startTime <=:time")
    void deleteBefore(long time);
    //插入
    @Insert
    void insertMany(PProductPelroRexTemp... productPelroRexTemp);
    //删除
    @Delete
    void deleteMany(PProductPelroRexTemp... productPelroRexTemp);
}
