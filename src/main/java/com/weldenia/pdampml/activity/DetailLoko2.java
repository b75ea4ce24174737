package com.weldenia.pdampml.activity;

import app.core.ServerConfig;

/**
 * One supply info item, fetched by the id that LokoUtama2 hands over.
 */
public class DetailLoko2 extends DetailLoko {
	@Override
	protected String detailUrl() {
		return "http://" + ServerConfig.HOST + ":5689/cs/jsoninfo/detailinfo.php";
	}
}
