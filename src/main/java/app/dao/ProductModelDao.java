package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.minevo.wmpos.dao.entity.PProductModel;

import java.util.List;

@Dao
public interface ProductModelDao {
    @Query("SELECT * FROM PProductModel")
    List<PProductModel> loadAll();

    @Query("DELETE FROM PProductModel WHERE productId = :productId")
    void deleteByProductId(String productId);
}
