/*
 * Defines SMS command names and three separator strings, and maps a command name to a
 * CommandDescription holding a display label and a boolean flag. The lookup ignores case, so names
 * typed in any casing resolve to the same description.
 */
package com.jalvavan.radshidavl.utils;

public class SmsCommands {
    public static final String COMMAND_SPLITTER = "!";
    public static final String OBJECT_VALUE_SPLITTER = "=";
    public static final String OBJECT_SPLITTER = "@";

    /**
     * Command names; every one except EDIT_CAR has a branch in GetCommandDescription.
     */
    public static final String GET_CARS = "GetCars";
    public static final String GET_POINT = "GetPoint";
    public static final String GET_DASHBOARD = "GetDashboard";
    public static final String GET_ROUTE = "GetRoute";
    public static final String INFO_MESSAGE = "Info";
    public static final String RECHARGE_CARD = "RechargeCard";
    public static final String PAYMENT_REGISTRATION = "PaymentRegistration";
    public static final String USER_REGISTRATION = "UserRegistration";
    public static final String PACKAGE_PRICES = "PackagePrices";
    public static final String EDIT_CAR = "EditCar";


    /**
     * Tests the names in a fixed order and returns a new CommandDescription for the first match.
     * EDIT_CAR and any unknown name fall through to null, and a null commandName throws
     * NullPointerException because equalsIgnoreCase is called on it.
     */
    public static CommandDescription GetCommandDescription(String commandName) {
        // For example, "getcars" and "GETCARS" both match GET_CARS here.
        if (commandName.equalsIgnoreCase(GET_CARS))
            return new CommandDescription("دریافت اطلاعات خودروها", false);
        if (commandName.equalsIgnoreCase(GET_POINT))
            return new CommandDescription("دریافت نقطه", true);
        if (commandName.equalsIgnoreCase(GET_DASHBOARD))
            return new CommandDescription("دریافت اطلاعات داشبورد", true);
        if (commandName.equalsIgnoreCase(GET_ROUTE))
            return new CommandDescription("دریافت مسیر", true);
        if (commandName.equalsIgnoreCase(PAYMENT_REGISTRATION))
            return new CommandDescription("ثبت پرداخت", true);
        if (commandName.equalsIgnoreCase(USER_REGISTRATION))
            return new CommandDescription("ثبت کاربر", false);
        if (commandName.equalsIgnoreCase(PACKAGE_PRICES))
            return new CommandDescription("مبلغ بسته ها", false);
        if (commandName.equalsIgnoreCase(RECHARGE_CARD))
            return new CommandDescription("کارت شارژ", true);
        if (commandName.equalsIgnoreCase(INFO_MESSAGE))
            return new CommandDescription("پیغام", true);
        // Callers must handle null: it is returned for EDIT_CAR and for every unlisted name.
        return null;
    }
}
