package com.weldenia.pdampml.activity;

/**
 * The complaints sent so far, each with its state.
 */
public class MonitorKeluhan extends ServerPageActivity {
    @Override
    protected String pagePath() {
        return "/cs/monitorkeluhan.php";
    }
}
