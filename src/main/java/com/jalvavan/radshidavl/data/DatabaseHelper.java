/*
 * Opens the app's SQLite database through OrmLite and owns its schema. The TABLES array drives
 * both creation and the drop-and-recreate upgrade. A new database is seeded with package prices,
 * payment types and service types. The other methods are typed DAO getters and small queries for
 * the screens: unread counts per car, the newest dashboard record and a package price lookup.
 * RemoveBrokenData deletes rows tied to car ids no longer in the cars table.
 */
package com.jalvavan.radshidavl.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "jalvavanAvl.db";
    /**
     * Raising this number makes existing installs run onUpgrade, which drops every table and loses
     * all stored data.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * A table missing from this array is neither created on install nor dropped on upgrade.
     */
    private static final Class<?>[] TABLES = {ModelCar.class, ModelMessage.class, ModelDashboard.class,
            ModelPackagePrice.class, ModelRoute.class, ModelPoint.class, ModelServiceType.class,
            ModelPaymentType.class, ModelServiceCenterType.class, ModelCarService.class, ModelCarServiceSchedule.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
            // Seeding runs inside onCreate, so seed rows appear on a new database and again after
            // each upgrade.
            getPackagePriceDao().create(DatabaseInitialValues.getPackagePrices());
            Dao<ModelPaymentType, Long> paymentTypeDao = getDao(ModelPaymentType.class);
            paymentTypeDao.create(DatabaseInitialValues.getPaymentTypes());
            Dao<ModelServiceType, Long> serviceTypeDao = getDao(ModelServiceType.class);
            serviceTypeDao.create(DatabaseInitialValues.getServiceTypes());
        } catch (SQLException e) {
            // Rethrown unchecked because the overridden callback cannot throw SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The final true makes dropTable ignore errors, such as a table that does not
                // exist yet.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }

    public Dao<ModelCar, Long> getCarDao() throws SQLException {
        return getDao(ModelCar.class);
    }

    public Dao<ModelMessage, Long> getMessageDao() throws SQLException {
        return getDao(ModelMessage.class);
    }

    public Dao<ModelRoute, Long> getRouteDao() throws SQLException {
        return getDao(ModelRoute.class);
    }

    public Dao<ModelPoint, Long> getPointDao() throws SQLException {
        return getDao(ModelPoint.class);
    }

    public Dao<ModelDashboard, Long> getDashboardDao() throws SQLException {
        return getDao(ModelDashboard.class);
    }

    public Dao<ModelPackagePrice, Long> getPackagePriceDao() throws SQLException {
        return getDao(ModelPackagePrice.class);
    }

    public ModelCar getCar(int carId) throws SQLException {
        // Looks up by the car_id column rather than the generated id, and returns the first match
        // or null when no car has that id.
        return getCarDao().queryBuilder().where().eq(DatabaseTableStrings.CAR_FIELD_CAR_ID, carId).queryForFirst();
    }

    public ModelMessage getMessage(long id) throws SQLException {
        return getMessageDao().queryForId(id);
    }

    public ModelDashboard getLastDashboard(int carId) throws SQLException {
        // Ordering by id descending makes the first row the car's newest record; the result is
        // null if it has none.
        return getDashboardDao().queryBuilder().orderBy(DatabaseTableStrings.DASHBOARD_FIELD_ID, false)
                .where().eq(DatabaseTableStrings.DASHBOARD_FIELD_CAR_ID, carId).queryForFirst();
    }

    public long getUnReadMessageCount(int carId) throws SQLException {
        // Counts the car's rows with is_read 0. For example, five messages of which two have
        // is_read 1 give 3.
        return getMessageDao().queryBuilder().where().eq(DatabaseTableStrings.MESSAGES_FIELD_CAR_ID, carId)
                .and().eq(DatabaseTableStrings.MESSAGES_FIELD_IS_READ, 0).countOf();
    }

    public long getUnReadRoutCount(int carId) throws SQLException {
        return getRouteDao().queryBuilder().where().eq(DatabaseTableStrings.ROUTE_FIELD_CAR_ID, carId)
                .and().eq(DatabaseTableStrings.ROUTE_FIELD_IS_READ, 0).countOf();
    }

    public void updateMessageStatus(long id, String status) throws SQLException {
        UpdateBuilder<ModelMessage, Long> updateBuilder = getMessageDao().updateBuilder();
        // Writes only the status column of the row with this id, without loading the message
        // first.
        updateBuilder.updateColumnValue(DatabaseTableStrings.MESSAGES_FIELD_STATUS, status).where().idEq(id);
        updateBuilder.update();
    }

    public int GetPackagePrice(int code) throws SQLException {
        ModelPackagePrice packagePrice = getPackagePriceDao().queryBuilder().where()
                .eq(DatabaseTableStrings.PACKAGE_PRICE_FIELD_CODE, code).queryForFirst();
        // An unknown code yields a price of 0 rather than null.
        return packagePrice == null ? 0 : packagePrice.getPrice();
    }

    // removes what belongs to cars that the last GetCars reply no longer holds
    public void RemoveBrokenData() throws SQLException {
        List<Integer> carIds = new ArrayList<>();
        for (ModelCar car : getCarDao().queryForAll()) {
            carIds.add(car.getCar_id());
        }
        // Points hold only a route id, so they are found through routes whose car id is gone. They
        // are deleted before the routes, while those route rows can still be matched.
        QueryBuilder<ModelRoute, Long> brokenRoutes = getRouteDao().queryBuilder();
        brokenRoutes.selectColumns(DatabaseTableStrings.ROUTE_FIELD_ID).where().notIn(DatabaseTableStrings.ROUTE_FIELD_CAR_ID, carIds);
        DeleteBuilder<ModelPoint, Long> points = getPointDao().deleteBuilder();
        points.where().in(DatabaseTableStrings.POINT_FIELD_ROUTE_ID, brokenRoutes);
        points.delete();
        for (Class<?> table : new Class<?>[]{ModelMessage.class, ModelDashboard.class, ModelRoute.class,
                ModelCarService.class, ModelCarServiceSchedule.class}) {
            DeleteBuilder<?, ?> deleteBuilder = getDao(table).deleteBuilder();
            // Each table in this list is filtered on the column named by CAR_FIELD_CAR_ID.
            deleteBuilder.where().notIn(DatabaseTableStrings.CAR_FIELD_CAR_ID, carIds);
            deleteBuilder.delete();
        }
    }
}
