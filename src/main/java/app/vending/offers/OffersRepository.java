package app.vending.offers;

/**
 * Where the vending code keeps the offers it fetched; OffersDataSource is the one kept in memory.
 */
public interface OffersRepository {
}
