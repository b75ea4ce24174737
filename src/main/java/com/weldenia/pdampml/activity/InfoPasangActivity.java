package com.weldenia.pdampml.activity;

/**
 * What a new connection needs and costs.
 */
public class InfoPasangActivity extends ServerPageActivity {
    @Override
    protected String pagePath() {
        return "/cs/infopasang.php";
    }
}
