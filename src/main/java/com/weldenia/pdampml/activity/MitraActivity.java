package com.weldenia.pdampml.activity;

/**
 * Where bills can be paid.
 */
public class MitraActivity extends ServerPageActivity {
    @Override
    protected String pagePath() {
        return "/cs/mitra.php";
    }
}
