package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.minevo.wmpos.dao.entity.EExportProductModel;

import java.util.List;

@Dao
public interface ExportProductModelDao {
    @Insert
    void insertAll(List<EExportProductModel> list);

    @Query("DELETE FROM EExportProductModel")
    void deleteAll();
}
