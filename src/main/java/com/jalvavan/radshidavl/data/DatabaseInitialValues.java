/*
 * Builds the seed rows for the service type, payment type and package price tables as in-memory
 * lists of model objects. getPackagePrices makes a new list on every call and stamps each entry
 * with Utils.NowDate(). getPaymentTypes and getServiceTypes instead clear and refill one static
 * list each and return that same list object. As a result, a list returned earlier is emptied and
 * refilled by the next call to the same getter. The getters do not depend on one another and may
 * be called in any order.
 */
package com.jalvavan.radshidavl.data;

import com.jalvavan.radshidavl.utils.Utils;

import java.util.ArrayList;

/**
 * Holds only static members; nothing here needs an instance, and the two static lists are shared
 * by every caller in the process.
 */
public class DatabaseInitialValues {

    // Service Types
    private static ArrayList<ModelServiceType> serviceTypes = new ArrayList<>();

    // Payment Types
    private static ArrayList<ModelPaymentType> paymentTypes = new ArrayList<>();

    // Package Prices
    public static ArrayList<ModelPackagePrice> getPackagePrices() {
        // A local list, unlike the other two getters, so callers may keep or change the result
        // without affecting later calls.
        ArrayList<ModelPackagePrice> packagePrices = new ArrayList<>();
        // Codes run 1 to 9 with one price each. Utils.NowDate() is called once per entry rather
        // than once for the whole list.
        packagePrices.add(new ModelPackagePrice(1, 540640, Utils.NowDate()));
        packagePrices.add(new ModelPackagePrice(2, 749920, Utils.NowDate()));
        packagePrices.add(new ModelPackagePrice(3, 899250, Utils.NowDate()));
        // Prices are not ascending across the codes: codes 1–3 rise from 540640 to 899250, then
        // code 4 drops to 109000 and codes 4–9 rise to 1635000. Code order and price order are
        // separate.
        packagePrices.add(new ModelPackagePrice(4, 109000, Utils.NowDate()));
        packagePrices.add(new ModelPackagePrice(5, 196200, Utils.NowDate()));
        packagePrices.add(new ModelPackagePrice(6, 370600, Utils.NowDate()));
        packagePrices.add(new ModelPackagePrice(7, 654000, Utils.NowDate()));
        packagePrices.add(new ModelPackagePrice(8, 1144500, Utils.NowDate()));
        packagePrices.add(new ModelPackagePrice(9, 1635000, Utils.NowDate()));
        return packagePrices;
    }

    public static ArrayList<ModelPaymentType> getPaymentTypes() {
        // Clearing first keeps repeated calls from appending duplicates, so the list always ends
        // with exactly the six entries below. It also means any reference returned by an earlier
        // call is rewritten in place.
        paymentTypes.clear();

        // Each payment type gets a key prefixed "sys_" and a caption string, and entries are added
        // in this fixed order.
        ModelPaymentType paymentCash = new ModelPaymentType("sys_cash", "نقد");
        paymentTypes.add(paymentCash);

        ModelPaymentType paymentInstallments = new ModelPaymentType("sys_installments", "اقساط");
        paymentTypes.add(paymentInstallments);

        ModelPaymentType paymentBankCard = new ModelPaymentType("sys_bankCard", "کارت بانک?");
        paymentTypes.add(paymentBankCard);

        ModelPaymentType paymentDepositAccount = new ModelPaymentType("sys_depositAccount", "وار?ز به حساب");
        paymentTypes.add(paymentDepositAccount);

        ModelPaymentType paymentBankCheque = new ModelPaymentType("sys_bankCheque", "چک بانک?");
        paymentTypes.add(paymentBankCheque);

        ModelPaymentType paymentBorrowed = new ModelPaymentType("sys_borrowed", "نس?ه");
        paymentTypes.add(paymentBorrowed);

        return paymentTypes;
    }

