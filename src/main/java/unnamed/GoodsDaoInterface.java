package unnamed;

/**
 * DAO of FD_Goods (RoomDB_Impl's type); its methods are in GoodsRepository.
 */
public interface GoodsDaoInterface extends TaskDao {
}
