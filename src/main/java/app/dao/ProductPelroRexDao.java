/*
 * Declares the Room queries over the PProductPelroRex table, whose rows carry an integer id, a
 * productId, a pelroRex value, a deleteState flag, a shelvesStatus flag and a startTime. The
 * methods page through rows in id order with LIMIT and OFFSET. They mark rows through deleteState
 * and then purge them in batches, and they read or update all rows of one product. Two pending
 * queries leave out products that already appear in PProductVectorRecord. insertProduct and
 * insertAndReturnId use the default abort strategy on a key conflict, while insertAll replaces the
 * existing row.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.minevo.wmpos.dao.entity.PProductPelroRex;
import com.minevo.wmpos.dao.entity.ProductInventoryStatus;

import java.util.List;

@Dao
public interface ProductPelroRexDao {
    //增加
    @Insert
    void insertProduct(PProductPelroRex product);
    //插入
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PProductPelroRex> list);
    //查询id
    @Query("SELECT id FROM PProductPelroRex ORDER BY id ASC LIMIT 0, :num")
    List<Long> getIdsLimit(int num);
    //删除
    @Delete
    void deleteProduct(PProductPelroRex product);
    //查询id
    @Query("SELECT id FROM PProductPelroRex WHERE deleteState = :state")
    List<Long> getIdsByDeleteState(boolean state);
    //查询
    @Query("SELECT * FROM PProductPelroRex where id in (:id)")
    List<PProductPelroRex> getByIds(List<Long> id);
    //查询
    @Query("SELECT * FROM PProductPelroRex")
    List<PProductPelroRex> loadAll();
    //查询
    @Query("SELECT * FROM PProductPelroRex where id = :id")
    PProductPelroRex getById(long id);
    //删除
    @Delete
    void deleteList(List<PProductPelroRex> productSelfLearns);
    //查询Count
    @Query("SELECT count(*) FROM PProductPelroRex WHERE deleteState = :state")
    int countByDeleteState(boolean state);
    /**
     * Returns the SQLite rowid of the new row; a key conflict aborts the insert, as in
     * insertProduct.
     */
    @Insert
    long insertAndReturnId(PProductPelroRex product);

    /**
     * The bound is inclusive: a row whose startTime equals timestamp is returned, unlike the
     * strict > used by the pending queries.
     */
    @Query("SELECT * FROM PProductPelroRex WHERE startTime >= :timestamp")
    List<PProductPelroRex> queryStartingFrom(long timestamp);

    @Query("DELETE FROM PProductPelroRex WHERE id =:id")
    void deleteById(long id);

    @Query("SELECT count(*) FROM PProductPelroRex")
    int getCount();

    /**
     * Rows with a NULL pelroRex are deleted whatever their deleteState is.
     */
    @Query("DELETE FROM PProductPelroRex WHERE deleteState = :state or pelroRex is NULL")
    void deleteInvalid(boolean state);

    /**
     * Picks one row by its position in id order, so offset 0 is the lowest id and offset 3 the
     * fourth; an offset past the end gives null.
     */
    @Query("SELECT * FROM PProductPelroRex ORDER BY id ASC  LIMIT 1 OFFSET :offset")
    PProductPelroRex getProductPelroRexByOffset(int offset);

    /**
     * Flips at most limit rows, lowest ids first, whose deleteState currently equals state; for
     * example (true, false, 10) marks the ten oldest unmarked rows, or fewer if fewer match.
     */
    @Query("UPDATE PProductPelroRex SET deleteState = :deleteState WHERE id IN (SELECT id From PProductPelroRex " +
            "WHERE deleteState = :state ORDER BY id ASC LIMIT 0, :limit)")
    void updateDeleteStateLimited(boolean deleteState, boolean state, int limit);

    /**
     * LIMIT 20 OFFSET 40 yields the 41st to 60th rows by id.
     */
    @Query(value = "SELECT id,productId,pelroRex,deleteState,startTime,shelvesStatus FROM PProductPelroRex ORDER BY id ASC" +
            " LIMIT :limit OFFSET :offset")
    List<PProductPelroRex> queryPage(int limit, int offset);

    /**
     * DISTINCT applies to the pair, so a productId whose rows differ in shelvesStatus appears
     * twice.
     */
    @Query("SELECT DISTINCT productId,shelvesStatus FROM PProductPelroRex")
    List<ProductInventoryStatus> queryAllLearnedProducts();

    @Query("SELECT DISTINCT productId FROM PProductPelroRex")
    List<String> queryAllProducts();

    @Query("SELECT * FROM PProductPelroRex WHERE productId = :productId")
    List<PProductPelroRex> queryAllByProductId(String productId);

    @Query("DELETE FROM PProductPelroRex")
    void deleteAllRecords();

    /**
     * LIMIT 0, :num means offset 0 and count num, so deleteLimit(5) removes the five rows with the
     * lowest ids.
     */
    @Query("DELETE FROM PProductPelroRex WHERE id IN (SELECT id FROM PProductPelroRex ORDER BY id ASC LIMIT 0, :num)")
    void deleteLimit(int num);

    /**
     * Changes every row of the product at once, since one productId can span several rows.
     */
    @Query("UPDATE PProductPelroRex SET shelvesStatus = :state WHERE productId = :productId")
    void updateProductShelvesStatus(String productId, boolean state);

    @Query(value = "SELECT id,productId,pelroRex,deleteState,startTime,shelvesStatus FROM PProductPelroRex WHERE deleteState = :state AND shelvesStatus = :status" +
            " ORDER BY id ASC  LIMIT :limit OFFSET :offset")
    List<PProductPelroRex> queryPageByState(boolean state, boolean status, int limit, int offset);

    @Query("SELECT * FROM PProductPelroRex ORDER BY id ASC  LIMIT :limit OFFSET :offset")
    List<PProductPelroRex> queryPageAll(int limit, int offset);

    @Query("UPDATE PProductPelroRex SET deleteState = :state WHERE productId = :productId")
    void updateDeleteStateByProductId(String productId, boolean state);

    @Query("SELECT count(*) FROM PProductPelroRex WHERE productId = :productId")
    int countByProductId(String productId);
    /**
     * 查询符合状态与时间条件、且尚无向量记录的商品总数
     */
    @Query("SELECT count(*) FROM PProductPelroRex WHERE deleteState = :state AND shelvesStatus = :status AND startTime > :timestamp AND productId NOT IN (SELECT DISTINCT productId FROM PProductVectorRecord)")
    int countPendingSince(boolean state, boolean status, long timestamp);

    /**
     * 分页查询符合状态与时间条件、且尚无向量记录的商品（按时间倒序）
     */
    @Query("SELECT id,productId,pelroRex,deleteState,startTime,shelvesStatus FROM PProductPelroRex WHERE deleteState = :state AND shelvesStatus = :status AND startTime > :timestamp AND productId NOT IN (SELECT DISTINCT productId FROM PProductVectorRecord) ORDER BY startTime DESC LIMIT :limit OFFSET :offset")
    List<PProductPelroRex> queryPendingPage(boolean state, boolean status, long timestamp, int limit, int offset);


    /**
     * Uses the same filter as countPendingSince but keeps products that already have a vector
     * record, so for the same arguments it is never smaller than that count.
     */
    @Query("SELECT count(*) FROM PProductPelroRex WHERE deleteState = :state AND shelvesStatus = :status AND startTime > :timestamp")
    int countPendingAfter(boolean state, boolean status, long timestamp);
}