    public static ArrayList<ModelServiceType> getServiceTypes() {
        // Clearing first gives the same guarantee as in getPaymentTypes: 39 entries after every
        // call, never duplicates, and the shared list is overwritten in place.
        serviceTypes.clear();

        // Entries are added in alphabetical order of their key after the "sys_" prefix, from
        // acSystem to windshieldWipers. Every entry passes 1, 1 as its last two arguments.
        ModelServiceType serviceAcSystem = new ModelServiceType("sys_acSystem", "پمپ آب، فن و خنک کننده", 12, 19312, 1, 1);
        serviceTypes.add(serviceAcSystem);

        ModelServiceType serviceAirFilter = new ModelServiceType("sys_airFilter", "ف?لتر هوا", 12, 19312, 1, 1);
        serviceTypes.add(serviceAirFilter);

        // The fourth argument tracks the third at a ratio of about 1609 across all entries: 3 →
        // 4828, 12 → 19312, 36 → 57936. When adding or editing a row, keep that pairing.
        ModelServiceType serviceBattery = new ModelServiceType("sys_battery", "باطر?", 36, 57936, 1, 1);
        serviceTypes.add(serviceBattery);

        ModelServiceType serviceBelts = new ModelServiceType("sys_belts", "تسمه", 12, 19312, 1, 1);
        serviceTypes.add(serviceBelts);

        ModelServiceType serviceBodyChassis = new ModelServiceType("sys_bodyChassis", "بدنه و شاس?", 12, 19312, 1, 1);
        serviceTypes.add(serviceBodyChassis);

        ModelServiceType serviceBrakeFluid = new ModelServiceType("sys_brakeFluid", "روغن ترمز", 3, 4828, 1, 1);
        serviceTypes.add(serviceBrakeFluid);

        ModelServiceType serviceBrakesFront = new ModelServiceType("sys_brakesFront", "ترمزها? جلو", 15, 24140, 1, 1);
        serviceTypes.add(serviceBrakesFront);

        ModelServiceType serviceBrakesRear = new ModelServiceType("sys_brakesRear", "ترمزها? عقب", 15, 24140, 1, 1);
        serviceTypes.add(serviceBrakesRear);

        ModelServiceType serviceCabinAirFilter = new ModelServiceType("sys_cabinAirFilter", "ف?لتر هوا? کاب?ن", 12, 19312, 1, 1);
        serviceTypes.add(serviceCabinAirFilter);

        ModelServiceType serviceClutchHydraulicFluid = new ModelServiceType("sys_clutchHydraulicFluid", "روغن ه?درول?ک کلاژ", 24, 38624, 1, 1);
        serviceTypes.add(serviceClutchHydraulicFluid);

        ModelServiceType serviceClutchHydraulicSystem = new ModelServiceType("sys_clutchHydraulicSystem", "س?ستم ه?درول?ک کلاژ", 6, 9656, 1, 1);
        serviceTypes.add(serviceClutchHydraulicSystem);

        ModelServiceType serviceCoolingSystem = new ModelServiceType("sys_coolingSystem", "س?ستم کولر", 12, 19312, 1, 1);
        serviceTypes.add(serviceCoolingSystem);

        ModelServiceType serviceDifferentialFluid = new ModelServiceType("sys_differentialFluid", "روغن د?فرانس?ل", 30, 48280, 1, 1);
        serviceTypes.add(serviceDifferentialFluid);

        ModelServiceType serviceDoors = new ModelServiceType("sys_doors", "درها", 12, 19312, 1, 1);
        serviceTypes.add(serviceDoors);

        ModelServiceType serviceEngineAntifreeze = new ModelServiceType("sys_engineAntifreeze", "س?ستم ضدقفل", 24, 38624, 1, 1);
        serviceTypes.add(serviceEngineAntifreeze);

        ModelServiceType serviceEngineOil = new ModelServiceType("sys_engineOil", "روغن موتور", 3, 4828, 1, 1);
        serviceTypes.add(serviceEngineOil);

        ModelServiceType serviceExhaustSystem = new ModelServiceType("sys_exhaustSystem", "اگزوز", 6, 9656, 1, 1);
        serviceTypes.add(serviceExhaustSystem);

        ModelServiceType serviceFuelFilter = new ModelServiceType("sys_fuelFilter", "ف?لتر سوخت", 24, 38624, 1, 1);
        serviceTypes.add(serviceFuelFilter);

        ModelServiceType serviceFuelLinePipes = new ModelServiceType("sys_fuelLinePipes", "خطوط و لوله ها? سوخت", 24, 38624, 1, 1);
        serviceTypes.add(serviceFuelLinePipes);

        ModelServiceType serviceFuelPump = new ModelServiceType("sys_fuelPump", "پمپ سوخت", 24, 38624, 1, 1);
        serviceTypes.add(serviceFuelPump);

        ModelServiceType serviceFuelSystem = new ModelServiceType("sys_fuelSystem", "س?ستم سوخت", 12, 19312, 1, 1);
        serviceTypes.add(serviceFuelSystem);

        ModelServiceType serviceGlassMirrors = new ModelServiceType("sys_glassMirrors", "ش?شه و آ?نه ها", 12, 19312, 1, 1);
        serviceTypes.add(serviceGlassMirrors);

        ModelServiceType serviceHeatingSystem = new ModelServiceType("sys_heatingSystem", "س?ستم گرما?ش?", 12, 19312, 1, 1);
        serviceTypes.add(serviceHeatingSystem);

        ModelServiceType serviceHorns = new ModelServiceType("sys_horns", "بوقها", 6, 9656, 1, 1);
        serviceTypes.add(serviceHorns);

        ModelServiceType serviceInspection = new ModelServiceType("sys_inspection", "معا?نه فن?", 12, 19312, 1, 1);
        serviceTypes.add(serviceInspection);

        ModelServiceType serviceLights = new ModelServiceType("sys_lights", "چراغها", 6, 9656, 1, 1);
        serviceTypes.add(serviceLights);

        ModelServiceType serviceNewTires = new ModelServiceType("sys_newTires", "تعو?ض لاست?ک", 24, 38624, 1, 1);
        serviceTypes.add(serviceNewTires);

        ModelServiceType serviceOilFilter = new ModelServiceType("sys_oilFilter", "ف?لتر روغن", 3, 4828, 1, 1);
        serviceTypes.add(serviceOilFilter);

        ModelServiceType servicePowerSteeringFluid = new ModelServiceType("sys_powerSteeringFluid", "روغن فرمان", 3, 4828, 1, 1);
        serviceTypes.add(servicePowerSteeringFluid);

        // The only entry with a third argument of 10; its fourth argument, 16093, still follows
        // the same ratio.
        ModelServiceType serviceRadiator = new ModelServiceType("sys_radiator", "راد?اتور", 10, 16093, 1, 1);
        serviceTypes.add(serviceRadiator);

        ModelServiceType serviceRotateTires = new ModelServiceType("sys_rotateTires", "بالانس چرخ ها", 6, 9656, 1, 1);
        serviceTypes.add(serviceRotateTires);

        ModelServiceType serviceSafetyDevices = new ModelServiceType("sys_safetyDevices", "ک?سه هوا و ا?من?", 6, 9656, 1, 1);
        serviceTypes.add(serviceSafetyDevices);

        ModelServiceType serviceSparkPlugs = new ModelServiceType("sys_sparkPlugs", "شمع ها", 12, 19312, 1, 1);
        serviceTypes.add(serviceSparkPlugs);

        ModelServiceType serviceSteeringSystem = new ModelServiceType("sys_steeringSystem", "س?ستم فرمان", 6, 9656, 1, 1);
        serviceTypes.add(serviceSteeringSystem);

        ModelServiceType serviceSuspensionSystem = new ModelServiceType("sys_suspensionSystem", "س?ستم تعل?ق", 12, 19312, 1, 1);
        serviceTypes.add(serviceSuspensionSystem);

        ModelServiceType serviceTirePressure = new ModelServiceType("sys_tirePressure", "تنظ?م باد لاست?ک", 3, 4828, 1, 1);
        serviceTypes.add(serviceTirePressure);

        ModelServiceType serviceWheelAlignment = new ModelServiceType("sys_wheelAlignment", "زاو?ه چرخها", 12, 19312, 1, 1);
        serviceTypes.add(serviceWheelAlignment);

        ModelServiceType serviceWindshieldWasherFluid = new ModelServiceType("sys_windshieldWasherFluid", "برف پاکن ها", 3, 4828, 1, 1);
        serviceTypes.add(serviceWindshieldWasherFluid);

        ModelServiceType serviceWindshieldWipers = new ModelServiceType("sys_windshieldWipers", "شو?نده ش?شه", 6, 9656, 1, 1);
        serviceTypes.add(serviceWindshieldWipers);

        // Returns the shared static list itself rather than a copy.
        return serviceTypes;
    }
}
