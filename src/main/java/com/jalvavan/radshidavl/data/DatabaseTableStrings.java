/*
 * Central string constants for the SQLite table and column names used by the ORMLite models and
 * any raw queries. ModelCarService, for example, takes its table name from TABLE_CAR_SERVICES. The
 * constants are grouped per table. Column names such as "id" and "car_id" repeat across groups
 * because each group applies to a different table.
 */
package com.jalvavan.radshidavl.data;

public class DatabaseTableStrings {
    // Table Names
    public static final String TABLE_CARS = "cars";
    public static final String TABLE_CAR_SERVICES = "car_services";
    public static final String TABLE_CAR_SERVICE_SCHEDULES = "car_service_schedules";
    /**
     * The stored table name is singular "dashboard" even though the constant is plural. Queries
     * must use the constant, not a name guessed from it.
     */
    public static final String TABLE_DASHBOARDS = "dashboard";
    public static final String TABLE_MESSAGES = "messages";
    public static final String TABLE_PAYMENT_TYPES = "payment_types";
    public static final String TABLE_PACKAGE_PRICE = "package_price";
    public static final String TABLE_POINTS = "points";
    /**
     * Like TABLE_DASHBOARDS, the table name "route" is singular.
     */
    public static final String TABLE_ROUTES = "route";
    public static final String TABLE_SERVICE_CENTER_TYPES = "service_center_types";
    public static final String TABLE_SERVICE_TYPES = "service_types";

    // Common Fields
    public static final String TYPE_FIELD_ID = "id";
    public static final String TYPE_FIELD_NAME = "name";
    public static final String TYPE_FIELD_CAPTION = "caption";

    // Car Fields
    public static final String CAR_FIELD_ID = "id";
    public static final String CAR_FIELD_CAR_ID = "car_id";
    public static final String CAR_FIELD_NAME = "name";
    public static final String CAR_FIELD_SIM_NO = "sim_number";

    // Car Service Schedule Fields
    public static final String CAR_SERVICE_SCHEDULE_FIELD_ID = "id";
    /**
     * ORMLite names a foreign column after the field name plus "_id" by default.
     * ModelCarService.serviceType therefore becomes "serviceType_id", which is the value kept
     * here.
     */
    public static final String CAR_SERVICE_SCHEDULE_FIELD_SERVICE_TYPE_ID = "serviceType_id";
    public static final String CAR_SERVICE_SCHEDULE_FIELD_CAR_ID = "car_id";
    public static final String CAR_SERVICE_SCHEDULE_FIELD_DISTANCE = "distance";
    public static final String CAR_SERVICE_SCHEDULE_FIELD_MONTHS = "months";
    public static final String CAR_SERVICE_SCHEDULE_FIELD_DISTANCE_ENABLED = "distance_enabled";
    public static final String CAR_SERVICE_SCHEDULE_FIELD_MONTHS_ENABLED = "months_enabled";

    // Car Service Fields
    public static final String CAR_SERVICE_FIELD_ID = "id";
    public static final String CAR_SERVICE_FIELD_CAR_ID = "car_id";
    public static final String CAR_SERVICE_FIELD_DATE = "date";
    public static final String CAR_SERVICE_FIELD_ODOMETER = "odometer";
    public static final String CAR_SERVICE_FIELD_SERVICE_TYPE_ID = "serviceType_id";
    /**
     * Matches the default foreign column name for ModelCarService.paymentType ("paymentType" +
     * "_id"). If the field is renamed, this string no longer matches the real column.
     */
    public static final String CAR_SERVICE_FIELD_PAYMENT_TYPE_ID = "paymentType_id";
    /**
     * Matches the default foreign column name for ModelCarService.serviceCenterType in the same
     * way.
     */
    public static final String CAR_SERVICE_FIELD_SERVICE_CENTER_TYPE_ID = "serviceCenterType_id";
    public static final String CAR_SERVICE_FIELD_COST = "cost";
    public static final String CAR_SERVICE_FIELD_DESCRIPTION = "description";

    // Messages Fields
    public static final String MESSAGES_FIELD_ID = "id";
    public static final String MESSAGES_FIELD_CAT_ID = "cat_id";
    public static final String MESSAGES_FIELD_STATUS = "status";
    public static final String MESSAGES_FIELD_CAR_ID = "car_id";
    public static final String MESSAGES_FIELD_TEXT = "text";
    public static final String MESSAGES_FIELD_CAPTION = "caption";
    public static final String MESSAGES_FIELD_DATE = "date";
    public static final String MESSAGES_FIELD_IS_READ = "is_read";

    // Dashboard Fields
    public static final String DASHBOARD_FIELD_ID = "id";
    public static final String DASHBOARD_FIELD_CAR_ID = "car_id";
    public static final String DASHBOARD_FIELD_AVG_SPEED = "avg_speed";
    public static final String DASHBOARD_FIELD_MAX_SPEED = "max_speed";
    public static final String DASHBOARD_FIELD_ON_TIME_DURATION = "on_time_duration";
    public static final String DASHBOARD_FIELD_MILEAGE = "mileage";
    public static final String DASHBOARD_FIELD_CURRENT_CHARGE = "current_charge";
    public static final String DASHBOARD_FIELD_USED_CHARGE = "used_charge";
    public static final String DASHBOARD_FIELD_SMS_REMAINING = "sms_remaining";
    public static final String DASHBOARD_FIELD_DATE = "date";

    // Package Price Fields
    public static final String PACKAGE_PRICE_FIELD_ID = "id";
    public static final String PACKAGE_PRICE_FIELD_CODE = "code";
    public static final String PACKAGE_PRICE_FIELD_PRICE = "price";
    /**
     * The constant is named DATE, but the column is "last_update". This is where
     * DatabaseInitialValues' Utils.NowDate() stamp would be stored.
     */
    public static final String PACKAGE_PRICE_FIELD_DATE = "last_update";

    // Point Fields
    public static final String POINT_FIELD_ID = "id";
    public static final String POINT_FIELD_ROUTE_ID = "route_id";
    public static final String POINT_FIELD_LATITUDE = "latitude";
    public static final String POINT_FIELD_LONGITUDE = "longitude";
    public static final String POINT_FIELD_ADDRESS = "address";

    // Route Fields
    public static final String ROUTE_FIELD_ID = "id";
    public static final String ROUTE_FIELD_CAR_ID = "car_id";
    public static final String ROUTE_FIELD_DATE = "date";
    /**
     * Route rows carry their own read flag under the same "is_read" column name used by messages.
     */
    public static final String ROUTE_FIELD_IS_READ = "is_read";
    public static final String ROUTE_FIELD_SMS_REMAINING = "sms_remaining";
    public static final String ROUTE_FIELD_DESCRIPTION = "description";
}
