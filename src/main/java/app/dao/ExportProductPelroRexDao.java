package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.minevo.wmpos.dao.entity.EExportProductPelroRex;

import java.util.List;

@Dao
public interface ExportProductPelroRexDao {
    @Insert
    void insertAll(List<EExportProductPelroRex> list);

    @Query("DELETE FROM EExportProductPelroRex")
    void deleteAll();

    @Query("SELECT * FROM EExportProductPelroRex ORDER BY id ASC LIMIT :limit OFFSET :offset")
    List<EExportProductPelroRex> queryPage(int limit, int offset);
}
