package com.weldenia.pdampml.activity;

/**
 * The bill calculator: a tariff and a usage give the bill.
 */
public class HitungTagihan extends ServerPageActivity {
    @Override
    protected String pagePath() {
        return "/cs/hitungtagihan.php";
    }
}
