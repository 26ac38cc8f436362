/*
 * Walks the payment screens for car 7: choosing web or SMS payment, then a package, then a way to
 * pay. It checks prices, the extras handed between screens, the USSD call, the receipt and
 * recharge-card SMS, and the online web view. AgencyTransport runs the transport screen with the
 * package-name string changed, to check which options that build disables.
 */
package com.jalvavan.radshidavl;

import android.content.Intent;
import android.content.res.Resources;
import android.webkit.WebView;

import com.jalvavan.radshidavl.activities.OnlineWebAppActivity;
import com.jalvavan.radshidavl.activities.PaymentMethodsActivity;
import com.jalvavan.radshidavl.activities.PaymentPackageSelectActivity;
import com.jalvavan.radshidavl.activities.PaymentRegistrationActivity;
import com.jalvavan.radshidavl.activities.PaymentTransportMethodActivity;
import com.jalvavan.radshidavl.activities.RechargeCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTest {

    private static final String RIAL = "ريال";

    /**
     * Each call builds new methods and package screens, so prices reflect every message received
     * so far in the test.
     */
    private PaymentPackageSelectActivity packages(int typeButton) {
        Intent intent = new Intent(app, PaymentMethodsActivity.class).putExtra("car_id", 7).putExtra("name", "Pride");
        PaymentMethodsActivity methods = Robolectric.buildActivity(PaymentMethodsActivity.class, intent).setup().get();
        methods.findViewById(typeButton).performClick();
        return Robolectric.buildActivity(PaymentPackageSelectActivity.class, nextActivity()).setup().get();
    }

    /**
     * SMS payment, first package: code 4, price 109000 in the tests below.
     */
    private PaymentTransportMethodActivity transport() {
        packages(R.id.btnSmsPay).findViewById(R.id.btnPackage1).performClick();
        return Robolectric.buildActivity(PaymentTransportMethodActivity.class, nextActivity()).setup().get();
    }

    @Test
    public void packagesShowTheStoredPricesAndThoseOfAPackagePricesReply() {
        PaymentPackageSelectActivity web = packages(R.id.btnWebPay);
        assertEquals("540,640 " + RIAL, text(web, R.id.pricePackage1));
        assertEquals("1,635,000 " + RIAL, text(web, R.id.pricePackage4));
        assertEquals("109,000 " + RIAL, text(packages(R.id.btnSmsPay), R.id.pricePackage1));

        // The reply is code=price pairs joined by '@'. Code 4, the first SMS package, then shows
        // 120,000 with thousands grouping, and code 9 shows as the web screen's fourth package.
        receiveSms(SERVICE_SENDER, "PackagePrices!4=120000@9=1700000");
        assertEquals("1,700,000 " + RIAL, text(packages(R.id.btnWebPay), R.id.pricePackage4));
        assertEquals("120,000 " + RIAL, text(packages(R.id.btnSmsPay), R.id.pricePackage1));
    }

    @Test
    public void theChosenPackagesCodeAndPriceAreHandedOn() {
        packages(R.id.btnWebPay).findViewById(R.id.btnPackage2).performClick();
        Intent web = nextActivity();
        assertEquals(2, web.getIntExtra("packageCode", 0));
        assertEquals(749920, web.getIntExtra("price", 0));
        assertEquals("شارژ سامانه دوره نه ماهه", web.getStringExtra("details"));

        PaymentTransportMethodActivity sms = transport();
        assertEquals(4, sms.getIntent().getIntExtra("packageCode", 0));
        assertEquals(109000, sms.getIntent().getIntExtra("price", 0));
        assertEquals("بسته 100 پیامک", sms.getIntent().getStringExtra("details"));
        assertTrue(sms.findViewById(R.id.btnOfflinePay).isEnabled());
        assertTrue(sms.findViewById(R.id.btnRechargeCard).isEnabled());
        assertTrue(sms.findViewById(R.id.btnUSSDPay).isEnabled());

        sms.findViewById(R.id.btnUSSDPay).performClick();
        Intent call = nextActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The price ends the USSD code, and the closing # is percent-encoded as %23 in the tel
        // URI.
        assertEquals("tel:*788*97*6151*109000%23", call.getDataString());
    }

    // the agency build: the same code with the agency's package name
    public static class AgencyTransport extends PaymentTransportMethodActivity {
        private Resources agencyResources;

        @Override
        public Resources getResources() {
            // Built once and cached, so every getResources() call returns the same wrapper. Only
            // getString for the package name is changed; all other lookups use the same assets,
            // metrics and configuration.
            if (agencyResources == null) {
                Resources resources = super.getResources();
                agencyResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.pakage_name ? "com.jalvavan.agencyavl" : super.getString(id);
                    }
                };
            }
            return agencyResources;
        }
    }

    @Test
    public void theAgencyBuildDisablesTheOfflinePaymentAndOneOtherPerType() {
        // For both types, offline payment is off, the recharge card stays on only for web and USSD
        // only for sms, and the offline label ends with the disabled suffix.
        for (String type : new String[]{"sms", "web"}) {
            Intent intent = new Intent(app, AgencyTransport.class).putExtra("type", type).putExtra("details", "x");
            AgencyTransport agency = Robolectric.buildActivity(AgencyTransport.class, intent).setup().get();
            assertFalse(agency.findViewById(R.id.btnOfflinePay).isEnabled());
            assertEquals(type.equals("web"), agency.findViewById(R.id.btnRechargeCard).isEnabled());
            assertEquals(type.equals("sms"), agency.findViewById(R.id.btnUSSDPay).isEnabled());
            assertTrue(text(agency, R.id.lblOffline).endsWith("(غیرفعال)"));
        }
    }

    @Test
    public void receiptFormChecksItsFieldsAndSendsThePayment() {
        transport().findViewById(R.id.btnOfflinePay).performClick();
        PaymentRegistrationActivity form = Robolectric.buildActivity(PaymentRegistrationActivity.class, nextActivity()).setup().get();
        // Saving with empty fields must alert; once filled, the SMS carries car id 7, package code
        // 4, the receipt number and the description.
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("خطا: لطفا اطلاعات را کامل وارد کنید", nextAlert());
        setText(form, R.id.txtReceiptNo, "884422");
        setText(form, R.id.txtDescription, "Melli");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("10000000000001", lastSms().getDestinationAddress());
        assertEquals("PaymentRegistration!7=4=884422=Melli", lastSms().getParts().get(0));
    }

    @Test
    public void rechargeCardFormTakesOnlyAFifteenDigitCode() {
        transport().findViewById(R.id.btnRechargeCard).performClick();
        RechargeCardActivity form = Robolectric.buildActivity(RechargeCardActivity.class, nextActivity()).setup().get();
        // A 5-digit code is refused with an alert; the 15-digit one is sent after car id 7 and
        // package code 4.
        setText(form, R.id.txtReceiptNo, "12345");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("خطا: کاربر گرامی کد شارژ 15 رقمی است", nextAlert());
        setText(form, R.id.txtReceiptNo, "123456789012345");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals("RechargeCard!7=4=123456789012345", lastSms().getParts().get(0));
    }

    @Test
    public void onlineSystemLoadsItsAddress() {
        OnlineWebAppActivity online = Robolectric.buildActivity(OnlineWebAppActivity.class).setup().get();
        WebView webView = (WebView) online.findViewById(R.id.webView);
        // The web view must load the URL from the online_web_app_url resource, with JavaScript
        // turned on.
        assertEquals(app.getString(R.string.online_web_app_url), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
