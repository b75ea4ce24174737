package com.weldenia.pdampml.activity;

/**
 * The queue at the office: the number being served and the last one taken.
 */
public class AntrianActivity extends ServerPageActivity {
    @Override
    protected String pagePath() {
        return "/cs/antrian.php";
    }
}
